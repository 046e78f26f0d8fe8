/*
 * Finds where one word's audio clip sits inside the voice data file. It queries an SQLite
 * database, stored at the path BasicVoiceFilePrepareHelper gives, for the word's row and returns
 * that row's offset and length as an ASpeechInfo. One lazily built instance keeps one
 * SQLiteOpenHelper, which each lookup opens and then closes; release closes it as well.
 */
package cn.solrerio.powerremember.speech.basicvoice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.solrerio.powerremember.speach.beans.ASpeechInfo;
import cn.solrerio.tools.appFrame.App;

public class BasicVoiceDbHelper {

	private static BasicVoiceDbHelper instance;

	public static BasicVoiceDbHelper getInstance() {
		if (instance == null) {
			instance = new BasicVoiceDbHelper();
		}

		return instance;
	}

	private DbServer dbServer;

	private BasicVoiceDbHelper() {
		prepareDbService();
	}

	/**
	 * Returns null when no row matches, and only the first matching row is used. The word is bound
	 * as a query parameter, while the table name is formatted into the SQL.
	 */
	public ASpeechInfo readASpeechInfo(String word) {
		ASpeechInfo info = null;
		String tempTbName = getTbname(word);
		String tempSql = String.format(
				"select * from %1$s where [word]= ? ", tempTbName);
		SQLiteDatabase db = dbServer.getWritableDatabase();
		if (db != null) {
			Cursor c = db.rawQuery(tempSql, new String[] { word });
			if (c != null) {
				if (c.getCount() != 0) {
					c.moveToFirst();
					info = makeASpeechInfoFromTbWithBaseInfoAndDbOffset(c);
				}

				c.close();
			}

			db.close();
		}

		return info;
	}

	private ASpeechInfo makeASpeechInfoFromTbWithBaseInfoAndDbOffset(Cursor c) {
		ASpeechInfo info;
		if (c == null) {
			info = null;
		} else {
			// Both columns must exist, because getColumnIndex gives -1 for an unknown name and the
			// read then throws.
			long offset = c.getLong(c.getColumnIndex("offset"));
			int len = c.getInt(c.getColumnIndex("length"));
			info = new ASpeechInfo(offset, len);
		}
		return info;
	}

	private String tbName;
	private String tablePre = "offsets";
	private boolean isClassedBy1stChar = false;

	// Table name is resolved once; optionally suffixed by the word's first character
	private String getTbname(String word) {
		// The name is built on the first call and reused after that; with isClassedBy1stChar false
		// it is always offsets.
		if (tbName == null) {
			tbName = tablePre
					+ (isClassedBy1stChar ? ("_" + word.substring(0, 1)) : "");
		}

		return tbName;
	}

	private void prepareDbService() {
		if (dbServer == null) {
			dbServer = new DbServer(App.getApp(),  BasicVoiceFilePrepareHelper
					.getInstance().getFileOfDb().getAbsolutePath(), null, 1);
		}

	}


	public void release() {
		try {
			if (dbServer != null) {
				dbServer.close();
			}
		} catch (Exception e) {
		}
	}

	private class DbServer extends SQLiteOpenHelper {

		public DbServer(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		/**
		 * Neither callback creates or changes tables, so the schema comes only from the database
		 * file at the given path.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

}
