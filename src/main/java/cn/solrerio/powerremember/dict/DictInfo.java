/*
 * Holds the version read from the current cursor row's version column; checkVersion compares it
 * against 101.
 */
package cn.solrerio.powerremember.dict;

import android.database.Cursor;

public class DictInfo
{

	public int version;

	public static DictInfo parseFromCursor(Cursor c)
	{
		DictInfo result = new DictInfo();
		result.version = c.getInt(c.getColumnIndex("version"));
		return result;
	}

	@Override
	public String toString()
	{
		return "DictInfo [version=" + version + "]";
	}
}
