/*
 * Word record with study statistics, built from database cursor rows. parseFromCursor reads a full
 * study row and tolerates missing optional columns, while parseFromCursor_InWordBase reads only
 * the word, its pronunciation and its meaning. copy pulls another word's fields into this one. The
 * fields are protected so the subclass AWord_Full can assign them directly.
 */
package cn.solrerio.powerremember.beans;

import android.database.Cursor;

/**
 * 单词对象。
 */
public class AWord {

	protected int id;
	protected String word;
	protected String phonetic;
	protected String meaning;
	protected int difficulty;
	protected int startnum;
	protected long lastStudyTime;
	protected int wrongTimes;
	protected int rightTimes;
	protected long lastStudyTimeTrue;
	protected String memo;

	/**
	 * Copies every field from the source, duplicating non-null strings into new String instances.
	 * A null string in the source leaves this object's current value in place instead of clearing
	 * it.
	 */
	public void copy(AWord copy) {
		this.id = copy.id;

		if (copy.word != null) {
			this.word = new String(copy.word);
		}
		if (copy.phonetic != null) {
			this.phonetic = new String(copy.phonetic);
		}
		if (copy.meaning != null) {
			this.meaning = new String(copy.meaning);
		}
		this.difficulty = copy.difficulty;
		this.startnum = copy.startnum;
		this.lastStudyTime = copy.lastStudyTime;
		this.wrongTimes = copy.wrongTimes;
		this.rightTimes = copy.rightTimes;
		this.lastStudyTimeTrue = copy.lastStudyTimeTrue;

		if (copy.memo != null) {
			this.memo = new String(copy.memo);
		}
	}

	// getter and setter
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getPhonetic() {
		return phonetic;
	}

	public void setPhonetic(String phonetic) {
		this.phonetic = phonetic;
	}

	public String getMeaning() {
		return meaning;
	}

	public void setMeaning(String meaning) {
		this.meaning = meaning;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getStartnum() {
		return startnum;
	}

	public void setStartnum(int startnum) {
		this.startnum = startnum;
	}

	public long getLastStudyTime() {
		return lastStudyTime;
	}

	public void setLastStudyTime(long lastStudyTime) {
		this.lastStudyTime = lastStudyTime;
	}

	public int getWrongTimes() {
		return wrongTimes;
	}

	public void setWrongTimes(int wrongTimes) {
		this.wrongTimes = wrongTimes;
	}

	public int getRightTimes() {
		return rightTimes;
	}

	public void setRightTimes(int rightTimes) {
		this.rightTimes = rightTimes;
	}

	public long getLastStudyTimeTrue() {
		return lastStudyTimeTrue;
	}

	public void setLastStudyTimeTrue(long lastStudyTimeTrue) {
		this.lastStudyTimeTrue = lastStudyTimeTrue;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public static final int VALUE_STARNUM_REMEMBERED_FALSE = 2;

	public static final int VALUE_STARNUM_REMEMBERED_NULL = 0;

	public static final int VALUE_STARNUM_REMEMBERED_TRUE = 1;

	public static AWord parseFromCursor(Cursor cursor) {
		AWord result;
		// A null cursor yields null rather than throwing; a non-null cursor must already be
		// positioned on a row.
		if (cursor == null) {
			result = null;
		} else {
			result = new AWord();
			result.id = cursor
					.getInt(cursor.getColumnIndex("_id"));
			result.word = cursor.getString(cursor
					.getColumnIndex("word"));
			result.phonetic = cursor.getString(cursor
					.getColumnIndex("pronounce"));
			result.meaning = cursor.getString(cursor
					.getColumnIndex("meaning"));
			result.difficulty = cursor.getInt(cursor
					.getColumnIndex("difficulty"));
			
			// These two columns are read in one guarded block. If laststudytimetrue cannot be
			// read, memo is skipped too, both keep their defaults (0 and null), and the exception
			// is discarded.
			try {
				result.lastStudyTimeTrue = cursor.getLong(cursor
						.getColumnIndex("laststudytimetrue"));
				result.memo = cursor.getString(cursor
						.getColumnIndex("memo"));
			} catch (Exception e) {
			}
			// The same pattern applies to the study counters. A failure at one column leaves that
			// column and every later one at 0, while earlier columns in the block keep the values
			// already read.
			try {
				result.startnum = cursor.getInt(cursor
						.getColumnIndex("starnum"));
				result.lastStudyTime = cursor.getLong(cursor
						.getColumnIndex("laststudytime"));
				result.rightTimes = cursor.getInt(cursor
						.getColumnIndex("righttimes"));
				result.wrongTimes = cursor.getInt(cursor
						.getColumnIndex("wrongtimes"));
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * 单词仅有单词、音标、中文。
	 */
	public static AWord parseFromCursor_InWordBase(Cursor cursor) {
		// Only word, pronounce and meaning are read; id, difficulty and all study fields stay at 0
		// or null.
		AWord result;
		if (cursor == null) {
			result = null;
		} else {
			result = new AWord();
			result.word = cursor.getString(cursor
					.getColumnIndex("word"));
			result.phonetic = cursor.getString(cursor
					.getColumnIndex("pronounce"));
			result.meaning = cursor.getString(cursor
					.getColumnIndex("meaning"));
		}
		return result;
	}
}
