/*
 * Fetches every example sentence stored for a word in the "sentences" table. querySentences binds
 * the word as a parameter. The parser collects the "sentences" column of each row into a list of
 * strings.
 */
package cn.solrerio.powerremember.db.tables;

import android.database.Cursor;

import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;

import java.util.ArrayList;
import java.util.List;

public class Tbholder_sentencesbase2 extends TableHolder {
    private boolean inited = false;
    private CursorParser<String> parser = new CursorParser<String>() {
        @Override
        public List<String> parseCursor(Cursor c) {
            ArrayList<String> result = null;
            // A null or empty cursor gives null, not an empty list, so callers must check for null
            // when a word has no sentences.
            if (!(c == null || c.getCount() == 0)) {
                result = new ArrayList<>();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    result.add(c.getString(c.getColumnIndex("sentences")));
                    c.moveToNext();
                }
            }
            return result;
        }
    };

    public Tbholder_sentencesbase2(DBHolder dbHolder) throws Exception {
        super(dbHolder, "sentences");
        if (this.inited) {
            throw new Exception("has inited!");
        }
        this.inited = true;
    }

    public ArrayList<String> querySentences(String word) {
        // The table name is written here as a literal rather than taken from tableName.
        String sql = "select sentences from '" + "sentences" + "' where word=?";
        List<String> result = (ArrayList) this.dbHolder.getDbService().query(sql, new String[]{word}, this.parser);
        return result == null ? null : (ArrayList) result;
    }
}
