/*
 * Drives the com.iflytek.speech SpeechSynthesizer as the app's single speaker. init checks that
 * the speech service package is installed, builds the synthesizer and moves mState through
 * CHECKING and INITING to INITED_SUCCESS or a failure state. The init listener then applies the
 * voice, the local engine and the rate and pitch held by TtsConfig. speek stops any current
 * utterance, stores the caller's OnCompletionListener and starts synthesis. The synthesis listener
 * calls that stored listener when speech completes or pauses, and a message stored before init is
 * spoken once the synthesizer exists.
 */
package cn.solrerio.powerremember.speech.tts.ifly;

import android.content.Context;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.RemoteException;

import cn.solrerio.powerremember.speech.tts.ITtsSpeeker;
import cn.solrerio.powerremember.speech.tts.TtsConfig;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;

import com.iflytek.speech.ISpeechModule;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SynthesizerListener;

public class IFlySpeeker implements ITtsSpeeker {

	// 讯飞语音+ 服务名称
	public static final String IFLYPACKAGENAME = "com.iflytek.speechcloud";

	private static IFlySpeeker instance;

	private volatile SpeechSynthesizer mTts;

	private volatile Context mContext;

	/**
	 * Set only by init when the package is found; isCanSpeekNow uses it to decide whether a lazy
	 * rebuild of the synthesizer is worth trying.
	 */
	private boolean mSpeechServiceInstalled = false;
	
	private IFlySpeekerState mState = IFlySpeekerState.UNCHECK;

	private int mNativePerson = 0;

	private int mOnlinePerson = 0;

	// 初始化监听器
	private InitListener mTtsInitListener = new InitListener() {

		@Override
		public void onInit(ISpeechModule arg0, int code) {
			// A nonzero code marks the state failed and leaves parameters untouched; on success
			// the synthesizer is rebuilt if missing and then configured.
			if (code == 0) {
				mState = IFlySpeekerState.INITED_SUCCESS;
				if (mTts == null) {
					mTts = new SpeechSynthesizer(mContext,
							mTtsInitListener);
				}
				updateSpeecher();
				mTts.setParameter("engine_type", "local");
				// These use TtsConfig's cached values, so changes saved before this point take
				// effect here.
				updateSpeechRateIfCan();
				updateSpeechPitchIfCan();
				// 设置语音音频保存路径
				mTts.setParameter("params", "tts_audio_path=/sdcard/tts.pcm");

			} else {
				updateState(IFlySpeekerState.INITED_FAILED);
			}
		}

		private void updateSpeecher() {
			if (mTts != null && mState == IFlySpeekerState.INITED_SUCCESS) {
				// 设置发音人 xiaoyan
				mTts.setParameter("voice_name", "xiaoyan");
			}
		}

	};

	// 合成监听器
	private SynthesizerListener mTtsListener = new SynthesizerListener.Stub() {

		@Override
		public void onBufferProgress(int progress) throws RemoteException {
			log("onBufferProgress :" + progress);
		}

		@Override
		public void onCompleted(int code) throws RemoteException {
			if (22002 == code) {
				log("无本地发音人资源，请到语音+中下载发音人！");
			} else {
				log("onCompleted code =" + code);
			}
			// The stored caller listener receives a null player, so callers must not use that
			// argument.
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(null);
			}

		}

		@Override
		public void onSpeakBegin() throws RemoteException {
			log("onSpeakBegin");
		}

