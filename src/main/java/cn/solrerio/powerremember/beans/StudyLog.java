package cn.solrerio.powerremember.beans;

import android.database.Cursor;

/**
 * One row of the study log table. Fields mirror the columns read by parseAStudyLogFromCursor.
 */
public class StudyLog {
	

	/**
	 * Codes stored in the studytype column: view modes use 10 to 21, review modes 30 to 50, tests
	 * 130 to 150.
	 */
	public static final int STUDYTYPE_VIEW_LIST = 10;
	public static final int STUDYTYPE_VIEW_ONEBYONE = 20;
	public static final int STUDYTYPE_VIEW_EXAM = 21;
	public static final int STUDYTYPE_REVIEW_LIST = 30;
	public static final int STUDYTYPE_REVIEW_ONEBYONE = 40;
	public static final int STUDYTYPE_REVIEW_EXAM = 50;

	public static final int STUDYTYPE_TEST_CHOOSEMEANING = 130;
	public static final int STUDYTYPE_TEST_CHOOSEWORD = 140;
	public static final int STUDYTYPE_TEST_SPELL = 150;

	private int id;

	private long datetime;

	private int taskId;

	private int groupId;

	private int studyType;

	private int score;

	private long costTime;

	/**
	 * Reads the cursor's current row, so the caller must move the cursor onto a row first. Returns
	 * null only for a null cursor.
	 */
	public static StudyLog parseAStudyLogFromCursor(Cursor cursor) {
		StudyLog result = null;

		if (cursor != null) {
			result = new StudyLog();
			result.id = cursor.getInt(cursor.getColumnIndex("_id"));
			result.datetime = cursor.getLong(cursor.getColumnIndex("datetime"));
			result.taskId = cursor.getInt(cursor.getColumnIndex("taskid"));
			result.groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
			result.studyType = cursor.getInt(cursor.getColumnIndex("studytype"));
			// The score is read from the column named "socre". This name must match the table
			// exactly, because getColumnIndex returns -1 for an unknown column.
			result.score = cursor.getInt(cursor.getColumnIndex("socre"));
			result.costTime = cursor.getLong(cursor.getColumnIndex("costtime"));
		}

		return result;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the datetime
	 */
	public long getDatetime() {
		return datetime;
	}

	/**
	 * @param datetime
	 *            the datetime to set
	 */
	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}

	/**
	 * @return the taskId
	 */
	public int getTaskId() {
		return taskId;
	}

	/**
	 * @param taskId
	 *            the taskId to set
	 */
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	/**
	 * @return the groupId
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * @return the studyType
	 */
	public int getStudyType() {
		return studyType;
	}

	/**
	 * @param studyType
	 *            the studyType to set
	 */
	public void setStudyType(int studyType) {
		this.studyType = studyType;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @return the costTime
	 */
	public long getCostTime() {
		return costTime;
	}

	/**
	 * @param costTime
	 *            the costTime to set
	 */
	public void setCostTime(long costTime) {
		this.costTime = costTime;
	}

}
