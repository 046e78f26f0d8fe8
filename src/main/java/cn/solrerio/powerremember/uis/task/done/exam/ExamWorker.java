/*
 * Records exam answers in the word table named by ExamInfo.wordbaseName, building SQL update
 * strings and running them through the app's DBHolder. Each answer first stamps study times via
 * logStudyed. It then raises the right or wrong counter and sets the starnum of the matching word
 * row. Callers pass the raw word; both public methods double its single quotes before any
 * statement is built.
 */
package cn.solrerio.powerremember.uis.task.done.exam;

import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.DBHolder;

public class ExamWorker {
	private static ExamWorker worker;

	public static ExamWorker getInstance() {
		if (worker == null) {
			worker = new ExamWorker();
		}

		return worker;
	}

	private ExamWorker() {
	}

	/**
	 * Wraps a table name in double quotes and doubles any quote inside it, so my"base becomes
	 * "my""base" and is read as one identifier.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	public void onExamRight(ExamModels.ExamInfo examInfo, String word, long dateTime) {
		// Doubling single quotes keeps the word inside its SQL string literal, so don't becomes
		// don''t. logStudyed receives this escaped word and does not escape it again.
		word = word.replace("'", "''");
		logStudyed(examInfo, word, dateTime);

		DBHolder dbHolder = App.getApp().getDBHolder();
		String sql;
		String sqlResult;

		{
			String addFieldName = "righttimes";
			sql = "update " + quoteIdentifier(examInfo.wordbaseName) + " set [%s]  = %s + 1 where [%s] = '%s'";
			sqlResult = String.format(sql, addFieldName, addFieldName, "word", word);
			dbHolder.getDbService().execSql(sqlResult);
		}

		{
			// star 1 once right answers exceed three times the wrong ones
			sql = "update " + quoteIdentifier(examInfo.wordbaseName) + " set [%s]  = %s  where [%s] = '%s'  and %s>3*%s";
			// This runs after the counter update. With 3 right and 1 wrong, one more right answer
			// makes righttimes 4, and 4 > 3*1 sets starnum to 1. Rows that fail the check keep
			// their current starnum.
			sqlResult = String.format(sql, "starnum", 1, "word", word, "righttimes", "wrongtimes");
			dbHolder.getDbService().execSql(sqlResult);
		}
	}

	public void onExamWrong(ExamModels.ExamInfo examInfo, String word, long dateTime) {
		word = word.replace("'", "''");
		logStudyed(examInfo, word, dateTime);

		DBHolder dbHolder = App.getApp().getDBHolder();
		String sql;
		String sqlResult;

		{
			String addFieldName = "wrongtimes";
			sql = "update " + quoteIdentifier(examInfo.wordbaseName) + " set [%s]  = [%s] + 1 where [%s] = '%s'";
			sqlResult = String.format(sql, addFieldName, addFieldName, "word", word);
			dbHolder.getDbService().execSql(sqlResult);
		}
		{
			// In this class, any wrong answer sets starnum to 2 unconditionally. Only a later
			// right answer that passes the ratio check sets it back to 1.
			sql = "update " + quoteIdentifier(examInfo.wordbaseName) + " set [%s]  = %s  where [%s] = '%s' ";
			sqlResult = String.format(sql, "starnum", 2, "word", word);
			dbHolder.getDbService().execSql(sqlResult);
		}

	}

	/**
	 * Matches the row by the already escaped word. dateTime is written into the SQL as a plain
	 * number literal.
	 */
	private void logStudyed(ExamModels.ExamInfo examInfo, String word, long dateTime) {
		DBHolder dbHolder = App.getApp().getDBHolder();
		String sql;
		String sqlResult;
		{
			// first study time is kept once set; the true last study time is always updated
			sql = "update " + quoteIdentifier(examInfo.wordbaseName) + " set [%s]  = ifnull(%s,%s) , [%s] = %s where [%s] = '%s'";
			// For a word first stamped at 100 and answered again at 200, laststudytime stays 100
			// while laststudytimetrue becomes 200.
			sqlResult = String.format(sql, "laststudytime", "laststudytime", dateTime, "laststudytimetrue", dateTime, "word",
					word);
			dbHolder.getDbService().execSql(sqlResult);
		}
	}

}
