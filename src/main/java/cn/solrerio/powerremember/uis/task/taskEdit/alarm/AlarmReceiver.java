/*
 * Handles each daily alarm broadcast by applying the ringing conditions in order and stopping at
 * the first that fails, so the cheap checks come before any database read. The progress figure it
 * computes also goes to the notify screen, and the same static method gives TaskMainActivity its
 * progress text, so both screens agree on what behind means.
 */
package cn.solrerio.powerremember.uis.task.taskEdit.alarm;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.db.AllTableHolders;
import cn.solrerio.tools.appFrame.App;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Receives a course alarm (extra "alarminfo"). It rings only when the alarm is enabled, repeats on
 * today's weekday, its course still exists and, for an alarm set to work only when behind, the
 * course is behind its plan; then it opens NotifyActivity_New.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing or disabled alarm ends here without touching the database.
		AlarmInfo ai = (AlarmInfo) intent.getSerializableExtra("alarminfo");
		if (ai == null || !ai.isEnabled()) {
			return;
		}
		if (!new AlarmInfo.RepeatInfo().isWorkOfWeekX(ai.getRepeatValue(),
				getWeekX(Calendar.getInstance()))) {
			return;
		}

		AllTableHolders holders = App.getApp().getAllTableHolders();
		ATask task = holders.getTbholder_tasksinfo().queryTaskInfoById(ai.getTaskId());
		if (task == null) {
			return;
		}
		ArrayList<Integer> learned = holders.getTbholder_studyLog()
				.queryLearnedGroupByTaskId(task.getId());
		// A null learned list counts as zero learned groups.
		int surpassGroupNum = computeSurpassGroupNum(task,
				learned == null ? 0 : learned.size(), System.currentTimeMillis());
		// Zero or more means on or ahead of plan, so a behind-only alarm stays silent; other
		// alarms ring whatever the progress.
		if (ai.isWorkOnlyWhenDelay() && surpassGroupNum >= 0) {
			return;
		}

		Intent notify = new Intent(context, NotifyActivity_New.class);
		// NEW_TASK is needed to start an activity from a receiver's context.
		notify.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notify.putExtra("alarminfo", ai);
		notify.putExtra("taskinfo", task);
		notify.putExtra(NotifyActivity_New.EXTRANAME_STATE, getAppState(context));
		notify.putExtra("surpassgroupnum", surpassGroupNum);
		context.startActivity(notify);
	}

	/**
	 * Monday is 1 and Sunday 7, the order of R.array.week and of the repeat bits.
	 */
	static int getWeekX(Calendar c) {
		// Calendar numbers Sunday 1 to Saturday 7; shifting by 5 modulo 7 gives Sunday (1+5)%7+1 =
		// 7 and Monday (2+5)%7+1 = 1.
		return (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
	}

	/**
	 * Learned groups minus the groups planned up to today: groupsofoneday for each day from the
	 * creation day to today, both included, capped at the course's group count. Negative when the
	 * course is behind.
	 */
	public static int computeSurpassGroupNum(ATask task, int learnedGroupCnt, long now) {
		// Example: 95 words in groups of 10 give ceil(9.5) = 10 groups; created two days ago, days
		// = 3; with 2 groups a day, planned = min(10, 6) = 6, so 4 learned gives -2. Both times
		// are cut to midnight, so the hour of creation does not matter, and max(1, days) always
		// plans at least one day's groups.
		int groupCnt = (int) Math.ceil((0d + task.getWordCnt()) / task.getGroupSize());
		long days = (dayStart(now) - dayStart(task.getCreateDatetime()))
				/ (24L * 60 * 60 * 1000) + 1;
		long planned = Math.min(groupCnt, Math.max(1, days) * task.getGroupOfOneDay());
		return (int) (learnedGroupCnt - planned);
	}

	/**
	 * Midnight of the given time's day in the default time zone.
	 */
	private static long dayStart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * STATE_RUNNING_FRONT when the app's task is on top, STATE_RUNNING_BACK when it has a task
	 * behind another app, else STATE_NOTRUN.
	 */
	private int getAppState(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The first entry is the task on top, which is what decides front against back.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(20);
		if (tasks != null) {
			for (int i = 0; i < tasks.size(); i++) {
				ActivityManager.RunningTaskInfo t = tasks.get(i);
				if (t.topActivity != null
						&& context.getPackageName().equals(t.topActivity.getPackageName())) {
					return i == 0 ? NotifyActivity_New.STATE_RUNNING_FRONT
							: NotifyActivity_New.STATE_RUNNING_BACK;
				}
			}
		}
		return NotifyActivity_New.STATE_NOTRUN;
	}
}
