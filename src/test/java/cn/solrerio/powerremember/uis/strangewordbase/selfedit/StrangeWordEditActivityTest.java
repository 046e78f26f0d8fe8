/*
 * Checks StrangeWordEditActivity's lookup and its notebook toggle. setUp resets app data and
 * clears the StrangeWordSystemManager singleton, so the default notebook starts without the test
 * words. A known word's meaning must match the words_cet4 table, and a phonetic typed on the key
 * pad must be stored with the word in strangewords. An unknown word must end in the failure toast.
 */
package cn.solrerio.powerremember.uis.strangewordbase.selfedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.tools.appFrame.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StrangeWordEditActivityTest {

	@Before
	public void setUp() {
		ImportFiles.freshApp();
		FreshProcess.clear(StrangeWordSystemManager.class, "manager");
	}

	/** A looked-up word, its phonetic typed on the key pad, is added to and removed from the notebook. */
	@Test
	public void lookedUpWordWithTypedPhoneticTogglesInNotebook() throws Exception {
		StrangeWordEditActivity a = Robolectric.setupActivity(StrangeWordEditActivity.class);
		EditText meaning = (EditText) a.findViewById(R.id.strangeword_meaning);
		((EditText) a.findViewById(R.id.strangeword_edittext)).setText("absorb");
		a.findViewById(R.id.strangeword_search).performClick();
		// The search completes asynchronously, so the test waits for the meaning field to fill
		// before comparing it with the words_cet4 row.
		ImportFiles.waitFor(() -> meaning.getText().length() > 0);
		assertEquals(ImportFiles.text("select meaning from words_cet4 where word='absorb'"), meaning.getText().toString());

		((EditText) a.findViewById(R.id.strangeword_phonetic)).setText("");
		a.findViewById(R.id.strangeword_pron_btn_x1).performClick();
		a.findViewById(R.id.strangeword_add2strangewordbase).performClick();
		assertTrue(StrangeWordSystemManager.getManager().existWordInDefaultBase("absorb"));
		assertEquals("[ə]", ImportFiles.text("select pronounce from strangewords where word='absorb'"));

		// A second click on the same button removes the word again.
		a.findViewById(R.id.strangeword_add2strangewordbase).performClick();
		assertFalse(StrangeWordSystemManager.getManager().existWordInDefaultBase("absorb"));
	}

	/** A word that no base knows is reported. */
	@Test
	public void unknownWordSaysTheLookupFailed() throws Exception {
		StrangeWordEditActivity a = Robolectric.setupActivity(StrangeWordEditActivity.class);
		((EditText) a.findViewById(R.id.strangeword_edittext)).setText("qqzzxx");
		a.findViewById(R.id.strangeword_search).performClick();
		// The test waits on the toast because the lookup completes asynchronously; qqzzxx is in no
		// base, so the meaning stays empty.
		ImportFiles.waitFor(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
