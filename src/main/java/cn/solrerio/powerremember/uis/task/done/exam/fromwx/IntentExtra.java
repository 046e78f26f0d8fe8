/*
 * The constant's name serves as the Intent extra key for an exam id.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx;

public enum IntentExtra {
	IntentExtraExamInfoID
}
