/*
 * Reads, deletes and inserts alarm rows keyed by task id in the "alarms" table, using the table
 * name passed to TableHolder. Queries go through the DBHolder's database service with
 * parser_AlarmInfo. That parser turns every cursor row into an AlarmInfo through
 * AlarmInfo.parseFromCursor.
 */
package cn.solrerio.powerremember.db.tables;

import android.database.Cursor;

import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;

import java.util.ArrayList;
import java.util.List;

public class Tbholder_alarmsinfo extends TableHolder {
	private boolean inited = false;

	public Tbholder_alarmsinfo(DBHolder dbHolder) throws Exception {
		super(dbHolder, "alarms");
		if (inited) {
			throw new Exception("has inited!");
		} else {
			inited = true;
		}
	}

	/**
	 * Returns null when no row matches or when the query or the cast throws, since the exception
	 * is swallowed. The task id is passed as a string because query takes String arguments.
	 */
	public ArrayList<AlarmInfo> queryByTaskId(int taskId) {
		ArrayList<AlarmInfo> list = null;
		try {
			String sql = "select * from '" + tableName + "' where taskid = ? ";

			List<AlarmInfo> result = dbHolder.getDbService().query(sql,
					new String[] { taskId + "" }, parser_AlarmInfo);

			list = result == null ? null : (ArrayList<AlarmInfo>) result;
		} catch (Exception e) {

		}
		return list;
	}

	public void delByTaskId(int taskId) {
		String sql = "delete  from '" + tableName + "' where taskid = ? ";

		dbHolder.getDbService().execSql(sql, new Object[] { taskId });
	}
	
	public void insertARecord(int taskId,AlarmInfo ai) {
		String sql = "insert  into '" +tableName+ 
				"' ( isenable ,isworkonlywhendelay ,memo ,repeat ,taskid ,type ,time ) " +
				"values (?,?,?,?,?,? ,?)";

		// These values must follow the column order in the statement: isenable,
		// isworkonlywhendelay, memo, repeat, taskid, type, time.
		dbHolder.getDbService().execSql(sql, new Object[] { 
				ai.isEnabled(),
				ai.isWorkOnlyWhenDelay(),
				ai.getMemo(),
				ai.getRepeatValue(),
				taskId,
				ai.getAlarmType(),
				ai.getTime()
		});
	}

	// cursor解析*********************************************
	private CursorParser<AlarmInfo> parser_AlarmInfo = new CursorParser<AlarmInfo>() {
		@Override
		public List<AlarmInfo> parseCursor(Cursor c) {
			ArrayList<AlarmInfo> result = null;
			// A null or empty cursor leaves result as null rather than an empty list, and
			// queryByTaskId passes that null straight back.
			if (c == null || c.getCount() == 0) {

			} else {
				result = new ArrayList<AlarmInfo>();
				c.moveToFirst();
				while (!c.isAfterLast()) {
					AlarmInfo atask = AlarmInfo.parseFromCursor(c);
					result.add(atask);
					c.moveToNext();
				}
			}
			return result;
		}

	};
}
