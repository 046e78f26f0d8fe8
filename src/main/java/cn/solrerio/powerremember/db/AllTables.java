/*
 * Holds the SQLite table names, column names and SQL builders for word bases, tasks, exams,
 * alarms, study logs, sentence bases and the "strange" word books. Some tables exist once, under a
 * fixed name. Others exist once per item, named as a prefix plus an extension: words_, task_,
 * exam_ and sentences_. The static helpers join these constants into table names and into CREATE
 * and INSERT statements, so that every caller builds the same schema. No SQL runs here; the
 * methods only return strings for callers to execute.
 */
package cn.solrerio.powerremember.db;

/**
 * Only static constants and static helpers, so the class is used without an instance.
 */
public class AllTables {

	/**
	 * Combined by getSelfWordBaseExtName into an extension: a base named "toefl" becomes
	 * "self_toefl", which getTbName_words turns into the table "words_self_toefl".
	 */
	public static final String NAME_TABLEEXT_SELFIMPORT = "self";

	public static final String PRENAME_TB_WORDBASE = "words_";
	/**
	 * Primary key column used by the words, strangebaseinfo, examinfo and exam tables built below;
	 * SQL_CREATETB_STRANGEWORDS writes the same name as the literal [_id].
	 */
	public static final String FIELDNAME_ID = "_id";
	/**
	 * No create statement for this table is built in this class; the name and column constants are
	 * all it defines for it.
	 */
	public static final String TBNAME_WORDBASEINFO = "wordbaseinfo";// 表名
	public static final String FIELDNAME_WORDBASEINFO_NAME = "name";// 字段名
	public static final String FIELDNAME_WORDBASEINFO_TABLEEXTNAME = "tableextname";// 字段名
	public static final String FIELDNAME_WORDBASEINFO_WORDCOUNT = "wordcount";// 字段名
	public static final String FIELDNAME_WORDBASEINFO_INTRO = "intro";// 字段名

	public static final String FIELDNAME_WORDS_WORD = "word";
	public static final String FIELDNAME_WORDS_MEANING = "meaning";
	public static final String FIELDNAME_WORDS_PRONOUNCE = "pronounce";

	/**
	 * Prefix for per-task tables, joined to an extension by getTbName_task.
	 */
	public static final String PRENAME_TB_TASK = "task_";
	public static final String TBNAME_TASKINFO = "taskinfo";// 表名
	public static final String FIELDNAME_TASKINFO_NAME = "name";// 字段名
	public static final String FIELDNAME_TASKINFO_LASTSTUDYDATE = "laststudydate";// 字段名
	public static final String FIELDNAME_TASKINFO_LASTMODIFYDATE = "lastmodifydate";// 字段名
	public static final String FIELDNAME_TASKINFO_GROUPSIZE = "groupsize";// 字段名
	public static final String FIELDNAME_TASKINFO_GROUPSOFONEDAY = "groupsofoneday";// 字段名
	public static final String FIELDNAME_TASKINFO_WORDBASENAME = "wordbasename";// 字段名
	public static final String FIELDNAME_TASKINFO_GROUPIDX_LASTSTUDY = "groupidx_laststudy";// 字段名
	public static final String FIELDNAME_TASKINFO_GROUPCNT_PASSED = "groupcnt_passed";// 字段名
	public static final String FIELDNAME_TASKINFO_GROUPCNT_LEARNED = "groupcnt_learned";// 字段名
	public static final String FIELDNAME_TASKINFO_HASFINISHEDGROUPS = "hasfinishedgroups";// 字段名
	public static final String FIELDNAME_TASKINFO_CREATEDATE = "createdate";// 字段名
	public static final String FIELDNAME_TASKINFO_TABLEEXTNAME = "tableextname";// 字段名
	public static final String FIELDNAME_TASKINFO_WORDCOUNT = "wordcount";// 字段名

	/**
	 * Column names with no table part in their names, so one constant can be shared by several
	 * tables.
	 */
	public static final String FIELDNAME_OFFSET = "offset";
	public static final String FIELDNAME_LENGTH = "length";
	public static final String FIELDNAME_MEMO = "memo";

