package cn.solrerio.tools.appFrame.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库文件首次创建时（DBService.onCreate）的回调。
 */
public interface OnDBCreateListener {
	void onDBCreate(SQLiteDatabase db);
}
