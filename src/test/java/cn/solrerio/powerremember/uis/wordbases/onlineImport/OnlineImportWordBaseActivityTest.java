/*
 * Tests downloading a word base from a local test server. The ServerFolder rule provides the
 * server and a temporary root. A zipped TXT list is placed in the server's wpr folder, and the
 * screen's list fills asynchronously from the server's listing. Clicking a row and confirming
 * downloads and imports the base; the name cet4 is already taken, so it is imported as cet4_new.
 * That work runs off the test thread, so waitFor polls for each outcome.
 */
package cn.solrerio.powerremember.uis.wordbases.onlineImport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class OnlineImportWordBaseActivityTest {

	@Rule
	public ServerFolder env = new ServerFolder();

	@Before
	public void setUp() {
		ImportFiles.freshApp();
		FreshProcess.clear(WordBasesManager.class, "manager");
	}

	/** A base of the server's queryWpr list is downloaded and imported; a taken name gets "_new". */
	@Test
	public void listedBaseIsDownloadedAndImportedUnderFreeName() throws Exception {
		File wpr = new File(env.server.getDataDir(), "wpr");
		// The zip holds cet4.txt, written from ImportFiles.WORDS; it is the file the server hands
		// out.
		ImportFiles.zip(new File(wpr, "cet4.zip"), ImportFiles.write(new File(env.getRoot(), "cet4.txt"), ImportFiles.WORDS));

		OnlineImportWordBaseActivity a = Robolectric.setupActivity(OnlineImportWordBaseActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.wordbase_onlineimport_view_list);
		// The adapter appears only once the server listing has loaded.
		ImportFiles.waitFor(() -> lv.getAdapter() != null);
		ImportFiles.clickRow(lv, "cet4");
		ImportFiles.press(DialogInterface.BUTTON_POSITIVE);

		ImportFiles.waitFor(() -> App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName("cet4_new"));
		// The new base has its own meaning for zebra, while the built-in words_cet4 keeps its 40
		// rows.
		assertEquals("n. 斑马", ImportFiles.text("select meaning from words_self_cet4_new where word='zebra'"));
		assertEquals(40, ImportFiles.count("select count(*) from words_cet4"));
	}

	/** A base the server no longer has (404) reports the failed connection and never completion. */
	@Test
	public void missingFileIsReportedAsFailureOnly() throws Exception {
		File zip = ImportFiles.zip(new File(new File(env.server.getDataDir(), "wpr"), "cet4.zip"),
				ImportFiles.write(new File(env.getRoot(), "cet4.txt"), ImportFiles.WORDS));
		OnlineImportWordBaseActivity a = Robolectric.setupActivity(OnlineImportWordBaseActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.wordbase_onlineimport_view_list);
		ImportFiles.waitFor(() -> lv.getAdapter() != null);
		// Deleting the zip after the list has loaded keeps the row listed while the download
		// itself meets a 404.
		zip.delete();
		ImportFiles.clickRow(lv, "cet4");
		ImportFiles.press(DialogInterface.BUTTON_POSITIVE);

		ImportFiles.waitFor(() -> ShadowToast.showedToast("连接服务器失败"));
		// Idling after the failure toast flushes anything still queued. The latest toast must
		// still be the failure text, which shows no completion message followed.
		ShadowLooper.idleMainLooper();
		assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
		assertFalse(App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName("cet4_new"));
	}
}