	public static final String PRENAME_TB_EXAM = "exam_";
	public static final String TBNAME_EXAMINFO = "examinfo";// 表名
	public static final String FIELDNAME_EXAMINFO_NAME = "name";// 字段名
	public static final String FIELDNAME_EXAMINFO_DESCRIPTION = "description";// 字段名
	public static final String FIELDNAME_EXAMINFO_CREATEDATE = "createdate";// 字段名
	public static final String FIELDNAME_EXAMINFO_WORDBASENAME = "wordbasename";// 字段名
	public static final String FIELDNAME_EXAMINFO_WORDBASESTART = "wordbasestart";// 字段名
	public static final String FIELDNAME_EXAMINFO_WORDBASEEND = "wordbaseend";// 字段名
	public static final String FIELDNAME_EXAMINFO_WORDCOUNT = "wordcount";// 字段名
	public static final String FIELDNAME_EXAMINFO_REPETITION = "repetition";// 字段名
	public static final String FIELDNAME_EXAMINFO_SEQUENCETYPE = "sequencetype";// 字段名
	public static final String FIELDNAME_EXAMINFO_QUESTIONTYPE = "questiontype";// 字段名
	public static final String FIELDNAME_EXAMINFO_ANSWERTYPE = "answertype";// 字段名
	public static final String FIELDNAME_EXAMINFO_FEEDBACKTYPE = "feedbacktype";// 字段名
	public static final String FIELDNAME_EXAMINFO_CORRECTRATE = "correctrate";// 字段名
	public static final String FIELDNAME_EXAMINFO_LASTTESTDATE = "lasttestdate";// 字段名
	public static final String FIELDNAME_EXAMINFO_EXTRASQL = "extrasql";// 字段名
	public static final String FIELDNAME_EXAMINFO_COMMENT = "comment";// 字段名
	public static final String FIELDNAME_EXAMINFO_TIMEOUT = "timeout";// 字段名
	/**
	 * Columns of each per-exam table created by getTbCreateSQL_exam; the examinfo row describing
	 * the exam uses the EXAMINFO names above.
	 */
	public static final String FIELDNAME_EXAM_WORD = "word";
	public static final String FIELDNAME_EXAM_PRONOUNCE = "pronounce";
	public static final String FIELDNAME_EXAM_MEANING = "meaning";
	public static final String FIELDNAME_EXAM_RIGHTTIMES = "righttimes";
	public static final String FIELDNAME_EXAM_WRONGTIMES = "wrongtimes";
	public static final String FIELDNAME_EXAM_RIGHTATLAST = "rightatlast";
	public static final String FIELDNAME_EXAM_LASTTESTDATE = "lasttestdate";
	public static final String FIELDNAME_EXAM_STATUS = "status";
	public static final String FIELDNAME_EXAM_COMMENT = "comment";

	/**
	 * Alarm rows point at a task through the taskid column.
	 */
	public static final String TBNAME_ALARMS = "alarms";
	public static final String FIELDNAME_ALARMS_TYPE = "type";// 字段名
	public static final String FIELDNAME_ALARMS_TIME = "time";// 字段名
	public static final String FIELDNAME_ALARMS_REPEAT = "repeat";// 字段名
	public static final String FIELDNAME_ALARMS_ISENABLE = "isenable";// 字段名
	public static final String FIELDNAME_ALARMS_MEMO = "memo";// 字段名
	public static final String FIELDNAME_ALARMS_ISWORKONLYWHENDELAY = "isworkonlywhendelay";// 字段名
	public static final String FIELDNAME_ALARMS_TASKID = "taskid";// 字段名

	public static final String TBNAME_STUDYLOG = "studylog";
	public static final String FIELDNAME_STUDYLOG_STUDYTYPE = "studytype";// 字段名
	public static final String FIELDNAME_STUDYLOG_DATETIME = "datetime";// 字段名
	public static final String FIELDNAME_STUDYLOG_COSTTIME = "costtime";// 字段名
	public static final String FIELDNAME_STUDYLOG_TASKID = "taskid";// 字段名
	public static final String FIELDNAME_STUDYLOG_GROUPID = "groupid";// 字段名
	public static final String FIELDNAME_STUDYLOG_SCORE = "socre";// 字段名

	/**
	 * Prefix for sentence-base tables; it has no table-name helper here.
	 */
	public static final String PRENAME_SENTENCEBASE = "sentences_";

	/**
	 * 不规则单词本
	 */
	public static final String TBNAME_STRANGEBASEINFO = "strangebaseinfo";// 表名
	/**
	 * Column names for strangebaseinfo; the create and insert SQL below write the count column by
	 * its literal name.
	 */
	public static final String FIELDNAME_STRANGEBASE_NAME = "name";// 字段名
	public static final String FIELDNAME_STRANGEBASE_INTRO = "intro";// 字段名
	public static final String FIELDNAME_STRANGEBASE_WORDCNT = "wordcnt";// 字段名

