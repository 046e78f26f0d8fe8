/*
 * Exercises the alarm broadcast receiver end to end. setUp makes a fresh app first and then a
 * course in it, and each example alarm is bound to that course. fire sends the broadcast, runs
 * idle, and returns the activity that was started, or null if none was. The first test follows the
 * notification screen through vibration, ring playback and the ten-minute snooze it schedules. The
 * second test checks the cases in which firing starts nothing.
 */
package cn.solrerio.powerremember.uis.task.taskEdit.alarm;

import android.app.AlarmManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.speech.mediaplayerhelper.MediasPlayerHelper;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.tools.appFrame.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowVibrator;

import java.lang.reflect.Field;
import java.util.Calendar;

import static cn.solrerio.powerremember.uis.task.done.B2Data.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	private App app;
	private ATask course;

	@Before
	public void setUp() {
		app = ImportFiles.freshApp();
		// made today with 2 groups a day and nothing learned: 2 groups behind
		course = B2Data.course("课程丙", 20);
	}

	private AlarmInfo alarm() {
		// Binds the example morning alarm to the course, so the receiver judges progress against
		// that course.
		AlarmInfo ai = AlarmInfo.getExample_morning();
		ai.setTaskId(course.getId());
		return ai;
	}

	private Intent fire(AlarmInfo ai) {
		app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("alarminfo", ai));
		idle();
		// A null result means no activity was started, which the second test reads as "not
		// notified".
		return shadowOf(app).getNextStartedActivity();
	}

	private static MediaPlayer ringPlayer() throws Exception {
		// Reads the private static field mp of MediasPlayerHelper by reflection. The snooze check
		// relies on it being null once no ring player is held.
		Field f = MediasPlayerHelper.class.getDeclaredField("mp");
		f.setAccessible(true);
		return (MediaPlayer) f.get(null);
	}

	@Test
	public void ringsAndSnoozesTenMinutes() throws Exception {
		Uri ring = Uri.parse("content://media/internal/audio/media/1");
		Settings.System.putString(app.getContentResolver(), Settings.System.ALARM_ALERT, ring.toString());
		// Sets the alarm sound to this media URI and registers media info for it with a 60000 ms
		// duration and no preparation delay, so the shadow player can prepare and play without
		// real audio.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent started = fire(alarm());
		assertEquals(NotifyActivity_New.class.getName(), started.getComponent().getClassName());
		// -2 matches the two groups the fresh course is behind.
		assertEquals(-2, started.getIntExtra("surpassgroupnum", 0));
		assertEquals(NotifyActivity_New.STATE_NOTRUN, started.getIntExtra("state", 0));

		NotifyActivity_New n = Robolectric.buildActivity(NotifyActivity_New.class, started).setup().get();
		assertTrue(((TextView) n.findViewById(R.id.notify_view_text_taskname)).getText().toString().contains("课程丙"));
		ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
		assertTrue(vibrator.isVibrating());
		assertTrue(ringPlayer().isPlaying());

		// now is taken just before the snooze click, so the scheduled time can be checked against
		// it.
		long now = System.currentTimeMillis();
		n.findViewById(R.id.notify_btn_waitandalarm).performClick();
		assertFalse(vibrator.isVibrating());
		assertNull(ringPlayer());
		assertTrue(n.isFinishing());
		ShadowAlarmManager.ScheduledAlarm snooze = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// 10 * 60 * 1000 = 600000 ms. For example, a click at now should give a trigger near now +
		// 600000, with up to 5000 ms of slack.
		assertTrue(Math.abs(snooze.triggerAtTime - now - 10 * 60 * 1000) < 5000);
		// The snooze fires this same receiver again and carries the alarm with it.
		Intent again = shadowOf(snooze.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), again.getComponent().getClassName());
		assertNotNull(again.getSerializableExtra("alarminfo"));
	}

	@Test
	public void honoursEnabledWeekdayAndOnlyWhenBehind() {
		AlarmInfo off = alarm();
		off.setEnabled(false);
		assertNull(fire(off));

		AlarmInfo notToday = alarm();
		// 127 has the seven low bits set. Subtracting 1 << (weekX - 1) clears only today's bit;
		// for example, weekX 3 gives 127 - 4 = 123, so the alarm repeats on every day but today.
		notToday.setRepeatValue(127 - (1 << (AlarmReceiver.getWeekX(Calendar.getInstance()) - 1)));
		assertNull(fire(notToday));

		AlarmInfo whenBehind = alarm();
		whenBehind.setWorkOnlyWhenDelay(true);
		// With only-when-behind set, firing still notifies because the course is two groups
		// behind.
		assertNotNull(fire(whenBehind));

		long now = System.currentTimeMillis();
		// Logging groups 1 and 2 as studied catches the course up, so the same alarm then starts
		// nothing.
		app.getAllTableHolders().getTbholder_studyLog().log(course.getId(), 1, 10, now - 1000, now);
		app.getAllTableHolders().getTbholder_studyLog().log(course.getId(), 2, 10, now - 1000, now);
		assertNull(fire(whenBehind));
	}
}
