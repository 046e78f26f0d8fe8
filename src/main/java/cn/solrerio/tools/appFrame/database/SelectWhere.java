/*
 * Builds the body of an SQL where clause from condition objects. Conditions are kept in a list and
 * rendered in insertion order by getSql, which joins the non-blank ones with " and ".
 * getSqlWithWhere adds the keyword in front. Values are pasted into the text as given, without
 * escaping or quoting.
 */
package cn.solrerio.tools.appFrame.database;

import java.util.ArrayList;

public class SelectWhere {

	private ArrayList<SelectCondition> conditions;

	public SelectWhere() {
	}

	/**
	 * 添加一个查询条件。条件为null或空时无效，增加后无法删除。多次增加时，将以and方式连接
	 */
	public void addCondition(SelectCondition sc) {
		if (sc != null) {
			if (conditions == null)
				conditions = new ArrayList<SelectCondition>();
			conditions.add(sc);
		}
	}

	/** 返回where连接词和所有条件(where之前有一个空格)，无有效条件的话，会返回""空串 */
	public String getSqlWithWhere() {
		String result = getSql();
		return result == null || result.trim().length() <= 0 ? "" : " where "
				+ result;
	}

	/** 只返回所有条件，无有效条件的话，会返回""空串 */
	public String getSql() {
		String result = "";
		// A condition whose SQL is null or blank is skipped, for example a range with neither
		// bound enabled. Example: a lower bound 18 on age plus values 1 and 2 for id gives "age >=
		// 18 and id in ( 1 ,2 )".
		if (conditions != null && conditions.size() > 0) {
			boolean isInclude = false;
			for (SelectCondition sc : conditions) {
				String sql = sc.getConditionSql();
				if (sql != null && sql.trim().length() > 0) {
					if (isInclude) {
						result += " and ";
					} else {
						isInclude = true;
					}
					result += sc.getConditionSql();
				}
			}
		}
		return result;
	}

	public static abstract class SelectCondition {

		public abstract String getConditionSql();
	}

	/**
	 * 区间条件。比较目标为数值
	 */
	public static class SelectCondition_Range extends SelectCondition {
		private String key = null;
		private int lowerValue, upperValue;
		private boolean isLowerValueEnabled, isUpperValueEnabled;

		public SelectCondition_Range(String key,
				boolean isLowerValueEnabled, int lowerValue,
				boolean isUpperValueEnabled, int upperValue) {
			this.key = key;
			this.lowerValue = lowerValue;
			this.upperValue = upperValue;
			this.isLowerValueEnabled = isLowerValueEnabled;
			this.isUpperValueEnabled = isUpperValueEnabled;
		}

		@Override
		public String getConditionSql() {
			String s = "";
			if(isUpperValueEnabled || isLowerValueEnabled){ 
				if (isUpperValueEnabled && isLowerValueEnabled) {
					// When lower is above upper the bounds join with " or ", e.g. lower 10,
					// upper 5 gives "key >= 10 or key <= 5".
					String temp = lowerValue <= upperValue ? " and "
							: " or ";
					s = key + " >= " + lowerValue + temp + key + " <= "
							+ upperValue;
				} else { // 说明也只有一个值
					String temp = isUpperValueEnabled ? " <= " : " >= ";
					s = key
							+ temp
							+ (isUpperValueEnabled ? upperValue
									: lowerValue);
				}
			}
			return s;
		}

	}

	/**
	 * 枚举条件。
	 */
	public static class SelectCondition_Enumerate extends
			SelectCondition {
		private String key = null;
		private String[] values;

		public SelectCondition_Enumerate(String key,
				String[] values) {
			this.key = key;
			this.values = values;
		}

		@Override
		public String getConditionSql() {
			// Returning null makes getSql skip this condition. Each value is followed by a space
			// and commas separate them, so values a and b give "key in ( a ,b )". String values
			// need their own quotes.
			if (key == null || values == null || values.length <= 0) {
				return null;
			} else {
				String result = key + " in ( ";
				boolean isInclude = false;
				for (String v : values) {
					if (isInclude) {
						result += ",";
					} else {
						isInclude = true;
					}
					result += v + " ";
				}
				result += ")";
				return result;
			}
		}

	}

}
