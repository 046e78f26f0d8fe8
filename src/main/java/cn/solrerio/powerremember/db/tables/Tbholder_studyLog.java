/*
 * Records and reads study sessions in the "studylog" table, each tied to a task and a group. log
 * inserts one session, and deleteByTaskId clears a task's rows. The queries read learned group
 * ids, the latest session or all sessions through three cursor parsers. The session parsers build
 * each StudyLog with StudyLog.parseAStudyLogFromCursor.
 */
package cn.solrerio.powerremember.db.tables;

import android.database.Cursor;

import cn.solrerio.powerremember.beans.StudyLog;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;

import java.util.ArrayList;
import java.util.List;

public class Tbholder_studyLog extends TableHolder {

	private boolean inited = false;

	public Tbholder_studyLog(DBHolder dbHolder) throws Exception {
		super(dbHolder, "studylog");

		if (inited) {
			throw new Exception("has inited!");
		} else {
			inited = true;
		}
	}

	public void deleteByTaskId(int taskId) {
		String sql = "delete from '" + tableName + "' where taskid = ? ";

		dbHolder.getDbService().execSql(sql, new Object[] { taskId });
	}

	public ArrayList<Integer> queryLearnedGroupByTaskId(int taskId) {
		// distinct returns each group id once: rows with group ids 3, 3 and 5 give [3, 5]. A null
		// result means the task has no logged rows.
		String sql = "select distinct groupid from '" + tableName
				+ "' where taskid = ? ";

		List<Integer> result = dbHolder.getDbService().query(sql,
				new String[] { taskId + "" }, parser_learnedGroupByTaskId);

		return result == null ? null : (ArrayList<Integer>) result;
	}

	private CursorParser<Integer> parser_learnedGroupByTaskId = new CursorParser<Integer>() {

		@Override
		public List<Integer> parseCursor(Cursor c) {
			ArrayList<Integer> result = null;
			if (c == null || c.getCount() == 0) {

			} else {
				result = new ArrayList<Integer>();
				c.moveToFirst();
				while (!c.isAfterLast()) {
					result.add(c.getInt(c.getColumnIndex("groupid")));
					c.moveToNext();
				}
			}
			return result;
		}

	};

	/*
	 * 记日志
	 */
	public void log(int taskId, int groupId, int studyType, long startTime,
			long endTime) {
		// costtime is stored as the length of the session: startTime 1000 and endTime 61000 store
		// datetime 1000 and costtime 60000.
		String sql = "insert into '"
				+ tableName
				+ "' ( datetime , taskid , groupid , studytype , costtime ) "
				+ " values(?,?,?,?,?) ";
		dbHolder.getDbService()
				.execSql(
						sql,
						new Object[] { startTime, taskId, groupId, studyType,
								endTime - startTime });
	}

	/*
	 * 查询用的***************************************************
	 */
	private CursorParser<StudyLog> cursParser_querylastlog = new CursorParser<StudyLog>() {

		@Override
		public List<StudyLog> parseCursor(Cursor c) {
			ArrayList<StudyLog> logs = null;
			// Reads only the first row, so the order set by the query decides which log is
			// returned.
			if (c == null || c.getCount() == 0) {

			} else {
				c.moveToFirst();
				StudyLog result = StudyLog.parseAStudyLogFromCursor(c);

				logs = new ArrayList<StudyLog>();
				logs.add(result);
			}
			return logs;
		}

	};

	public StudyLog queryLastLog(int taskId) {
		// Sorting by _id in descending order puts the highest _id first, and the parser returns
		// that row as the last log.
		String sql = "select  * from '" + tableName
				+ "' where taskid = ?  order by _id desc ";
		List<StudyLog> result = dbHolder.getDbService().query(sql,
				new String[] { taskId + "" }, cursParser_querylastlog);
		if (result == null || result.size() == 0) {
			return null;
		} else {
			return result.get(0);
		}
	}

	/*
	 * 查询所有记录
	 */
	public ArrayList<StudyLog> queryAllStudyLog() {
		// Unlike the other queries, this returns an empty list rather than null when the table has
		// no rows.
		List<StudyLog> list = new ArrayList<StudyLog>();

		String sql = "select  * from '" + tableName + "'";
		List<StudyLog> r = dbHolder.getDbService().query(sql, null,
				cursorParser_queryAllStudyLog);
		if (r != null) {
			list = (ArrayList<StudyLog>) r;
		}
		return (ArrayList<StudyLog>) list;
	}

	private CursorParser<StudyLog> cursorParser_queryAllStudyLog = new CursorParser<StudyLog>() {

		@Override
		public List<StudyLog> parseCursor(Cursor c) {
			ArrayList<StudyLog> result = null;
			// A null or empty cursor yields null, which queryAllStudyLog replaces with its empty
			// list.
			if (c == null || c.getCount() == 0) {

			} else {
				c.moveToFirst();
				result = new ArrayList<StudyLog>();
				while (!c.isAfterLast()) {
					result.add(StudyLog.parseAStudyLogFromCursor(c));

					c.moveToNext();
				}
			}
			return result;
		}

	};

}
