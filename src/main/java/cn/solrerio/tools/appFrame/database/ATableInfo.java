/*
 * Holds a table name with the SQL statements given for initialising it; both are set only in the
 * constructor.
 */
package cn.solrerio.tools.appFrame.database;

public class ATableInfo {
	private String name;
	private String[] initSql;
	public String getName() {
		return name;
	}
	public String[] getInitSql() {
		return initSql;
	}
	public ATableInfo(String name, String[] initSql) {
		super();
		this.name = name;
		this.initSql = initSql;
	}
	

}
