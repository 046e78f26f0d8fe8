/*
 * Serializable task record filled from one database cursor row and then read or changed through
 * accessors. parseFromCursorOfTaskInfo is the only place id is assigned, because there is no
 * setter, so tasks created with new keep id 0. The group counters are plain stored ints; nothing
 * in this class keeps them consistent with each other or with wordCnt.
 */
package cn.solrerio.powerremember.beans;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 任务对象。
 */
public class ATask implements Serializable {

	private int id;

	private String name;
	private long createDatetime;
	private long lastModifyDatetime;
	private long lastStudyDatetime;

	private int wordCnt;
	/**
	 * The defaults 20 and 2 apply only to tasks made with new; the cursor parser overwrites both
	 * with the row's values.
	 */
	private int groupSize = 20;
	private int groupOfOneDay = 2;
	private int hasFinishedGroups;
	private String wordBaseName;

	private int groupCnt_learned;
	private int groupCnt_passed;
	private int groupIdx_laststudy;

	/**
	 * Reads the row the cursor currently points at, so the caller must move the cursor onto a
	 * valid row first. None of the column lookups is guarded, so the query must supply every
	 * listed column.
	 */
	public static ATask parseFromCursorOfTaskInfo(Cursor c) {
		ATask result = new ATask();
		result.id = c.getInt(c.getColumnIndex("_id"));
		result.name = c.getString(c.getColumnIndex("name"));
		result.createDatetime = c.getLong(c
				.getColumnIndex("createdate"));
		result.lastModifyDatetime = c.getLong(c
				.getColumnIndex("lastmodifydate"));
		result.lastStudyDatetime = c.getLong(c
				.getColumnIndex("laststudydate"));
		result.wordCnt = c.getInt(c.getColumnIndex("wordcount"));
		result.groupSize = c.getInt(c.getColumnIndex("groupsize"));
		result.groupOfOneDay = c
				.getInt(c.getColumnIndex("groupsofoneday"));
		result.hasFinishedGroups = c.getInt(c
				.getColumnIndex("hasfinishedgroups"));
		result.wordBaseName = c.getString(c
				.getColumnIndex("wordbasename"));
		result.groupCnt_learned = c
				.getInt(c.getColumnIndex("groupcnt_learned"));
		result.groupCnt_passed = c
				.getInt(c.getColumnIndex("groupcnt_passed"));
		result.groupIdx_laststudy = c.getInt(c
				.getColumnIndex("groupidx_laststudy"));
		return result;
	}

	@Override
	public String toString() {
		// Returns the raw name field, so unlike getName it does not swap in the fixed label for id
		// -100.
		return name;
	}

	// 以下getter and setter
	public String getName() {
		// For id -100 a fixed label is returned instead of the stored name, whatever name holds.
		if (id == -100) {
			return "\u751f\u8bcd\u672c";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(long createDatetime) {
		this.createDatetime = createDatetime;
	}

	public long getLastModifyDatetime() {
		return lastModifyDatetime;
	}

	public void setLastModifyDatetime(long lastModifyDatetime) {
		this.lastModifyDatetime = lastModifyDatetime;
	}

	public long getLastStudyDatetime() {
		return lastStudyDatetime;
	}

	public void setLastStudyDatetime(long lastStudyDatetime) {
		this.lastStudyDatetime = lastStudyDatetime;
	}

	public int getWordCnt() {
		return wordCnt;
	}

	public void setWordCnt(int wordCnt) {
		this.wordCnt = wordCnt;
	}

	public int getGroupSize() {
		return groupSize;
	}

	public void setGroupSize(int groupSize) {
		this.groupSize = groupSize;
	}

	public int getGroupOfOneDay() {
		return groupOfOneDay;
	}

	public void setGroupOfOneDay(int groupOfOneDay) {
		this.groupOfOneDay = groupOfOneDay;
	}

	public int getHasFinishedGroups() {
		return hasFinishedGroups;
	}

	public void setHasFinishedGroups(int hasFinishedGroups) {
		this.hasFinishedGroups = hasFinishedGroups;
	}

	public String getWordBaseName() {
		return wordBaseName;
	}

	public void setWordBaseName(String wordBaseName) {
		this.wordBaseName = wordBaseName;
	}

	public int getId() {
		return id;
	}

	public int getGroupCnt_learned() {
		return groupCnt_learned;
	}

	public void setGroupCnt_learned(int groupCntLearned) {
		groupCnt_learned = groupCntLearned;
	}

	public int getGroupCnt_passed() {
		return groupCnt_passed;
	}

	public void setGroupCnt_passed(int groupCntPassed) {
		groupCnt_passed = groupCntPassed;
	}

	public int getGroupIdx_laststudy() {
		return groupIdx_laststudy;
	}

	public void setGroupIdx_laststudy(int groupIdxLaststudy) {
		groupIdx_laststudy = groupIdxLaststudy;
	}
}
