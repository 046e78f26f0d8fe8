/*
 * Lazily created single instance that turns an ItemSource into SQLite statements. It counts
 * matching rows, reads one page of rows through a caller's CursorParser, and runs direct updates
 * on the entity's table. Count and page queries assemble the same where clause: the id range from
 * getRangeSql and the combined conditions from getConditionSql, joined by getWherePartOfSql.
 */
package cn.solrerio.powerremember.itemprovider_AWords;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.solrerio.powerremember.itemprovider.EntityInfo;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;

import java.util.ArrayList;
import java.util.List;

public class DbOperator4ItemAccess {
	private static DbOperator4ItemAccess operator = null;

	/**
	 * Reads the first column of the first row; for a null or empty cursor it returns null, which
	 * queryCnt reports as 0.
	 */
	private CursorParser<Integer> parser_querycnt = new CursorParser<Integer>() {
		@Override
		public List<Integer> parseCursor(Cursor c) {
			ArrayList<Integer> r = null;
			if (c != null && c.getCount() != 0) {
				c.moveToFirst();
				int result = c.getInt(0);
				r = new ArrayList<Integer>();
				r.add(result);
			}
			return r;
		}
	};

	private DbOperator4ItemAccess() {
	}

	public static DbOperator4ItemAccess getOperator() {
		if (operator == null) {
			operator = new DbOperator4ItemAccess();
		}
		return operator;
	}

	public int queryCnt(ItemSource source) {
		DBHolder dbHolder = App.getApp().getDBHolder();

		String rangeSql = getRangeSql(source);
		String conditionSql = getConditionSql(source.getColligateCondition());

		String wherePart = getWherePartOfSql(rangeSql, conditionSql);
		// The table name comes from the entity's persisted name and is bracket-quoted as an SQLite
		// identifier.
		String sql = "select count(*) from [" + source.getEntityInfo().getEntityPerdureName()
				+ "] " + wherePart;

		List<Integer> re = dbHolder.getDbService().query(sql, null,
				parser_querycnt);

		if (re == null || re.size() == 0) {
			return 0;
		} else {
			return re.get(0);
		}
	}

	public <T> List<T> getItems(ItemSource source, int offset, int amount,
			CursorParser<T> parser) {

		DBHolder dbHolder = App.getApp().getDBHolder();

		String rangeSql = getRangeSql(source);
		String conditionSql = getConditionSql(source.getColligateCondition());

		String wherePart = getWherePartOfSql(rangeSql, conditionSql);
		// The limit clause uses SQLite's offset-first form: offset 20 and amount 10 return the
		// 21st through 30th rows the filtered query yields.
		String sql = "select * from  [" + source.getEntityInfo().getEntityPerdureName()
				+ "] " + wherePart + " limit " + offset + " , " + amount;

		return dbHolder.getDbService().query(sql, null, parser);

	}

	public int updateItem(EntityInfo entityInfo, ContentValues contentValues,
			String whereClause, String[] whereArgs) {
		int re = -1;
		DBHolder dbHolder = App.getApp().getDBHolder();
		SQLiteDatabase db = dbHolder.getDbService().getWritableDatabase();
		// Returns the number of rows SQLiteDatabase.update reports as changed; the database is
		// closed right after.
		re = db.update(entityInfo.getEntityPerdureName(), contentValues,
				whereClause, whereArgs);
		db.close();
		return re;
	}

	private String getWherePartOfSql(String rangeSql, String conditionSql) {
		boolean r = false;
		boolean c = false;
		// A part counts only if it is longer than one character. Parts present are joined by and
		// and prefixed with where, else an empty string is returned: a range _id >= 5 and a
		// condition difficulty in (1) give where _id >= 5 and (difficulty in (1)), spacing aside.
		if (rangeSql != null && rangeSql.length() > 1) {
			r = true;
		}

		if (conditionSql != null && conditionSql.length() > 1) {
			c = true;
		}

		String result = null;
		if (r) {
			result = rangeSql;
		}

		if (c) {
			if (result != null) {
				result += " and " + conditionSql;
			} else {
				result = conditionSql;
			}
		}

		if (result != null) {
			result = " where " + result;
		} else {
			// no range and no condition: no where clause at all
			result = "";
		}
		return result;
	}

	private String getRangeSql(ItemSource range) {
		String result = null;
		if (range.getStartId() < 0 && range.getEndId() < 0) {
			result = null;
		} else {
			// Only bounds above zero are applied, so with idTag _id, start 0 and end 100 give _id
			// <= 100, while start -1 and end 0 give null.
			if (range.getStartId() > 0) {
				result = range.getIdTag() + " >= " + range.getStartId();
			}
			if (range.getEndId() > 0) {
				if (result != null) {
					result += " and " + range.getIdTag() + " <= "
							+ range.getEndId();
				} else {
					result = range.getIdTag() + " <= " + range.getEndId();
				}
			}
		}
		return result;
	}

	private String getConditionSql(ArrayList<String> conditions) {
		String s = null;
		if (conditions != null && conditions.size() != 0) {
			StringBuffer sb = new StringBuffer();
			boolean added = false;
			for (String s1 : conditions) {
				// Null or blank entries are skipped; every other entry is parenthesized and joined
				// with and, and null is returned when none remains.
				if (s1 != null && s1.trim().length() != 0) {
					String temp = " (" + s1 + ") ";
					if (added) {
						temp = " and " + temp;
					}
					sb.append(temp);
					added = true;
				}
			}

			if (added) {
				s = sb.toString();
			}
			return s;
		} else {
			return s;
		}
	}
}
