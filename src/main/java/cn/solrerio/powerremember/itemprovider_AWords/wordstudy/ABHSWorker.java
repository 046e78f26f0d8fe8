/*
 * Turns a reference time into filter conditions for words due for review. Each PickWordTimeRange
 * describes a window measured back from that time. getAbhsTimeCondition ORs together one clause
 * per enabled range; getAbhsConditionList puts that clause first and optionally adds the
 * remembered and right-count filters; getAbhsConditionListInSql ANDs the list into one string.
 */
package cn.solrerio.powerremember.itemprovider_AWords.wordstudy;

import java.util.ArrayList;

public class ABHSWorker {

	/**
	 * 取出到期需要复习的单词。 时间点的取值范围用区间表示：距当前多久之前开始，持续多久。
	 */

	private static PickWordTimeRange MIN5 = new PickWordTimeRange(8 * 60 * 1000,
			4 * 60 * 1000, false);// 比如此时9：53时，取出 9：45-9：49这段时间点到期的 单词

	private static PickWordTimeRange MIN30 = new PickWordTimeRange(35 * 60
			* 1000, 10 * 60 * 1000, false);// 比如此时9：53时，取出9：18-9：28这段时间点到期的单词

	/**
	 * From here on, the two-argument constructor enables each range, while MIN5 and MIN30 pass
	 * false and are left out by getEnabledPickWordTimeRange, so six ranges are in use.
	 */
	private static PickWordTimeRange HOUR12 = new PickWordTimeRange(
			11 * 60 * 60 * 1000, 3 * 60 * 60 * 1000);

	private static PickWordTimeRange DAY1 = new PickWordTimeRange(1 * 24 * 60
			* 60 * 1000, 12 * 60 * 60 * 1000);

	private static PickWordTimeRange DAY2 = new PickWordTimeRange(2 * 24 * 60
			* 60 * 1000, 12 * 60 * 60 * 1000);

	private static PickWordTimeRange DAY4 = new PickWordTimeRange(
			4 * 24 * 60 * 60 * 1000, 1008 * 60 * 1000);

	private static PickWordTimeRange DAY7 = new PickWordTimeRange(7 * 24 * 60
			* 60 * 1000, 1008 * 60 * 1000);

	private static PickWordTimeRange DAY15 = new PickWordTimeRange(
			15 * 24 * 60 * 60 * 1000, 1296 * 60 * 1000);

	private static PickWordTimeRange[] abhsTimeRanges_array2 = new PickWordTimeRange[] {
			MIN5, MIN30, HOUR12, DAY1, DAY2, DAY4, DAY7, DAY15
	};

	/**
	 * 计算计量条件
	 */
	public static String getAbhsTimeCondition(long computTime) {
		String firstStudyTimeFieldName = "laststudytime";
		String lastStudyTimeFieldName = "laststudytimetrue";

		String result = null;
		for (PickWordTimeRange range : getEnabledPickWordTimeRange()) {
			// For HOUR12 at time T, this gives laststudytime between T-11h and T-8h, and
			// laststudytimetrue < T-3h.
			String item = "(" + "   (" +

			firstStudyTimeFieldName + " between "
					+ (computTime - range.howLongBeforeOfPickStart) + " and "
					+ (computTime - range.howLongBeforeOfPickStart + range.howLongPickContinue) + " ) "
					+ " and " + " "
					+ lastStudyTimeFieldName + " < "
					+ (computTime - range.getFlitHowlongPast())
					+ ")";

			if (result == null) {
				result = item;
				continue;
			}

			result += " or " + item;
		}
		// Returns null if no range is enabled.
		return result;
	}

	public static ArrayList<PickWordTimeRange> getEnabledPickWordTimeRange() {
		ArrayList<PickWordTimeRange> result = new ArrayList<PickWordTimeRange>();
		for (PickWordTimeRange range : abhsTimeRanges_array2) {
			if (range.enable) {
				result.add(range);
			}
		}
		return result;
	}

	// 将艾宾浩斯推荐语句转成Sql
	public static String getAbhsConditionListInSql(long computeTime,
			boolean filter_remembered, boolean filter_righttimesTooBig) {
		ArrayList<String> list = getAbhsConditionList(computeTime,
				filter_remembered, filter_righttimesTooBig);

		String result = null;
		for (String item : list) {
			if (result == null) {
				result = "(" + item + ")";
				continue;
			}
			// Each entry is wrapped in parentheses and joined with and, so every filter must hold.
			result += " and  ( " + item + ")";
		}

		return result;
	}

	public static ArrayList<String> getAbhsConditionList(long computeTime,
			boolean filter_remembered, boolean filter_righttimesTooBig) {

		ArrayList<String> result = new ArrayList<String>();
		String aibhsOfTime = getAbhsTimeCondition(computeTime);
		result.add(aibhsOfTime);

		// 过滤已记住的词
		if (filter_remembered) {
			result.add(getRememberedFilterStr());
		}

		// 过滤正确次数太大的词
		if (filter_righttimesTooBig) {
			result.add(getRighttimesTooBigFilterStr());
		}

		return result;
	}

	private static String getRighttimesTooBigFilterStr() {
		// Example: right 3 and wrong 2 passes because 3 < 4, while right 4 and wrong 2 fails.
		return "(righttimes <=1 or righttimes < 2*wrongtimes ) ";

	}

	private static String getRememberedFilterStr() {
		// Keeps only rows whose starnum is null or exactly 2.
		return "(starnum IS NULL OR starnum = 2)";
	}

	static class PickWordTimeRange {
		boolean enable = true;
		long howLongBeforeOfPickStart;
		long howLongPickContinue;

		public PickWordTimeRange(long howLongBefore, long continueTime,
				boolean isEnable) {
			this.howLongBeforeOfPickStart = howLongBefore;
			this.howLongPickContinue = continueTime;
			this.enable = isEnable;
		}

		public PickWordTimeRange(long howLongBefore, long continueTime) {
			this(howLongBefore, continueTime, true);
		}

		/**
		 * 刷分至达到多少时间之前
		 */
		public long getFlitHowlongPast() {
			// Returns the window length, so the second clause requires laststudytimetrue to be
			// earlier than the reference time minus that length.
			return howLongPickContinue;
		}

	}

}
