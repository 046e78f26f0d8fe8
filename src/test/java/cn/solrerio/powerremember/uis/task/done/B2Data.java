/*
 * Builds the shared fixture for the Robolectric screen and exam tests. prepare installs the app
 * database and loads its table holders. course inserts a course record over the 40-word cet4 base
 * and fills that course's own word table, and group turns one course group into the item range the
 * screens receive. strings and count run raw SQL through the same database holder, and word reads
 * one base word by id, so tests can compare screen text with stored rows. Every test calls prepare
 * in its setup before using the other helpers.
 */
package cn.solrerio.powerremember.uis.task.done;

import android.os.Looper;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.StudyLog;
import cn.solrerio.powerremember.db.tables.Tbholder_taskWithWords;
import cn.solrerio.powerremember.db.tables.Tbholder_tasksinfo;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider_AWords.groupstudy.RangeGroupWordItemRangeGenerator;
import cn.solrerio.tools.appFrame.App;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test data of the course, study, browse, flash and exam tests: the database installed from the app's
 * asset (built-in word base cet4, 40 words) and a course made on it with the table holders, as
 * the course editor makes it.
 */
public class B2Data {

	public static App prepare() {
		App app = (App) RuntimeEnvironment.getApplication();
		app.prepareDBFile(null);
		app.getAllTableHolders();
		return app;
	}

	/**
	 * Stores the course record first, then creates the course's word table under its name and
	 * copies the whole words_cet4 table into it. The returned ATask is read back by name, so it
	 * carries the id the database gave it, which the tests put into intents and study log queries.
	 */
	public static ATask course(String name, int groupSize) {
		Tbholder_tasksinfo tbh = App.getApp().getAllTableHolders().getTbholder_tasksinfo();
		ATask t = new ATask();
		t.setName(name);
		t.setWordBaseName("cet4");
		t.setWordCnt(40);
		t.setGroupSize(groupSize);
		tbh.insertARecord(t);
		Tbholder_taskWithWords words = new Tbholder_taskWithWords(App.getApp().getDBHolder(), name);
		words.createTaskWordsTb();
		words.copyFromWordBase("words_cet4");
		return tbh.queryTaskInfoById(tbh.getTaskId(name));
	}

	/** the item range the course screen hands to the study screens for one group */
	public static ItemSource group(ATask task, int group) {
		return new RangeGroupWordItemRangeGenerator(task, group, null,
				StudyLog.STUDYTYPE_VIEW_LIST).getItemSource();
	}

	public static List<String> strings(String sql, String... args) {
		// The cursor callback walks every row and keeps only column 0, so a query must select the
		// wanted value first; a null result from query becomes an empty list.
		List<String> r = App.getApp().getDBHolder().getDbService().query(sql, args, c -> {
			ArrayList<String> l = new ArrayList<String>();
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				l.add(c.getString(0));
			}
			return l;
		});
		return r == null ? Collections.<String>emptyList() : r;
	}

	public static int count(String sql, String... args) {
		// Parses the first row's first column, so the query must return a row; select count(*)
		// always does, while an empty result throws on get(0).
		return Integer.parseInt(strings(sql, args).get(0));
	}

	/** the n-th (1-based) word of the built-in word base */
	public static String word(int n) {
		// The id is joined into the SQL text, so word(1) reads the row whose _id is 1; an id with
		// no row throws on get(0).
		return strings("select word from words_cet4 where _id=" + n).get(0);
	}

	public static void idle() {
		// Runs every task queued on the main looper, so posted UI work and dialog callbacks finish
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
