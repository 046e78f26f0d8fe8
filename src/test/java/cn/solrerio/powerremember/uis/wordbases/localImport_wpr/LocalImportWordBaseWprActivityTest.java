/*
 * Tests importing a password-protected .wpr word base from the mounted card. ImportFiles.wpr
 * writes the file with a given password, the import button opens the chooser, the file is chosen,
 * and the main looper is idled so the import has finished before the database is checked. A file
 * made with the app's password becomes a base; one made with any other password is refused with an
 * error dialog and leaves nothing behind.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport_wpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.wordbases.WordBasesManager;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocalImportWordBaseWprActivityTest {

	/**
	 * The external storage root, where each test writes its .wpr file for the chooser to find.
	 */
	private File card;

	@Before
	public void setUp() {
		ImportFiles.freshApp();
		FreshProcess.clear(WordBasesManager.class, "manager");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		card = Environment.getExternalStorageDirectory();
	}

	/** A .wpr picked on the card becomes words_self_<name> and a wordbaseinfo row. */
	@Test
	public void wprPickedOnCardBecomesWordBase() throws Exception {
		// Base name and file name are both zoo; pwd() gives the password the import is expected to
		// accept.
		ImportFiles.wpr(card, "zoo", "zoo", ImportFiles.pwd());
		LocalImportWordBaseWprActivity a = Robolectric.setupActivity(LocalImportWordBaseWprActivity.class);

		a.findViewById(R.id.localimport_wordbase_wpr_btn_import).performClick();
		ImportFiles.choose(ShadowDialog.getLatestDialog(), "zoo.wpr");
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName("zoo"));
		// zoo holds two words, the same count the list screen's info shows for it.
		assertEquals(2, ImportFiles.count("select count(*) from words_self_zoo"));
		assertEquals("n. 游艇帆船", ImportFiles.text("select meaning from words_self_zoo where word='yacht'"));
	}

	/** A .wpr made with another password is refused and leaves no base. */
	@Test
	public void wprOfOtherPasswordIsRefused() throws Exception {
		// Only the password differs from the passing case.
		ImportFiles.wpr(card, "odd", "odd", "otherpassword");
		LocalImportWordBaseWprActivity a = Robolectric.setupActivity(LocalImportWordBaseWprActivity.class);

		a.findViewById(R.id.localimport_wordbase_wpr_btn_import).performClick();
		ImportFiles.choose(ShadowDialog.getLatestDialog(), "odd.wpr");
		shadowOf(Looper.getMainLooper()).idle();

		// The refusal shows as an alert whose message starts with the import-failed text.
		assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().startsWith("导入失败"));
		assertFalse(App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName("odd"));
	}
}
