/*
 * Lazily created singleton holding one in-memory list of every WordBase read from the word-base
 * info table. reLoadBases clears that list and refills it through the cursor parser. It runs on
 * creation, on forced refresh and after each successful add or remove. The field is never
 * reassigned, so the list from getAllWordBases keeps its identity and its holders see every reload
 * in place.
 */
package cn.solrerio.powerremember.uis.wordbases;

import android.database.Cursor;
import android.os.Message;

import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.db.tables.Tbholder_wordsbaseinfo;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.CursorParser;

import java.util.ArrayList;
import java.util.List;

public class WordBasesManager {
	private ArrayList<WordBase> allBases = new ArrayList<WordBase>();

	private static WordBasesManager manager;

	private WordBasesManager() {
		reLoadBases();// 初始化，加载所有词库
	}

	public static WordBasesManager getManager() {
		if (manager == null) {
			manager = new WordBasesManager();
		}
		return manager;
	}

	public ArrayList<WordBase> getAllWordBases() {
		return allBases;
	}

	/**
	 * 强制刷新一次词库列表
	 */
	public void freashBaseList() {
		reLoadBases();
	}

	/**
	 * The parser appends into allBases rather than a new list. For a null or empty cursor it
	 * returns allBases as is, so a failed or empty query leaves the list just cleared.
	 */
	private CursorParser<WordBase> parser = new CursorParser<WordBase>() {

		@Override
		public List<WordBase> parseCursor(Cursor cursor) {
			if(cursor == null){
				return allBases;
			}
			if(cursor.getCount() == 0){
				return allBases;
			}
			while(cursor.moveToNext()){
				allBases.add(WordBase.parseAWordBaseFromCursor(cursor));
			}
			return allBases;
		}

	};

	private ArrayList<WordBase> reLoadBases() {
		allBases.clear();

		Tbholder_wordsbaseinfo tbh = App.getApp().getAllTableHolders()
				.getTbholder_wordbaseinfo();

		tbh.queryAll(parser);

		return allBases;
	}

	public void removeWordBase(String wordBaseName, String tbExtName) {
		// The info row is removed by base name together with the words table name that
		// AllTables.getTbName_words derives from the extension name.
		App.getApp().getAllTableHolders().getTbholder_wordbaseinfo()
				.removeWordBaseInfo(wordBaseName, AllTables.getTbName_words(tbExtName));
		reLoadBases();
	}

	public Message addAWordBase(String baseName, String intro, int importCnt,
			String wordBaseExtName) {
		// what stays -1 on failure, with the exception message in obj, and becomes 2 on success;
		// the reload happens only on success.
		Message result = new Message();
		result.what = -1;
		try {
			App.getApp().getAllTableHolders().getTbholder_wordbaseinfo()
					.addWordBaseInfo(baseName, intro, importCnt, wordBaseExtName);
			result.what = 2;
			reLoadBases();
		} catch (Exception e) {
			result.obj = e.getMessage();
		}
		return result;
	}
}
