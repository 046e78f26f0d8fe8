/*
 * Serves the course list from taskinfo and holds two upgrade steps and a per-course cache of study
 * state. getTaskListFromCache rereads the table on every call through parser_tasks;
 * getLastStudyTask and both upgrade steps build on it. updateStudyTimeOnce corrects the study
 * columns once per process, guarded by an in-memory flag. updateLastStudyTimeTrueOnce patches
 * every course word table once per installation, guarded by a preferences flag; both run under the
 * singleton's lock.
 */
package cn.solrerio.powerremember.mod.task;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.StudyLog;
import cn.solrerio.powerremember.db.AllTableHolders;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The courses (rows of taskinfo) and the study state the course screen last loaded for each.
 */
public class TasksManager {

	private static TasksManager instance;

	private TasksStudyInfoManager tasksStudyInfoManager = new TasksStudyInfoManager();

	/**
	 * Kept in memory only, so each new process runs the sync again.
	 */
	private boolean hasUpdatedStudyTime = false;

	private static final String KEY_LASTSTUDYTIMETRUE_UPDATED = "tasks_laststudytimetrue_updated";

	public static synchronized TasksManager getInstance() {
		if (instance == null) {
			instance = new TasksManager();
		}
		return instance;
	}

	private TasksManager() {
	}

	private CursorParser<ATask> parser_tasks = new CursorParser<ATask>() {
		@Override
		public List<ATask> parseCursor(Cursor c) {
			ArrayList<ATask> result = new ArrayList<ATask>();
			// A null or empty cursor gives an empty list rather than null.
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					result.add(ATask.parseFromCursorOfTaskInfo(c));
					c.moveToNext();
				}
			}
			return result;
		}
	};

	/**
	 * All courses, in taskinfo order. The table is read again on each call, since several screens
	 * create, edit and delete courses without telling this manager. Never null.
	 */
	public ArrayList<ATask> getTaskListFromCache() {
		List<ATask> list = App.getApp().getAllTableHolders()
				.getTbholder_tasksinfo().queryAll(parser_tasks);
		// The cast relies on queryAll returning the ArrayList that parser_tasks builds.
		return list == null ? new ArrayList<ATask>() : (ArrayList<ATask>) list;
	}

	/**
	 * The course studied most recently, or null when there is none.
	 */
	public ATask getLastStudyTask() {
		ATask last = null;
		for (ATask task : getTaskListFromCache()) {
			if (last == null
					|| task.getLastStudyDatetime() > last.getLastStudyDatetime()) {
				last = task;
			}
		}
		return last;
	}

	public TasksStudyInfoManager getTasksStudyInfoManager() {
		return tasksStudyInfoManager;
	}

	/**
	 * Brings each course's study columns in taskinfo (last study time, last group, learned group
	 * count) up to its study log, as the course screen does for the course it shows. Runs once per
	 * process.
	 */
	public synchronized void updateStudyTimeOnce() {
		if (hasUpdatedStudyTime) {
			return;
		}
		AllTableHolders holders = App.getApp().getAllTableHolders();
		for (ATask task : getTaskListFromCache()) {
			int taskId = task.getId();
			StudyLog lastLog = holders.getTbholder_studyLog().queryLastLog(taskId);
			// Courses without any log keep their stored columns.
			if (lastLog != null) {
				ArrayList<Integer> learned = holders.getTbholder_studyLog()
						.queryLearnedGroupByTaskId(taskId);
				holders.getTbholder_tasksinfo().synchronousTaskInfo_study(taskId,
						lastLog.getGroupId(), learned == null ? 0 : learned.size(),
						lastLog.getDatetime() + lastLog.getCostTime());
			}
		}
		// Set only after the loop, so a call that throws part way leaves the flag false and the
		// next call starts over.
		hasUpdatedStudyTime = true;
	}

	/**
	 * Data upgrade, done once per installation: word tables of courses made by older versions get
	 * the laststudytimetrue column (the last true study time that the review conditions read), and
	 * rows without a value get 0, the default of newly made tables. Progress goes to the handler
	 * as messages with the given what.
	 */
	public synchronized void updateLastStudyTimeTrueOnce(Handler handler, int what) {
		SharedPreferences sp = App.getApp().getSharedPreferences(
				App.APP_SPNAME_SETTINGS, 0);
		// Kept in the settings preferences, so the upgrade survives restarts and runs again only
		// if that flag is lost.
		if (sp.getBoolean(KEY_LASTSTUDYTIMETRUE_UPDATED, false)) {
			return;
		}
		DBService db = App.getApp().getDBHolder().getDbService();
		ArrayList<ATask> tasks = getTaskListFromCache();
		int i = 0;
		for (ATask task : tasks) {
			sendMsg(handler, what, "正在检查数据版本(" + (++i) + "/" + tasks.size() + ")");
			String tb = AllTables.getTbName_task(task.getName());
			List<String> columns = db.query("PRAGMA table_info('" + tb + "')", null,
					parser_columnNames);
			if (columns == null || columns.isEmpty()) {
				continue;
			}
			if (!columns.contains(AllTables.FIELDNAME_TASK_LASTSTUDYTIME_TRUE)) {
				db.execSql("alter table '" + tb + "' add column "
						+ AllTables.FIELDNAME_TASK_LASTSTUDYTIME_TRUE + " integer default 0");
			}
			// Runs whether or not the column was just added, turning any null left in it into 0.
			db.execSql("update '" + tb + "' set "
					+ AllTables.FIELDNAME_TASK_LASTSTUDYTIME_TRUE + " = 0 where "
					+ AllTables.FIELDNAME_TASK_LASTSTUDYTIME_TRUE + " is null");
		}
		// Written only after every table is handled, so a crash before this point means the whole
		// upgrade runs again.
		sp.edit().putBoolean(KEY_LASTSTUDYTIMETRUE_UPDATED, true).commit();
	}

	private CursorParser<String> parser_columnNames = new CursorParser<String>() {
		@Override
		public List<String> parseCursor(Cursor c) {
			ArrayList<String> result = new ArrayList<String>();
			if (c != null && c.moveToFirst()) {
				while (!c.isAfterLast()) {
					result.add(c.getString(c.getColumnIndex("name")));
					c.moveToNext();
				}
			}
			return result;
		}
	};

	private void sendMsg(Handler handler, int what, String text) {
		if (handler != null) {
			// The progress text travels as the message's obj and ends in a count such as "(2/5)"
			// for the second of five courses.
			Message msg = handler.obtainMessage(what, text);
			handler.sendMessage(msg);
		}
	}

	/**
	 * The study state of each course as the course screen last loaded it, by task id.
	 */
	public static class TasksStudyInfoManager {

		private HashMap<Integer, SimpleTaskStudyInfo> infos = new HashMap<Integer, SimpleTaskStudyInfo>();

		/**
		 * Replaces any earlier entry for the task.
		 */
		public synchronized void freashTaskStudyInfo(int taskId,
				SimpleTaskStudyInfo info) {
			infos.put(taskId, info);
		}

		public synchronized SimpleTaskStudyInfo getTaskStudyInfo(int taskId) {
			// Returns null for a course the screen has not loaded yet.
			return infos.get(taskId);
		}
	}
}