	/**
	 * 不规则单词表
	 */
	public static final String TBNAME_STRANGEWORDS = "strangewords";// 表名
	/**
	 * Column names for the shared strangewords table; rows are grouped into books by
	 * strangebaseid, which SQL_CREATETB_STRANGEWORDS indexes.
	 */
	public static final String FIELDNAME_STRANGEWORDS_STRANGEBASEID = "strangebaseid";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_WORD = "word";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_PRON = "pronounce";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_MEANING = "meaning";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_SENTENCES = "sentences";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_REMEMBERED = "remembered";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_DIFFICULTY = "difficulty";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_MEMO = "memo";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_ADDTIME = "addtime";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_LASTSTUDYTIME = "laststudytime";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_WRONGTIMES = "wrongtimes";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_LASTSTUDYTIMETRUE = "laststudytimetrue";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_STARNUM = "starnum";// 字段名
	public static final String FIELDNAME_STRANGEWORDS_RIGHTTIMES = "righttimes";// 字段名
	/**
	 * 例句本
	 */
	public static final String FIELDNAME_SENTENCEBASE_SENTENCE = "sentences";// 字段名
	/**
	 * Holds the same string as FIELDNAME_WORDS_WORD.
	 */
	public static final String FIELDNAME_SENTENCEBASE_WORD = "word";

	/**
	 * Per-task table columns whose strings match their FIELDNAME_STRANGEWORDS counterparts, so
	 * code that reads these stats can use either set of names.
	 */
	public static final String FIELDNAME_TASK_STARNUM = "starnum";
	public static final String FIELDNAME_TASK_RIGHTTIMES = "righttimes";
	public static final String FIELDNAME_TASK_DIFFICULTY = "difficulty";
	public static final String FIELDNAME_TASK_LASTSTUDYTIME = "laststudytime";
	public static final String FIELDNAME_TASK_WRONGTIMES = "wrongtimes";
	public static final String FIELDNAME_TASK_LASTSTUDYTIME_TRUE = "laststudytimetrue";

	/**
	 * Plain concatenation with no check of the extension: "cet4" gives "words_cet4", and an empty
	 * extension gives just the prefix.
	 */
	public static String getTbName_words(String tableExtName) {
		return PRENAME_TB_WORDBASE + tableExtName;
	}

	public static String getSelfWordBaseExtName(String wordBaseName) {
		return NAME_TABLEEXT_SELFIMPORT + "_" + wordBaseName;
	}

	/**
	 * There is no "if not exists", so calling it for a table that already exists makes the CREATE
	 * fail. The table name goes in single quotes, which SQLite accepts as an identifier here. With
	 * NOT NULL ON CONFLICT FAIL, a null word, pronounce or meaning stops the statement at that
	 * row, and rows it already inserted are kept.
	 */
	public static String getTbCreateSQL_words(String wordBaseTbName) {
		return "CREATE TABLE '" + wordBaseTbName + "' ('"
				+ FIELDNAME_ID
				+ "' integer primary key autoincrement,'"
				+ FIELDNAME_WORDS_WORD
				+ "' text NOT NULL ON CONFLICT FAIL,'"
				+ FIELDNAME_WORDS_PRONOUNCE
				+ "' text NOT NULL ON CONFLICT FAIL,'"
				+ FIELDNAME_WORDS_MEANING
				+ "' text NOT NULL ON CONFLICT FAIL)";
	}

	/**
	 * The three placeholders bind in the order word, pronounce, meaning. The table name is
	 * concatenated because SQL parameters cannot stand for identifiers.
	 */
	public static String getTbInsertSQL_words(String wordbaseTbName) {
		return "insert into '" + wordbaseTbName + "'("
				+ FIELDNAME_WORDS_WORD + "," + FIELDNAME_WORDS_PRONOUNCE + ","
				+ FIELDNAME_WORDS_MEANING + ") values(?,?,?)";
	}

	/**
	 * Same scheme as getTbName_words: "abc" gives "task_abc".
	 */
	public static String getTbName_task(String tableExtName) {
		return PRENAME_TB_TASK + tableExtName;
	}

