/*
 * Keeps the context, name, version and create-listener of one SQLite database, and owns the
 * DBService built from them. The constructor validates those settings and opens the service.
 * closeDB drops the service, and getDbService or isPrepareDB build a fresh one from the same
 * settings when it is missing, so a holder can be closed and reused.
 */
package cn.solrerio.tools.appFrame.database;

import android.content.Context;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

public final class DBHolder { // 保存数据库及相关信息

	private Context context = null;
	private String dbName = null;
	private int dbVersion = 2;
	protected DBService dbService = null;
	private OnDBCreateListener onDBCreateListener = null;

	public DBHolder(Context context, String dbName, int dbVersion,
			OnDBCreateListener onDBCreateListener)
			throws Exception {
		log("Constructor");
		this.context = context;
		this.dbName = dbName;
		this.dbVersion = dbVersion;
		this.onDBCreateListener = onDBCreateListener;

		// Validation runs first, so a bad setting throws before any helper is created.
		_checkDBInfo();

		dbService = new DBService(context, dbName, null, dbVersion,
				onDBCreateListener);
	}

	/** 关闭数据库 */
	public void closeDB() {
		try {
			if(dbService != null){
				dbService.close();
			} 
		} catch (Exception e) {
			log("exception in closeDB");
		}
		// This is cleared even when close throws, so isHolding reports false afterwards and the
		// next getDbService builds a new service.
		dbService = null;
	}

	/** 是否已经指定了数据库。 */
	public boolean isHolding() {
		return dbService != null;
	}

	private void log(String msg) {
		Debuger.log("dbholer", msg);
	}

	/** 在使用DBService之前，必须进行初始化。尤其是在数据库被外界手动修改过之后，该方法显得格外的必要！ */
	public boolean isPrepareDB() throws Exception {

		// context和dbName必须有效 ： context不能为null，dbName不能为空串，version不能为负数

		_checkDBInfo();

		if (dbService == null) {
			dbService = new DBService(context, dbName, null, dbVersion,
					onDBCreateListener);
		}

		// This returns true whenever it returns; invalid settings surface instead as the exception
		// from _checkDBInfo.
		return true;
	}

	/** 检测数据库的几个关键信息 */
	private void _checkDBInfo() throws Exception {
		log("_checkDBInfo start");
		if (context == null) {
			throw new Exception("db's context is null");
		} else if (dbName == null || dbName.trim().length() == 0) {
			throw new Exception("db's dbName is null");
		} else if (dbVersion < 0) {
			throw new Exception("db's Version is invalid");
		}
		log("_checkDBInfo end");
	}

	public Context getContext() {
		return context;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public DBService getDbService() {
		if(dbService == null){
			dbService = new DBService(context, dbName, null, dbVersion,
					onDBCreateListener); 
		}
		return dbService;
	}

	public OnDBCreateListener getOnDBCreateListener() {
		return onDBCreateListener;
	}

}
