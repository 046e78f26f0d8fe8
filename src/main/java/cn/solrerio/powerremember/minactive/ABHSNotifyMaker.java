/*
 * Builds review reminders. For each task in the task manager's cache it counts, with one SQL
 * query, the rows in that task's table meeting the review condition ABHSWorker gives for the
 * current time. It then makes an AAbhsNotify that opens LogoActivity for each task whose count is
 * not zero.
 */
package cn.solrerio.powerremember.minactive;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import cn.solrerio.powerremember.LogoActivity;
import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.itemprovider_AWords.wordstudy.ABHSWorker;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.List;

public class ABHSNotifyMaker {
	static int temp = 9;
	/**
	 * Reads the single count(*) value from the first row; a null or empty cursor gives null, which
	 * getWordNeedReviewOfTask turns into zero.
	 */
	private static CursorParser<Integer> parser_getWordNeddReviewOfTask = new CursorParser<Integer>() {
		@Override
		public List<Integer> parseCursor(Cursor cursor) {

			ArrayList<Integer> re = null;

			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				re = new ArrayList<Integer>();
				re.add(cursor.getInt(0));
			}

			return re;
		}
	};

	/**
	 * Returns null when the task cache is null or empty, but an empty list when tasks exist and
	 * none has words due.
	 */
	public static ArrayList<AAbhsNotify> getCurrentNotify(Context context,
			int notifyId) {
		ArrayList<ATask> tasks = App.getApp().getTasksManager()
				.getTaskListFromCache();
		ArrayList<AAbhsNotify> result = null;

		if (tasks != null && tasks.size() != 0) {
			result = new ArrayList<AAbhsNotify>();
			AAbhsNotify aNotify = null;
			for (ATask task : tasks) {
				aNotify = makeAAbhsNotifyFromTask(context, notifyId, task);
				if (aNotify != null) {
					result.add(aNotify);
				}
			}
		}

		Debuger.tempLog7("getCurrentNotifyList size = "
				+ (result == null ? 0 : result.size()));

		return result;
	}

	private static AAbhsNotify makeAAbhsNotifyFromTask(Context context,
			int baseNotifyId, ATask task) {
		int wordNeed = getWordNeedReviewOfTask(task);
		AAbhsNotify result = null;
		// A task with nothing due yields no notification and is left out of the list.
		if (wordNeed == 0) {
			result = null;
		} else {
			Intent intent = new Intent(context, LogoActivity.class);
			intent.putExtra("ISABHS", true);
			result = new AAbhsNotify(task, wordNeed, baseNotifyId,
					R.drawable.icon, intent, 0, 0);
		}

		Debuger.tempLog7("getNotify task:" + task.getName() + " , notify = "
				+ result);
		return result;
	}

	private static int getWordNeedReviewOfTask(ATask task) {
		DBHolder dbHolder = App.getApp().getDBHolder();
		String tbName = AllTables.getTbName_task(task.getName());

		// The table name is bracketed so SQLite reads it as one identifier; both filter flags come
		// from isGlobalAlhsEx, which returns false.
		String sql = "select count(*) from [" + tbName + "] where "
				+ ABHSWorker.getAbhsConditionListInSql(
						System.currentTimeMillis(), isFilter_remembered(task),
						isFilter_righttimesTooBig(task));
		ArrayList<Integer> rs = (ArrayList<Integer>) dbHolder.getDbService()
				.query(sql, null, parser_getWordNeddReviewOfTask);

		int result = 0;
		if (rs == null || rs.size() == 0) {
			result = 0;
		} else {
			result = rs.get(0);
		}

		Debuger.tempLog7("getWordNeedReview  task: " + task.getName()
				+ " need = " + result);
		return result;
	}

	private static boolean isFilter_righttimesTooBig(ATask task) {
		return isGlobalAlhsEx();
	}

	private static boolean isFilter_remembered(ATask task) {
		return isGlobalAlhsEx();
	}

	private static boolean isGlobalAlhsEx() {
		return false;
	}
}
