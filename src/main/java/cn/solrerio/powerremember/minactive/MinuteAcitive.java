/*
 * Schedules a repeating wake-up alarm that broadcasts to this receiver, which passes each
 * broadcast on to MinuteWorker.
 */
package cn.solrerio.powerremember.minactive;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 由重复闹钟每两分钟唤醒一次的广播接收器
 */
public class MinuteAcitive extends BroadcastReceiver {

	/**
	 * Static flag: startActive registers the alarm at most once per process, until the process
	 * restarts.
	 */
	private static boolean reged = false;
	private static int startId = 1;

	public static void startActive(Context context) {
		if (!reged) {
			regAlarmNextMin(context);
			reged = true;
		}
	}

	private static void regAlarmNextMin(Context context) {
		Intent intent = new Intent(context, MinuteAcitive.class);
		// startId grows with each registration and serves as the PendingIntent request code;
		// 2*60*1000 = 120000 ms is both the first delay and the interval.
		PendingIntent pi = PendingIntent.getBroadcast(context, startId++,
				intent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ 2 * 60 * 1000, 2 * 60 * 1000, pi);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MinuteWorker.doWork(context, intent);
	}

}
