/*
 * Tests of the folder and file chooser opened from the sentence-base import screen, on an emulated
 * mounted card. setUp brings up the app and its database, mounts storage and starts the import
 * activity. open taps the first view inside the activity's root layout to show the chooser, and
 * rows reads the chooser list's items as strings. Files are written with ImportFiles, so a picked
 * .spr really imports, and the test checks the database file that results.
 */
package cn.solrerio.powerremember.uis.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.sentencebases.localimport.LocalImportSentenceBaseActivity;
import cn.solrerio.tools.appFrame.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The file chooser of the import screens, here the .spr one. */
@RunWith(RobolectricTestRunner.class)
public class DirChooserDialogAdvTest {

	private File card;
	private LocalImportSentenceBaseActivity activity;

	@Before
	public void setUp() throws Exception {
		// freshApp also makes AsyncTasks run at once, so the import started by OK only needs the
		// main looper drained.
		ImportFiles.freshApp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		card = Environment.getExternalStorageDirectory();
		activity = Robolectric.setupActivity(LocalImportSentenceBaseActivity.class);
	}

	private Dialog open() {
		((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private List<String> rows(Dialog d) {
		ListView lv = (ListView) d.findViewById(R.id.list_dir);
		List<String> r = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			r.add((String) lv.getAdapter().getItem(i));
		}
		return r;
	}

	/**
	 * Folders come first, then only files of the wanted extension; a folder opens on a tap, "up"
	 * stops at the card, and a file picked inside a folder is imported from there.
	 */
	@Test
	public void browsesFoldersAndHandsBackTheFilePickedInOne() throws Exception {
		ImportFiles.write(new File(card, "notes.txt"), "x");
		ImportFiles.write(new File(card, "b.SPR"), "x");
		ImportFiles.spr(new File(card, "bases"), "deep", "deep");
		Dialog d = open();
		// notes.txt is left out and b.SPR is kept, so the extension filter ignores case. The
		// folder bases is listed ahead of the file.
		assertEquals(Arrays.asList("bases", "b.SPR"), rows(d));

		ImportFiles.clickRow((ListView) d.findViewById(R.id.list_dir), "bases");
		// Inside bases only deep.spr shows. The hidden .src_deep folder that spr writes its
		// sources into is not listed.
		assertEquals(Arrays.asList("deep.spr"), rows(d));
		// Two presses of up: the first returns to the card, and the second goes no higher, so the
		// card's listing stays.
		d.findViewById(R.id.btn_back).performClick();
		d.findViewById(R.id.btn_back).performClick();
		assertEquals(Arrays.asList("bases", "b.SPR"), rows(d));

		ImportFiles.clickRow((ListView) d.findViewById(R.id.list_dir), "bases");
		// The file is picked inside bases, and importing it yields sentences_deep.db.
		ImportFiles.choose(d, "deep.spr");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(App.getApp().getDatabasePath("sentences_deep.db").exists());
	}

	/** OK with no file ticked imports nothing and says so. */
	@Test
	public void okWithoutFileSaysNoneChosen() {
		// A null name presses OK with nothing ticked.
		ImportFiles.choose(open(), null);
		assertEquals("您没有选择有效的spr文件", ShadowToast.getTextOfLatestToast());
	}
}
