/*
 * Manages words in the "strangewords" table, where each row belongs to a base through
 * strangebaseid. The read methods report a count or whether a word exists. Most write methods
 * return an android.os.Message whose what is 1 on success and -1 on failure, with obj holding a
 * message text and arg1 holding a code for some failures. insertAWord calls existWord before
 * inserting, and both lower-case the word, so lookups and stored words use the same case.
 */
package cn.solrerio.powerremember.db.tables;

import android.database.Cursor;
import android.os.Message;

import cn.solrerio.powerremember.strangewordbase.AStrangeWord;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Tbholder_strangewords extends TableHolder implements
		Serializable {
	private boolean inited = false;

	public Tbholder_strangewords(DBHolder dbHolder) throws Exception {
		super(dbHolder, "strangewords");
		if (inited) {
			throw new Exception("has inited!");
		} else {
			inited = true;
		}
	}

	/*
	 * 查询，获取数目
	 */
	public int getCount(int strangeBaseId) {
		// Returns the row count for the base, 0 if the parser yields nothing, and -1 when the
		// query or the parser throws.
		try {
			String sql = "select count(*) from " + tableName
					+ " where strangebaseid = " + strangeBaseId;
			List<Integer> list = dbHolder.getDbService().query(sql, null,
					parser_getCount);
			return list == null || list.size() == 0 ? 0 : list.get(0);
		} catch (Exception e) {

		}
		return -1;
	}

	private CursorParser<Integer> parser_getCount = new CursorParser<Integer>() {

		@Override
		public List<Integer> parseCursor(Cursor c) {
			// An empty result for count(*) is treated as a data error and thrown; getCount catches
			// it and returns -1.
			if (c == null || c.getCount() == 0) {
				c.close();
				throw new RuntimeException("生词本数据异常!");
			} else {
				c.moveToFirst();
				int count = c.getInt(0);
				List<Integer> list = new ArrayList<Integer>();
				list.add(count);
				return list;
			}
		}

	};

	/*
	 * 查询，是否已存在单词
	 */
	public boolean existWord(int baseId, String word) {
		// Matches on the base id and the lower-cased word. Any exception is swallowed and reported
		// as false.
		try {
			String sql = "select * from " + tableName + " where strangebaseid = "
					+ baseId + " and  word = ?";
			List<Object> rlist = dbHolder.getDbService().query(sql,
					new String[] { word.toLowerCase() }, parser_existWord);
			return rlist != null;
		} catch (Exception e) {

		}
		return false;
	}

	private CursorParser<Object> parser_existWord = new CursorParser<Object>() {

		@Override
		public List<Object> parseCursor(Cursor cursor) {
			// The returned list is only a marker: non-null means at least one row matched, and
			// null means none did.
			if (cursor != null && cursor.getCount() >= 1) {
				return new ArrayList<Object>();
			}
			return null;
		}

	};

	/*
	 * 插入一个
	 */
	public Message insertAWord(AStrangeWord strangeWord) {
		Message result = new Message();
		result.what = -1;
		// A missing word or meaning returns what -1 with a text in obj, and arg1 stays at its
		// default of 0.
		if (strangeWord == null || strangeWord.getWord() == null
				|| strangeWord.getMeaning() == null) {
			result.obj = "无效词";
			return result;
		}

		// 检查是否存在
		try {
			if (existWord(strangeWord.getStrangeBaseId(), strangeWord.getWord()
					.toLowerCase())) {
				result.obj = "生词本已经存在该词";
				// arg1 20 marks a word that already exists; 30 marks a failed existence check.
				result.arg1 = 20;
				return result;
			}
		} catch (Exception e) {
			result.obj = e.getMessage();
			result.arg1 = 30;
			return result;
		}

		try {
			String pron;
			if (strangeWord.getPhonetic() == null) {
				pron = " ";
			} else {
				pron = strangeWord.getPhonetic();
			}
			// The pronunciation is always stored in brackets. For example, "abc" becomes "[abc]",
			// and null becomes " " and then "[ ]". Text that already starts with "[" is left as it
			// is.
			if (!pron.startsWith("[")) {
				pron = "[" + pron + "]";
			}

			// The values are written into the SQL rather than bound, so every text value doubles
			// its single quotes to stay inside its string literal. laststudytime is set to the
			// moment of insertion, and a null memo is stored as a single space.
			String sql = "insert  into " + tableName + 
					" ( " + 
					"strangebaseid" + 
					"," + "word" + "," + "pronounce"
					+ "," + "meaning" + "," + "difficulty"
					+ "," + "sentences" + "," + "laststudytime"
					+ "," + "memo" + ") " + 
					" values ( " 
					+ strangeWord.getStrangeBaseId() + ", " 
					+ "'"+ strangeWord.getWord().toLowerCase().replace("'", "''") + "', "
					+"'" + pron.replace("'", "''") + "', "
					+ "'"+ strangeWord.getMeaning().replace("'", "''") + "', "
					+ strangeWord.getDifficulty() + ", "
					+"'" + AStrangeWord.makeSentencesStr(strangeWord.getSentences()).replace("'", "''") + "', "
					+ System.currentTimeMillis() + "," 
					
					+ ( strangeWord.getMemo() ==  null ? "' '" : "'" + strangeWord.getMemo().replace("'", "''") + "'" ) + ")";
			dbHolder.getDbService().execSql(sql);
			result.what = 1;
		} catch (Exception e) {
			e.printStackTrace();
			log("insert exception=" + e);
			result.obj = "数据操作异常:" + e;
		}
		return result;
	}

	/*
	 * 删除一个词
	 */
	public Message removeAWord(int strangeBaseId, String word) {
		Message result = new Message();
		result.what = -1;
		try {
			String sql = "delete  from " + tableName
					+ " where strangebaseid = " + strangeBaseId
					+ " and word = ?";
			// Only the word is bound, and it is not lower-cased here, so it must already be in the
			// lower-case form that insertAWord stores.
			dbHolder.getDbService().execSql(sql, new Object[] { word });

			Debuger.log("temp", "sql=" + sql);
			result.what = 1;
		} catch (Exception e) {
			log("删除异常:" + e);
			result.obj = "数据操作异常:";
		}
		return result;

	}

	/*
	 * 删除所有的词
	 */
	public Message removeWordsOfBase(int strangeBaseId) {
		Message result = new Message();
		result.what = -1;
		try {

			String sql = "delete  from " + tableName
					+ " where strangebaseid = " + strangeBaseId;
			dbHolder.getDbService().execSql(sql);

			Debuger.log("temp", "sql=" + sql);
			result.what = 1;
		} catch (Exception e) {
			log("删除异常:" + e);
			result.obj = "数据操作异常:";
		}
		return result;
	}

	private void log(String msg) {
		Debuger.log("tbHolder_strangewords", msg);
	}

	/*
	 * 调整指定生词的难度系数
	 */
	public Message adjustDifficulty(int idInStrangeWordsTb, int newDiffVal) {
		Message result = new Message();
		result.what = -1;
		try {
			// Targets one row by its _id alone, whatever base it belongs to.
			String sql = "update " + tableName +" set " +
					"difficulty"+" = " + newDiffVal +" where "+ "_id" + " = "+ idInStrangeWordsTb;
			dbHolder.getDbService().execSql(sql);

			result.what = 1;
		} catch (Exception e) {
			result.obj = "数据操作异常";
		}
		return result;
	}

	/**
	 * Despite its name, this method writes laststudytime, the same column insertAWord sets. The
	 * row must match both the base id and the _id.
	 */
	public void updateFirstStudyTime(int baseId, int wordId,
			long currentTimeMillis) {
		String sql = "update '" + tableName+ "' set " +
				"laststudytime" + " = ? where " + 
				"strangebaseid" + "= ? and " +
				"_id" + "= ?";
		dbHolder.getDbService().execSql(sql,
				new Object[] { currentTimeMillis, baseId, wordId });
	}

	/**
	 * Writes the separate laststudytimetrue column, with the same row match as
	 * updateFirstStudyTime.
	 */
	public void updateLastStudyTimeTrue(int baseId,int wordId,long currentTimeMillis) {
		String sql = "update '" + tableName+ "' set " +
				"laststudytimetrue" + " = ? where " + 
				"strangebaseid" + "= ? and " +
				"_id" + "= ?";
		dbHolder.getDbService().execSql(sql,
				new Object[] { currentTimeMillis, baseId, wordId });
	}

}
