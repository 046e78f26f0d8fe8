package cn.solrerio.powerremember.uis.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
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

		ImportFiles.waitFor(() -> App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName("savanna"));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "morenx/res/savanna.wpr").exists());
		assertEquals(2, ImportFiles.count("select count(*) from words_self_savanna"));
	}

	/**
	 * An archive already on the card is imported from the list. Back doesn't close the import's
	 * dialog; a screen closed while the import runs still gets its result as a toast.
	 */
	@Test
	public void importKeepsItsDialogOnBackAndReportsAfterTheScreenCloses() throws Exception {
		File share = new File(env.server.getDataDir(), "share");
		importFromTheCard(ImportFiles.spr(share, "zoo", "zoo"), "tag_spr_import",
				"句库导入成功，进入“可用句库”列表可见");
		assertTrue(App.getApp().getDatabasePath("sentences_zoo.db").exists());
		importFromTheCard(ImportFiles.wpr(share, "savanna", "savanna", ImportFiles.pwd()), "tag_wpr_import",
				"savanna 词库导入成功，进入“可用词库”列表可见");
		assertEquals(2, ImportFiles.count("select count(*) from words_self_savanna"));
	}

	private void importFromTheCard(File archive, String tag, String toast) throws Exception {
		File res = new File(Environment.getExternalStorageDirectory(), "morenx/res/" + archive.getName());
		res.getParentFile().mkdirs();
		Files.copy(archive.toPath(), res.toPath());
		ActivityController<OnlineImportResourceActivity> c = Robolectric.buildActivity(OnlineImportResourceActivity.class).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.resource_onlineimport_view_list);
		ImportFiles.waitFor(() -> lv.getAdapter() != null);
		ImportFiles.clickRow(lv, archive.getName().replaceAll("\\..*", ""));
		// "导入" runs its listener once the tasks before it have run; the listener shows the import
		// dialog at once, while the import's result waits on the looper
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		FragmentManager fm = c.get().getSupportFragmentManager();
		for (int i = 0; i < 10 && fm.findFragmentByTag(tag) == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			fm.executePendingTransactions();
		}
		Dialog dialog = ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
		assertNotNull(dialog);

		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		c.pause().stop().destroy();
		ImportFiles.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
