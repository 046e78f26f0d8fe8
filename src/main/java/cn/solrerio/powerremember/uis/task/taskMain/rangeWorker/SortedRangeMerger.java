/*
 * Merges one new range into a list of sorted ranges by flattening both into their start and end
 * points, merging those points in value order, then regrouping them into ranges. RangeListCursor
 * walks the points of a range list in order, and genSortedSubRangeList counts open starts to find
 * where each merged range closes.
 */
package cn.solrerio.powerremember.uis.task.taskMain.rangeWorker;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.LinkedList;

public class SortedRangeMerger {

	public static ArrayList<ASimpleRange> merge2SortedRangeList(
			ArrayList<ASimpleRange> sortedRangeList, ASimpleRange addRange) {
		/*
		 * 思路： 将各区间的头尾点都看做是一个点，
		 * 现有的点已经按大小排好序，再将addRange的头尾点插入到正确的位置上，
		 * 最后将所有点按排好序的结果分组，获得一组新的排好序的Range
		 */
		RangeListCursor cursorOfSortedList = new RangeListCursor(sortedRangeList);
		RangeListCursor addItem = new RangeListCursor(addRange);
		// 两个列表中有重复的点和重叠的区间，这里一边合并一边过滤
		LinkedList<RangePoint> pointList = new LinkedList<RangePoint>();

		// move to the first
		if (cursorOfSortedList.hasNext()) {
			cursorOfSortedList.move2Next();
		}
		if (addItem.hasNext()) {
			addItem.move2Next();
		}

		while (!cursorOfSortedList.isAfterLast()) {
			// 取列表中的当前点
			RangePoint rpOfList = cursorOfSortedList.getCurrentPoint();

			Debuger.tempLog2("  -proccess:" + rpOfList);
			if (addItem.isAfterLast()) {
				// 要添加的已经处理完毕，直接将列表中的剩余的点加入新列表即可
				pointList.add(rpOfList);
				cursorOfSortedList.move2Next();
			} else {
				RangePoint rp = addItem.getCurrentPoint();

				// Adding [5 - 8] to [1 - 5] first takes the 1 start, then drops the equal 5 end
				// and 5 start, leaving 1 start and 8 end, which regroup into [1 - 8].
				int compare = rpOfList.compare(rp);
				Debuger.tempLog2("compare " + rpOfList.pointValue + " with "
						+ rp.pointValue + " = " + compare);
				// -1时则取列表当前点，并+1；
				// 1时则取addRange当前点，并+1
				// 0 时 双+1

				if (compare == 0) {
					// 相等且类型相同时，两个都添加，保持头尾数量对应
					if (rp.type == rpOfList.type) {
						Debuger.tempLog2("add:" + rpOfList);
						pointList.add(rpOfList);
						pointList.add(rp);
						addItem.move2Next();
						cursorOfSortedList.move2Next();
					} else {
						// 相等但一头一尾时，两个点都丢弃，双方都往后移一位
						addItem.move2Next();
						cursorOfSortedList.move2Next();
					}
				} else if (compare < 0) {
					// 列表中的点比要添加的点小，直接添加
					pointList.add(rpOfList);
					cursorOfSortedList.move2Next();
				} else {
					// addRange的点比列表中的点小，直接添加
					pointList.add(rp);
					addItem.move2Next();
				}
			}
		}
		// 当列表处理完后，要将addRange中剩余的点添加到pointList中
		while (!addItem.isAfterLast()) {
			pointList.add(addItem.getCurrentPoint());
			addItem.move2Next();
		}

		for (RangePoint rpp : pointList) {
			Debuger.tempLog2("    aftermerge ListPt are:" + rpp);
		}

		return genSortedSubRangeList(pointList);
	}

	private static ArrayList<ASimpleRange> genSortedSubRangeList(
			LinkedList<RangePoint> points) {
		ArrayList<ASimpleRange> result = new ArrayList<ASimpleRange>();

		if (points != null) {
			RangePoint currentHead = null;
			RangePoint currentTail = null;
			// depth counts starts minus ends seen so far, so a start that brings depth to 1 opens
			// a range outside any other.
			int depth = 0;
			for (RangePoint rp : points) {
				if (rp.type == RangePointType.STARTPOINT) {
					depth++;
					if (currentHead == null) {
						// 处理头为空的初始区间
						currentHead = rp;
						continue;
					} else if (currentTail != null && depth == 1) {
						// 当前的尾巴不为空，且当前的区间头不与上一个区间的尾巴连续，结束当前区间，新建区间
						if (rp.pointValue != currentTail.pointValue + 1) {
							// Reached only when the start is not one past the tail: points 1
							// start, 5 end, 7 start close [1 - 5] and begin a new range at 7,
							// whereas a 6 start would extend the open range.
							ASimpleRange tempRange = new ASimpleRange(
									currentHead, currentTail);
							result.add(tempRange);
							currentTail = null;

							currentHead = rp;
							continue;
						}
					}
				} else {
					depth--;
					currentTail = rp;
				}
			}
			// The last open range is added only once it has a tail; an empty point list gives an
			// empty result.
			if (currentHead != null && currentTail != null) {
				result.add(new ASimpleRange(currentHead, currentTail));
			}
		} else {
			result = null;
		}
		return result;
	}

	static class RangeListCursor {
		int index = -1;
		ArrayList<ASimpleRange> list;

		public RangeListCursor(ASimpleRange range) {
			list = new ArrayList<ASimpleRange>();
			list.add(range);
		}

		public RangeListCursor(ArrayList<ASimpleRange> list) {
			this.list = list;
		}

		/**
		 * Point index i maps to range i / 2, taking its start when i is even and its end when odd,
		 * so index 3 is the end of the second range.
		 */
		public RangePoint getCurrentPoint() {
			return index % 2 == 0 ? list.get(index / 2).startPoint : list.get(
					index / 2).endPoint;
		}

		public boolean isAfterLast() {
			return list == null || list.size() == 0
					|| index > list.size() * 2 - 1;
		}

		/**
		 * True for a null or empty list, so the first move2Next still runs and isAfterLast then
		 * reports the walk finished.
		 */
		public boolean hasNext() {
			return list == null || list.size() == 0
					|| index < list.size() * 2 - 1;
		}

		public void move2Next() {
			index++;
		}
	}

}
