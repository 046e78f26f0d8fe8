/*
 * Wraps a BasicServierMsg as a web message and keeps the id of the last one read in its own webMsg
 * preferences file, so web and ad messages track their read ids separately.
 */
package cn.solrerio.powerremember.pullMsg.beans;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class WebMsg implements Serializable {

	private BasicServierMsg msg;

	public WebMsg(BasicServierMsg basicMsg) {
		this.msg = basicMsg;
	}

	public BasicServierMsg getBasicServierMsg() {
		return msg;
	}

	private static String PreferencesName = "webMsg";
	private static String PreferencesName_Key = "webmsgReadedId";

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
