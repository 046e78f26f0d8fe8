/*
 * Wraps a BasicServierMsg as an ad message and keeps the id of the last ad shown in the adMsg
 * preferences.
 */
package cn.solrerio.powerremember.pullMsg.beans;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class AdMsg implements Serializable {

	private BasicServierMsg msg;

	public AdMsg(BasicServierMsg basicMsg) {
		this.msg = basicMsg;
	}

	public BasicServierMsg getBasicServierMsg() {
		return msg;
	}

	private static String PreferencesName = "adMsg";
	private static String PreferencesName_Key = "admsgReadedId";

	/**
	 * Returns 0 when no id has been stored yet.
	 */
	public static long getLastShowedId(Context c) {
		SharedPreferences perf = c.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
		return perf.getLong(PreferencesName_Key, 0);
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public static boolean setLastReaded(Context c, long id) {
		SharedPreferences perf = c.getSharedPreferences(PreferencesName, Context.MODE_PRIVATE);
		return perf.edit().putLong(PreferencesName_Key, id).commit();
	}
}
