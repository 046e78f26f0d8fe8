/*
 * One review-reminder notification for a task, carrying the task id and how many words are due.
 */
package cn.solrerio.powerremember.minactive;

import android.content.Intent;

import cn.solrerio.powerremember.beans.ATask;

import java.io.Serializable;

public class AAbhsNotify extends ANotify implements Serializable {

	protected int taskId;
	protected int wordNeed;

	/**
	 * The notification id is the base plus the task id, e.g. base 123459 and task 7 give 123466,
	 * so each task gets its own slot; title and message embed the task name and wordNeed.
	 */
	public AAbhsNotify(ATask task, int wordNeed, int regNotifyBaseIDOfAbhs,
			int icon, Intent notificationIntent,
			int notificationIntent_RequestCode, int notificationIntent_Flags) {
		super(regNotifyBaseIDOfAbhs + task.getId(), "课程： " + task.getName()
				+ " 艾宾浩斯复习提醒", "--您有" + wordNeed + "单词需要复习", icon,
				notificationIntent, notificationIntent_RequestCode,
				notificationIntent_Flags);
		taskId = task.getId();
		this.wordNeed = wordNeed;
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses only taskId and wordNeed, so the same task with a changed count is a
		// different notification; icon and intent are ignored.
		if (o != null && o instanceof AAbhsNotify) {
			AAbhsNotify other = (AAbhsNotify) o;
			if (this.taskId == other.taskId && this.wordNeed == other.wordNeed) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "AAbhsNotify [taskId=" + taskId + ", wordNeed=" + wordNeed + "]";
	}

}
