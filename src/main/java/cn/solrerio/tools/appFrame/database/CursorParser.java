/*
 * Turns a query Cursor into a typed List for DBService.query.
 */
package cn.solrerio.tools.appFrame.database;

import android.database.Cursor;

import java.util.List;

public interface CursorParser<T> {
	/**
	 * 将cursor解析成List的格式。
	 * 可根据情况决定是否终止cursor的使用（调用close()方法）
	 */
	public List<T> parseCursor(Cursor c);
}
