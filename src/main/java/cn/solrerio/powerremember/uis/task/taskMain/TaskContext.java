/*
 * Plain holder for a task, its last study log and the list of its learned group indices. The
 * constructor sets all three, and each can be replaced later through its setter.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.StudyLog;

import java.util.ArrayList;

public class TaskContext 
{
	private ATask taskInfo;
	
	private StudyLog lastStudyLog;
	private ArrayList<Integer> learnedGroups;
	
	public ATask getTaskInfo() {
		return taskInfo;
	}

	public void setTaskInfo(ATask taskInfo) {
		this.taskInfo = taskInfo;
	}

	public StudyLog getLastStudyLog() {
		return lastStudyLog;
	}

	public void setLastStudyLog(StudyLog lastStudyLog) {
		this.lastStudyLog = lastStudyLog;
	}

	public ArrayList<Integer> getLearnedGroups() {
		return learnedGroups;
	}

	public void setLearnedGroups(ArrayList<Integer> learnedGroups) {
		this.learnedGroups = learnedGroups;
	}

	public TaskContext(StudyLog lastStudyLog,ArrayList<Integer> learnedGroups, ATask taskInfo) {
		super();
		this.lastStudyLog = lastStudyLog;
		this.learnedGroups = learnedGroups;
		this.taskInfo = taskInfo;
	}

	@Override
	public String toString() {
		// Only the study log and the learned groups are printed; the task info is left out.
		return "TaskContext [lastStudyLog=" + lastStudyLog + ", learnedGroups="
				+ learnedGroups + "]";
	}
}
