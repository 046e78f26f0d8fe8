/*
 * Tests sentence bases end to end. One base is a .spr on external storage, picked through
 * LocalImportSentenceBaseActivity's file dialog; another is listed by a LoopbackServer and
 * downloaded through OnlineImportSentenceBaseActivity; a base is also deleted from
 * BrowSentenceBaseActivity. Each import is judged by its database file, sentences_<name>.db in the
 * app's database directory, whose path db() builds. setUp resets app data, mounts external storage
 * and clears the LocalSentenceBaseManager singleton. Only the server test starts a server, and
 * tearDown stops it.
 */
package cn.solrerio.powerremember.uis.sentencebases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.sentencebases.brow.BrowSentenceBaseActivity;
import cn.solrerio.powerremember.uis.sentencebases.localfetch.LocalSentencesFetcher;
import cn.solrerio.powerremember.uis.sentencebases.localimport.LocalImportSentenceBaseActivity;
import cn.solrerio.powerremember.uis.sentencebases.onLineImport.OnlineImportSentenceBaseActivity;
import cn.solrerio.powerremember.uis.sentencebases.localfetch.LocalSentenceBaseManager;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;

import loopback.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** Sentence bases, imported from a .spr on the card or from the server, listed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class SentenceBasesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Null unless the server test ran; tearDown checks for null so the other tests need no server.
	 */
	private LoopbackServer server;

	@Before
	public void setUp() {
		ImportFiles.freshApp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FreshProcess.clear(LocalSentenceBaseManager.class, "instance");
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private File db(String name) {
		return App.getApp().getDatabasePath("sentences_" + name + ".db");
	}

	@Test
	public void sprPickedOnCardIsImportedListedAndDeleted() throws Exception {
		ImportFiles.spr(Environment.getExternalStorageDirectory(), "zoo", "zoo");
		LocalImportSentenceBaseActivity imp = Robolectric.setupActivity(LocalImportSentenceBaseActivity.class);
		((ViewGroup) ((ViewGroup) imp.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
		ImportFiles.choose(ShadowDialog.getLatestDialog(), "zoo.spr");
		// Idling the main looper lets work queued on the main thread after the choice run before
		// the file and sentence checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(db("zoo").exists());
		// The stored sentence comes back as the English sentence and its translation, joined by a
		// |.
		assertEquals("A zebra has stripes.|斑马有条纹。",
				LocalSentencesFetcher.getInstance().fetchSentence(1, "zoo", "zebra").sents.get(0));

		BrowSentenceBaseActivity brow = Robolectric.setupActivity(BrowSentenceBaseActivity.class);
		ImportFiles.clickRow((ListView) brow.findViewById(R.id.sentencebase_onlineimport_view_list), "zoo");
		// Two positive presses are needed, one for the row's dialog and one for the confirmation;
		// only after both is the database file gone.
		ImportFiles.press(DialogInterface.BUTTON_POSITIVE);
		ImportFiles.press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(db("zoo").exists());
	}

	/** A second .spr imported on the same screen is named from its own archive. */
	@Test
	public void secondSprOnSameScreenIsImported() throws Exception {
		ImportFiles.spr(Environment.getExternalStorageDirectory(), "zoo", "zoo");
		ImportFiles.spr(Environment.getExternalStorageDirectory(), "lion", "lion");
		LocalImportSentenceBaseActivity imp = Robolectric.setupActivity(LocalImportSentenceBaseActivity.class);
		View importBtn = ((ViewGroup) ((ViewGroup) imp.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		importBtn.performClick();
		ImportFiles.choose(ShadowDialog.getLatestDialog(), "zoo.spr");
		shadowOf(Looper.getMainLooper()).idle();
		// The same button is clicked again on the same activity, so the second import must take
		// its name from lion.spr rather than from anything left over from zoo.
		importBtn.performClick();
		ImportFiles.choose(ShadowDialog.getLatestDialog(), "lion.spr");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(db("zoo").exists());
		assertTrue(db("lion").exists());
	}

	@Test
	public void serverListedBaseIsDownloadedAsSentenceDb() throws Exception {
		// configure points the application at this server, so the activity's list request reaches
		// the spr folder, where safari.zip holds a sentence database.
		server = LoopbackServer.start(tmp.newFolder("server"));
		server.configure(RuntimeEnvironment.getApplication());
		File spr = new File(server.getDataDir(), "spr");
		spr.mkdirs();
		ImportFiles.zip(new File(spr, "safari.zip"), ImportFiles.sentenceDb(new File(tmp.getRoot(), "safari.db")));

		OnlineImportSentenceBaseActivity a = Robolectric.setupActivity(OnlineImportSentenceBaseActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.sentencebase_onlineimport_view_list);
		ImportFiles.waitFor(() -> lv.getAdapter() != null);
		ImportFiles.clickRow(lv, "safari");
		ImportFiles.press(DialogInterface.BUTTON_POSITIVE);
		ImportFiles.waitFor(() -> db("safari").exists());
	}
}
