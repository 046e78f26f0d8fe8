/*
 * Checks that a word base shared on the ServerFolder rule's server appears in
 * OnlineImportResourceActivity's list. Choosing it must download the .wpr into morenx/res on
 * external storage and import it as a word base. setUp resets the app data, clears the
 * WordBasesManager singleton so it is rebuilt for this test, and marks external storage as mounted
 * so the download has somewhere to go.
 */
package cn.solrerio.powerremember.uis.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.ListView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.lib.ServerFolder;
import cn.solrerio.powerremember.uis.wordbases.WordBasesManager;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OnlineImportResourceActivityTest {

	@Rule
	public ServerFolder env = new ServerFolder();

	@Before
	public void setUp() {
		ImportFiles.freshApp();
		FreshProcess.clear(WordBasesManager.class, "manager");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A shared .wpr of the queryPrShare list is downloaded to morenx/res and imported. */
	@Test
	public void sharedWprIsDownloadedAndImported() throws Exception {
		// Places a .wpr named savanna in the server's share folder before the activity starts, so
		// the first list request already includes it.
		ImportFiles.wpr(new File(env.server.getDataDir(), "share"), "savanna", "savanna", ImportFiles.pwd());

		OnlineImportResourceActivity a = Robolectric.setupActivity(OnlineImportResourceActivity.class);
		// Robolectric's showDialog(id, args) asks only onCreateDialog(id), not the activity's
		// onCreateDialog(id, args) as Android does; hand it the activity's own download dialog (120).
		Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(shadowOf(a), "dialogForId");
		dialogs.put(120, a.onCreateDialog(120, null));
		ListView lv = (ListView) a.findViewById(R.id.resource_onlineimport_view_list);
		ImportFiles.waitFor(() -> lv.getAdapter() != null);
		ImportFiles.clickRow(lv, "savanna");
		ImportFiles.press(DialogInterface.BUTTON_POSITIVE);

		// The import runs in the background. Waiting until the base name is in the word base
		// table, then checking the file and that words_self_savanna holds 2 rows, shows that both
		// the download and the import have finished.
		ImportFiles.waitFor(() -> App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName("savanna"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "morenx/res/savanna.wpr").exists());
		assertEquals(2, ImportFiles.count("select count(*) from words_self_savanna"));
	}
}
