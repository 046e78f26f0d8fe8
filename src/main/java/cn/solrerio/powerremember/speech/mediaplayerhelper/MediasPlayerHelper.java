package cn.solrerio.powerremember.speech.mediaplayerhelper;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import cn.solrerio.powerremember.speech.SpeechManager;

import java.io.FileDescriptor;
import java.io.IOException;

/**
 * Keeps one static MediaPlayer that every clip reuses.
 */
public class MediasPlayerHelper {

	private static volatile MediaPlayer mp;

	private static MediasPlayerHelper helper;

	/**
	 * readed is set once the player has been given a data source, even one that then failed to
	 * prepare. Such a player must be reset before it can take a new data source.
	 */
	private volatile boolean readed = false;

	public static MediasPlayerHelper getInstance() {
		if (helper == null) {
			helper = new MediasPlayerHelper();
		}

		return helper;
	}


	private MediasPlayerHelper() {
		preapareMediaPlayer();
	}

	private void logi(String msg) {
	}

	/**
	 * Stop and reset failures are ignored. The method returns false only if setting the source,
	 * preparing or starting throws.
	 */
	public boolean doSpeechMediaFile(String filePath,
			MediaPlayer.OnCompletionListener onCompletionListener,
			SpeechManager.OnManSpeechNeedActiveListener autoPlayTake) {

		boolean result = true;
		preapareMediaPlayer_media();

		MediaPlayer player = mp;
		if (readed) {
			try {
				player.stop();
			} catch (Exception ex) {
			}
			try {
				player.reset();
			} catch (Exception ex) {
			}
		}

		if (onCompletionListener != null) {
			player.setOnCompletionListener(onCompletionListener);
		}
		try {


			logi("file:" + filePath);
			readed = true;
			player.setDataSource(filePath);
			player.prepare();
			player.start();
			logi("speech complete");

		} catch (IllegalStateException e) {
			logi("IllegalStateException " + e.getMessage());
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			logi("IOException " + e.getMessage());
			return false;
		}

		return result;
	}
	


	private void preapareMediaPlayer() {
		if (mp == null) {
			mp = new MediaPlayer();
			readed = false;
		}
	}

	private void preapareMediaPlayer_media() {
		if (mp == null) {
			mp = new MediaPlayer();
			readed = false;
		}
	}

	/**
	 * Plays length bytes of fd starting at offset. Returns true only when start succeeds. Any
	 * exception gives false, and the next call resets the player first.
	 */
	public boolean playMediaByOffsetAndLength(FileDescriptor fd, long offset,
			long length, MediaPlayer.OnCompletionListener onCompletionListener) {
		preapareMediaPlayer();
		if (readed) {
			if (mp.isPlaying()) {
				mp.stop();
			}

			mp.reset();
		}

		// A null listener keeps the listener set by an earlier call.
		if (onCompletionListener != null) {
			mp.setOnCompletionListener(onCompletionListener);
		}
		boolean result = false;
		try {
			readed = true;
			mp.setDataSource(fd, offset, length);
			mp.prepare();
			mp.start();
			result = true;

			logi("speech okk offset = " + offset + " ,len " + length);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			logi(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			logi(e.getMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
			logi("eex:" + ex.getMessage());
		}

		return result;
	}


	/**
	 * Clearing mp lets the next play call create a fresh player.
	 */
	public void releaseSource() {
		try {
			if (mp != null) {
				mp.release();
				mp = null;
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * Plays the sound at uri on the shared player; releaseSource stops it.
	 */
	public void doPlayUri(Context con, Uri uri) {
		preapareMediaPlayer();
		if (readed) {
			try {
				mp.stop();
			} catch (Exception ex) {
			}
			mp.reset();
		}
		try {
			readed = true;
			mp.setDataSource(con, uri);
			mp.prepare();
			mp.start();
		} catch (Exception ex) {
			logi("uri play:" + ex.getMessage());
		}
	}

}
