/*
 * Tests the import screen for TXT word lists. A base name is typed into the screen, and the import
 * button opens a directory chooser only when the name is acceptable. Choosing a file on the
 * mounted card imports it through Proccessor_LocalImport into a words_self_<name> table and a
 * wordbaseinfo row. The main looper is idled after choosing so the results have reached the screen
 * before the checks.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.lib.DirChooserDialog;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocalImportWordBaseActivityTest {

	private LocalImportWordBaseActivity activity;

	@Before
	public void setUp() {
		ImportFiles.freshApp();
		FreshProcess.clear(WordBasesManager.class, "manager");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.setupActivity(LocalImportWordBaseActivity.class);
	}

	/**
	 * Returns the latest dialog: a DirChooserDialog when the name is accepted, some other dialog
	 * otherwise.
	 */
	private Dialog requestImport(String baseName) {
		((EditText) activity.findViewById(R.id.wordbase_localimport_edit_basename)).setText(baseName);
		activity.findViewById(R.id.wordbase_localimport_btn_import).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** A TXT word list picked on the card becomes words_self_<name> and a wordbaseinfo row. */
	@Test
	public void txtListPickedOnCardBecomesWordBase() throws Exception {
		// ImportFiles.WORDS supplies the list whose zebra and yacht entries are checked below.
		ImportFiles.write(new File(Environment.getExternalStorageDirectory(), "words.txt"), ImportFiles.WORDS);

		ImportFiles.choose(requestImport("mywords"), "words.txt");
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName("mywords"));
		assertEquals("[ˈziːbrə]", ImportFiles.text("select pronounce from words_self_mywords where word='zebra'"));
		assertEquals("n. 游艇帆船", ImportFiles.text("select meaning from words_self_mywords where word='yacht'"));
		assertEquals("导入完成", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A file gone before it is read: on the worker thread the failure is handed to the screen, which
	 * says "not found" and not "completed", and no base is recorded.
	 */
	@Test
	public void missingFileIsReportedFromWorkerThread() throws Exception {
		// Resets the state of ShadowPausedAsyncTask before the import is started directly, without
		// the chooser.
		ShadowPausedAsyncTask.reset();
		// The path does not exist, so the file is gone before the worker reads it.
		new Proccessor_LocalImport(activity).asyncImportData(new File(Environment.getExternalStorageDirectory(), "gone.txt").getPath(), "gone");
		String notFound = activity.getString(R.string.common_fail_filenotfound);
		// waitFor polls until the not-found toast appears from the worker. The sleep and the final
		// idle give any later toast time to show, so the assertion proves that "not found" stays
		// the last message and no completion follows.
		ImportFiles.waitFor(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(notFound, ShadowToast.getTextOfLatestToast());
		assertFalse(App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName("gone"));
	}

	/** The base name becomes a table name: only word characters, and not one already used. */
	@Test
	public void badOrTakenBaseNameOpensNoChooser() {
		// A space is not a word character and cet4 is already a base name, so neither name opens
		// the chooser; "fresh" does.
		assertFalse(requestImport("my words") instanceof DirChooserDialog);
		assertFalse(requestImport("cet4") instanceof DirChooserDialog);
		assertTrue(requestImport("fresh") instanceof DirChooserDialog);
	}
}