		@Override
		public void onSpeakPaused() throws RemoteException {
			log("onSpeakPaused.");
			// A pause is treated like completion, so the caller is not left waiting.
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(null);
			}
		}

		@Override
		public void onSpeakProgress(int progress) throws RemoteException {
			log("onSpeakProgress :" + progress);
		}

		@Override
		public void onSpeakResumed() throws RemoteException {
			log("onSpeakResumed");
		}

	};

	/**
	 * Holds at most one pending message; a later call overwrites an earlier one.
	 */
	private String mWaitSpeekStr;

	private OnCompletionListener mOnCompletionListener;

	enum IFlySpeekerState {
		UNCHECK, CHECKING, CHECKED_UNINSTALL, INITING, INITED_FAILED, INITED_SUCCESS
	};

	private IFlySpeeker() {
	}

	public static IFlySpeeker getInstance() {
		if (instance == null) {
			instance = new IFlySpeeker();
		}
		return instance;
	}

	public void addIntoSpeekQueBeforInited(String msg) {
		mWaitSpeekStr = msg;
	}

	public boolean isIniting() {
		return mState == IFlySpeekerState.CHECKING || mState == IFlySpeekerState.INITING;
	}

	public void init(Context context) {
		updateState(IFlySpeekerState.CHECKING);
		boolean isInstalled = SystemUtil.isAppInstalled(App.getApp(), IFLYPACKAGENAME);
		if (isInstalled) {
			mSpeechServiceInstalled = true;
			initObjWhenCheckInstalled(context);
		} else {
			updateState(IFlySpeekerState.CHECKED_UNINSTALL);
		}
	}

	private void initObjWhenCheckInstalled(Context context) {
		mContext = context;
		updateState(IFlySpeekerState.INITING);
		// 构造语音合成类SpeechSynthesizer对象
		mTts = new SpeechSynthesizer(context, mTtsInitListener);
		// State becomes success right after construction, before onInit reports; the pending
		// message is spoken and then cleared so it plays once.
		if (mTts != null) {
			updateState(IFlySpeekerState.INITED_SUCCESS);
			if (mWaitSpeekStr != null) {
				speek(mWaitSpeekStr, null);
				mWaitSpeekStr = null;
			}
		} else {
			updateState(IFlySpeekerState.INITED_FAILED);
		}
	}

	private void updateState(IFlySpeekerState newState) {
		this.mState = newState;
	}

	public void release() {
		try {
			// Stops speech through the synthesis listener, then destroys the synthesizer; any
			// exception, such as one from a synthesizer that is not ready, is ignored.
			if (mTts != null) {
				mTts.stopSpeaking(mTtsListener);
				mTts.destory();
			}
		} catch (Exception e) {
			// TTS may not ready
		}
	}

	protected void log(String msg) {
	}

	/**
	 * Returns false only when there is no synthesizer and init never found the service. Otherwise
	 * it rebuilds the synthesizer if needed, using the application context, and returns true even
	 * if onInit later fails.
	 */
	public boolean isCanSpeekNow() {
		if (this.mTts == null) {
			if (!mSpeechServiceInstalled) {
				return false;
			} else {
				initObjWhenCheckInstalled(App.getApp());
			}
		}
		return true;
	}

	@Override
	public boolean speek(String msg, OnCompletionListener listener) {
		boolean isSpeech = false;
		try {
			// With no usable synthesizer, the listener is called at once so a caller chaining on
			// completion still proceeds, and the method returns false.
			if (!isCanSpeekNow()) {
				if (listener != null) {
					listener.onCompletion(null);
				}
			} else {
				if (this.mTts == null) {
					if (listener != null) {
						listener.onCompletion(null);
					}
				} else {
					if (mTts.isSpeaking()) {
						// 如果正在朗读, 停止已有的需要朗读的内容
						mOnCompletionListener = null;
						mTts.stopSpeaking(mTtsListener);
					}
					mOnCompletionListener = listener;
					int code = mTts.startSpeaking(msg, mTtsListener);
					// Only a zero start code counts as success; thrown exceptions are swallowed
					// and also yield false.
					isSpeech = code == 0;
				}

			}
		} catch (Exception e) {
		}
		return isSpeech;

	}

	@Override
	public boolean updateSpeechRateIfCan() {
		if (this.mTts != null) {
			// The value is sent as a decimal string, so a saved rate of 75 becomes "75". A false
			// result means nothing was applied until onInit applies the config.
			this.mTts.setParameter("speed", "" + TtsConfig.getInstance().getSpeechRate());
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean updateSpeechPitchIfCan() {
		if (this.mTts != null) {
			this.mTts.setParameter("pitch", "" + TtsConfig.getInstance().getSpeechPitch());
			return true;
		} else {
			return false;
		}
	}

}
