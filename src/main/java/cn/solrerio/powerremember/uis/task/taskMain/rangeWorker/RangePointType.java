/*
 * Tags a RangePoint as the opening or closing bound of a range.
 */
package cn.solrerio.powerremember.uis.task.taskMain.rangeWorker;

import java.io.Serializable;

public enum RangePointType implements Serializable{
	STARTPOINT,
	ENDPOINT,
}
