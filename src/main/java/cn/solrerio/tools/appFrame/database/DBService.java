/*
 * SQLiteOpenHelper subclass that hands table creation to an OnDBCreateListener and runs statements
 * and queries. Each execSql or query call opens the database, does one operation and closes it
 * again. It does this while holding the monitor of the App.getApp() object, so calls from
 * different DBService instances are serialised on that one lock.
 */
package cn.solrerio.tools.appFrame.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.List;

public class DBService extends SQLiteOpenHelper {

	protected OnDBCreateListener onDBCreateListener = null;

	public DBService(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, OnDBCreateListener onDBCreateListener) {
		super(context, name, factory, version);
		log("constructor,onDBCreateListener=" + onDBCreateListener);
		this.onDBCreateListener = onDBCreateListener;
	}

	@Override
	public void onCreate(SQLiteDatabase db) { 
		log("onCreate");
		if (onDBCreateListener!=null) {
			onDBCreateListener.onDBCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		log("DbOnupgrade:" + db + ",old:" + oldVersion + ",newVersion:"
				+ newVersion);
	}

	public void execSql(String sql, Object[] args) {
		synchronized (App.getApp()) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql, args);
			db.close();
		}
	}

	public void execSql(String sql) {
		synchronized (App.getApp()) {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql);
			db.close();
		}
	}

	/**
	 * Returns null when parser is null, or when opening, querying or parsing throws, since the
	 * exception is swallowed. The cursor and database are closed in finally after parseCursor
	 * returns, so the parser must copy out everything it needs rather than keep the cursor.
	 */
	public <T> List<T> query(String sql, String[] args, CursorParser<T> parser) {

		List<T> list = null;

		log("query: sql=" + sql);
		Debuger.tempLog2("query sssql=" + sql);

		if (parser != null) {

			synchronized (App.getApp()) {// 其实不需要启用多个数据库同时操作吧？

				SQLiteDatabase db = null;
				Cursor c = null;

				try {
					db = getReadableDatabase();

					c = db.rawQuery(sql, args);

					log("sql=" + sql);
					log("before db close,cursor=" + c);
					if(c != null)
						c.isBeforeFirst();
					list = parser.parseCursor(c);
				} catch (Exception e) {
				} finally {
					try {
						if (c != null) {
							c.close();
						}
					} catch (Exception e) {
					}
					try {
						if (db != null) {
							db.close();
						}
					} catch (Exception e) {
					}
				}
				return list;
			}
		}
		return null;
	}

	@Override
	public void close() {
		super.close();
	}

	private void log(String msg) {
	}

}
