/*
 * Robolectric tests that run the flash-remember screen on a course group built by B2Data, moving
 * the main looper's clock forward so pages of words fly past. setUp calls B2Data.prepare before
 * each test. openOnFirstGroup starts the activity with the range and task extras, then idles.
 * runPage advances time by the length of one page. The checks read the children of the flying
 * view, the dialog shown at the end, and the studylog rows counted after the activity pauses.
 */
package cn.solrerio.powerremember.uis.flashremember;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.uis.task.done.B2Data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static cn.solrerio.powerremember.uis.task.done.B2Data.count;
import static cn.solrerio.powerremember.uis.task.done.B2Data.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlashRememberActivityTest {

	@Before
	public void setUp() {
		B2Data.prepare();
	}

	private static String flying(ViewGroup fly, int i) {
		return ((TextView) fly.getChildAt(i)).getText().toString();
	}

	/** a page flies in, each of its words is shown for 3 s after 1.5 s, then the next page */
	private static void runPage(int words) {
		// Worked time: a page of 6 words needs 1500 + 6 × 3000 + 100 = 19600 ms of looper time.
		// The extra 100 ms puts the check just past the page's end rather than on its boundary.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500 + words * 3000 + 100));
	}

	private static ActivityController<FlashRememberActivity> openOnFirstGroup(ATask course) {
		// The activity reads both extras, the first group of the course and the course itself. The
		// test without them shows the activity finishing.
		Intent i = new Intent().putExtra("itemrange", B2Data.group(course, 1)).putExtra("atask", course);
		ActivityController<FlashRememberActivity> c = Robolectric.buildActivity(FlashRememberActivity.class, i).setup();
		// Idles after setup so the first page's views are in place before the assertions read
		// them.
		B2Data.idle();
		return c;
	}

	@Test
	public void fliesTheGroupInPagesThenReportsAndLogs() {
		ATask course = B2Data.course("course_fl", 10);
		ActivityController<FlashRememberActivity> c = openOnFirstGroup(course);
		ViewGroup fly = (ViewGroup) c.get().findViewById(R.id.flashremember_flashview);

		// A 10-word group flies as a page of 6 and then a page of 4. The first page starts at word
		// 1 and the second at word 7.
		assertEquals(6, fly.getChildCount());
		assertEquals(word(1), flying(fly, 0));
		runPage(6);
		assertEquals(4, fly.getChildCount());
		assertEquals(word(7), flying(fly, 0));
		runPage(4);

		// After the last page, the quit dialog shows the number of words flown, 10 here.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("10", ((TextView) ShadowAlertDialog.getLatestAlertDialog()
				.findViewById(R.id.dialog_flash_quit_wordscnt)).getText().toString());
		// The activity is paused before the studylog rows for this course's id are counted, and
		// exactly one row must exist.
		c.pause();
		assertEquals(1, count("select count(*) from studylog where taskid=" + course.getId()));
	}

	/** Leaving mid-page and coming back goes on with the words of that page. */
	@Test
	public void leavingMidPageAndComingBackGoesOnWithThatPage() {
		ATask course = B2Data.course("course_fl2", 10);
		ActivityController<FlashRememberActivity> c = openOnFirstGroup(course);
		ViewGroup fly = (ViewGroup) c.get().findViewById(R.id.flashremember_flashview);
		// the page flies in and two of its six words are shown, then the user leaves and comes back
		runPage(2);
		// A full leave-and-return cycle (pause, stop, restart, resume), then an idle before
		// reading the views.
		c.pause().stop().restart().resume();
		B2Data.idle();

		// After returning, the first child reads word 1 again, so the same page goes on. Its 4
		// remaining words take runPage(4) before word 7 leads the next page.
		assertEquals(word(1), flying(fly, 0));
		runPage(4);
		assertEquals(word(7), flying(fly, 0));
	}

	@Test
	public void withoutARangeItSaysSoAndCloses() {
		// Android runs no onStart for an activity that finishes in onCreate
		FlashRememberActivity a = Robolectric.buildActivity(FlashRememberActivity.class).create().get();
		// Built without intent extras and with only create run, the activity is already finishing.
		assertTrue(a.isFinishing());
	}
}
