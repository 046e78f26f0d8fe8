/*
 * Exercises ExamEngine directly on a course with ten-word groups. It covers the offered exam
 * sources, the scoring of choice and spelling answers, and the order in which a wrong word
 * returns. Each exam covers ids 1 to 3 of task_course_en. genTestCase hands out the next case,
 * commitTestCase scores it and returns whether it was right, and getTestResult tallies right,
 * wrong and untested words.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.AnswerType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.FeedbackType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.QuestionType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.SequenceType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.TestResult;
import cn.solrerio.tools.appFrame.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static cn.solrerio.powerremember.uis.task.done.B2Data.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExamEngineTest {

	private ExamEngine engine;
	private ATask course;

	@Before
	public void setUp() {
		B2Data.prepare();
		engine = App.getApp().getExamEngine();
		course = B2Data.course("course_en", 10);
	}

	/**
	 * Stores a three-word exam that shows the meaning and takes the given answer type; repetition
	 * is passed through so one test can turn it on.
	 */
	private ExamInfo exam(String name, AnswerType answer, int repetition) throws Exception {
		ExamInfo info = new ExamInfo();
		info.name = name;
		info.wordbaseName = "task_course_en";
		info.wordbaseStart = 1;
		info.wordbaseEnd = 3;
		info.repetition = repetition;
		info.sequenceType = SequenceType.S_NORMAL;
		info.questionType = QuestionType.Q_MEANING;
		info.answerType = answer;
		info.feedbackType = FeedbackType.FB_EACH;
		engine.addExamTask(info);
		return info;
	}

	@Test
	public void theSourcesOfferedAreTheCoursesWordTables() {
		// Only the course's own table is offered, and its count is the 40 words copied from the
		// base.
		assertEquals(Collections.singletonList("task_course_en"), engine.getExamSrcOptions());
		assertEquals(40, engine.getWordCount(engine.getExamSrcOptions().get(0)));
	}

	@Test
	public void choicesScoreByTheChosenIndexAndSpellingIgnoresCaseAndBlanks() throws Exception {
		ExamEngine.ExamCaseGenerator choices = engine.createGenerator(exam("e_choice", AnswerType.A_WORD, 0));
		ExamEngine.ExamCase c = choices.genTestCase();
		// In normal order the first case is word 1, and answerInt indexes the option holding it.
		assertEquals(word(1), c.options.get(c.answerInt));
		c.userInt = c.answerInt;
		assertTrue(choices.commitTestCase(c));
		c = choices.genTestCase();
		// Adding one modulo the option count always gives a different index, so the commit must
		// score wrong.
		c.userInt = (c.answerInt + 1) % c.options.size();
		assertFalse(choices.commitTestCase(c));

		ExamEngine.ExamCaseGenerator spelling = engine.createGenerator(exam("e_spell", AnswerType.A_SPELL, 0));
		c = spelling.genTestCase();
		// Leading and trailing blanks and upper case are ignored, so the padded upper-case word 1
		// still scores right.
		c.userString = "  " + word(1).toUpperCase() + " ";
		assertTrue(spelling.commitTestCase(c));
		c = spelling.genTestCase();
		// The second case asks word 2, so typing word 3 scores wrong.
		c.userString = word(3);
		assertFalse(spelling.commitTestCase(c));

		// Only two of the three cases were committed, so word 3 stays untested and word 2 is the
		// only wrong word.
		TestResult r = spelling.getTestResult();
		assertEquals(1, r.rightCount);
		assertEquals(1, r.wrongCount);
		assertEquals(1, r.untestedCount);
		assertEquals(Collections.singletonList(word(2)), r.wrongWords);
	}

	@Test
	public void withRepetitionAWrongWordComesBackUntilItIsRight() throws Exception {
		ExamEngine.ExamCaseGenerator g = engine.createGenerator(exam("e_rep", AnswerType.A_SPELL, 1));
		// With repetition 1, a wrong word 1 returns as a RepeationCase after word 2. Once answered
		// right it does not come back, so word 3 follows and then genTestCase gives null.
		ExamEngine.ExamCase c = g.genTestCase();
		c.userString = "no";
		g.commitTestCase(c);
		c = g.genTestCase();
		assertEquals(word(2), c._element.word);
		c.userString = c.answerString;
		g.commitTestCase(c);
		c = g.genTestCase();
		assertEquals(ExamEngine.ExamCaseType.RepeationCase, c.type);
		assertEquals(word(1), c._element.word);
		c.userString = c.answerString;
		g.commitTestCase(c);
		c = g.genTestCase();
		assertEquals(word(3), c._element.word);
		c.userString = c.answerString;
		g.commitTestCase(c);
		assertNull(g.genTestCase());
	}
}
