/*
 * Builds and posts a system notification from an ANotify's title, message and intent, and cancels
 * one by id. The public notifyUser4Abhs hands off to the private notifyUser. Both posting and
 * cancelling get the NotificationManager through getNotificationManager. Whether the notification
 * vibrates or plays a sound comes from the AbhsConfiger settings at the moment of posting.
 */
package cn.solrerio.powerremember.minactive;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.task.taskMain.AbhsConfiger;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

public class NotifyHelper {

	private static void notifyUser(Context context, ANotify aNotify, long delayMills) {

		// 取得NotificationManager引用
		NotificationManager mNotificationManager = getNotificationManager(context);

		int icon = R.drawable.icon;
		// 设置上面的图标

		long when = System.currentTimeMillis();
		// notification产生的时间，会在通知信息里显示

		Notification notification = new Notification(icon, aNotify.title, when + delayMills);
		// 构造notification对象

		CharSequence contentTitle = aNotify.title;
		// 设置notification的标题

		CharSequence contentText = aNotify.msg;
		// notification的正文内容

		notification.flags = Notification.FLAG_SHOW_LIGHTS;

		{// regist flags
			AbhsConfiger configer = AbhsConfiger.getInstance(context);
			// DEFAULT_ALL already includes vibrate and sound, so the branches below can only clear
			// those bits.
			notification.defaults = Notification.DEFAULT_ALL;

			boolean isShake = configer.isShake(false), isVoice = configer.isVoice(false);

			Debuger.tempLog6("isshake:" + isShake + " ,isVoice=" + isVoice);
			if (isShake) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			} else {
				// Setting the bit first means the subtraction on the next line only clears it and
				// can never borrow from other bits. For example, DEFAULT_ALL is all bits set (-1),
				// and -1 minus DEFAULT_VIBRATE (2) gives -3, which has every bit but the vibrate
				// one.
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults -= Notification.DEFAULT_VIBRATE;
			}

			if (isVoice) {
				notification.defaults |= Notification.DEFAULT_SOUND;
			} else {
				notification.defaults |= Notification.DEFAULT_SOUND;
				notification.defaults -= Notification.DEFAULT_SOUND;
			}
		}

		// The request code and flags come from the ANotify, so callers decide how this
		// PendingIntent relates to earlier ones with the same intent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, aNotify.notificationIntent_RequestCode,
				aNotify.notificationIntent, aNotify.notificationIntent_Flags);
		// 点击该通知后要跳转的Activity

		// 把Intent对象，构建到该Notification对象中
		notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);

		// 把该Notification对象提交给NotificationManager对象， 执行窗口的展现
		mNotificationManager.notify(aNotify.regNotifyID, notification);

	}

	private static NotificationManager getNotificationManager(Context context) {
		// 取得系统服务 NotificationManager 的引用
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
		return mNotificationManager;
	}

	public static void clearNotify(Context context, int notifyId) {
		NotificationManager mNotificationManager = getNotificationManager(context);

		mNotificationManager.cancel(notifyId);
	}

	/**
	 * 
	 * @param context
	 * @param abhsNotify
	 * @param delayMills
	 *            0 is ok
	 */
	public static void notifyUser4Abhs(Context context, ANotify abhsNotify, long delayMills) {
		// Pass 0 for delayMills to show the current time.
		NotifyHelper.notifyUser(context, abhsNotify, delayMills);

	}
}
