/*
 * Stores exam definitions in the examinfo table and gives each exam its own word table, filled
 * from a word-base table. addExamTask creates and fills that table and records the row.
 * getExamInfo and allExamTaskInfos read rows back through examInfosFromCursor, which also runs
 * getCorrectRate and getProgress against each exam's table. All methods share the one database
 * from DBServiceOfExam and most close it when done, so later calls reopen it, and nested calls
 * made while a cursor is in use first take an extra reference. deleteExamTask needs the stored
 * name to find the per-exam table, so it reads the row before deleting it.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.AnswerType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.FeedbackType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.QuestionType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.SequenceType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamInfoTableHolder {

	private DBServiceOfExam _dbService = null;

	public ExamInfoTableHolder(DBServiceOfExam dbService) {
		_dbService = dbService;
	}

	public ExamInfo getExamInfo(int examId) {
		ExamInfo result = null;

		SQLiteDatabase db = _dbService.getReadableDatabase();
		Cursor cursor = null;

		try {
			String sql = "select * from [%s] where %s=%d";// table_name id
			sql = String.format(sql, "examinfo", "_id", examId);
			cursor = db.rawQuery(sql, null);

			List<ExamInfo> examInfos = examInfosFromCursor(cursor);
			if (examInfos.size() > 0) {
				result = examInfos.get(0);
			} else {
				result = null;
			}

		} catch (Exception e) {
			// Any failure, including a stored type string that matches no enum constant in
			// valueOf, returns null rather than throwing.
			result = null;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			if (db != null) {
				try {
					db.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	public void addExamTask(ExamInfo examInfo) throws Exception {
		SQLiteDatabase db = _dbService.getWritableDatabase();

		String sql = null;
		Cursor cursor = null;
		// Table creation, the copy, the count and the examinfo insert share one transaction. An
		// exception skips setTransactionSuccessful, so endTransaction rolls all of them back, and
		// the exception still reaches the caller.
		db.beginTransaction();
		try {
			sql = AllTables.getTbCreateSQL_exam(examInfo.name);
			db.execSQL(sql);

			// 准备数据
			String srcTableName = examInfo.wordbaseName;

			// Both bounds must be non-negative to restrict by _id. between is inclusive: start 1
			// and end 50 copy the rows with _id 1 through 50. A negative bound copies the whole
			// table.
			if (examInfo.wordbaseStart >= 0 && examInfo.wordbaseEnd >= 0) {
				sql = "insert into [%s](%s,%s,%s) select %s,%s,%s from [%s] where %s between %d and %d";
				sql = String.format(sql,
						AllTables.getTbName_exam(examInfo.name),
						"word", "pronounce", "meaning",
						"word", "pronounce", "meaning",
						srcTableName,
						"_id",
						examInfo.wordbaseStart,
						examInfo.wordbaseEnd);
				if (examInfo.extraSql != null && examInfo.extraSql.length() > 0) {
					// extraSql is appended as one more condition. It is joined with and here, and
					// with where in the other branch, where no condition comes before it.
					sql += " and " + examInfo.extraSql.trim();
				}
			} else {
				sql = "insert into [%s](%s,%s,%s) select %s,%s,%s from [%s] ";
				sql = String.format(sql,
						AllTables.getTbName_exam(examInfo.name),
						"word", "pronounce", "meaning",
						"word", "pronounce", "meaning",
						srcTableName,
						"_id"
				);
				if (examInfo.extraSql != null && examInfo.extraSql.length() > 0) {
					sql += " where  " + examInfo.extraSql.trim();
				}
			}
			db.execSQL(sql);

			// ///统计wordcount
			sql = "select count(*) from [%s]";
			sql = String.format(sql, AllTables.getTbName_exam(examInfo.name));
			cursor = db.rawQuery(sql, null);
			// wordCount comes from the rows actually copied. This can be fewer than end - start +
			// 1 when ids are missing or extraSql filters rows out.
			if (cursor.moveToFirst()) {
				examInfo.wordCount = cursor.getInt(0);
			} else {
				examInfo.wordCount = 0;
			}

			ContentValues values = new ContentValues();
			values.put("name", examInfo.name);
			values.put("description", examInfo.description);
			values.put("createdate", new Date().getTime());
			values.put("wordbasename", examInfo.wordbaseName);
			values.put("wordbasestart", examInfo.wordbaseStart);
			values.put("wordbaseend", examInfo.wordbaseEnd);
			values.put("wordcount", examInfo.wordCount);
			values.put("repetition", examInfo.repetition);
			// Enum values are stored by name so that examInfosFromCursor can map them back with
			// valueOf.
			values.put("sequencetype", examInfo.sequenceType.name());
			values.put("questiontype", examInfo.questionType.name());
			values.put("answertype", examInfo.answerType.name());
			values.put("feedbacktype", examInfo.feedbackType.name());
			values.put("correctrate", examInfo.correctRate);
			values.put("lasttestdate", 0);
			values.put("extrasql", examInfo.extraSql);
			values.put("comment", examInfo.comment);
			// insert returns the new row id as a long, which is narrowed to int here. Android's
			// insert returns -1 when the row cannot be inserted.
			examInfo.id = (int) db.insert("examinfo", null, values);

			db.setTransactionSuccessful();
		} catch (Exception e) {
			throw e;
		} finally {
			if (db != null) {
				// The transaction is ended, with a commit or a rollback, before the cursor and the
				// connection are released.
				db.endTransaction();
			}
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

	}

	public void updateExamTask(ExamInfo examInfo) {
		SQLiteDatabase db = _dbService.getWritableDatabase();

		// The text fields are bound as ? arguments in the order their columns are listed, while
		// repetition and _id are formatted in as integers. Name, word-base range and word count
		// are not changed by this update.
		String sql = "update [%s] set %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=?, %s=%d where %s=%d";

		sql = String.format(sql, "examinfo",
				"description",
				"sequencetype",
				"questiontype",
				"answertype",
				"feedbacktype",
				"extrasql",
				"comment",
				"repetition", examInfo.repetition,
				"_id", examInfo.id
		);

		db.execSQL(sql, new Object[] { examInfo.description, examInfo.sequenceType.name(),
				examInfo.questionType.name(), examInfo.answerType.name(), examInfo.feedbackType.name(),
				examInfo.extraSql, examInfo.comment });
	}

	public void deleteExamTask(int examId) {
		// getExamInfo closes the database, so it is reopened below. If no row has this id,
		// examInfo is null, the drop step throws inside the try, and the caught exception leaves
		// the transaction unmarked, so the delete is rolled back as well.
		ExamInfo examInfo = getExamInfo(examId);
		SQLiteDatabase db = _dbService.getWritableDatabase();

		String sql = null;

		db.beginTransaction();
		try {
			sql = "delete from [%s] where %s=%d";
			sql = String.format(sql, "examinfo", "_id", examId);
			db.execSQL(sql);

			sql = "drop table if exists [%s]";
			sql = String.format(sql, AllTables.getTbName_exam(examInfo.name));
			db.execSQL(sql);

			db.setTransactionSuccessful();
		} catch (Exception e) {

		}
		// This runs after a failure too, and it commits only if setTransactionSuccessful was
		// reached.
		db.endTransaction();
	}

	public void updateLastTestDate(int examId) {
		SQLiteDatabase db = _dbService.getWritableDatabase();

		String sql = "update [%s] set %s=%d where %s=%d";
		// Stores the current time in epoch milliseconds, the same unit that examInfosFromCursor
		// reads back into a Date.
		sql = String.format(sql, "examinfo",
				"lasttestdate", new Date().getTime(),
				"_id", examId
		);
		db.execSQL(sql);
	}

	public boolean checkConflict(String examName) {
		boolean result = false;

		SQLiteDatabase db = _dbService.getReadableDatabase();
		Cursor cursor = null;
		try {
			String sql = "select count(*) from [%s] where %s=?";// table_name name
			sql = String.format(sql, "examinfo", "name");
			// String.valueOf turns a null name into the text "null", so the query still runs. Any
			// exception returns false.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(examName) });

			if (cursor.moveToFirst()) {
				int cnt = cursor.getInt(0);
				if (cnt > 0) {
					result = true;
				} else {
					result = false;
				}
			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	public List<ExamInfo> allExamTaskInfos() {
		List<ExamInfo> result = null;

		SQLiteDatabase db = _dbService.getReadableDatabase();
		String sql = "select * from [%s]";// table_name
		sql = String.format(sql, "examinfo");
		// Besides this query, each returned row runs two count queries on its exam table through
		// examInfosFromCursor.
		Cursor cursor = db.rawQuery(sql, null);

		result = examInfosFromCursor(cursor);

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}

		return result;
	}

	public double getCorrectRate(ExamInfo examInfo) {
		double rate = 0;

		SQLiteDatabase db = _dbService.getReadableDatabase();

		// A correct row is tested (status 1) with rightatlast set. For example, 20 such rows in an
		// exam with wordCount 50 give 0.4. A wordCount of 0 gives NaN or Infinity from the double
		// division, not an exception.
		String sql = "select count(*) from [%s] where %s!=%d and %s=%d";// right word count
		sql = String.format(sql, AllTables.getTbName_exam(examInfo.name),
				"rightatlast", 0,
				"status", 1
		);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			int rightCount = cursor.getInt(0);
			rate = rightCount / (double) examInfo.wordCount;
		}

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}

		return rate;
	}

	private double getProgress(ExamInfo examInfo) {
		double progress = 0;

		SQLiteDatabase db = _dbService.getReadableDatabase();

		// Progress is tested rows over wordCount: 30 rows with status 1 out of 50 give 0.6.
		String sql = "select count(*) from [%s] where %s=%d";// tested word count
		sql = String.format(sql, AllTables.getTbName_exam(examInfo.name),
				"status", 1
		);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			int testCount = cursor.getInt(0);
			progress = testCount / (double) examInfo.wordCount;
		}

		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}

		return progress;
	}

	private List<ExamInfo> examInfosFromCursor(Cursor cursor) {
		List<ExamInfo> examInfos = new ArrayList<ExamInfo>();
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ExamInfo examInfo = new ExamInfo();

				examInfo.id = cursor.getInt(cursor.getColumnIndex("_id"));
				examInfo.name = cursor.getString(cursor.getColumnIndex("name"));
				// createDate and lastTestDate are rebuilt from epoch milliseconds. A lasttestdate
				// of 0, as stored by addExamTask before any test, becomes the start of the epoch.
				examInfo.createDate = new Date();
				examInfo.createDate.setTime(cursor.getLong(cursor.getColumnIndex("createdate")));
				examInfo.wordbaseName = cursor.getString(cursor.getColumnIndex("wordbasename"));
				// description, extrasql and comment turn into empty strings when the column is
				// null. The other text columns are kept exactly as read.
				examInfo.description = emptyIfNull(cursor.getString(cursor.getColumnIndex("description")));
				examInfo.wordbaseStart = cursor.getInt(cursor.getColumnIndex("wordbasestart"));
				examInfo.wordbaseEnd = cursor.getInt(cursor.getColumnIndex("wordbaseend"));
				examInfo.wordCount = cursor.getInt(cursor.getColumnIndex("wordcount"));
				examInfo.repetition = cursor.getInt(cursor.getColumnIndex("repetition"));
				examInfo.sequenceType = SequenceType.valueOf(cursor.getString(cursor.getColumnIndex("sequencetype")));
				examInfo.questionType = QuestionType.valueOf(cursor.getString(cursor.getColumnIndex("questiontype")));
				examInfo.answerType = AnswerType.valueOf(cursor.getString(cursor.getColumnIndex("answertype")));
				examInfo.feedbackType = FeedbackType.valueOf(cursor.getString(cursor.getColumnIndex("feedbacktype")));
				// getCorrectRate and getProgress each close the database when they finish. Taking
				// one extra reference before each call offsets that close, so the database still
				// serving this cursor stays open.
				_dbService.getReadableDatabase().acquireReference();
				examInfo.correctRate = getCorrectRate(examInfo);
				_dbService.getReadableDatabase().acquireReference();
				examInfo.progress = getProgress(examInfo);
				examInfo.lastTestDate = new Date();
				examInfo.lastTestDate.setTime(cursor.getLong(cursor.getColumnIndex("lasttestdate")));
				examInfo.extraSql = emptyIfNull(cursor.getString(cursor.getColumnIndex("extrasql")));
				examInfo.comment = emptyIfNull(cursor.getString(cursor.getColumnIndex("comment")));

				examInfos.add(examInfo);
			} while (cursor.moveToNext());
		}

		return examInfos;
	}

	private static String emptyIfNull(String value) {
		return value == null ? "" : value;
	}

}
