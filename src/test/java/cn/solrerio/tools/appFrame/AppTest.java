/*
 * Robolectric tests of the database setup in App: prepareDBFile puts the database file into the
 * app's database path, and then the table holders and raw SQL run through getDbService read it
 * back. The column helper runs a query with FIRST_COLUMN, so each result is a list of strings and
 * is compared through its toString form. The first test also checks that a row added after the
 * install survives a second prepareDBFile call.
 */
package cn.solrerio.tools.appFrame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.AllTableHolders;
import cn.solrerio.tools.appFrame.database.CursorParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Reads every row left from the cursor's current position and keeps only column 0 as a string.
	 * An empty result gives an empty list, whose toString is "[]".
	 */
	private static final CursorParser<String> FIRST_COLUMN = new CursorParser<String>() {
		@Override
		public List<String> parseCursor(Cursor c) {
			List<String> r = new ArrayList<String>();
			while (c.moveToNext()) {
				r.add(c.getString(0));
			}
			return r;
		}
	};

	private static List<String> column(App app, String sql) {
		return app.getDBHolder().getDbService().query(sql, null, FIRST_COLUMN);
	}

	/** The database comes from powerremember.jet on first run and an existing one is kept. */
	@Test
	public void prepareDBFileInstallsOnceAndTheHoldersComeUpOnIt() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		File db = app.getDatabasePath("powerremember.db");
		// Precondition: the test starts with no database file, so the next call has to install one
		// rather than keep one.
		assertFalse(db.exists());

		assertTrue(app.prepareDBFile(null));
		assertTrue(db.exists());
		AllTableHolders holders = app.getAllTableHolders();
		assertTrue(holders.getTbholder_wordbaseinfo().existBaseName("cet4"));
		assertEquals("n. 能力；才能", holders.getTbholder_anyWordBase()
				.queryAWord("ability", parseBase(app)).getMeaning());
		// The strange-word base and examinfo are made on the installed file.
		assertEquals("[零幺生词本]", column(app, "select name from strangebaseinfo").toString());
		assertEquals(0, holders.getTbholder_strangewords().getCount(1));
		assertEquals("[examinfo]",
				column(app, "select name from sqlite_master where name='examinfo'").toString());

		// A row written after the install must still be found after the second prepareDBFile,
		// which shows that the existing file was not copied over.
		holders.getTbholder_tasksinfo().insertARecord("mine", 40, 10, 2, "cet4");
		assertTrue(app.prepareDBFile(null));
		assertTrue(holders.getTbholder_tasksinfo().getTaskId("mine") > 0);
	}

	/**
	 * Loads the cet4 row of wordbaseinfo as a WordBase for queryAWord. get(0) throws if that row
	 * is missing, so this needs prepareDBFile to have run first.
	 */
	private static WordBase parseBase(App app) {
		return app.getDBHolder().getDbService().query("select * from wordbaseinfo where name='cet4'",
				null, new CursorParser<WordBase>() {
					@Override
					public List<WordBase> parseCursor(Cursor c) {
						return WordBase.parseWordBasesFromCursor(c);
					}
				}).get(0);
	}

	/** A new strange-word notebook row goes in with its word count at 0. */
	@Test
	public void strangeWordBaseRowIsInsertedWithItsCount() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		// Installs the database first. The boolean result is not checked in this test.
		app.prepareDBFile(null);
		app.getAllTableHolders().getTbholder_strangewordsbaseinfo().insertARecord("考研", "自建");
		// Read with raw SQL rather than through a holder, so the stored column value itself is
		// checked.
		assertEquals("[0]", column(app, "select wordscount from strangebaseinfo where name='考研'").toString());
	}
}
