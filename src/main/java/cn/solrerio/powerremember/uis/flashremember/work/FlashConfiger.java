/*
 * Process-wide holder of the flash-study timings and the random-order flag. The values are loaded
 * once from the "flashconfig" SharedPreferences when the singleton is first created, and every
 * setter writes all of them back. Getters read only the in-memory copy.
 */
package cn.solrerio.powerremember.uis.flashremember.work;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;

public class FlashConfiger {
	/**
	 * Milliseconds that a single word's detail stays shown. Also the default when nothing is
	 * stored.
	 */
	public static final int Def_Time_WatchAWord = 3000;
	/**
	 * Milliseconds that a freshly shown page is watched before its word details start.
	 */
	public static final int Def_Time_WatchAllWord_AfterAnim = 1500;
	private static FlashConfiger instance;
	private long time_watchAWord = Def_Time_WatchAWord;
	private long time_watchAllWord = Def_Time_WatchAllWord_AfterAnim;
	private boolean isRandom=false;

	private FlashConfiger() {
		loadConfig();
	};

	/**
	 * The first call creates the instance, which also loads the stored preferences.
	 */
	public static FlashConfiger getInstance() {
		if (instance == null) {
			instance = new FlashConfiger();
		}
		return instance;
	}

	/**
	 * All three values are written together on each change. commit() writes synchronously on the
	 * calling thread.
	 */
	private void saveConfig() {
		SharedPreferences sp = App.getApp().getSharedPreferences("flashconfig",
				Context.MODE_PRIVATE);
		sp.edit().putLong("time_wat_a", time_watchAWord)
				.putLong("time_wat_all", time_watchAllWord)
				.putBoolean("is_random", isRandom)
				.commit();
	}

	private void loadConfig() {
		SharedPreferences sp = App.getApp().getSharedPreferences("flashconfig",
				Context.MODE_PRIVATE);
		// Missing keys fall back to the defaults, so a fresh install gets 3000 ms, 1500 ms and
		// non-random order.
		time_watchAWord = sp.getLong("time_wat_a", Def_Time_WatchAWord);
		time_watchAllWord = sp.getLong("time_wat_all",
				Def_Time_WatchAllWord_AfterAnim);
		isRandom=sp.getBoolean("is_random", false);
	}

	public long getTime_watchAWord() {
		return time_watchAWord;
	}

	public long getTime_watchAllWord() {
		return time_watchAllWord;
	}

	public void setTime_watchAllWord(long time_watchAllWord) {
		this.time_watchAllWord = time_watchAllWord;
		saveConfig();
	}

	public void setTime_watchAWord(long time_watchAWord) {
		this.time_watchAWord = time_watchAWord;
		saveConfig();
	}

	public boolean isRandom() {
		return isRandom;
	}

	/**
	 * Updates memory and stores the flag at once through saveConfig().
	 */
	public void setRandom(boolean isRandom) {
		this.isRandom = isRandom;
		saveConfig();
	}
}
