/*
 * Tests the course editor in its two modes: taskmode 1 creates a course from a word base, and
 * taskmode 2 edits a given course. It also checks that missing extras and bad names are refused.
 * Each test starts from ImportFiles.freshApp and watches the shadow AlarmManager. Creating must
 * store the course, its word table and three alarms. Editing the group size must clear the study
 * log and leave exactly the alarms the screen holds.
 */
package cn.solrerio.powerremember.uis.task.taskEdit;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.db.tables.Tbholder_tasksinfo;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmHelper;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmReceiver;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.tools.appFrame.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import static cn.solrerio.powerremember.uis.task.done.B2Data.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskEditActivityTest {

	private App app;
	/**
	 * Shadow of the system AlarmManager, used to count the alarms actually scheduled.
	 */
	private ShadowAlarmManager alarmManager;

	@Before
	public void setUp() {
		app = ImportFiles.freshApp();
		alarmManager = shadowOf(app.getSystemService(AlarmManager.class));
	}

	private TaskEditActivity open(Intent intent) {
		TaskEditActivity a = Robolectric.buildActivity(TaskEditActivity.class, intent).setup().get();
		// Runs the work posted during setup before the test reads or fills any field.
		idle();
		return a;
	}

	/**
	 * Submit is on the second page, so next is pressed first; idle then runs the work the submit
	 * posted.
	 */
	private void nextAndSubmit(TaskEditActivity a) {
		a.findViewById(R.id.taskedit_view_btn_nextpage).performClick();
		a.findViewById(R.id.taskedit_view_btn_submit).performClick();
		idle();
	}

	@Test
	public void createsACourseFromTheWordBaseWithItsAlarms() {
		TaskEditActivity a = open(new Intent(app, TaskEditActivity.class).putExtra("taskmode", 1)
				.putExtra("wordbase", "cet4"));
		// the default name is Chinese: "背单词" + the base
		assertEquals("背单词cet4", ((EditText) a.findViewById(R.id.taskedit_view_edittext_name)).getText().toString());
		// A course made from cet4 must copy all 40 words into task_背单词cet4, store three alarms and
		// schedule three pending intents aimed at AlarmReceiver, and end with a dialog showing.
		nextAndSubmit(a);

		Tbholder_tasksinfo tasks = app.getAllTableHolders().getTbholder_tasksinfo();
		ATask course = tasks.queryTaskInfoById(tasks.getTaskId("背单词cet4"));
		assertEquals("cet4", course.getWordBaseName());
		assertEquals(40, course.getWordCnt());
		assertEquals(40, B2Data.count("select count(*) from 'task_背单词cet4'"));
		assertEquals(3, app.getAllTableHolders().getTbholder_alarmsinfo().queryByTaskId(course.getId()).size());
		assertEquals(3, alarmManager.getScheduledAlarms().size());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarmManager.getNextScheduledAlarm().operation)
				.getSavedIntent().getComponent().getClassName());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void editModeChangesTheGroupSizeAndReplacesTheAlarms() {
		// The course starts with group size 20, one night alarm and one study log row, so the
		// edit's effect on each can be seen.
		ATask course = B2Data.course("课程甲", 20);
		ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
		alarms.add(AlarmInfo.getExample_night());
		new AlarmHelper(app).insertAlarms2TbAndReg2System(course.getId(), alarms);
		long now = System.currentTimeMillis();
		app.getAllTableHolders().getTbholder_studyLog().log(course.getId(), 1, 10, now - 1000, now);

		TaskEditActivity a = open(new Intent(app, TaskEditActivity.class).putExtra("taskmode", 2)
				.putExtra("taskinfo", course));
		((EditText) a.findViewById(R.id.taskedit_view_edittext_includeofagroup)).setText("10");
		a.findViewById(R.id.taskedit_view_btn_nextpage).performClick();
		// Changing the group size asks for confirmation on the way to the next page, and the
		// positive button accepts it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		a.findViewById(R.id.taskedit_view_btn_submit).performClick();
		idle();

		// The new size of 10 is stored, the study log is cleared, and the single night alarm is
		// the only one stored and scheduled.
		assertEquals(10, app.getAllTableHolders().getTbholder_tasksinfo().queryTaskInfoById(course.getId()).getGroupSize());
		assertEquals(0, B2Data.count("select count(*) from studylog"));
		assertEquals(1, B2Data.count("select count(*) from alarms"));
		assertEquals(1, alarmManager.getScheduledAlarms().size());
	}

	@Test
	public void rejectsBadNamesAndIllegalCalls() {
		// With no taskmode, or with taskmode 2 but no taskinfo, the screen finishes at once.
		assertTrue(Robolectric.buildActivity(TaskEditActivity.class, new Intent(app, TaskEditActivity.class))
				.setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(TaskEditActivity.class,
				new Intent(app, TaskEditActivity.class).putExtra("taskmode", 2)).setup().get().isFinishing());

		B2Data.course("课程乙", 20);
		TaskEditActivity a = open(new Intent(app, TaskEditActivity.class).putExtra("taskmode", 1)
				.putExtra("wordbase", "cet4"));
		EditText name = (EditText) a.findViewById(R.id.taskedit_view_edittext_name);
		// A blank and a ! in the name give the special-character message; the name of an existing
		// course gives the name-exists message. Both are shown in a dialog when next is pressed.
		name.setText("ab cd!");
		a.findViewById(R.id.taskedit_view_btn_nextpage).performClick();
		assertEquals(app.getString(R.string.taskedit_inputcheck_specialchar), message());
		name.setText("课程乙");
		a.findViewById(R.id.taskedit_view_btn_nextpage).performClick();
		assertEquals(app.getString(R.string.taskedit_inputcheck_taskname_isexist), message());
	}

	private String message() {
		// Reads the message of the dialog shown last.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(d).getMessage().toString();
	}
}
