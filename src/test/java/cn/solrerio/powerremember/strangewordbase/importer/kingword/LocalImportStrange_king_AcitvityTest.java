/*
 * Imports a dictionary export file into the strange-word system through
 * LocalImportStrange_king_Acitvity. The import button opens a file chooser; the chosen file is
 * parsed and its words are written to the default notebook. The result then shows in an alert once
 * the main looper runs. The text encoding is taken from a BOM when one is present, and otherwise
 * GBK is used.
 */
package cn.solrerio.powerremember.strangewordbase.importer.kingword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.tools.appFrame.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LocalImportStrange_king_AcitvityTest {

	@Before
	public void setUp() {
		// Each test gets a fresh app state and a fresh strange-word manager, so words from one
		// import do not carry into the next.
		ImportFiles.freshApp();
		FreshProcess.clear(StrangeWordSystemManager.class, "manager");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A Kingsoft export (GBK: +word, #meaning, &phonetic, $) goes into the default notebook. */
	@Test
	public void kingsoftExportGoesIntoDefaultNotebook() throws Exception {
		File export = new File(Environment.getExternalStorageDirectory(), "king.txt");
		// An entry starts with "+word", may carry "&phonetic" and one or more "#meaning" lines,
		// and ends at "$". The two "#" lines for yacht are joined with no separator.
		Files.write(export.toPath(), "+zebra\n&zi:brə\n#n. 斑马\n$\n+yacht\n#n. 游艇\n#帆船\n$\n".getBytes("GBK"));
		LocalImportStrange_king_Acitvity a = Robolectric.setupActivity(LocalImportStrange_king_Acitvity.class);

		a.findViewById(R.id.localimport_wordbase_wpr_btn_import).performClick();
		ImportFiles.choose(ShadowDialog.getLatestDialog(), "king.txt");
		// Import results are delivered through the main looper, so it is run until idle before the
		// database is checked.
		shadowOf(Looper.getMainLooper()).idle();

		StrangeWordSystemManager m = StrangeWordSystemManager.getManager();
		assertTrue(m.existWordInDefaultBase("zebra"));
		assertTrue(m.existWordInDefaultBase("yacht"));
		// Both meaning lines of yacht end up in one column: "n. 游艇" followed by "帆船".
		assertEquals("n. 游艇帆船", ImportFiles.text("select meaning from strangewords where word='yacht'"));
		// The success alert counts the two entries imported.
		assertEquals("导入成功:\n共成功导入2",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	/** A "Unicode" export (UTF-16LE with a BOM) is read by its BOM, and its first word kept. */
	@Test
	public void unicodeExportIsReadByItsBom() throws Exception {
		// The body is encoded as UTF-16LE, with no byte order mark of its own.
		byte[] text = "+zebra\n#n. 斑马\n$\n".getBytes("UTF-16LE");
		// The array is two bytes longer than the text, leaving room for the BOM before it.
		byte[] bom = new byte[text.length + 2];
		// FF FE is the UTF-16 little-endian byte order mark. A reader that honours it decodes the
		// rest as UTF-16LE, not GBK.
		bom[0] = (byte) 0xFF;
		bom[1] = (byte) 0xFE;
		// The text is copied in from offset 2, just after the two BOM bytes.
		System.arraycopy(text, 0, bom, 2, text.length);
		Files.write(new File(Environment.getExternalStorageDirectory(), "king16.txt").toPath(), bom);
		LocalImportStrange_king_Acitvity a = Robolectric.setupActivity(LocalImportStrange_king_Acitvity.class);

		a.findViewById(R.id.localimport_wordbase_wpr_btn_import).performClick();
		ImportFiles.choose(ShadowDialog.getLatestDialog(), "king16.txt");
		shadowOf(Looper.getMainLooper()).idle();

		// A correct meaning for the first word shows that the BOM was read and the text decoded
		// from the start.
		assertEquals("n. 斑马", ImportFiles.text("select meaning from strangewords where word='zebra'"));
	}
}
