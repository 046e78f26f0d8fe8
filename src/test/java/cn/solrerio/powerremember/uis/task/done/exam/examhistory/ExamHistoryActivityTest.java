/*
 * Drives the exam history screen and the older exam screens against exams made through
 * ExamSettingActivity. createWithSettingScreen picks words 1 to 5 of the course table and submits.
 * The history test then copies that record under a new name to get a second exam. It covers the
 * list, the new button, the details panel, retesting with the exam id, deleting one exam and
 * deleting all, each deletion confirmed in a dialog and flushed with idle.
 */
package cn.solrerio.powerremember.uis.task.done.exam.examhistory;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.powerremember.uis.task.done.exam.examing.ExamTestingActivity;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamSettingActivity;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.PowerexamActivity;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.tools.appFrame.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static cn.solrerio.powerremember.uis.task.done.B2Data.count;
import static cn.solrerio.powerremember.uis.task.done.B2Data.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamHistoryActivityTest {

	@Before
	public void setUp() {
		B2Data.prepare();
	}

	/** creates an exam the way the older setting screen does: course table, words 1 to 5 */
	private static void createWithSettingScreen() {
		ExamSettingActivity s = Robolectric.buildActivity(ExamSettingActivity.class).setup().get();
		// Runs the queued main-thread work before the spinner selection and the word count are
		// read.
		idle();
		// The only course, course_h, gives the single table task_course_h, whose 40 copied words
		// show as the count.
		assertEquals("task_course_h", ((Spinner) s.findViewById(R.id.exam_setting_spinner_wordbase))
				.getSelectedItem());
		assertEquals("40", ((TextView) s.findViewById(R.id.exam_setting_label_wordcount)).getText().toString());
		((TextView) s.findViewById(R.id.exam_setting_edit_wordfrom)).setText("1");
		((TextView) s.findViewById(R.id.exam_setting_edit_wordto)).setText("5");
		s.findViewById(R.id.exam_setting_btn_newmodify).performClick();
		// A submit that passes finishes the screen.
		assertTrue(s.isFinishing());
	}

	private static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.examlistview);
	}

	@Test
	public void listsShowsDetailsRetestsAndDeletesExams() throws Exception {
		B2Data.course("course_h", 10);
		createWithSettingScreen();
		// The stored exam serves as a template: with a new name and extraSql cleared, addExamTask
		// stores a second exam, so the list shows two rows.
		ExamInfo second = App.getApp().getExamEngine().allExamTaskInfos().get(0);
		second.name = second.name + "b";
		second.extraSql = null;
		App.getApp().getExamEngine().addExamTask(second);
		ExamHistoryActivity a = Robolectric.buildActivity(ExamHistoryActivity.class).setup().get();
		assertEquals(2, list(a).getAdapter().getCount());

		// new: the older setting screen
		a.findViewById(R.id.btnNewExamTask).performClick();
		assertEquals(ExamSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// The row is built straight from the adapter; its tag holds the exam id, which the retest
		// intent must carry as examid.
		View row = list(a).getAdapter().getView(0, null, list(a));
		int id = (Integer) row.getTag();
		row.findViewById(R.id.examItemMore).performClick();
		// The details must show the total of 5 words picked in the setting screen.
		assertTrue(((TextView) a.findViewById(R.id.examdetails)).getText().toString().contains("单词总数：5"));
		a.findViewById(R.id.btnStartTest).performClick();
		Intent retest = shadowOf(a).getNextStartedActivity();
		assertEquals(ExamTestingActivity.class.getName(), retest.getComponent().getClassName());
		assertEquals(id, retest.getIntExtra("examid", -1));

		// Back leaves the details panel, so the list row's delete button can be used.
		a.onBackPressed();
		list(a).getAdapter().getView(0, null, list(a)).findViewById(R.id.examItemDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Deleting one exam removes both its list row and its examinfo record.
		assertEquals(1, list(a).getAdapter().getCount());
		assertEquals(1, count("select count(*) from examinfo"));

		// Delete all also waits for the dialog's confirmation before clearing examinfo.
		a.findViewById(R.id.exam_history_btn_dellall).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, count("select count(*) from examinfo"));
	}

	@Test
	public void theOlderExamScreensListAndTestAnExam() {
		B2Data.course("course_h", 10);
		createWithSettingScreen();
		ExamInfo info = App.getApp().getExamEngine().allExamTaskInfos().get(0);

		PowerexamActivity p = Robolectric.buildActivity(PowerexamActivity.class).setup().get();
		View row = list(p).getAdapter().getView(0, null, list(p));
		// In the older list a row click selects the exam, and start then launches the older
		// ExamTestingActivity for it.
		row.performClick();
		p.findViewById(R.id.btnStartTest).performClick();
		Intent test = shadowOf(p).getNextStartedActivity();

		cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamTestingActivity t = Robolectric.buildActivity(
				cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamTestingActivity.class, test).setup().get();
		String asked = ((TextView) t.findViewById(R.id.casedescription)).getText().toString();
		// The question must be one of the meanings stored in the exam's own word table.
		assertTrue(B2Data.strings("select meaning from [exam_" + info.name + "]").contains(asked));
	}
}
