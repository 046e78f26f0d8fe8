/*
 * Runs the stored sql, not viewName, through the holder's dbService field and returns the parsed
 * rows, or null when no holder is set.
 */
package cn.solrerio.tools.appFrame.database;

import java.util.List;

public abstract class ViewHolder { 
	protected DBHolder dbHolder;
	protected String viewName;
	protected String sql;
	
	public ViewHolder(DBHolder dbHolder, String viewName,String sql) { 
		this.dbHolder = dbHolder;
		this.viewName = viewName;
		this.sql = sql;
	}
 
	public <T> List<T> getAll(CursorParser<T> parser) {

		if (dbHolder != null) {
			return dbHolder.dbService.query(sql, null, parser);
		} else {
			return null;
		}
	} 

	public DBHolder getDbHolder() {
		return dbHolder;
	}
	 
}
