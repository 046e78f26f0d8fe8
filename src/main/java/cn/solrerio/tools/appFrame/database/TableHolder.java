/*
 * Base for classes bound to one table, running whole-table reads and deletes through a DBHolder's
 * DBService. When no holder was given, queryAll takes one from App.getApp() before querying.
 */
package cn.solrerio.tools.appFrame.database;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.List;

public abstract class TableHolder {

	protected DBHolder dbHolder;
	protected String tableName;

	public TableHolder(DBHolder dbHolder, String tableName) {
		this.dbHolder = dbHolder;
		this.tableName = tableName;
	}

	private void prepareDbHolder() {
		if (dbHolder == null) {
			dbHolder = App.getApp().getDBHolder();
		}
	}

	protected void setTableName(String newTableName) {
		this.tableName = newTableName;
	}

	/** 取出数据库中所有的数据 */
	public <T> List<T> queryAll(CursorParser<T> parser) {

		prepareDbHolder();

		List<T> list = null;

		if (dbHolder == null) {
			log("get DBHolder failed");
			return list;
		} else {
			// Falls back to the App's holder, then to getDbHolder(true), when the current holder
			// yields no service.
			if (dbHolder.getDbService() == null) {
				dbHolder = App.getApp().getDBHolder();
				if (dbHolder.getDbService() == null) {
					dbHolder = App.getApp().getDbHolder(true);
				}
			}
			// Names starting with "[" are used as written; others are wrapped in single quotes, so
			// users becomes select * from 'users'.
			if (tableName.startsWith("[")) { // 真对系统表而已
				list = dbHolder.getDbService().query(
						"select * from " + tableName, null, parser);
			} else {
				list = dbHolder.getDbService().query(
						"select * from " + "'" + tableName + "'", null, parser);
			}
		}

		return list;
	}

	private void log(String msg) {
		Debuger.log("tbHolder", msg);
	}

	/** 清除此Table中的所有数据 */
	public boolean clear() {
		// clear does not call prepareDbHolder, so it returns false while no holder was given.
		if (dbHolder == null) {
			return false;
		} else {
			dbHolder.getDbService().execSql("delete from " + tableName);
			return true;
		}
	}

	public DBHolder getDbHolder() {
		return dbHolder;
	}

	public String getTableName() {
		return tableName;
	}

}
