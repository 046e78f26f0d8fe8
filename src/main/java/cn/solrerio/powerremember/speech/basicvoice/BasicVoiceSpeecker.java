/*
 * Plays the recorded voice of a single word. Once the data files are ready, it opens the audio
 * data file, looks up the word's byte range through BasicVoiceDbHelper, and passes the file
 * descriptor and that range to MediasPlayerHelper. The constructor starts init, which checks
 * BasicVoiceFilePrepareHelper every second until preparation is complete. speechWord refuses to
 * play until both initCompleted and workAble are set, and releaseResoure closes the data stream
 * and the database helper.
 */
package cn.solrerio.powerremember.speech.basicvoice;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;

import cn.solrerio.powerremember.speach.beans.ASpeechInfo;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.speech.mediaplayerhelper.MediasPlayerHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BasicVoiceSpeecker {

	private static BasicVoiceSpeecker instance;

	private boolean workAble = false;
	private boolean initCompleted = false;
	private int initWaitCnt = 0;

	public static BasicVoiceSpeecker getInstance() {
		if (instance == null) {
			instance = new BasicVoiceSpeecker();
		}

		return instance;
	}

	private BasicVoiceSpeecker() {
		init();
	}

	private void init() {

		initCompleted = false;

		// Without mounted external storage, init finishes at once with workAble false, so
		// speechWord then returns false.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment
						.getExternalStorageState())) {
			// After more than 1000 attempts, initCompleted is set while workAble stays false, so
			// speechWord fails at the workable check instead of the init check.
			if (initWaitCnt++ > 1000) {
				initCompleted = true;
			}
			// Data files not prepared yet: retry every second
			if (!BasicVoiceFilePrepareHelper.getInstance().isInitCompleted()) {
				// new Handler() binds to the calling thread's Looper, so the first getInstance
				// must run on a thread that has one.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						init();
					}
				}, 1000);

			} else {
				try {
					is_dataFile = new FileInputStream(
							BasicVoiceFilePrepareHelper.getInstance()
									.getFileOfData());
					if (is_dataFile != null) {
						workAble = true;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					logi("init FileInputStream Ex:" + e.getMessage());
					workAble = false;
				}

				initCompleted = true;
			}
		} else {
			initCompleted = true;
		}

	}

	private FileInputStream is_dataFile;

	/**
	 * With forceFlush false, an existing stream is kept; otherwise it is closed and reopened. If
	 * reopening fails, is_dataFile still holds the closed stream.
	 */
	private void freashInputStream(boolean forceFlush) {
		if (is_dataFile != null) {
			if (!forceFlush) {
				return;
			}

			try {
				is_dataFile.close();
			} catch (Exception ex) {
				logi("close  is_dataFile ex :" + ex.getMessage());
			}
		}

		try {
			is_dataFile = new FileInputStream(BasicVoiceFilePrepareHelper
					.getInstance().getFileOfData());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			logi("filenotfound " + e.getMessage());
		}
	}

	/**
	 * Returns true only when MediasPlayerHelper starts playback. A lookup exception or a word with
	 * no row gives false.
	 */
	public boolean speechWord(String word,
			MediaPlayer.OnCompletionListener onCompletionListener,
			SpeechManager.OnManSpeechNeedActiveListener autoPlayTake) {
		// Creates the database helper on first use, before the readiness checks.
		BasicVoiceDbHelper.getInstance();
		boolean result = false;
		logi("call BasicSpeecker word:" + word);
		if (!initCompleted) {
			logi("init not Complete");
			return result;
		}

		if (!workAble) {
			logi("not workable");
			return result;
		}

		ASpeechInfo api = null;
		try {
			api = BasicVoiceDbHelper.getInstance().readASpeechInfo(word);
		} catch (Exception ex) {
			return result;
		}
		logi("bvspeeker api:" + api);
		if (api == null) {
			logi("api is null");
			return result;
		}

		try {
			logi("basic play Api:" + api);

			freashInputStream(true);

			logi("inputstream :" + is_dataFile);
			logi("FD:" + is_dataFile.getFD() + ",valid="
					+ is_dataFile.getFD().valid());
			
			result = MediasPlayerHelper.getInstance().playMediaByOffsetAndLength(is_dataFile.getFD(), api.getOffset(),
					api.getLength(), onCompletionListener);

		} catch (Exception e) {
			logi("speech Ex inbaic:" + e.getMessage());
			e.printStackTrace();
		}

		return result;
	}

	public void releaseResoure() {

		try {
			if (is_dataFile != null) {
				is_dataFile.close();
			}
		} catch (Exception e) {
			;
		}

		try {
			BasicVoiceDbHelper.getInstance().release();
		} catch (Exception ex) {

		}

	}

	private void logi(String message) {
	}
}