	/**
	 * One string holding ten statements joined by semicolons: the CREATE TABLE and nine CREATE
	 * INDEX. Whatever executes it has to run every statement, or the indexes are not created. Most
	 * index columns are typed as literals ([word], [difficulty], ...) instead of the constants, so
	 * renaming a column constant means editing these literals as well. There is no "if not
	 * exists", so it fits only a database where the table is absent.
	 */
	public static final String SQL_CREATETB_STRANGEWORDS = "CREATE TABLE ["
			+ TBNAME_STRANGEWORDS + "] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT,["
			+ FIELDNAME_STRANGEWORDS_STRANGEBASEID + "] INTEGER NOT NULL DEFAULT (0),["
			+ FIELDNAME_STRANGEWORDS_WORD + "] TEXT NOT NULL,["
			+ FIELDNAME_STRANGEWORDS_PRON + "] TEXT,["
			+ FIELDNAME_STRANGEWORDS_MEANING + "] TEXT NOT NULL,["
			+ FIELDNAME_STRANGEWORDS_SENTENCES + "] TEXT,["
			+ FIELDNAME_STRANGEWORDS_REMEMBERED + "] INTEGER,["
			+ FIELDNAME_STRANGEWORDS_DIFFICULTY + "] INTEGER," +
			"["+FIELDNAME_STRANGEWORDS_MEMO + "] TEXT," +
			"["+FIELDNAME_STRANGEWORDS_ADDTIME + "] INTEGER," +
			"["+FIELDNAME_STRANGEWORDS_LASTSTUDYTIME + "] INTEGER," +
			"["+FIELDNAME_STRANGEWORDS_WRONGTIMES + "] INTEGER," +
			"["+FIELDNAME_STRANGEWORDS_LASTSTUDYTIMETRUE + "] INTEGER," +
			"["+FIELDNAME_STRANGEWORDS_STARNUM + "] INTEGER," +
			"["+FIELDNAME_STRANGEWORDS_RIGHTTIMES + "] INTEGER);"
			+ "CREATE INDEX [stangewords_index_strangebaseid] ON ["
			+ TBNAME_STRANGEWORDS + "] ([" + FIELDNAME_STRANGEWORDS_STRANGEBASEID + "]);"
			+ "CREATE INDEX [stangewords_index_word] ON "
			+ "[" + TBNAME_STRANGEWORDS + "] ([word]);"
			+ "CREATE INDEX [stangewords_index_diffiulty] ON "
			+ "[" + TBNAME_STRANGEWORDS + "] ([difficulty]);"
			+ "CREATE INDEX [stangewords_index_remembered] ON "
			+ "[" + TBNAME_STRANGEWORDS + "] ([remembered]);"
			+ "CREATE INDEX [strangewords_index_laststudytime] ON "
			+ "["+TBNAME_STRANGEWORDS +"] ([laststudytime]);"
			+ "CREATE INDEX [strangewords_index_laststudytime_true] ON "
			+ "["+TBNAME_STRANGEWORDS +"] ([laststudytimetrue]);"
			+ "CREATE INDEX [strangewords_index_righttimes] ON "
			+ "["+TBNAME_STRANGEWORDS +"] ([righttimes]);"
			+ "CREATE INDEX [strangewords_index_wrongtimes] ON "
			+ "["+TBNAME_STRANGEWORDS +"] ([wrongtimes]);"
			+ "CREATE INDEX [strangewords_index_addtime] ON "
			+ "["+TBNAME_STRANGEWORDS +"] ([addtime]);";

