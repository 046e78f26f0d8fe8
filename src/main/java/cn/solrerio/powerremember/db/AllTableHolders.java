/*
 * Builds and hands out one holder per database table, all sharing the DBHolder passed to the
 * static factory, which is the only way to construct it. The constructor creates all seven holders
 * eagerly, so an exception from any holder's constructor propagates and no instance is returned.
 * Getters return the stored holders; only the word-base-info getter rebuilds its holder when the
 * field is null.
 */
package cn.solrerio.powerremember.db;

import cn.solrerio.powerremember.db.tables.Tbholder_alarmsinfo;
import cn.solrerio.powerremember.db.tables.Tbholder_anyWordBase;
import cn.solrerio.powerremember.db.tables.Tbholder_strangewords;
import cn.solrerio.powerremember.db.tables.Tbholder_strangewordsbaseinfo;
import cn.solrerio.powerremember.db.tables.Tbholder_studyLog;
import cn.solrerio.powerremember.db.tables.Tbholder_tasksinfo;
import cn.solrerio.powerremember.db.tables.Tbholder_wordsbaseinfo;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

// 所有数据表 的holder

public class AllTableHolders {

	private Tbholder_tasksinfo tbholder_tasksinfo;
	private Tbholder_wordsbaseinfo tbholder_wordbaseinfo;
	private Tbholder_alarmsinfo tbholder_alarmsinfo;
	private Tbholder_studyLog tbholder_studyLog;
	private Tbholder_anyWordBase tbholder_anyWordBase;
	private Tbholder_strangewordsbaseinfo tbholder_strangeBase;
	private Tbholder_strangewords tbholder_strangeWords;

	private DBHolder dbHolder = null;

	/**
	 * Each call builds a new instance with new holders, so callers keep the returned object.
	 */
	public static AllTableHolders initOnce_AllTableHolders(DBHolder h) throws Exception {
		log("initOnce");
		return new AllTableHolders(h);
	}

	private AllTableHolders(DBHolder h) throws Exception {
		dbHolder = h;
		initAllTableHolder();
	}

	/**
	 * Holders are created in this fixed order; if one throws, the exception leaves the
	 * constructor.
	 */
	private void initAllTableHolder() throws Exception {
		log("init AllTableHolders");
		tbholder_tasksinfo = new Tbholder_tasksinfo(dbHolder);
		tbholder_wordbaseinfo = new Tbholder_wordsbaseinfo(dbHolder);
		tbholder_alarmsinfo = new Tbholder_alarmsinfo(dbHolder);
		tbholder_studyLog = new Tbholder_studyLog(dbHolder);
		tbholder_anyWordBase = new Tbholder_anyWordBase(dbHolder);
		tbholder_strangeBase = new Tbholder_strangewordsbaseinfo(dbHolder);
		tbholder_strangeWords = new Tbholder_strangewords(dbHolder);
	}



	public Tbholder_tasksinfo getTbholder_tasksinfo() {
		return tbholder_tasksinfo;
	}

	public Tbholder_wordsbaseinfo getTbholder_wordbaseinfo() {

		// The rebuild uses the app's DBHolder rather than the stored one; if construction throws,
		// the trace is printed and null is returned, so callers must handle null.
		if (tbholder_wordbaseinfo == null) {
			try {
				tbholder_wordbaseinfo = new Tbholder_wordsbaseinfo(App.getApp().getDBHolder());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return tbholder_wordbaseinfo;
	}

	public Tbholder_alarmsinfo getTbholder_alarmsinfo() {
		return tbholder_alarmsinfo;
	}

	public Tbholder_studyLog getTbholder_studyLog() {
		return tbholder_studyLog;
	}

	private static void log(String msg) {
		Debuger.log("alltable", msg);
	}

	public Tbholder_anyWordBase getTbholder_anyWordBase() {
		return tbholder_anyWordBase;
	}

	public Tbholder_strangewordsbaseinfo getTbholder_strangewordsbaseinfo() {
		return tbholder_strangeBase;
	}

	public Tbholder_strangewords getTbholder_strangewords() {
		return tbholder_strangeWords;
	}

}
