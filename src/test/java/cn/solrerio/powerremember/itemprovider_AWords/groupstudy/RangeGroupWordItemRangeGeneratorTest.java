/*
 * Checks how RangeGroupWordItemRangeGenerator turns a course and a group number, or a range of
 * groups, into an ItemSource spanning word ids. It also checks how a ContentController on that
 * source lists words and narrows them by a difficulty condition. Each test starts from B2Data's
 * prepared database and a fresh course.
 */
package cn.solrerio.powerremember.itemprovider_AWords.groupstudy;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.beans.StudyLog;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider_AWords.ContentController;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static cn.solrerio.powerremember.uis.task.done.B2Data.word;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RangeGroupWordItemRangeGeneratorTest {

	private ATask course;

	@Before
	public void setUp() {
		B2Data.prepare();
		// B2Data.prepare must run first, because course builds its words on the prepared database.
		course = B2Data.course("course_rg", 15);
	}

	@Test
	public void theLastGroupEndsAtTheLastWordAndARangeSpansItsGroups() {
		// Group 3 is the course's last group here; its source runs from id 31 to id 40, which is
		// ten words.
		ItemSource last = new RangeGroupWordItemRangeGenerator(course, 3, null, StudyLog.STUDYTYPE_VIEW_LIST)
				.getItemSource();
		assertEquals(31, last.getStartId());
		assertEquals(40, last.getEndId());
		// The controller loads its provider from the item source, so the provider's count equals
		// the span from start id to end id: 40 - 31 + 1 = 10.
		ContentController words = new ContentController(last, true);
		assertEquals(10, words.getWordItemContainer().getItemProvider().getCnt());
		// Words are served in order from the group's start id, so the first word returned is word
		// 31.
		assertEquals(word(31), words.getNextWordOfOrder().getWord());

		// A range of groups covers from the first group's start to the last group's end; range
		// 1..2 yields ids 1 through 30.
		ItemSource two = new RangeGroupWordItemRangeGenerator(course, new ASimpleRange(1, 2), null,
				StudyLog.STUDYTYPE_VIEW_LIST).getItemSource();
		assertEquals(1, two.getStartId());
		assertEquals(30, two.getEndId());
	}

	@Test
	public void aDifficultyConditionNarrowsTheGroup() {
		ContentController words = new ContentController(B2Data.group(course, 1), true);
		AWord first = words.getNextWordOfOrder();
		// Only this word gets difficulty 7, so a condition selecting 7 leaves exactly one word.
		words.updateDifficulty(first, 7);
		ArrayList<Integer> hard = new ArrayList<Integer>();
		hard.add(7);
		// changeSelectCondition reloads the provider with the new filter. The count drops from the
		// whole group to 1, and the next word in order is the one just marked.
		words.changeSelectCondition(hard);
		assertEquals(1, words.getWordItemContainer().getItemProvider().getCnt());
		assertEquals(first.getWord(), words.getNextWordOfOrder().getWord());
	}
}
