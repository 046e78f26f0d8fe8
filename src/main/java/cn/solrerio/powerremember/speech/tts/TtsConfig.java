/*
 * Keeps the speech rate and pitch used for synthesis, each from 1 to 100, in the "ttsconfig"
 * shared preferences. The singleton reads both once when it is first created and serves them from
 * memory afterwards. The save methods validate a value, update the cached field and write it
 * through to storage.
 */
package cn.solrerio.powerremember.speech.tts;

import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;

public class TtsConfig {

	private int speechRate;
	private int speechPitch;

	private static TtsConfig instance;

	private TtsConfig() {
		init();
	}

	public static TtsConfig getInstance() {
		if (instance == null) {
			instance = new TtsConfig();
		}
		return instance;
	}

	private void init() {
		speechPitch = loadSpeechPitchConfig();
		speechRate = loadSpeechRateConfig();
	}

	public int getSpeechRate() {
		return speechRate;
	}

	public int getSpeechPitch() {
		return speechPitch;
	}

	/**
	 * Reads storage directly, bypassing the cached field, and returns 50 when nothing has been
	 * saved.
	 */
	public int loadSpeechRateConfig() {
		SharedPreferences sp = App.getApp().getSharedPreferences("ttsconfig",
				0);
		int rate = sp.getInt("tts_rate", 50);
		return rate;
	}

	public int loadSpeechPitchConfig() {
		SharedPreferences sp = App.getApp().getSharedPreferences("ttsconfig",
				0);
		int pitch = sp.getInt("tts_pitch", 50);
		return pitch;
	}

	public boolean saveSpeechRate(int rate) {
		boolean flag = false;
		log("set and save rate=" + speechRate);
		// Out-of-range values, such as 0 or 101, return false and change neither the cache nor
		// storage; commit writes synchronously.
		if (rate >= 1 && rate <= 100) {
			flag = true;
			this.speechRate = rate;
			SharedPreferences sp = App.getApp().getSharedPreferences("ttsconfig",
					0);
			sp.edit().putInt("tts_rate", speechRate).commit();
		}
		return flag;
	}

	public boolean saveSpeechPitch(int pitch) {
		boolean flag = false;
		if (pitch >= 1 && pitch <= 100) {
			flag = true;
			this.speechPitch = pitch;
			SharedPreferences sp = App.getApp().getSharedPreferences("ttsconfig",
					0);
			sp.edit().putInt("tts_pitch", speechPitch).commit();
		}
		return flag;
	}

	private void log(String msg) {
	}

}
