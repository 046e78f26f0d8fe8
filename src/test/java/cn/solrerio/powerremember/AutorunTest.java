/*
 * Checks that a boot broadcast sets the alarms again. It prepares the database, stores one enabled
 * and one disabled alarm, and clears the minute activity's registration flag as a new process
 * would have it. It then sends ACTION_BOOT_COMPLETED and compares the scheduled alarms by target
 * class and repeat interval.
 */
package cn.solrerio.powerremember;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.db.tables.Tbholder_alarmsinfo;
import cn.solrerio.powerremember.minactive.MinuteAcitive;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmReceiver;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutorunTest {

	/** After boot the minute alarm and every enabled course alarm are set again. */
	@Test
	public void bootCompletedReArmsAlarms() {
		App app = (App) RuntimeEnvironment.getApplication();
		app.prepareDBFile(null);
		Tbholder_alarmsinfo alarms = app.getAllTableHolders().getTbholder_alarmsinfo();
		alarms.insertARecord(1, alarm(true, 7, 30));
		alarms.insertARecord(1, alarm(false, 21, 0));
		FreshProcess.clear(MinuteAcitive.class, "reged"); // a boot starts a new process

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is handled through the main looper, so it must be idled before the alarms
		// are read.
		shadowOf(Looper.getMainLooper()).idle();

		List<String> targets = new ArrayList<String>();
		ShadowAlarmManager am = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
			Intent i = shadowOf(a.operation).getSavedIntent();
			// Each alarm is reduced to "class:interval", so the comparison ignores trigger times.
			targets.add(i.getComponent().getClassName() + ":" + a.getIntervalMs());
		}
		// Both lists are sorted so the order in which the alarms were set does not matter. The
		// disabled 21:00 alarm must not appear, leaving exactly two entries: the minute alarm
		// every 120000 ms and one daily course alarm.
		targets.sort(null);
		List<String> expected = new ArrayList<String>();
		expected.add(MinuteAcitive.class.getName() + ":" + 120000);
		expected.add(AlarmReceiver.class.getName() + ":" + AlarmManager.INTERVAL_DAY);
		expected.sort(null);
		assertEquals(expected, targets);
	}

	private static AlarmInfo alarm(boolean enabled, int hh, int mm) {
		AlarmInfo ai = new AlarmInfo();
		ai.setEnabled(enabled);
		ai.setTime(hh, mm);
		return ai;
	}
}
