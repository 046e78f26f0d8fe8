/*
 * Checks the automatic browsing screen over group 1 of a course with five-word groups. It covers
 * stepping by hand, the last group saved on close, playback handed to the app's bound service, the
 * style settings reached from the menu, and validation of the saved command string. Each test
 * starts from a fresh database through B2Data.prepare, and open passes the same itemrange and
 * atask extras the course screen sends.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.AppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static cn.solrerio.powerremember.uis.lib.ImportFiles.waitFor;
import static cn.solrerio.powerremember.uis.task.done.B2Data.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoBrowActivityTest {

	/**
	 * Kept from setUp so the tests can reach its browse configuration, its shared preferences and
	 * its bound service.
	 */
	private App app;

	@Before
	public void setUp() {
		app = B2Data.prepare();
	}

	/**
	 * Reads the word text view; the tests poll it with waitFor until the expected word appears.
	 */
	private static String shown(AutoBrowActivity a) {
		return ((TextView) a.findViewById(R.id.part_word)).getText().toString();
	}

	private ActivityController<AutoBrowActivity> open(ATask course) {
		Intent i = new Intent().putExtra("itemrange", B2Data.group(course, 1)).putExtra("atask", course);
		// setup drives create, start and resume, so the screen has begun showing group 1 when this
		// returns.
		return Robolectric.buildActivity(AutoBrowActivity.class, i).setup();
	}

	@Test
	public void stepsByHandSavesItsPlaceAndPlaysTheRestByItsCommands() {
		ATask course = B2Data.course("course_ab", 5);
		// wait half a second, then show the word
		AutoBrowConfiger.getConfig(app).saveActions("23");

		ActivityController<AutoBrowActivity> c = open(course);
		final AutoBrowActivity a = c.get();
		// Word 1 comes first because group 1 with group size 5 starts at base id 1; each click on
		// next moves one word on, to 2 and then to 3.
		waitFor(() -> word(1).equals(shown(a)));
		a.findViewById(R.id.autobrow_next).performClick();
		waitFor(() -> word(2).equals(shown(a)));
		a.findViewById(R.id.autobrow_next).performClick();
		waitFor(() -> word(3).equals(shown(a)));
		// Closing the screen is what stores the group under the course name plus _lastgroup, which
		// is read right after.
		c.pause().stop().destroy();

		SharedPreferences sp = app.getSharedPreferences("autobrow", 0);
		assertEquals(1, sp.getInt("course_ab_lastgroup", -1));

		// playing is handed to the app's background service, bound as the system binds it
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
				Robolectric.buildService(AppService.class).create().get().onBind(new Intent()));
		// This call starts the binding; the wait below also requires the service to be non-null
		// before play is pressed.
		app.getAppService();
		// Reopening the same course resumes at word 3, the place reached before the first screen
		// closed.
		final AutoBrowActivity b = open(course).get();
		waitFor(() -> word(3).equals(shown(b)) && app.getAppService() != null);
		// Playing runs the saved commands to the end of the group, so it stops on word 5, the last
		// of group 1, and shows the completed toast.
		b.findViewById(R.id.autobrow_play).performClick();
		waitFor(() -> b.getString(R.string.b2_autobrow_completed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(word(5), shown(b));
	}

	@Test
	public void theMenuLeadsToTheStyleSettingsWhichSaveTheStyles() {
		AutoBrowActivity a = open(B2Data.course("course_st", 5)).get();
		a.findViewById(R.id.autobrow_menu).performClick();
		// Menu item 2 is the entry that starts AutoBrowSetActivity; its started intent is then
		// used to build that screen.
		shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(AutoBrowSetActivity.class.getName(), next.getComponent().getClassName());

		AutoBrowSetActivity s = Robolectric.buildActivity(AutoBrowSetActivity.class, next).setup().get();
		((SeekBar) s.findViewById(R.id.autobrowset_seekbar_word_size)).setProgress(30);
		((SeekBar) s.findViewById(R.id.autobrowset_seekbar_sent_en_size)).setProgress(4);
		// The word size equals the seek bar progress of 30, while the English sentence size is
		// expected one above its progress, 4 giving 5.
		assertEquals(30, AutoBrowConfiger.getConfig(app).getSizeOfWord());
		assertEquals(5, AutoBrowConfiger.getConfig(app).getSizeOfSentence_en());
	}

	@Test
	public void aCommandQueueWithAStepOutsideOneToNineIsRefused() {
		AutoBrowConfiger config = AutoBrowConfiger.getConfig(app);
		// 3705 holds a 0, outside 1 to 9, so the whole string is refused and the earlier 35 stays
		// saved.
		assertTrue(config.saveActions("35"));
		assertFalse(config.saveActions("3705"));
		assertEquals("35", config.getActions());
		// The queue copy hands out the steps one digit at a time in saved order and has nothing
		// left after the last.
		AutoBrowHelper.TaskQuene q = config.getTaskQueneCopy();
		assertEquals(Integer.valueOf(3), q.getHead());
		assertEquals(Integer.valueOf(5), q.getHead());
		assertFalse(q.hasNext());
	}
}
