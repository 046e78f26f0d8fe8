/*
 * Keeps share bookkeeping in the private SharedPreferences file "share": a done flag, the last
 * share time in milliseconds, the last shared text and a day interval. Each accessor that touches
 * storage reopens the preferences through App, so the singleton itself caches no values.
 */
package cn.solrerio.powerremember.share;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;

public class ShareLocalDataManager {
	private static ShareLocalDataManager instance;

	private ShareLocalDataManager() {
	}

	public static ShareLocalDataManager getInstance() {
		if (instance == null) {
			instance = new ShareLocalDataManager();
		}
		return instance;
	}

	private String spName = "share";
	private String spName_key_done = "done";
	private String spName_key_lasttime = "lasttime";
	private String spName_key_interday = "interday";
	private String spName_key_lastmsg = "lastmsg";

	/**
	 * Needs both the flag and a positive timestamp, which logShared writes together; with nothing
	 * stored it returns false.
	 */
	public boolean isShared() {
		SharedPreferences sp = App.getApp().getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		return sp.getBoolean(spName_key_done, false)
				&& sp.getLong(spName_key_lasttime, -1) > 0;
	}

	/**
	 * Records a successful share: done, its time and the text shared.
	 */
	public void logShared(String msg) {
		SharedPreferences sp = App.getApp().getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		// commit writes synchronously, so isShared sees the result as soon as this returns.
		sp.edit().putBoolean(spName_key_done, true)
				.putLong(spName_key_lasttime, System.currentTimeMillis())
				.putString(spName_key_lastmsg, msg).commit();
	}

	public String getLastMsg() {
		SharedPreferences sp = App.getApp().getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		return sp.getString(spName_key_lastmsg, "");
	}

	public void logLastMsg(String msg) {
		SharedPreferences sp = App.getApp().getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		sp.edit().putString(spName_key_lastmsg, msg).commit();
	}

	public int getInterDays() {
		SharedPreferences sp = App.getApp().getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		// Defaults to 5 when no interval has been saved.
		return sp.getInt(spName_key_interday, 5);
	}

	public void setInterDays(int day) {
		SharedPreferences sp = App.getApp().getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		sp.edit().putInt(spName_key_interday, day).commit();
	}
	
	/**
	 * Always returns null; the stored text is read through getLastMsg.
	 */
	public Object getLastSharedTxt(){
		return null;
	}
}
