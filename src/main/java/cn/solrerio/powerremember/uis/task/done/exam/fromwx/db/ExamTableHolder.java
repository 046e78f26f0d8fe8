/*
 * Reads and updates the rows of one exam's word table, named from the ExamInfo passed in. A row
 * starts with status 0 (untested). updateElement records an answer and sets status 1, and
 * resetStatus returns every row to 0 with its counters cleared. The count and list queries split
 * tested rows by wrongtimes: zero means right, and any other value means wrong or unpassed. Each
 * method opens the shared database and runs one statement; the read methods close it afterwards.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamElement;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.SequenceType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamTableHolder {

	private DBServiceOfExam _dbService = null;
	private ExamInfo _examInfo = null;

	public ExamTableHolder(DBServiceOfExam dbService, ExamInfo examInfo) {
		_dbService = dbService;
		_examInfo = examInfo;
	}

	public ExamElement getExamElement(int elementId) {
		ExamElement result = null;

		// A null exam gives null here and in getUntestedExamElement. The other methods assume the
		// exam is set.
		if (_examInfo != null) {
			SQLiteDatabase db = _dbService.getReadableDatabase();

			String sql = "select * from [%s] where %s=%d";
			sql = String.format(sql, AllTables.getTbName_exam(_examInfo.name), "_id", elementId);
			Cursor cursor = db.rawQuery(sql, null);

			List<ExamElement> elements = elementsFromCursor(cursor);
			if (elements.size() > 0) {
				result = elements.get(0);
			}

			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	public List<ExamElement> getUnpassedExamElements() {
		SQLiteDatabase db = _dbService.getReadableDatabase();

		// Unpassed means tested with at least one wrong answer, even if the latest answer was
		// right.
		String sql = "select * from [%s] where %s!=%d and %s=%d";
		sql = String.format(sql, AllTables.getTbName_exam(_examInfo.name),
				"wrongtimes", 0,
				"status", 1
		);
		Cursor cursor = db.rawQuery(sql, null);

		List<ExamElement> elements = elementsFromCursor(cursor);
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}

		return elements;
	}

	public List<String> getUnpassedWords() {
		SQLiteDatabase db = _dbService.getReadableDatabase();

		String sql = "select %s from [%s] where %s!=%d and %s=%d";
		sql = String.format(sql, "word", AllTables.getTbName_exam(_examInfo.name),
				"wrongtimes", 0,
				"status", 1
		);
		Cursor cursor = db.rawQuery(sql, null);

		List<String> words = new ArrayList<String>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				String word = cursor.getString(0);
				words.add(word);
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}

		return words;
	}

	public ExamElement getUntestedExamElement(SequenceType sequence) {
		ExamElement result = null;

		if (_examInfo != null) {
			SQLiteDatabase db = _dbService.getReadableDatabase();

			String sql = "select * from [%s] where %s=%d";
			sql = String.format(sql, AllTables.getTbName_exam(_examInfo.name), "status", 0);

			// S_NORMAL takes the lowest remaining _id, S_REVERSED the highest, and any other
			// sequence a random untested row. Once every row has status 1, the result is null.
			if (sequence == SequenceType.S_NORMAL) {
				sql += " order by _id limit 1";
			} else if (sequence == SequenceType.S_REVERSED) {
				sql += " order by _id desc limit 1";
			} else {
				sql += " order by random() limit 1";
			}

			Cursor cursor = db.rawQuery(sql, null);

			List<ExamElement> elements = elementsFromCursor(cursor);

			if (elements.size() > 0) {
				result = elements.get(0);
			}

			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	public int getUntestedCount() {
		return getStatusCount(0);
	}

	public int getTestedCount() {
		return getStatusCount(1);
	}

	private int getStatusCount(int status) {
		int result = 0;

		SQLiteDatabase db = _dbService.getReadableDatabase();

		String sql = "select count(*) from [%s] where %s=%d";// count with given status
		sql = String.format(sql, AllTables.getTbName_exam(_examInfo.name),
				"status", status
		);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}

		return result;
	}

	public int getRightCount() {
		int result = 0;

		SQLiteDatabase db = _dbService.getReadableDatabase();

		// Right means tested with no wrong answer ever, so getRightCount plus getWrongCount equals
		// getTestedCount. This is stricter than the correct rate in ExamInfoTableHolder, which
		// uses rightatlast.
		String sql = "select count(*) from [%s] where %s=%d and %s=%d";// right count
		sql = String.format(sql, AllTables.getTbName_exam(_examInfo.name),
				"status", 1,
				"wrongtimes",0
		);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}

		return result;
	}

	public int getWrongCount() {
		int result = 0;

		SQLiteDatabase db = _dbService.getReadableDatabase();

		String sql = "select count(*) from [%s] where %s=%d and %s!=%d";// wrong count
		sql = String.format(sql, AllTables.getTbName_exam(_examInfo.name),
				"status", 1,
				"wrongtimes",0
		);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			result = cursor.getInt(0);
		}

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}

		return result;
	}

	public void updateElement(ExamElement element, boolean lastRight) {
		// The element is changed in memory before the write, so the caller's object holds the new
		// counts even if the update below fails.
		element.rightAtLast = lastRight;
		if (lastRight) {
			element.rightTimes += 1;
		} else {
			element.wrongTimes += 1;
		}
		SQLiteDatabase db = _dbService.getWritableDatabase();

		// comment is the only value bound as ?, and the %s before =? supplies its column name. The
		// current time is stored in epoch milliseconds.
		String sql = "update [%s] set %s=%d,%s=%d,%s=%d,%s=%d,%s=%d,%s=? where %s=%d";
		sql = String.format(sql, AllTables.getTbName_exam(_examInfo.name),
				"righttimes", element.rightTimes,
				"wrongtimes", element.wrongTimes,
				"rightatlast", element.rightAtLast ? 1 : 0,
				"lasttestdate", (new Date()).getTime(),
				"status", 1,
				"comment",
				"_id", element.id

		);
		
		try {
		// A failed update is caught and dropped, which leaves the row as it was.
		db.execSQL(sql, new Object[] { element.comment });
		
		} catch (Exception e) {

		}
	}

	public void resetStatus() {
		SQLiteDatabase db = _dbService.getWritableDatabase();

		// There is no where clause, so every row is reset. lasttestdate and comment are kept.
		String sql = "update [%s] set %s=%d, %s=%d, %s=%d, %s=%d";
		sql = String.format(sql, AllTables.getTbName_exam(_examInfo.name),
				"righttimes", 0,
				"wrongtimes", 0,
				"rightatlast", 0,
				"status", 0
		);
		db.execSQL(sql);
	}

	private List<ExamElement> elementsFromCursor(Cursor cursor) {
		List<ExamElement> elements = new ArrayList<ExamElement>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ExamElement element = new ExamElement();

				element.id = cursor.getInt(cursor.getColumnIndex("_id"));
				element.word = cursor.getString(cursor.getColumnIndex("word"));
				// The pronounce column fills the pronounse field.
				element.pronounse = cursor.getString(cursor.getColumnIndex("pronounce"));
				element.meaning = cursor.getString(cursor.getColumnIndex("meaning"));

				element.rightTimes = cursor.getInt(cursor.getColumnIndex("righttimes"));
				element.wrongTimes = cursor.getInt(cursor.getColumnIndex("wrongtimes"));
				element.rightAtLast = cursor.getInt(cursor.getColumnIndex("rightatlast")) != 0;
				element.lastTestDate = new Date();
				element.lastTestDate.setTime(cursor.getLong(cursor.getColumnIndex("lasttestdate")));
				element.comment = cursor.getString(cursor.getColumnIndex("comment"));

				elements.add(element);
			} while (cursor.moveToNext());

		}

		return elements;
	}

}
