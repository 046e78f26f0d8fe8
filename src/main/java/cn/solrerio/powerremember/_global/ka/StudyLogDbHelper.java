/*
 * Looks up a word's stored offset and length in a SQLite database at the file path given by
 * KaFileHelper. A private SQLiteOpenHelper subclass opens that database. Its onCreate and
 * onUpgrade do nothing, so the lookup table must already exist in the file. Each lookup opens the
 * database, reads the first matching row into an ASpeechInfo, and closes it again.
 */
package cn.solrerio.powerremember._global.ka;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.solrerio.powerremember.speach.beans.ASpeechInfo;
import cn.solrerio.tools.appFrame.App;

public class StudyLogDbHelper
{
    private static StudyLogDbHelper instance;
    private DbServer dbServer;

    /**
     * When false, every word is looked up in "offsets". When true, the table name becomes
     * "offsets_" followed by the word's first character.
     */
    private boolean isClassedBy1stChar = false;// 用于控制 数据是否按首字母分开存放 默认不分开，则存放在 offsets 中
    private String tablePre = "offsets";
    /**
     * Computed on the first getTbname call and reused for every later word.
     */
    private String tbName;

    public static StudyLogDbHelper getInstance()
    {
	if ( instance == null )
	{
	    instance = new StudyLogDbHelper();
	}
	return instance;
    }

    private StudyLogDbHelper()
    {
	prepareDbService();
    }

    /**
     * The word is bound as a query parameter, while the table name is concatenated into the SQL.
     * The method returns null when no database is available, when the cursor is null, or when no
     * row matches. Only the first matching row is used.
     */
    public ASpeechInfo readASpeechInfo(String word)
    {
	ASpeechInfo info = null;
	String tempTbName = getTbname(word);
	String tempSql = "select * from " + tempTbName + " where [word]= ? ";

	SQLiteDatabase db = dbServer.getWritableDatabase();
	if ( db != null )
	{
	    Cursor c = db.rawQuery(tempSql, new String[]
	    { String.valueOf(word) });
	    if ( c != null )
	    {
		if ( c.getCount() == 0 )
		{
		    info = null;
		}
		else
		{
		    c.moveToFirst();
		    info = makeASpeechInfoFromTbWithBaseInfoAndDbOffset(c);
		}
		c.close();
	    }
	    // The database is closed after every lookup, so the next call opens it again.
	    db.close();
	}
	return info;
    }

    private ASpeechInfo makeASpeechInfoFromTbWithBaseInfoAndDbOffset(Cursor c)
    {
	if ( c == null )
	{
	    return null;
	}
	// Only the offset and length columns are read. Both are required, because getColumnIndex
	// returns -1 if either column is absent.
	long tmp_offset = c.getLong(c.getColumnIndex("offset"));
	int tmp_length = c.getInt(c.getColumnIndex("length"));
	return new ASpeechInfo(tmp_offset, tmp_length);
    }

    /**
     * When isClassedBy1stChar is true, the word must be non-empty or substring throws. Because the
     * name is cached, the first word's letter would decide the table for every later call.
     */
    private String getTbname(String word)
    {
	if ( tbName == null )
	{
	    tbName = tablePre
		    + (isClassedBy1stChar ? "_" + word.substring(0, 1) : "");
	}
	return tbName;
    }

    /**
     * Uses version 1 and a null factory, so cursors are the default type. The database path comes
     * from KaFileHelper.getFileOfDb().
     */
    private void prepareDbService()
    {
	if ( dbServer == null )
	{
	    dbServer = new DbServer(App.getApp(), KaFileHelper.getInstance()
		    .getFileOfDb().getAbsolutePath(), null, 1);
	}
    }

    /**
     * Exceptions thrown while closing are ignored.
     */
    public void release()
    {
	try
	{
	    if ( dbServer != null )
	    {
		dbServer.close();
	    }
	}
	catch (Exception e)
	{
	}
    }

    /**
     * Both callbacks are empty, so opening the file never creates or migrates tables.
     */
    private class DbServer extends SQLiteOpenHelper
    {

	public DbServer(Context context, String name,
		SQLiteDatabase.CursorFactory factory, int version)
	{
	    super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
    }
}
