/*
 * Looks up where a word's audio sits, using the "offsets" table. queryAWord runs a parameterized
 * select through the shared DBHolder's database service. It hands the cursor to a parser that
 * reads only the first row's offset and length into an ASpeechInfo.
 */
package cn.solrerio.powerremember.db.tables;

import android.database.Cursor;

import cn.solrerio.powerremember.speach.beans.ASpeechInfo;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;

import java.util.ArrayList;
import java.util.List;

public class Tbholder_Voice extends TableHolder {

	private boolean inited = false;

	public Tbholder_Voice(DBHolder dbHolder) throws Exception {
		super(dbHolder, "offsets");
		if (inited) {
			throw new Exception("has inited!");
		} else {
			inited = true;
		}
	}

	/**
	 * Returns null when the parser gives back null (no matching row) or an empty list; otherwise
	 * it returns the single parsed entry.
	 */
	public ASpeechInfo queryAWord(String word) {
		List<ASpeechInfo> rlist = dbHolder.getDbService().query(
				"select * from offsets where word=?", new String[] { word },
				parser);
		if (rlist == null || rlist.size() == 0) {
			return null;
		} else {
			return rlist.get(0);
		}
	}

	private CursorParser<ASpeechInfo> parser = new CursorParser<ASpeechInfo>() {
		@Override
		public List<ASpeechInfo> parseCursor(Cursor c) {
			List<ASpeechInfo> rlist = null;
			// Only the first row is read, even when the word matches several rows.
			if (c != null && c.getCount() != 0) {
				c.moveToFirst();
				ASpeechInfo result = new ASpeechInfo(c.getLong(c
						.getColumnIndex("offset")), c.getInt(c
						.getColumnIndex("length")));
				rlist = new ArrayList<ASpeechInfo>();
				rlist.add(result);
			}
			return rlist;
		}
	};
}
