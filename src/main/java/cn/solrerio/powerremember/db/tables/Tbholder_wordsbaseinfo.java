/*
 * Keeps the wordbaseinfo table, one row per word base with its name, intro, word count and table
 * extension. Rows are added by either insert method and checked by name with existBaseName.
 * removeWordBaseInfo deletes a row and can also drop the word base's own table.
 */
package cn.solrerio.powerremember.db.tables;

import android.database.Cursor;

import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;

import java.util.ArrayList;
import java.util.List;

public class Tbholder_wordsbaseinfo extends TableHolder
{

    private boolean inited = false;

    public Tbholder_wordsbaseinfo(DBHolder dbHolder) throws Exception
    {
        super(dbHolder, "wordbaseinfo");
        if (inited)
        {
            throw new Exception("has inited!");
        }
        inited = true;
    }

    public void insertARecord(String baseName, String intro, int wordCount, String tableextname)
    {
        String sql = "insert into '" + "wordbaseinfo" + "'" + " (name,intro,wordcount,tableextname) values(?,?,?,?)";
        dbHolder.getDbService().execSql(sql, new Object[] {
                baseName, intro, wordCount, tableextname
        });
    }

    public void removeWordBaseInfo(String wordbaseName, String wordbaseTableName)
    {
        // Deletes by name first. A null wordbaseTableName removes only the info row; a non-null
        // one is dropped, unquoted, if it exists.
        String sql = "delete from '" + "wordbaseinfo" + "'" + " where name=?";
        dbHolder.getDbService().execSql(sql, new Object[] {wordbaseName});

        if (wordbaseTableName != null)
        {
            sql = "drop table if EXISTS " + wordbaseTableName;
            dbHolder.getDbService().execSql(sql);
        }
    }

    public boolean existBaseName(String name)
    {
        String sql = "select * from '" + "wordbaseinfo" + "'" + " where name=?";
        List<Object> list = dbHolder.getDbService().query(sql, new String[] {name}, parser_existBaseName);
        // True exactly when the parser returns a list, which it does only for a non-empty cursor,
        // so a name with two rows still yields true.
        return list != null;
    }

    private CursorParser<Object> parser_existBaseName = new CursorParser<Object>()
    {

        public List<Object> parseCursor(Cursor cursor)
        {
            List<Object> ret = null;

            if (cursor != null)
            {
                if (cursor.getCount() != 0)
                {
                    ret = new ArrayList<Object>();
                }
            }

            return ret;
        }
    };

    public void addWordBaseInfo(String baseName, String intro, int importCnt, String wordBaseExtName)
    {
        // Unlike insertARecord, stores an empty intro and takes tableextname from
        // AllTables.getSelfWordBaseExtName(baseName), so the stored extension follows the base
        // name.
        String sql = "insert into '" + "wordbaseinfo" + "' "
                + " (name,intro,wordcount,tableextname) values(?,?,?,?)";
        dbHolder.getDbService().execSql(
                sql,
                new Object[] {
                        baseName,
                        "",
                        importCnt,
                        AllTables.getSelfWordBaseExtName(baseName)
                });
    }

}
