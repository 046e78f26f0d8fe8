/*
 * Looks up one word in a word-base table whose name is worked out on each call, so the holder is
 * built with an empty table name. The WordBase's table extension name goes through
 * AllTables.getTbName_words to give the table to query. The parser turns the first cursor row into
 * an AWord.
 */
package cn.solrerio.powerremember.db.tables;

import android.database.Cursor;

import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;

import java.util.ArrayList;
import java.util.List;

public class Tbholder_anyWordBase extends TableHolder {

	private boolean inited = false;

	public Tbholder_anyWordBase(DBHolder dbHolder) throws Exception {
		super(dbHolder, "");
		if (inited) {
			throw new Exception("has inited!");
		} else {
			inited = true;
		}
	}

	public AWord queryAWord(String word, WordBase wordBase) {
		String dbTbName = wordBase.getTbExtName();
		String wordBaseTbName = AllTables.getTbName_words(dbTbName);
		// "limit 0,1" keeps at most one row, which matches the parser, since it reads only the
		// first row.
		String sql = "select * from '" + wordBaseTbName
				+ "' where word = ? limit 0,1";
		List<AWord> rlist = dbHolder.getDbService().query(sql,
				new String[] { word }, parser);
		// A null or empty list means no row in that word base holds the word.
		if (rlist == null || rlist.size() == 0) {
			return null;
		}
		return rlist.get(0);
	}

	private CursorParser<AWord> parser = new CursorParser<AWord>() {
		@Override
		public List<AWord> parseCursor(Cursor cursor) {
			List<AWord> list = null;
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				AWord word = AWord.parseFromCursor_InWordBase(cursor);
				list = new ArrayList<AWord>();
				list.add(word);
			}
			return list;
		}
	};

}