	// the table column is "wordscount", not FIELDNAME_STRANGEBASE_WORDCNT
	public static final String SQL_CREATETB_STRANGEBASEINFO = "CREATE TABLE ["
			+ TBNAME_STRANGEBASEINFO + "] (["
			+ FIELDNAME_ID
			+ "] INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "["
			+ FIELDNAME_STRANGEBASE_NAME
			+ "] TEXT,"
			+ "["
			+ FIELDNAME_STRANGEBASE_INTRO
			+ "] TEXT,"
			+ "["
			+ "wordscount"
			+ "] INTEGER"
			+ ");";

	/**
	 * String.valueOf turns a null name or intro into the text "null" before quoting. For example,
	 * baseName "Tom's" becomes the literal 'Tom''s'. Each new book starts with wordscount 0.
	 */
	public static String getSQL_CreateSrangebaseInfo(String baseName, String intro) {
		// single quotes are doubled so the values stay inside the SQL literals
		return "insert into [" + TBNAME_STRANGEBASEINFO + "]("
				+ FIELDNAME_STRANGEBASE_NAME
				+ "," + FIELDNAME_STRANGEBASE_INTRO
				+ "," + "wordscount" + ") "
				+ "values('" + String.valueOf(baseName).replace("'", "''") + "', '"
				+ String.valueOf(intro).replace("'", "''") + "', 0);";
	}

	/**
	 * The exam name is used as given, with no escaping: "unit1" gives "exam_unit1". The table name
	 * sits inside brackets in getTbCreateSQL_exam, so a name containing ']' would break that
	 * statement.
	 */
	public static String getTbName_exam(String examName) {
		return PRENAME_TB_EXAM + examName;
	}

	/**
	 * "if not exists" lets this run again without error once the table exists. Defaults apply
	 * where the insert leaves a column out: repetition -1, correctrate 0.0, timeout 0,
	 * wordbasestart, wordbaseend and wordcount 0. name, createdate and wordbasename must be given.
	 */
	public static String getTbCreateSQL_examinfo() {
		return ("create table if not exists [" + TBNAME_EXAMINFO + "] ( "
				+ "[" + FIELDNAME_ID + "] integer primary key autoincrement,"
				+ "[" + FIELDNAME_EXAMINFO_NAME + "] text not null on conflict fail,"
				+ "[" + FIELDNAME_EXAMINFO_DESCRIPTION + "] text,"
				+ "[" + FIELDNAME_EXAMINFO_CREATEDATE + "] integer not null,"
				+ "[" + FIELDNAME_EXAMINFO_WORDBASENAME + "] text not null,"
				+ "[" + FIELDNAME_EXAMINFO_WORDBASESTART + "] integer default 0,"
				+ "[" + FIELDNAME_EXAMINFO_WORDBASEEND + "] integer default 0,"
				+ "[" + FIELDNAME_EXAMINFO_WORDCOUNT + "] integer default 0,"
				+ "[" + FIELDNAME_EXAMINFO_REPETITION + "] integer default -1,"
				+ "[" + FIELDNAME_EXAMINFO_SEQUENCETYPE + "] text,"
				+ "[" + FIELDNAME_EXAMINFO_QUESTIONTYPE + "] text,"
				+ "[" + FIELDNAME_EXAMINFO_ANSWERTYPE + "] text,"
				+ "[" + FIELDNAME_EXAMINFO_FEEDBACKTYPE + "] text,"
				+ "[" + FIELDNAME_EXAMINFO_CORRECTRATE + "] real default 0.0,"
				+ "[" + FIELDNAME_EXAMINFO_LASTTESTDATE + "] integer,"
				+ "[" + FIELDNAME_EXAMINFO_EXTRASQL + "] text,"
				+ "[" + FIELDNAME_EXAMINFO_COMMENT + "] text,"
				+ "["+ FIELDNAME_EXAMINFO_TIMEOUT +"] integer default 0 )");
	}

	/**
	 * Builds the table name through getTbName_exam, so the table for exam "unit1" is [exam_unit1].
	 * "if not exists" lets it run again for the same exam. The right, wrong, rightatlast and
	 * status counters start at 0, while lasttestdate and comment stay null until set.
	 */
	public static String getTbCreateSQL_exam(String examName) {
		String tbName = getTbName_exam(examName);
		String sql = "create table if not exists [" + tbName + "] ( "
				+ "[" + FIELDNAME_ID + "] integer primary key autoincrement,"
				+ "[" + FIELDNAME_EXAM_WORD + "] text not null on conflict fail,"
				+ "[" + FIELDNAME_EXAM_PRONOUNCE + "] text not null,"
				+ "[" + FIELDNAME_EXAM_MEANING + "] text not null,"
				+ "[" + FIELDNAME_EXAM_RIGHTTIMES + "] integer default 0,"
				+ "[" + FIELDNAME_EXAM_WRONGTIMES + "] integer default 0,"
				+ "[" + FIELDNAME_EXAM_RIGHTATLAST + "] integer default 0,"
				+ "[" + FIELDNAME_EXAM_LASTTESTDATE + "] integer,"
				+ "[" + FIELDNAME_EXAM_STATUS + "] integer default 0,"
				+ "[" + FIELDNAME_EXAM_COMMENT + "] text )";
		return sql;
	}

}
