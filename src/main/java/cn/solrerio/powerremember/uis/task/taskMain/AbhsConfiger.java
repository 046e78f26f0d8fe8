/*
 * Keeps the reminder settings, namely the tip, shake and voice flags and one sleep window's start
 * and end hour and minute, in a process-wide singleton backed by the "AppSettings"
 * SharedPreferences. The constructor loads every field. Each setter updates its field and then
 * rewrites all fields with commit, and the getters serve the cached values. Defaults are tip on,
 * shake off, voice on, and a sleep window from 23:00 to 08:00.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.content.Context;
import android.content.SharedPreferences;

public class AbhsConfiger {

	private String APP_SETTINGS = "AppSettings";

	private String key_tip = "istip";
	private String key_shake = "isshake";
	private String key_voice = "isvoice";

	private String key_sleeptime1_starthh = "sleept1starthh";
	private String key_sleeptime1_startmm = "sleept1startmm";

	private String key_sleeptime1_endhh = "sleept1endhh";
	private String key_sleeptime1_endmm = "sleept1endmm";

	private boolean isTip;
	private boolean isShake;
	private boolean isVoice;

	private int sleeptime1_starthh;
	private int sleeptime1_startmm;

	private int sleeptime1_endhh;
	private int sleeptime1_endmm;

	private Context context;

	private static AbhsConfiger instance;

	/**
	 * The context from the first call is kept for the life of the process, and contexts passed
	 * later are ignored.
	 */
	public static AbhsConfiger getInstance(Context context) {
		if (instance == null) {
			instance = new AbhsConfiger(context);
		}
		return instance;
	}

	private AbhsConfiger(Context context) {
		this.context = context;

		loadConfig();
	}

	/**
	 * Public so callers can refresh the whole cache after the preferences were written elsewhere.
	 */
	public void loadConfig() {
		SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS, 0);

		isTip = sp.getBoolean(key_tip, true);
		isShake = sp.getBoolean(key_shake, false);
		isVoice = sp.getBoolean(key_voice, true);

		sleeptime1_starthh = sp.getInt(key_sleeptime1_starthh, 23);
		sleeptime1_startmm = sp.getInt(key_sleeptime1_startmm, 0);

		sleeptime1_endhh = sp.getInt(key_sleeptime1_endhh, 8);
		sleeptime1_endmm = sp.getInt(key_sleeptime1_endmm, 0);
	}

	/**
	 * Writes every field, not only the changed one; commit writes synchronously.
	 */
	private void saveConfig() {
		SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS, 0);

		SharedPreferences.Editor editor = sp.edit();

		editor.putBoolean(key_tip, isTip);
		editor.putBoolean(key_shake, isShake);
		editor.putBoolean(key_voice, isVoice);

		editor.putInt(key_sleeptime1_starthh, sleeptime1_starthh);
		editor.putInt(key_sleeptime1_startmm, sleeptime1_startmm);

		editor.putInt(key_sleeptime1_endhh, sleeptime1_endhh);
		editor.putInt(key_sleeptime1_endmm, sleeptime1_endmm);

		editor.commit();
	}

	/**
	 * With reloadData true, only the shake key is reread and the cache updated, so the other
	 * fields keep their cached values.
	 */
	public boolean isShake(boolean reloadData) {

		if (reloadData) {
			SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS,
					0);
			isShake = sp.getBoolean(key_shake, false);
		}

		return isShake;
	}

	public void setShake(boolean isShake) {
		this.isShake = isShake;
		saveConfig();
	}

	/**
	 * Same as isShake: true rereads only the voice key, with true as its default.
	 */
	public boolean isVoice(boolean reloadData) {

		if (reloadData) {
			SharedPreferences sp = context.getSharedPreferences(APP_SETTINGS,
					0);
			isVoice = sp.getBoolean(key_voice, true);
		}

		return isVoice;
	}

	public void setVoice(boolean isVoice) {
		this.isVoice = isVoice;
		saveConfig();
	}

	public int getSleeptime1_starthh() {
		return sleeptime1_starthh;
	}

	public void setSleeptime1_starthh(int sleeptime1_starthh) {
		this.sleeptime1_starthh = sleeptime1_starthh;
		saveConfig();
	}

	public int getSleeptime1_startmm() {
		return sleeptime1_startmm;
	}

	public void setSleeptime1_startmm(int sleeptime1_startmm) {
		this.sleeptime1_startmm = sleeptime1_startmm;
		saveConfig();
	}

	public int getSleeptime1_endhh() {
		return sleeptime1_endhh;
	}

	public void setSleeptime1_endhh(int sleeptime1_endhh) {
		this.sleeptime1_endhh = sleeptime1_endhh;
		saveConfig();
	}

	public int getSleeptime1_endmm() {
		return sleeptime1_endmm;
	}

	public void setSleeptime1_endmm(int sleeptime1_endmm) {
		this.sleeptime1_endmm = sleeptime1_endmm;
		saveConfig();
	}

	public boolean isTip() {
		return isTip;
	}

	public void setTip(boolean tip) {
		this.isTip = tip;
		saveConfig();
	}

}
