/*
 * Holds an SQL statement and its bind parameters; both are null until the setters run, and the
 * array is stored as given.
 */
package cn.solrerio.powerremember._global.ka;

/**
 * 一条SQL语句与它的参数。
 */
public class SqlBundle {

	private String sql;
	private Object[] paras;

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public Object[] getParas() {
		return paras;
	}

	public void setParas(Object[] paras) {
		this.paras = paras;
	}
}
