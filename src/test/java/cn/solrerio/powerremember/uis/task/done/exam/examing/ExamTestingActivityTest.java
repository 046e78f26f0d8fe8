/*
 * Walks the exam screen through a three-word choice exam that shows a word and offers radio
 * options, one of them ending with its meaning. choose checks the word asked and picks a right or
 * wrong option. The main looper is advanced after a right answer, while a wrong answer waits for
 * the next button. The end screen's right count, wrong list, the course's wrongtimes and the
 * add-to-notebook button are then checked.
 */
package cn.solrerio.powerremember.uis.task.done.exam.examing;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioGroup;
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

import java.time.Duration;

import static cn.solrerio.powerremember.uis.task.done.B2Data.count;
import static cn.solrerio.powerremember.uis.task.done.B2Data.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamTestingActivityTest {

	@Before
	public void setUp() {
		B2Data.prepare();
	}

	/** an exam of the course's first three words: show the word, choose its meaning */
	static ExamInfo exam(ATask course) throws Exception {
		ExamInfo info = new ExamInfo();
		// The source is the course's table, task_ plus the course name; the exam's own table is
		// exam_ plus this name.
		info.name = "task_" + course.getName() + "_1";
		info.description = "";
		info.wordbaseName = "task_" + course.getName();
		// Ids 1 to 3 in normal order, so the screen asks words 1, 2 and 3 in turn.
		info.wordbaseStart = 1;
		info.wordbaseEnd = 3;
		info.sequenceType = SequenceType.S_NORMAL;
		info.questionType = QuestionType.Q_WORD;
		info.answerType = AnswerType.A_MEANING;
		info.feedbackType = FeedbackType.FB_EACH;
		App.getApp().getExamEngine().addExamTask(info);
		return info;
	}

	private static String text(ExamTestingActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String meaning(int n) {
		return B2Data.strings("select meaning from words_cet4 where _id=" + n).get(0);
	}

	/** chooses the option holding (or not holding) the meaning of the word asked */
	private static void choose(ExamTestingActivity a, int wordNo, boolean right) {
		// Checking the word first makes the test fail at once if the screen has not yet moved to
		// this question.
		assertEquals(word(wordNo), text(a, R.id.casedescription));
		RadioGroup options = (RadioGroup) a.findViewById(R.id.exam_testing_answer_options);
		for (int i = 0; i < options.getChildCount(); i++) {
			String option = ((TextView) options.getChildAt(i)).getText().toString();
			// With right true the first option ending with the meaning is clicked, with right
			// false the first one that does not; if none matches, nothing is clicked.
			if (option.endsWith(meaning(wordNo)) == right) {
				options.getChildAt(i).performClick();
				return;
			}
		}
	}

	@Test
	public void answersChoicesShowsTheResultAndPutsAWrongWordInTheNotebook() throws Exception {
		ATask course = B2Data.course("course_ex", 10);
		ExamTestingActivity a = Robolectric.buildActivity(ExamTestingActivity.class,
				new Intent().putExtra("examinfo", exam(course))).setup().get();

		choose(a, 1, true);
		// Five seconds of looper time lets the screen leave the answered question by itself, as a
		// right answer needs no next click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		choose(a, 2, false);
		a.findViewById(R.id.exam_testing_btn_next).performClick();
		choose(a, 3, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		// Words 1 and 3 were right, so the result shows 2 right.
		assertTrue(text(a, R.id.exam_feedback_label_result).contains("正确： 2个"));
		ListView wrong = (ListView) a.findViewById(R.id.exam_feedback_wrong_list);
		assertEquals(1, wrong.getAdapter().getCount());
		// The wrong answer on word 2 raised its wrongtimes in the course table to 1.
		assertEquals(1, count("select wrongtimes from [task_course_ex] where _id=2"));

		// The wrong-list row's button adds word 2 to strangewords exactly once.
		wrong.getAdapter().getView(0, null, wrong).findViewById(R.id.examwrong_add2strangewordbase).performClick();
		assertEquals(1, count("select count(*) from strangewords where word=?", word(2)));
	}
}
