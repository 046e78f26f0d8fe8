/*
 * Keeps a list of sorted ranges that grows one range at a time, merging each new range into the
 * current list through SortedRangeMerger, and prints the result compactly.
 */
package cn.solrerio.powerremember.uis.task.taskMain.rangeWorker;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;

public class MultySortedRange {
	private ArrayList<ASimpleRange> allSortedSubRange = new ArrayList<ASimpleRange>();

	public void clear() {
		allSortedSubRange.clear();
	}

	public void addASimpleRange(ASimpleRange addRange) {
		Debuger.tempLog2("inAddRange:" + addRange);
		// The first range is stored as given without merging; each later range replaces the list
		// with the merged list the merger returns.
		if (allSortedSubRange.size() == 0) {
			allSortedSubRange.add(addRange);
			Debuger.tempLog2("init range:" + toString());
		} else {
			allSortedSubRange = SortedRangeMerger.merge2SortedRangeList(
					allSortedSubRange, addRange);
			Debuger.tempLog2("after addrange:" + toString());
		}
	}

	@Override
	public String toString() {
		String result = "无";
		if (allSortedSubRange != null && allSortedSubRange.size() != 0) {
			StringBuffer sb = new StringBuffer();

			sb.append("[ ");

			for (int index = 0; index < allSortedSubRange.size(); index++) {
				ASimpleRange range = allSortedSubRange.get(index);
				// A single-value range prints as one number, so ranges [2 - 2] and [4 - 7] print
				// as "[ 2,4 - 7 ]".
				if (range.only1Value()) {
					sb.append("" + range.startPoint.pointValue);
				} else {
					sb.append(range.startPoint.pointValue + " - "
							+ range.endPoint.pointValue);
				}
				if (index < allSortedSubRange.size() - 1) {
					sb.append(",");
				}
			}

			sb.append(" ]");

			result = sb.toString();
		}

		return result;
	}
}
