/*
 * Exercises the word-base list screen. Each test gets a fresh app, external storage marked as
 * mounted, and WordBasesManager's static manager field cleared, so the list is built from the
 * current database. The controller is kept so a test can pause the list, run an import on another
 * screen, and resume the list to see the new row. ImportFiles helpers click a row by its name and
 * press buttons on the newest dialog.
 */
package cn.solrerio.powerremember.uis.wordbases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.task.taskEdit.TaskEditActivity;
import cn.solrerio.powerremember.uis.wordbases.localImport_wpr.LocalImportWordBaseWprActivity;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The word-base list (the first tab of WordBaseManageActivity), a base's info, deleting an own
 * base, creating a course.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowWordBasesActivityTest {

	/**
	 * Kept across the test so the list screen can be paused and resumed around an import.
	 */
	private ActivityController<BrowWordBasesActivity> controller;
	private ListView list;

	@Before
	public void setUp() {
		ImportFiles.freshApp();
		FreshProcess.clear(WordBasesManager.class, "manager");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(BrowWordBasesActivity.class).setup();
		list = (ListView) controller.get().findViewById(R.id.browwordbase_view_list);
	}

	/**
	 * Returns the message of the latest alert dialog, which holds the info of a base.
	 */
	private String message() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/**
	 * A base imported on the storage-card tab shows when the list tab comes back; being an own base
	 * it can be deleted, its words table with it.
	 */
	@Test
	public void importedBaseIsListedAndOwnBaseDeleted() throws Exception {
		// Writes zoo.wpr to the card with the app's password, so the import accepts it.
		ImportFiles.wpr(Environment.getExternalStorageDirectory(), "zoo", "zoo", ImportFiles.pwd());
		// The list is paused while the import screen runs. Resuming it afterwards is what brings
		// the new base into the list.
		controller.pause();
		LocalImportWordBaseWprActivity imp = Robolectric.setupActivity(LocalImportWordBaseWprActivity.class);
		imp.findViewById(R.id.localimport_wordbase_wpr_btn_import).performClick();
		ImportFiles.choose(ShadowDialog.getLatestDialog(), "zoo.wpr");
		shadowOf(Looper.getMainLooper()).idle();
		controller.resume();

		ImportFiles.clickRow(list, "zoo");
		// The info message ends with the word count, here 2. The message is also passed as the
		// assertion text so a failure shows it.
		assertTrue(message(), message().endsWith(": 2"));
		// On an own base the positive button deletes it.
		ImportFiles.press(DialogInterface.BUTTON_POSITIVE);

		assertFalse(App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName("zoo"));
		assertEquals(0, ImportFiles.count("select count(*) from sqlite_master where name='words_self_zoo'"));
		// Once zoo is deleted, only one row remains in the list.
		assertEquals(1, list.getAdapter().getCount());
	}

	/** The built-in base offers no delete; without a course on it, "创建课程" opens the course editor. */
	@Test
	public void builtInBaseOffersCourseNotDelete() {
		ImportFiles.clickRow(list, "cet4");
		AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive (delete) button is hidden for the built-in base.
		assertEquals(View.GONE, info.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());

		ImportFiles.press(DialogInterface.BUTTON_NEUTRAL);
		// The neutral button opened the course editor in taskmode 1 on cet4, and the list screen
		// finishes itself.
		Intent started = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(TaskEditActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("taskmode", 0));
		assertEquals("cet4", started.getStringExtra("wordbase"));
		assertTrue(controller.get().isFinishing());
	}
}
