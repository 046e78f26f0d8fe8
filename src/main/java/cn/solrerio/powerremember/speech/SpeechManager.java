/*
 * Routes a word to one of several speech outputs and owns the shared ManSpeeker and
 * BasicVoiceSpeecker. speech tries, in order, a letter audio file for a single lowercase letter,
 * then the basic voice speaker, then the recorded library or TTS as SpeechConfig's speech type
 * selects; Chinese text goes straight to TTS. Only init assigns basicSpeeker, while the ManSpeeker
 * is also created lazily on first use. shutDown releases each component in turn.
 */
package cn.solrerio.powerremember.speech;

import android.content.Context;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import cn.solrerio.powerremember.speech.basicvoice.BasicVoiceFilePrepareHelper;
import cn.solrerio.powerremember.speech.basicvoice.BasicVoiceSpeecker;
import cn.solrerio.powerremember.speech.mediaplayerhelper.MediasPlayerHelper;
import cn.solrerio.powerremember.speech.tts.TtsManager;
import cn.solrerio.powerremember.speech.tts.ifly.IFlySpeeker;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.LetterSpeekSystem;
import cn.solrerio.tools.appFrame.util.ZipTools4Pwd;

import de.idyl.winzipaes.impl.ExtZipEntry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.zip.DataFormatException;

public class SpeechManager {

	public interface OnManSpeechNeedActiveListener {
		public void onManSpeechNeedActive();
	}

	private static volatile ManSpeeker manSpeeker;

	private static HashMap<String, ExtZipEntry> allExtZipEntry;

	/**
	 * initManSpeaker assigns the field before loading. So when loading throws, this call returns
	 * null, but the next call returns the already assigned instance without repeating the load.
	 */
	public static ManSpeeker getManSpeeker() {
		try {
			if (manSpeeker == null) {
				initManSpeaker();
			}
			return manSpeeker;
		} catch (Exception e) {
			return null;
		}
	}

	public static void init() throws StreamCorruptedException, IOException,
			ClassNotFoundException {
		MediasPlayerHelper.getInstance();

		initBasicSpeaker();
		initManSpeaker();

		TtsManager.getInstance().init();

	}

	private static void initManSpeaker() throws StreamCorruptedException,
			IOException, ClassNotFoundException {
		if (manSpeeker == null) {
			manSpeeker = new ManSpeeker();
		}

		manSpeeker.initFromConfig(false);
	}

	private static FileInputStream fisOfVoiceBase;

	private static volatile BasicVoiceSpeecker basicSpeeker;

	/**
	 * Public and mutable; this class only gives it its starting value.
	 */
	public static int state_ManSpeech = SpeechManager.State_ManSpeech_CannotUse;

	public final static int State_ManSpeech_CannotUse = 1;
	public final static int State_ManSpeech_Anazying = 20;
	public final static int State_ManSpeech_Prepared = 30;

	private static ISimpleFunction manSpeech;

	/**
	 * The voice files are prepared before the speaker instance is taken. An IOException propagates
	 * and leaves basicSpeeker null, so speech skips that route.
	 */
	private static void initBasicSpeaker() throws IOException {
		BasicVoiceFilePrepareHelper.getInstance().init();

		basicSpeeker = BasicVoiceSpeecker.getInstance();
	}

	private static void releaseManspeechBaseData() {
		try {
			if (fisOfVoiceBase != null) {
				fisOfVoiceBase.close();
			}
		} catch (Exception e) {

		}
	}

	public static SpeechConfig getSpeechConfig() {
		return SpeechConfig.getInstance();
	}

	/**
	 * Returns false only for a null word or when the chosen route itself returns false. An unknown
	 * speech type, such as 0, falls through and returns true without speaking.
	 */
	public static boolean speech(SpeechLANG lang, Context context,
			NotifyOnceHelper notifyOnceHelper, String word2speech,
			int queueMode, HashMap<String, String> params,
			TextToSpeech.OnUtteranceCompletedListener onUtteranceCompletedListener,
			MediaPlayer.OnCompletionListener onCompletionListener,
			OnManSpeechNeedActiveListener onManSpeechNeedActiveListener) {


		log("call speech :" + word2speech);

		if (word2speech == null) {
			return false;
		}

		String word = word2speech.trim();

		if (lang == SpeechLANG.CN) {
			// 中文，则执行tts语音
			return speech_tts(lang, context, notifyOnceHelper, word,
					queueMode, params, onUtteranceCompletedListener,
					onCompletionListener);
		}

		log("toSpeech word:" + word);
		// 读字母文件
		if (word.length() == 1 && word.matches("[a-z]")) {
			String wordFilePath = LetterSpeekSystem.getInstance()
					.getLetterFilePath()
					+ File.separator + word + ".vo";
			MediasPlayerHelper.getInstance().doSpeechMediaFile(wordFilePath,
					onCompletionListener, onManSpeechNeedActiveListener);

			return true;
		} else if (basicSpeeker != null
				&& basicSpeeker.speechWord(word, onCompletionListener, onManSpeechNeedActiveListener)) {
			log("basic speech success");
			return true;
		} else {
			SpeechConfig sc = SpeechConfig.getInstance();
			// 获取真人或TTS语音模式
			switch (sc.getSpeechType()) {
			case SpeechConfig.SPEECHTYPE_TTS:
				return speech_tts(lang, context, notifyOnceHelper, word,
						queueMode, params, onUtteranceCompletedListener,
						onCompletionListener);
			case SpeechConfig.SPEECHTYPE_ONLY_MAN:
				return speech_man(word, onCompletionListener, onManSpeechNeedActiveListener);
			case SpeechConfig.SPEECHTYPE_MAN_THEN_TTS:
				log("type=man speech then , step1,man");
				if (speech_man(word, onCompletionListener, onManSpeechNeedActiveListener)) {
					return true;
				} else {
					log("man fail,SPEECHTYPE_TTS");
					// The TTS result is ignored; this mode reports true once the man voice has
					// failed.
					speech_tts(lang, context, notifyOnceHelper, word,
							queueMode, params, onUtteranceCompletedListener,
							onCompletionListener);
					return true;
				}
			default:
				break;
			}
		}
		return true;
	}

