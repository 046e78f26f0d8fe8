/*
 * Writes a course's alarms to the alarms table and arms or cancels their AlarmManager broadcasts.
 * Both registering and cancelling read the rows back by task id, because the request codes are row
 * ids. Call unRegAlarmsByTaskid before delAlarmsFromTbByTaskid, since once the rows are deleted
 * their ids can no longer be found.
 */
package cn.solrerio.powerremember.uis.task.taskEdit.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.db.tables.Tbholder_alarmsinfo;
import cn.solrerio.tools.appFrame.App;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps a course's alarms in the alarms table and in AlarmManager. Each enabled alarm is a daily
 * broadcast to AlarmReceiver carrying the alarm as "alarminfo", with the alarm's row id as the
 * request code (a snooze uses the negated id).
 */
public class AlarmHelper {

	/**
	 * Used both to build the broadcast intents and to reach the alarm service.
	 */
	private Context context;

	public AlarmHelper(Context context) {
		this.context = context;
	}

	private Tbholder_alarmsinfo getTbholder() {
		return App.getApp().getAllTableHolders().getTbholder_alarmsinfo();
	}

	/**
	 * Stores the alarms under the task and registers the enabled ones. A null list does nothing.
	 * The rows are read back after the insert, since the request codes are their ids.
	 */
	public void insertAlarms2TbAndReg2System(int taskId, ArrayList<AlarmInfo> alarms) {
		if (alarms == null) {
			return;
		}
		Tbholder_alarmsinfo tbh = getTbholder();
		for (AlarmInfo ai : alarms) {
			tbh.insertARecord(taskId, ai);
		}
		// Every row stored under the task is read, not only the new ones; registering an older row
		// again replaces its earlier alarm because the PendingIntent matches.
		ArrayList<AlarmInfo> stored = tbh.queryByTaskId(taskId);
		if (stored != null) {
			for (AlarmInfo ai : stored) {
				if (ai != null && ai.isEnabled()) {
					regAlarm(ai);
				}
			}
		}
	}

	/**
	 * Arms the alarm for its next hh:mm (today if still ahead, else tomorrow), repeating daily; the
	 * receiver decides by weekday and progress whether it rings.
	 */
	public void regAlarm(AlarmInfo ai) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, ai.getTime_hh());
		c.set(Calendar.MINUTE, ai.getTime_mm());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Equal counts as past, so an alarm for the current minute is pushed a day; for example,
		// at 08:30 an alarm for 07:00 first fires tomorrow at 07:00.
		if (c.getTimeInMillis() <= System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		getAlarmManager().setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, makePendingIntent(ai));
	}

	/**
	 * Cancels the system alarms of every alarm the task has in the table.
	 */
	public void unRegAlarmsByTaskid(int taskId) {
		ArrayList<AlarmInfo> alarms = getTbholder().queryByTaskId(taskId);
		if (alarms != null) {
			for (AlarmInfo ai : alarms) {
				if (ai != null) {
					// The rebuilt PendingIntent matches the registered one because the request
					// code and the target receiver are the same; extras take no part in matching.
					PendingIntent pi = makePendingIntent(ai);
					getAlarmManager().cancel(pi);
					pi.cancel();
				}
			}
		}
	}

	public void delAlarmsFromTbByTaskid(int taskId) {
		getTbholder().delByTaskId(taskId);
	}

	/**
	 * FLAG_UPDATE_CURRENT makes a re-registration carry the current AlarmInfo extras instead of
	 * those first stored.
	 */
	private PendingIntent makePendingIntent(AlarmInfo ai) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("alarminfo", ai);
		return PendingIntent.getBroadcast(context, ai.get_id(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
