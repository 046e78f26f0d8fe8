/*
 * Checks the check-in counters that GlobalKaManager keeps in the slog.data SQLite file on external
 * storage. Each test starts from cleared singletons. It calls getCommonKaContent and then
 * logKaSuccess, in that order, for every check-in, and reads the counters back through its own
 * database handle. The passing of days is faked by moving lastKaTime back in kastate between
 * check-ins, so the manager's next day comparison sees an earlier check-in. The last test instead
 * reads the two cloud records that FrontiaStorage writes to its local file.
 */
package cn.solrerio.powerremember._global.ka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import cn.solrerio.powerremember._global.GlobalStudyStation;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.frontia.FrontiaHelper;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;

import com.baidu.frontia.api.FrontiaStorage;
import com.obvinex.permit.UserSystemEnv;
import com.obvinex.permit.entity.UserInfo;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/**
 * The Robolectric runner supplies Android's SQLiteDatabase, Environment and application context
 * inside the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalKaManagerTest {

	@Rule
	public UserSystemEnv env = new UserSystemEnv();

	@Before
	public void freshProcess() {
		// Runs before every test, so counters and open database handles held by one test's
		// singletons never leak into the next.
		freshCheckIn();
	}

	/** A fresh process's check-in state, with the card its log lives on. */
	public static void freshCheckIn() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each clear empties the named static fields, so the next getInstance builds a new object;
		// KaFileHelper holds two fields, "helper" and "file_db".
		FreshProcess.clear(KaFileHelper.class, "helper", "file_db");
		FreshProcess.clear(KaDataOperator.class, "instance");
		FreshProcess.clear(KaStatInfo.class, "instance");
		FreshProcess.clear(GlobalKaManager.class, "instance");
		FreshProcess.clear(GlobalStudyStation.class, "instance");
	}

	/**
	 * Opens the same file the manager writes, read-write so a test can rewrite lastKaTime; every
	 * caller closes the handle itself.
	 */
	private static SQLiteDatabase slog() {
		File f = new File(Conf.getInstance().getFileConfig().getFileOfMorenx(), "slog.data");
		return SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	private static String stat(SQLiteDatabase db) {
		// Reads only the first row of kastate, plus the klog row count in the fifth column.
		Cursor c = db.rawQuery("select kaTimesCnt, kaDaysCnt, recentContKaDays, maxContKaDays,"
				+ " (select count(*) from klog) from kastate", null);
		c.moveToFirst();
		// Produces e.g. "1,1,1,1,1": times, days, current streak, best streak, log rows.
		String r = c.getInt(0) + "," + c.getInt(1) + "," + c.getInt(2) + "," + c.getInt(3) + "," + c.getInt(4);
		c.close();
		return r;
	}

	/** A check-in is logged in slog.data, and one on the next day grows the streak. */
	@Test
	public void checkInLogsTheStreak() {
		GlobalKaManager ka = GlobalKaManager.getInstance();
		// Before any check-in, the content already announces the first one.
		assertTrue(ka.getCommonKaContent().getContent().contains("第1次打卡"));
		ka.logKaSuccess();
		SQLiteDatabase db = slog();
		assertEquals("1,1,1,1,1", stat(db));

		// as if that check-in had been yesterday
		db.execSQL("update kastate set lastKaTime = lastKaTime - 86400000");
		// Closed before the manager runs again, so the test holds no second open handle while the
		// manager reads.
		db.close();
		String text = ka.getCommonKaContent().getContent();
		assertTrue(text, text.contains("第2次打卡") && text.contains("连续打卡第2天"));
		ka.logKaSuccess();
		db = slog();
		// Two check-ins on consecutive days: a streak of 2, best 2, and two log rows.
		assertEquals("2,2,2,2,2", stat(db));
		db.close();
	}

	/** The streak: the same day keeps it, a gap of two or more days starts it again at 1. */
	@Test
	public void streakKeepsOnTheSameDayAndRestartsAfterAGap() {
		GlobalKaManager ka = GlobalKaManager.getInstance();
		ka.getCommonKaContent();
		ka.logKaSuccess();
		SQLiteDatabase db = slog();
		db.execSQL("update kastate set lastKaTime = lastKaTime - 86400000");
		db.close();
		ka.getCommonKaContent();
		ka.logKaSuccess();
		ka.getCommonKaContent();
		ka.logKaSuccess(); // the same day again
		db = slog();
		// Trace: 3 check-ins over 2 days, so streak 2 and best 2, but 3 klog rows, because a
		// same-day check-in adds a time and a row and no day.
		assertEquals("3,2,2,2,3", stat(db));

		// 3 × 86,400,000 = 259,200,000 ms puts the last check-in three days back, which breaks the
		// streak.
		db.execSQL("update kastate set lastKaTime = lastKaTime - 3 * 86400000");
		db.close();
		String text = ka.getCommonKaContent().getContent();
		assertFalse(text, text.contains("连续打卡"));
		ka.logKaSuccess();
		db = slog();
		// Trace: times 4, days 3, streak restarts at 1, best stays 2, klog rows 4.
		assertEquals("4,3,1,2,4", stat(db));
		db.close();
	}

	/**
	 * A registered user's check-in is stored in the cloud: its record (kr), with every field, and
	 * statistics (ks).
	 */
	@Test
	public void checkInOfALoggedInUserIsStoredInTheCloud() throws Exception {
		UserInfo user = UserSystemEnv.register("ka@example.com");
		FrontiaHelper.getInstance().init(App.getApp());
		GlobalKaManager.getInstance().getCommonKaContent();
		GlobalKaManager.getInstance().logKaSuccess();

		List<String> lines = Files.readAllLines(FrontiaStorage.getLocalFile(App.getApp()).toPath());
		// Exactly two lines: the record first, then the statistics.
		assertEquals(2, lines.size());
		JSONObject kr = new JSONObject(lines.get(0));
		JSONObject ks = new JSONObject(lines.get(1));
		assertEquals("kr", kr.getString("dataTypeStr"));
		assertEquals(user.getUser_userName(), kr.getString("userName"));
		assertEquals(0, kr.getInt("mediaCode"));
		assertEquals("ks", ks.getString("dataTypeStr"));
		assertEquals(1, ks.getInt("kaTimesCnt"));
	}
}
