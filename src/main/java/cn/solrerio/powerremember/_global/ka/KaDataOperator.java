/*
 * Stores ka records and the ka stat row in a SQLite file whose path comes from KaFileHelper,
 * through a private SQLiteOpenHelper. SQL text and parameters come from KaRecordSqlAdapter and
 * KaStatInfoSqlAdapter. Each read or write gets a database from the helper, runs one statement and
 * closes it again.
 */
package cn.solrerio.powerremember._global.ka;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.solrerio.tools.appFrame.App;

public class KaDataOperator {

	private static KaDataOperator instance;
	
	private DbServer dbServer;

	private KaDataOperator() {

		logi("new instance");
		dbServer = new DbServer(App.getApp(), KaFileHelper.getInstance()
				.getFileOfDb().getAbsolutePath(), null, 1);

		// Opening once here makes SQLiteOpenHelper run onCreate on a new file, so both tables
		// exist before the first read or write.
		SQLiteDatabase db = dbServer.getReadableDatabase();
		if (db != null) {
			logi("db 2 close");
			db.close();
		}else{
			logi("db is null");
		}

	}

	public static KaDataOperator getInstance() {

		if (instance == null) {
			instance = new KaDataOperator();
		}

		return instance;
	}

	/**
	 * Closes the helper, ignoring any exception from the close.
	 */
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

		@Override
		public void onCreate(SQLiteDatabase db) {
			logi("oncreate db");
			initTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}
	
	
	private void logi( String message ){
		
	}

	/**
	 * Runs both CREATE statements on the given database; a null database is skipped.
	 */
	public void initTables(SQLiteDatabase db) {
		createTb_studylog(db);
	}

	private void createTb_studylog(SQLiteDatabase db) {

		if (db != null) {
			String tempSql = KaRecordSqlAdapter.getCreateTbSql();

			db.execSQL(tempSql);

			tempSql = KaStatInfoSqlAdapter.getCreateTbSql();
			db.execSQL(tempSql);
		}

	}

	/**
	 * Null records are ignored, and so is the write when the helper is missing.
	 */
	public void writeAKaRecord( KaRecord record ){
		if( record != null ){
			doInsertAKaRecord(record);
		}
	}
	
	private void doInsertAKaRecord( KaRecord record ){
		if( record != null && dbServer != null ){
			
			SQLiteDatabase db = dbServer.getWritableDatabase();
			SqlBundle insert = KaRecordSqlAdapter.getInsertBundle(record);
			db.execSQL(insert.getSql(), insert.getParas());
			
			db.close();
		}
	}
	
	
	/**
	 * Returns null when the query yields no row; only the first row of the cursor is parsed.
	 */
	public KaRecord getFirstKa(){
		KaRecord record = null;
		if( dbServer != null ){
			SQLiteDatabase db = dbServer.getWritableDatabase();
			Cursor c = db.rawQuery(  KaRecordSqlAdapter.getSelect1Sql(), null);
			if( c != null ){
				if(c.moveToFirst()){
					record = KaRecordSqlAdapter.parseFromCursor(c);
				}
				c.close();
			}
			
			db.close();
		}
		
		return record;
	}
	
	
	
	/**
	 * Follows getFirstKa, using the adapter's last-record query.
	 */
	public KaRecord getLastKa(){
		KaRecord record = null;
		if( dbServer != null ){
			SQLiteDatabase db = dbServer.getWritableDatabase();
			Cursor c = db.rawQuery(KaRecordSqlAdapter.getSelectLast1Sql() , null);
			if( c != null ){
				if(c.moveToFirst()){
					record = KaRecordSqlAdapter.parseFromCursor(c);
				}
				c.close();
			}
			
			db.close();
		}
		
		return record;
	}
	
	/**
	 * Returns null on an empty table; GlobalKaManager treats a missing stat as the first ka.
	 */
	public KaStatInfo getStatInfo(){
		KaStatInfo info = null;
		if (dbServer != null) {
			SQLiteDatabase db = dbServer.getWritableDatabase();
			Cursor c = db.rawQuery(KaStatInfoSqlAdapter.getSelect1Sql(), null);
			if (c != null) {
				if (c.moveToFirst()) {
					info = KaStatInfoSqlAdapter.parseFromCursor(c);
				}
				c.close();
			}

			db.close();
		}

		return info;
	}
	
	/**
	 * Called by GlobalKaManager when a stat already exists; it writes the whole new stat through
	 * the adapter's update SQL.
	 */
	public void updateKaStatInfo( KaStatInfo kaStatInfo ){
		if (dbServer != null) {
			SQLiteDatabase db = dbServer.getWritableDatabase();
			
			SqlBundle sb = KaStatInfoSqlAdapter.getUpdateSqlBundle(kaStatInfo);
			db.execSQL(sb.getSql(), sb.getParas() );
			
			db.close();
		}
	}
	
	/**
	 * Called by GlobalKaManager when no stat exists yet.
	 */
	public void insertKaStatInfo( KaStatInfo kaStatInfo ){
		if (dbServer != null) {
			SQLiteDatabase db = dbServer.getWritableDatabase();
			
			SqlBundle sb = KaStatInfoSqlAdapter.getInsertSqlBundle(kaStatInfo);
			db.execSQL(sb.getSql(), sb.getParas() );
			
			db.close();
		}
	}
	
}
