/*
 * A TaskContext that also carries its task id, the key TasksManager.TasksStudyInfoManager stores
 * it under.
 */
package cn.solrerio.powerremember.mod.task;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.StudyLog;
import cn.solrerio.powerremember.uis.task.taskMain.TaskContext;

import java.util.ArrayList;

/**
 * One course's study state as the course screen last loaded it: the task, the groups it has
 * learned and its last study log. It holds the same data as TaskContext, keyed by the task id.
 */
public class SimpleTaskStudyInfo extends TaskContext {

	private int taskId;

	public SimpleTaskStudyInfo(int taskId, ATask taskInfo,
			ArrayList<Integer> learnedGroups, StudyLog lastStudyLog) {
		// TaskContext takes the arguments in a different order: log, groups, task.
		super(lastStudyLog, learnedGroups, taskInfo);
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}
}
