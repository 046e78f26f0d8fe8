/*
 * Serializable holder of everything needed to post one notification: id, title, text, icon, and
 * the intent with its request code and flags.
 */
package cn.solrerio.powerremember.minactive;

import android.content.Intent;

import java.io.Serializable;

public class ANotify implements Serializable {
	/**
	 * Id under which the notification is posted and later cleared; MinuteWorker clears shown
	 * notifications by this value.
	 */
	protected int regNotifyID;
	protected String title;
	protected String msg;
	protected int icon;
	protected Intent notificationIntent;
	protected int notificationIntent_RequestCode;
	protected int notificationIntent_Flags;

	public ANotify(int regNotifyID, String title, String msg, int icon,
			Intent notificationIntent, int notificationIntent_RequestCode,
			int notificationIntent_Flags) {
		super();
		this.regNotifyID = regNotifyID;
		this.title = title;
		this.msg = msg;
		this.icon = icon;
		this.notificationIntent = notificationIntent;
		this.notificationIntent_RequestCode = notificationIntent_RequestCode;
		this.notificationIntent_Flags = notificationIntent_Flags;
	}

}
