/*
 * Drives MinuteAcitive's broadcast handler directly, against a course whose first ten words were
 * last studied 20 hours ago. It checks that the review reminder is posted with its title, count
 * and tap intent. The handler reads the quiet hours from AbhsConfiger on each tick, so the
 * reminder is removed inside them and posted again after them. The notification is looked up by an
 * id derived from the course's task id.
 */
package cn.solrerio.powerremember.minactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import cn.solrerio.powerremember.LogoActivity;
import cn.solrerio.powerremember.db.tables.Tbholder_taskWithWords;
import cn.solrerio.powerremember.db.tables.Tbholder_tasksinfo;
import cn.solrerio.powerremember.uis.task.taskMain.AbhsConfiger;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MinuteAcitiveTest {

	private App app;
	private int notifyId;
	private ShadowNotificationManager nm;

	/** A course "四级" on the built-in word base whose first 10 words were studied 20 hours ago. */
	@Before
	public void courseWithDueWords() {
		// Clears the configurator singleton and MinuteWorker's cache of shown reminders, so quiet
		// hours and reminder state from an earlier test do not carry over.
		FreshProcess.clear(AbhsConfiger.class, "instance");
		FreshProcess.clear(MinuteWorker.class, "showingNotifySetCache");
		app = (App) RuntimeEnvironment.getApplication();
		app.prepareDBFile(null);
		Tbholder_tasksinfo tasks = app.getAllTableHolders().getTbholder_tasksinfo();
		tasks.insertARecord("四级", 40, 10, 2, "cet4");
		Tbholder_taskWithWords words = new Tbholder_taskWithWords(app.getDBHolder(), "四级");
		words.createTaskWordsTb();
		words.copyFromWordBase("words_cet4");
		// Marks words 1 through 10 as studied 20 × 3600 × 1000 = 72,000,000 ms before now, which
		// is what makes exactly ten words due.
		words.updateLastStudyTime(1, 10, System.currentTimeMillis() - 20 * 3600 * 1000L);
		// The notification id is a fixed base plus the task id, so each course's reminder can be
		// found and replaced separately.
		notifyId = 123459 + tasks.getTaskId("四级");
		nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Quiet hours from startHH:00 to endHH:59, hours counted from now. */
	private void quietHours(int startFromNow, int endFromNow) {
		// Hours are taken from the device's local clock, so the quiet window is placed relative to
		// the real current hour.
		int hh = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		AbhsConfiger c = AbhsConfiger.getInstance(app);
		// Adding 24 before the modulo keeps negative offsets in range. At hour 0 with startFromNow
		// -1 this gives (0 - 1 + 24) % 24 = 23. At hour 22 with offsets 6 and 7 it gives a window
		// from 04:00 to 05:59.
		c.setSleeptime1_starthh((hh + startFromNow + 24) % 24);
		c.setSleeptime1_startmm(0);
		c.setSleeptime1_endhh((hh + endFromNow + 24) % 24);
		c.setSleeptime1_endmm(59);
	}

	private void tick() {
		// Calls onReceive directly with an explicit intent, the same path the repeating alarm's
		// broadcast takes.
		new MinuteAcitive().onReceive(app, new Intent(app, MinuteAcitive.class));
	}

	/** The repeating alarm posts the review reminder; a tap opens LogoActivity with ISABHS. */
	@Test
	public void dueWordsPostTheReminderThatOpensLogo() {
		// A window starting six hours ahead keeps the current time outside quiet hours, so the
		// reminder is posted.
		quietHours(6, 7);
		tick();

		Notification n = nm.getNotification(notifyId);
		assertEquals("课程： 四级 艾宾浩斯复习提醒", shadowOf(n).getContentTitle().toString());
		// The count 10 matches the ten words backdated in setup.
		assertEquals("--您有10单词需要复习", shadowOf(n).getContentText().toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(LogoActivity.class.getName(), tap.getComponent().getClassName());
		assertTrue(tap.getBooleanExtra("ISABHS", false));
	}

	/** Quiet hours take the reminder away; once they are over it is shown again. */
	@Test
	public void reminderComesBackAfterQuietHours() {
		quietHours(6, 7);
		tick();
		// An offset of -1 to +1 puts the current hour inside quiet hours, so this tick removes the
		// reminder the first tick posted.
		quietHours(-1, 1);
		tick();
		assertNull(nm.getNotification(notifyId));

		// Moving the window away again makes the next tick post the reminder anew with the same
		// count.
		quietHours(6, 7);
		tick();
		assertEquals("--您有10单词需要复习", shadowOf(nm.getNotification(notifyId)).getContentText().toString());
	}
}