	public static boolean speech_tts(SpeechLANG lang, Context context,
			NotifyOnceHelper notifyOnceHelper, String word2speech,
			int queueMode, HashMap<String, String> params,
			TextToSpeech.OnUtteranceCompletedListener onUtteranceCompletedListener,
			MediaPlayer.OnCompletionListener onCompletionListener) {

		log("speech_tts,lang = " + lang + ",word:" + word2speech);

		return IFlySpeeker.getInstance().speek(word2speech, onCompletionListener);
	}

	public static boolean speech_man(String word2Speech,
			MediaPlayer.OnCompletionListener onCompletionListener, OnManSpeechNeedActiveListener onManSpeechNeedActiveListener) {
		// Only forces the config singleton to load.
		getSpeechConfig();
		return speech_man_basefile(word2Speech, onCompletionListener, onManSpeechNeedActiveListener);
	}

	/**
	 * Creates and loads a ManSpeeker synchronously if none exists, and returns false when loading
	 * throws. The word is lowercased before lookup, and any exception during playback yields
	 * false.
	 */
	private static boolean speech_man_basefile(String word2Speech,
			MediaPlayer.OnCompletionListener onCompletionListener, OnManSpeechNeedActiveListener onManSpeechNeedActiveListener) {

		boolean result = false;

		if (manSpeeker == null) {
			manSpeeker = new ManSpeeker();
			try {
				Toast.makeText(App.getApp(), "真人语音库尚未加载完成,请稍候...",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
			try {
				manSpeeker.initFromConfig(false);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
				return result;
			} catch (IOException e) {
				e.printStackTrace();
				return result;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return result;
			}
		}

		// Loading done just above finishes before this check, so this is true only while another
		// thread's initFromConfig is running; result stays false.
		if (manSpeeker.isInitCompleted() == false) {
			try {
				Toast.makeText(App.getApp(), ("真人语音库尚未加载完成,请稍候"),
						Toast.LENGTH_SHORT).show();

			} catch (Exception e) {

			}
		} else {
			try {
				result = manSpeeker.speech_man_basefile(word2Speech.toLowerCase(),
						onCompletionListener, onManSpeechNeedActiveListener);
			} catch (Exception e) {
			}

		}

		return result;
	}

	/**
	 * Each release sits in its own try, so a failure in one component does not stop the others
	 * from being released.
	 */
	public static void shutDown() {
		try {
			if (manSpeeker != null)
				manSpeeker.releaseResource();
		} catch (Exception e) {
		}
		try {
			if (basicSpeeker != null)
				basicSpeeker.releaseResoure();
		} catch (Exception e) {
		}
		try {
			TtsManager.getInstance().release();
		} catch (Exception e) {
		}
		releaseManspeechBaseData();
	}

	/**
	 * Discards its message, so the log calls in this class produce no output.
	 */
	private static void log(String content) {
	}

	/**
	 * Does nothing for a null listener or when the user can use the star feature. Otherwise it
	 * looks up function 110: states 1 and State_ManSpeech_Anazying (20) notify the listener, state
	 * 10 counts another try, and any other state does nothing.
	 */
	public static void onManSpeechSuccess(OnManSpeechNeedActiveListener onManSpeechNeedActiveListener) {
		if(onManSpeechNeedActiveListener == null) {
			return;
		}
		SpeechConfig config = getSpeechConfig();
		if(config == null) {
			return;
		}
		if ( !FunctionsManager.getInstance().canUserStarFunction().isCanUseStar()) {
			manSpeech = FunctionsManager.getInstance().getFunctionInfo(110);
			if (manSpeech != null) {
				switch (manSpeech.getFunctionState()) {
				case 1:
				case State_ManSpeech_Anazying:
					onManSpeechNeedActiveListener.onManSpeechNeedActive();
					break;
				case 10:
					manSpeech.addFunctionTryTimes();
					break;
				}
			}
		}
	}

	/**
	 * Reuses one static map: it is created or cleared, then passed to ZipTools4Pwd and replaced by
	 * the map that comes back. On IOException or DataFormatException, the cleared map is returned
	 * rather than null.
	 */
	public static HashMap<String, ExtZipEntry> freashExtZipEntry(
			String zipDataFilePath) {

		if (allExtZipEntry == null) {
			allExtZipEntry = new HashMap<String, ExtZipEntry>();
		} else {
			allExtZipEntry.clear();
		}

		try {
			allExtZipEntry = ZipTools4Pwd.getAllExtZipEntry(zipDataFilePath,
					allExtZipEntry);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DataFormatException e) {
		}
		return allExtZipEntry;
	}

}
