/*
 * Drives the task main screen on a fresh app. A course is made through B2Data, the screen is
 * opened and idled, and then its labels are read and its study buttons clicked; the shadow
 * captures the activity each click starts. The tests cover the next group to study, the four study
 * modes and their extras, the limit for free users, shuffling and deleting a course together with
 * its alarms, and the self-review tab with no course. Courses are created before open so the
 * screen finds them when it is set up.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.app.AlarmManager;
import android.content.Intent;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.uis.flashremember.FlashRememberActivity;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.powerremember.uis.task.done.autobrow.AutoBrowActivity;
import cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource.ExamSetting4ExamSourceActivity;
import cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource.ExamSource;
import cn.solrerio.powerremember.uis.task.done.study.StudyActivity;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmHelper;
import cn.solrerio.tools.appFrame.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static cn.solrerio.powerremember.uis.task.done.B2Data.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskMainActivityTest {

	private App app;

	@Before
	public void setUp() {
		app = ImportFiles.freshApp();
	}

	private TaskMainActivity open() {
		TaskMainActivity a = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
		// Idles after setup so the labels are read only after the screen's pending work has run.
		idle();
		return a;
	}

	private String text(TaskMainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Intent study(TaskMainActivity a, int btnId) {
		a.findViewById(btnId).performClick();
		// Returns null when the click started nothing, which is how a refused study shows.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void showsTheCourseAndStartsTheFourStudyModesOnItsGroup() {
		ATask course = B2Data.course("课程一", 20);
		TaskMainActivity a = open();

		assertEquals("课程一", text(a, R.id.taskmain_tasktitle));
		// A 20-word course shows 2 groups, and with nothing learned the group offered for study is
		// 1.
		assertTrue(text(a, R.id.taskmain_view_text_groupinfo).contains("2组"));
		assertEquals("1", text(a, R.id.taskmain_edittext_group2study));

		Intent list = study(a, R.id.taskmain_studytype_list_btn);
		assertEquals(StudyActivity.class.getName(), list.getComponent().getClassName());
		ItemSource range = (ItemSource) list.getSerializableExtra("itemrange");
		// The list mode receives the whole range 1 to 20 of the table named "task_" plus the
		// course name.
		assertEquals(1, range.getStartId());
		assertEquals(20, range.getEndId());
		assertEquals("task_课程一", range.getEntityInfo().getEntityPerdureName());
		assertEquals(course.getId(), ((ATask) list.getSerializableExtra("atask")).getId());

		assertEquals(AutoBrowActivity.class.getName(),
				study(a, R.id.taskmain_studytype_onebyone_btn).getComponent().getClassName());
		assertEquals(FlashRememberActivity.class.getName(),
				study(a, R.id.taskmain_studytype_flash_btn).getComponent().getClassName());
		Intent exam = study(a, R.id.taskmain_studytype_test_btn);
		// The test mode opens the exam settings screen with the same table and its 20 words.
		assertEquals(ExamSetting4ExamSourceActivity.class.getName(), exam.getComponent().getClassName());
		ExamSource source = (ExamSource) exam.getSerializableExtra("examsource");
		assertEquals("task_课程一", source.sourceTbName);
		assertEquals(20, source.wordCnt);
	}

	@Test
	public void freeUserCannotStudyBeyondTheFreeGroups() {
		ATask course = B2Data.course("课程二", 5);
		long now = System.currentTimeMillis();
		// Logging groups 1 to 3 as studied makes 4 the next group, as asserted below. That group
		// is beyond what a free user may study, so the list and flash modes start nothing and a
		// toast shows the free-user string.
		for (int g = 1; g <= 3; g++) {
			app.getAllTableHolders().getTbholder_studyLog().log(course.getId(), g, 10, now - 1000, now);
		}
		TaskMainActivity a = open();
		assertEquals("4", text(a, R.id.taskmain_edittext_group2study));

		assertNull(study(a, R.id.taskmain_studytype_list_btn));
		assertTrue(ShadowToast.getTextOfLatestToast().contains(app.getString(R.string.common_freeuser)));
		assertNull(study(a, R.id.taskmain_studytype_flash_btn));
	}

	@Test
	public void shufflesAndDeletesTheCourse() {
		ATask course = B2Data.course("课程三", 20);
		ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
		alarms.add(AlarmInfo.getExample_morning());
		// One example alarm is stored and registered for the course, so the deletion can be shown
		// to remove it from both the alarms table and the alarm manager.
		new AlarmHelper(app).insertAlarms2TbAndReg2System(course.getId(), alarms);
		ShadowAlarmManager alarmManager = shadowOf(app.getSystemService(AlarmManager.class));
		assertEquals(1, alarmManager.getScheduledAlarms().size());
		TaskMainActivity a = open();

		a.findViewById(R.id.taskmain_disorderview).performClick();
		// Choosing item 1 of the shuffle dialog is expected to leave 40 distinct words in the
		// course table.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(40, B2Data.count("select count(distinct word) from 'task_课程三'"));

		a.findViewById(R.id.taskmain_task_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the deletion and idling lets the removal finish. After that the course row,
		// its table, its alarm rows and its scheduled alarm must all be gone, and the title falls
		// back to the no-task text.
		idle();

		assertEquals(0, B2Data.count("select count(*) from taskinfo"));
		assertEquals(0, B2Data.count("select count(*) from sqlite_master where name = 'task_课程三'"));
		assertEquals(0, B2Data.count("select count(*) from alarms"));
		assertEquals(0, alarmManager.getScheduledAlarms().size());
		assertEquals(app.getString(R.string.taskmain_notask), text(a, R.id.taskmain_tasktitle));
	}

	/** With no course yet, tapping the self-review range on its tab leaves the screen up. */
	@Test
	public void selfReviewRangeTapWithoutCourseKeepsTheScreen() {
		TaskMainActivity a = open();
		// Opens the second head option, whose range label is tapped next.
		a.findViewById(R.id.taskmain_head_option_2_tv).performClick();
		a.findViewById(R.id.taskmain_sub_selfview_textview_groupids).performClick();
		assertEquals(app.getString(R.string.taskmain_notask), text(a, R.id.taskmain_tasktitle));
	}
}
