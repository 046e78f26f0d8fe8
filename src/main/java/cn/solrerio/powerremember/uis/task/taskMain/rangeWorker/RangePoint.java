/*
 * A single range bound: an integer value tagged as a start or end point, compared with other
 * points by value only.
 */
package cn.solrerio.powerremember.uis.task.taskMain.rangeWorker;

import java.io.Serializable;

public class RangePoint implements Serializable {
	public int pointValue;
	public RangePointType type;

	public RangePoint(int pointValue, RangePointType type) {
		this.pointValue = pointValue;
		this.type = type;
	}

	/**
	 * Type is ignored, so a 5 start and a 5 end compare as 0.
	 */
	public int compare(RangePoint rp) {
		return (this.pointValue > rp.pointValue ? 1
				: (this.pointValue == rp.pointValue ? 0 : -1));
	}

	public String toString() {
		return pointValue
				+ " - "
				+ (type == RangePointType.STARTPOINT ? "start" : "end");
	}
}
