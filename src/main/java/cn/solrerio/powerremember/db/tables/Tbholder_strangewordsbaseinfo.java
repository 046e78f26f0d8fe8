/*
 * Maintains the "strangebaseinfo" table, which lists word bases by name, intro and word count.
 * When a base is removed, it also clears that base's rows in the "strangewords" table. Insert and
 * rename use bound parameters, while delete and create build the SQL text directly.
 */
package cn.solrerio.powerremember.db.tables;

import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;

public class Tbholder_strangewordsbaseinfo extends TableHolder {

	private boolean inited = false;

	public Tbholder_strangewordsbaseinfo(DBHolder dbHolder) throws Exception {
		super(dbHolder, "strangebaseinfo");

		if (inited) {
			throw new Exception("has inited!");
		} else {
			inited = true;
		}
	}

	/*
	 * 在列表中添加一条记录
	 */
	public void insertARecord(String name, String intro) {

		// A new base always starts with a wordscount of 0.
		String sql = "insert into '" + tableName + "' (" + 
				"name" + "," + "intro"
				+ ","+ "wordscount"+") values(?,?,?)";
		// A new base is inserted with wordscount bound to 0.
		dbHolder.getDbService().execSql(sql, new Object[] { name, intro,0 });
	}

	
	/*
	 * 删除一条记录，第一步：删除信息，第二步：清空生词数据
	 */
	public void removeWordBaseInfo(int id) {
		
		// Deletes the base row first, then all its words by strangebaseid, as two separate
		// statements.
		String sql = "delete from '" + tableName + "' where " +
				"_id"+ "= " + id;
		dbHolder.getDbService().execSql(sql);
		
		
		sql = "delete from '"+"strangewords"+"' where "+
		"strangebaseid" + "= " + id;
		
		dbHolder.getDbService().execSql(sql);
	}

	/*
	 * 修改名称
	 */
	public boolean changeNameOfBase(int id, String newName) {
		// Returns true whenever execSql does not throw, and false when it does.
		try {
			String sql = "update '" + tableName + "' set " + 
					"name" + " = ? where " + 
					"_id" + "= ?";
			dbHolder.getDbService().execSql(sql, new Object[] { newName, id });
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	/*
	 * 创建生词表
	 */
	public boolean createStrangeWordBase(String name, String intro) {
		try {
			// The statement text comes entirely from AllTables.getSQL_CreateSrangebaseInfo, and
			// any failure is reported only as false.
			String sql = AllTables.getSQL_CreateSrangebaseInfo(name, intro);
			dbHolder.getDbService().execSql(sql);
			return true;
		} catch (Exception e) {

		}
		return false;
	}
}
