/*
 * Decides whether to prompt about downloading a named sentence base, limiting the prompt to once
 * per 24 hours per name. The time of the last prompt is stored in private SharedPreferences under
 * "lastnotify_" plus the name, and callers record it with setTime_LastNotifySentenceBaseDown after
 * prompting.
 */
package cn.solrerio.powerremember.uis.sentencebases;

import android.app.Activity;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.UserData;

/**
 * 
 * <br>
 * 关于句库的一些设置信息
 * 
 */
public class SentenceBaseConfig {

	private static long getTime_LastNotifySentenceBaseDown(String name) {
		// -1 stands for "never recorded" and is also returned when reading fails; the caller
		// treats it as not yet notified.
		long time = -1;

		try {
			SharedPreferences sp = App.getApp().getSharedPreferences("sentencebaseconfig", Activity.MODE_PRIVATE);
			time = sp.getLong(getKeyOfLastNotifyDownTime(name), -1);
		} catch (Exception e) {
		}

		return time;
	}

	/**
	 * New users and users within a day of first use always get true; otherwise a prompt stored at
	 * time t and checked at t plus 10 hours gives false, and at t plus 25 hours gives true.
	 */
	public static boolean needToNotifySentenceBaseDown(String name) {
		boolean is = true;

		UserData ud = App.getApp().getUserData();

		if (!ud.isNewUser() // 不是新用户
				&& ud.getFirstUseTime() + 24 * 3600 * 1000l <= System.currentTimeMillis())// 且首次使用已超过1天
		{
			long lastTime = getTime_LastNotifySentenceBaseDown(name);
			if (lastTime > 0 && System.currentTimeMillis() < lastTime + 24 * 3600 * 1000l) // 24小时内刚刚提示过了
			{
				is = false;
			}
		}

		return is;
	}

	public static void setTime_LastNotifySentenceBaseDown(String name, long time) {
		try {
			SharedPreferences sp = App.getApp().getSharedPreferences("sentencebaseconfig", Activity.MODE_PRIVATE);
			sp.edit().putLong(getKeyOfLastNotifyDownTime(name), time).commit();
		} catch (Exception e) {
		}
	}

	private static String getKeyOfLastNotifyDownTime(String name) {
		return "lastnotify_" + name;
	}
}
