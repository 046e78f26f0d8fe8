/*
 * Builds the SQL text for the single-row kastate statistics table and maps a cursor row back into
 * KaStatInfo. Inserts and updates are returned as SqlBundle objects, each holding a statement with
 * placeholders and an Object array whose order matches them.
 */
package cn.solrerio.powerremember._global.ka;

import android.database.Cursor;

public class KaStatInfoSqlAdapter
{
    /**
     * The column is spelled lastKaDualtime, and parseFromCursor reads it under that exact
     * spelling. The update and insert statements write lastKaDualTime, which SQLite matches
     * because its column names are case-insensitive.
     */
    public static String getCreateTbSql()
    {
	return "CREATE TABLE [kastate] ([id] INTEGER PRIMARY KEY AUTOINCREMENT, "
		+ "[lastKaTime] BIGINT NOT NULL, "
		+ "[lastKaDualtime] BIGINT NOT NULL,"
		+ "[firstKaTime] BIGINT NOT NULL,"
		+ "[kaTimesCnt] INT NOT NULL,"
		+ "[kaDaysCnt] INT NOT NULL, "
		+ "[maxContKaDays] INT NOT NULL, "
		+ "[recentContKaDays] INT NOT NULL,"
		+ "[memo] CHAR);";
    }

    /**
     * Returns only the row with the smallest id, which is the one row the statistics are kept in.
     */
    public static String getSelect1Sql()
    {
	return "select * from kastate order by id asc limit 0,1";
    }

    /**
     * Reads the cursor's current row, which the caller must have positioned. Unlike
     * KaRecordSqlAdapter there is no null check, so a null cursor throws NullPointerException at
     * the first getColumnIndex call.
     */
    public static KaStatInfo parseFromCursor(Cursor c)
    {
	logi("parse:" + c);
	KaStatInfo result = new KaStatInfo();

	result.setId(c.getInt(c.getColumnIndex("id")));
	result.setFirstKaTime(c.getLong(c
		.getColumnIndex("firstKaTime")));
	result.setKaDaysCnt(c.getInt(c
		.getColumnIndex("kaDaysCnt")));
	result.setKaTimesCnt(c.getInt(c
		.getColumnIndex("kaTimesCnt")));
	result.setLastKaDualTime(c.getLong(c
		.getColumnIndex("lastKaDualtime")));
	result.setLastKaTime(c.getLong(c
		.getColumnIndex("lastKaTime")));
	result.setMaxContKaDays(c.getInt(c
		.getColumnIndex("maxContKaDays")));
	result.setMemo(c.getString(c.getColumnIndex("memo")));
	result.setRecentContKaDays(c.getInt(c
		.getColumnIndex("recentContKaDays")));

	logi("kastat result:" + result);

	return result;
    }

    /**
     * The body is empty, so the parse messages are dropped.
     */
    private static void logi(String string)
    {
    }

    /**
     * The eight set values come first, in the same order as the placeholders, and the id comes
     * last for the where clause. If no row has that id, nothing is changed.
     */
    public static SqlBundle getUpdateSqlBundle(KaStatInfo kaStatInfo)
    {
	SqlBundle result = new SqlBundle();

	result.setSql("update [kastate] set "
		+ "firstKaTime = ? ,"
		+ "kaDaysCnt = ? ,"
		+ "kaTimesCnt = ? ,"
		+ "lastKaDualTime = ? ,"
		+ "lastKaTime = ? ,"
		+ "maxContKaDays = ? ,"
		+ " memo = ? ,"
		+ "recentContKaDays = ? where "
		+ "id = ?");
	result.setParas(new Object[]
	{ kaStatInfo.getFirstKaTime(), kaStatInfo.getKaDaysCnt(),
		kaStatInfo.getKaTimesCnt(), kaStatInfo.getLastKaDualTime(),
		kaStatInfo.getLastKaTime(), kaStatInfo.getMaxContKaDays(),
		kaStatInfo.getMemo(), kaStatInfo.getRecentContKaDays(),
		kaStatInfo.getId() });
	return result;
    }

    /**
     * The id is omitted, so SQLite assigns one. There are eight placeholders and eight values, in
     * matching order.
     */
    public static SqlBundle getInsertSqlBundle(KaStatInfo kaStatInfo)
    {
	SqlBundle result = new SqlBundle();

	result.setSql("insert into [kastate]("
		+ "firstKaTime,"
		+ "kaDaysCnt ,"
		+ "kaTimesCnt ,"
		+ "lastKaDualTime  ,"
		+ "lastKaTime  ,"
		+ "maxContKaDays  ,"
		+ " memo ,"
		+ "recentContKaDays) values(?,?,?,?,?,?,?,?) ");
	result.setParas(new Object[]
	{ kaStatInfo.getFirstKaTime(), kaStatInfo.getKaDaysCnt(),
		kaStatInfo.getKaTimesCnt(), kaStatInfo.getLastKaDualTime(),
		kaStatInfo.getLastKaTime(), kaStatInfo.getMaxContKaDays(),
		kaStatInfo.getMemo(), kaStatInfo.getRecentContKaDays() });
	return result;
    }

}
