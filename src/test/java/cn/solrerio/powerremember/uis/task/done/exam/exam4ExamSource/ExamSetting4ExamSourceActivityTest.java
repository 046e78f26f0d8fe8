/*
 * Checks exam creation from a course group. The setting screen is opened with an ExamSource made
 * from group 2 of a course with ten-word groups, and the exam engine stores an exam built from
 * that same source. The first test expects the create button to change nothing while the exam
 * function is not granted. The second fills ExamInfo by hand and checks the exam record and the
 * exam's own word table.
 */
package cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource;

import android.content.Intent;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.AnswerType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.FeedbackType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.QuestionType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.SequenceType;
import cn.solrerio.tools.appFrame.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static cn.solrerio.powerremember.uis.task.done.B2Data.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamSetting4ExamSourceActivityTest {

	@Before
	public void setUp() {
		B2Data.prepare();
	}

	@Test
	public void theExamFunctionIsNotGrantedSoNothingIsCreated() {
		ATask course = B2Data.course("course_es", 10);
		// With group size 10, group 2 gives a source of 10 words, as the counts in the second test
		// confirm.
		ExamSource source = ExamSourceFactory.makeExamSourceFromGroup(course, 2, null);
		ExamSetting4ExamSourceActivity a = Robolectric.buildActivity(ExamSetting4ExamSourceActivity.class,
				new Intent().putExtra("examsource", source)).setup().get();
		// the spinner offers the courses' word tables, and the course's table has its 40 words
		assertEquals("40", ((TextView) a.findViewById(R.id.exam_setting_label_wordcount)).getText().toString());

		// While the exam function is not granted, pressing create must leave examinfo empty and
		// start no other screen.
		a.findViewById(R.id.exam_setting_btn_newmodify).performClick();
		assertEquals(0, count("select count(*) from examinfo"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void anExamOfTheSourceIsStoredWithItsOwnWordTable() throws Exception {
		ATask course = B2Data.course("course_es2", 10);
		ExamSource source = ExamSourceFactory.makeExamSourceFromGroup(course, 2, null);
		// what the screen builds from the source once the function is granted
		ExamInfo info = new ExamInfo();
		// The exam is named after the source table plus _1, and its word table is exam_ plus that
		// name, which the bracketed query below reads.
		info.name = source.sourceTbName + "_1";
		info.description = source.description;
		info.wordbaseName = source.sourceTbName;
		info.wordbaseStart = source.startId;
		info.wordbaseEnd = source.endId;
		info.wordCount = source.wordCnt;
		info.sequenceType = SequenceType.S_NORMAL;
		info.questionType = QuestionType.Q_WORD;
		info.answerType = AnswerType.A_MEANING;
		info.feedbackType = FeedbackType.FB_EACH;
		// addExamTask writes the record and the exam's word table and sets the new id on this same
		// object, checked next.
		App.getApp().getExamEngine().addExamTask(info);

		assertTrue(info.id > 0);
		assertEquals(1, count("select count(*) from examinfo where name=?", info.name));
		// The exam table holds exactly the source's 10 words, and examTaskInfo reads the same
		// count back by id.
		assertEquals(10, count("select count(*) from [exam_" + info.name + "]"));
		assertEquals(10, App.getApp().getExamEngine().examTaskInfo(info.id).wordCount);
	}
}
