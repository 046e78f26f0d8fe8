/*
 * Produces the SQL text for the klog table and maps rows back to KaRecord. It supplies the
 * creation script, a parameterised insert packed into a SqlBundle, queries for the first and last
 * row by id, and cursor parsing by column name.
 */
package cn.solrerio.powerremember._global.ka;

import android.database.Cursor;

public class KaRecordSqlAdapter
{
    /**
     * Returns the table DDL followed by five CREATE INDEX statements in one string, separated only
     * by semicolons. The unique index on startTime means a second record with the same startTime
     * is rejected on insert.
     */
    public static String getCreateTbSql()
    {
	StringBuffer sb = new StringBuffer();
	sb.append(getTbsql());
	sb.append("CREATE INDEX [index_dualtime] ON [klog] ([dualTime]);");
	sb.append("CREATE UNIQUE INDEX [index_starttime] ON [klog] ([startTime]);");
	sb.append("CREATE INDEX [index_wordstimescnt] ON [klog] ([wordsTimesCnt]);");
	sb.append("CREATE INDEX [index_wordscnt] ON [klog] ([wordsCnt]);");
	sb.append("CREATE INDEX [index_kastate] ON [klog] ([mediaCode]);");

	return sb.toString();
    }

    /**
     * id autoincrements, so a newer row always gets a larger id. kaState defaults to 0, and memo
     * is the only nullable column.
     */
    private static String getTbsql()
    {
	return "CREATE TABLE [klog] ([id] INTEGER PRIMARY KEY AUTOINCREMENT,"
		+ "[startTime] BIGINT NOT NULL,"
		+ "[dualTime] BIGINT NOT NULL, "
		+ "[wordsTimesCnt] INT NOT NULL,"
		+ "[wordsCnt] INT NOT NULL, "
		+ "[mediaCode] INT NOT NULL, "
		+ "[kaState] INT DEFAULT (0), "
		+ " [memo] CHAR );";
    }

    /**
     * Leaves id out so SQLite assigns it. The seven values are placed in the same order as the
     * column list. Primitive getters are boxed into the Object array.
     */
    public static SqlBundle getInsertBundle(KaRecord record)
    {
	SqlBundle result = new SqlBundle();

	String sql = "insert into [klog](startTime,dualTime,wordsTimesCnt,wordsCnt,mediaCode,kaState,memo)"
		+ " values(?,?,?,?,?,?,?)";
	Object[] paras = new Object[]
	{
		record.getStartTime(), record.getDualTime(),
		record.getWordsTimesCnt(), record.getWordsCnt(),
		record.getMediaCode(), record.getKaState(), record.getMemo() };
	result.setSql(sql);
	result.setParas(paras);
	return result;
    }

    /**
     * "limit 0 ,1" means offset 0 and count 1, so this returns only the row with the smallest id.
     */
    public static String getSelect1Sql()
    {
	return "select * from [klog] order by id asc limit 0 ,1";
    }

    /**
     * Works by replacing " asc" with " desc" in the first-row query, giving the row with the
     * largest id. This depends on " asc" appearing exactly once in that text.
     */
    public static String getSelectLast1Sql()
    {
	return getSelect1Sql().replace(" asc", " desc");
    }

    /**
     * Reads the cursor's current row, so the caller must have moved it to a valid position.
     * Columns are found by name, which means the column order of "select *" does not matter. A
     * null cursor yields null.
     */
    public static KaRecord parseFromCursor(Cursor c)
    {
	KaRecord result;
	if ( c == null )
	{
	    result = null;
	}
	else
	{
	    result = new KaRecord();

	    result.setId(c.getInt(c.getColumnIndex("id")));
	    result.setDualTime(c.getLong(c
		    .getColumnIndex("dualTime")));
	    result.setKaState(c.getInt(c
		    .getColumnIndex("kaState")));
	    result.setMediaCode(c.getInt(c
		    .getColumnIndex("mediaCode")));
	    result.setMemo(c.getString(c.getColumnIndex("memo")));
	    result.setStartTime(c.getLong(c
		    .getColumnIndex("startTime")));
	    result.setWordsCnt(c.getInt(c
		    .getColumnIndex("wordsCnt")));
	    result.setWordsTimesCnt(c.getInt(c
		    .getColumnIndex("wordsTimesCnt")));

	}
	return result;
    }
}
