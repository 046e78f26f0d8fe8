/*
 * Holds a closed integer range as a start and an end RangePoint. Either point may be null when
 * that bound is absent, and the merger and the range list read the two points directly. The int
 * constructor orders its arguments, while the point constructor stores them as given.
 */
package cn.solrerio.powerremember.uis.task.taskMain.rangeWorker;

import java.io.Serializable;

public class ASimpleRange implements Serializable {
	RangePoint startPoint;
	RangePoint endPoint;

	/**
	 * Passing (9, 3) yields start 3 and end 9, so start never exceeds end for ranges built here.
	 */
	public ASimpleRange(int start, int end) {
		startPoint = new RangePoint(Math.min(start, end),
				RangePointType.STARTPOINT);
		endPoint = new RangePoint(Math.max(start, end), RangePointType.ENDPOINT);
	}

	public ASimpleRange(RangePoint startPoint, RangePoint endPoint) {
		this.startPoint = startPoint;
		this.endPoint = endPoint;
	}

	public boolean containValue(int v) {
		return v >= startPoint.pointValue && v <= endPoint.pointValue;
	}

	/**
	 * True when both points are null or both carry the same value, such as [4 - 4].
	 */
	public boolean only1Value() {
		if (startPoint == null & endPoint == null) {
			return true;
		}
		try {
			return startPoint.pointValue == endPoint.pointValue;
		} catch (Exception e) {
			// only one of the two points is missing
			return false;
		}
	}

	public boolean isContainNullValue() {
		return startPoint == null || endPoint == null;
	}

	public boolean isBothNullValue() {
		return startPoint == null && endPoint == null;
	}

	public RangePoint getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(RangePoint startPoint) {
		this.startPoint = startPoint;
	}

	public RangePoint getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(RangePoint endPoint) {
		this.endPoint = endPoint;
	}

	@Override
	public String toString() {
		return "[ "
				+ (startPoint == null ? "空" : startPoint.pointValue)
				+ " - "
				+ (endPoint == null ? "空" : endPoint.pointValue)

				+ " ]";
	}

}
