/*
 * Checks SearchableActivity's word lookup: local bases first, then server translation for unknown
 * words, and a retry after a failure. search() starts the activity with an ACTION_SEARCH intent
 * carrying the query and blocks until the meaning view holds text, so every caller gets a finished
 * lookup. The ServerFolder rule supplies the server whose translate.txt answers translation
 * requests. setUp clears the StrangeWordSystemManager singleton so notebook state does not carry
 * over between tests.
 */
package cn.solrerio.powerremember.uis.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.lib.ServerFolder;
import cn.solrerio.tools.appFrame.FreshProcess;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SearchableActivityTest {

	@Rule
	public ServerFolder env = new ServerFolder();

	@Before
	public void setUp() {
		ImportFiles.freshApp();
		FreshProcess.clear(StrangeWordSystemManager.class, "manager");
	}

	private SearchableActivity search(String query) throws InterruptedException {
		Intent i = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		SearchableActivity a = Robolectric.buildActivity(SearchableActivity.class, i).setup().get();
		TextView meaning = (TextView) a.findViewById(R.id.search_meaning);
		// The lookup completes off the main thread; returning any earlier would read an empty
		// meaning.
		ImportFiles.waitFor(() -> meaning.getText().length() > 0);
		return a;
	}

	/** "Abandon" is found as "abandon" in the local base and toggles in the default notebook. */
	@Test
	public void capitalisedQueryFindsLocalWordAndTogglesNotebook() throws Exception {
		SearchableActivity a = search("Abandon");
		assertEquals(ImportFiles.text("select meaning from words_cet4 where word='abandon'"),
				((TextView) a.findViewById(R.id.search_meaning)).getText().toString());

		// The same button adds the word when it is absent and removes it when it is present, so
		// two clicks bring the default notebook back to where it started.
		a.findViewById(R.id.search_add2strangewordbase).performClick();
		assertTrue(StrangeWordSystemManager.getManager().existWordInDefaultBase("abandon"));
		a.findViewById(R.id.search_add2strangewordbase).performClick();
		assertFalse(StrangeWordSystemManager.getManager().existWordInDefaultBase("abandon"));
	}

	/** A word in no local base nor the dictionary is translated by the server. */
	@Test
	public void unknownWordIsTranslatedByServer() throws Exception {
		// The file holds one word per line, followed by a tab and the translation the server
		// returns for it.
		ImportFiles.write(new File(env.server.getDataDir(), "translate.txt"), "glimmerzap\t微光闪烁\n");
		SearchableActivity a = search("glimmerzap");
		assertEquals("微光闪烁", ((TextView) a.findViewById(R.id.search_meaning)).getText().toString());
	}

	/** A lookup that failed is tried again when the same word is searched once more. */
	@Test
	public void failedLookupIsRetriedForTheSameWord() throws Exception {
		SearchableActivity a = search("abandon");
		final View fav = a.findViewById(R.id.search_add2strangewordbase);
		final View btn = a.findViewById(R.id.search_search);
		((EditText) a.findViewById(R.id.search_edittext)).setText("glimmerzap");
		btn.performClick();
		// At this point translate.txt has no entry for the word, so the lookup fails. The
		// favourite view hiding and the search button being enabled again together mark the end of
		// that failed attempt.
		ImportFiles.waitFor(() -> fav.getVisibility() == View.GONE && btn.isEnabled());

		// The entry is added only after the failure, which shows that the second click asks the
		// server again instead of reusing the failed result.
		ImportFiles.write(new File(env.server.getDataDir(), "translate.txt"), "glimmerzap\t微光闪烁\n");
		btn.performClick();
		TextView meaning = (TextView) a.findViewById(R.id.search_meaning);
		ImportFiles.waitFor(() -> meaning.getText().length() > 0);
		assertEquals("微光闪烁", meaning.getText().toString());
	}
}
