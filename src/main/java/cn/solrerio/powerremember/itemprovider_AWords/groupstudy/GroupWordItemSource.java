/*
 * Carries one task's word range as an item source: the constructor passes the id bounds,
 * conditions and order through to ItemSource with the TASK origin and the task as origin object,
 * and also keeps the task, the group range and the study type so the getters can return them.
 */
package cn.solrerio.powerremember.itemprovider_AWords.groupstudy;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.itemprovider.EntityInfo;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider.ItemSourceOriginType;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupWordItemSource extends ItemSource implements Serializable {
	private ATask task;
	private ASimpleRange groupRange;
	private int studyType;

	public GroupWordItemSource(EntityInfo entityInfo, String sourceName,
			int startId, int endId, String idTag,
			ArrayList<String> initConditions, ATask task,
			ASimpleRange groupRange, int studyType, String orderStr) {

		super(entityInfo, sourceName, startId, endId, idTag, initConditions,
				orderStr, ItemSourceOriginType.TASK, task);
		// The task is stored here as well as passed up, so getTask returns it already typed as
		// ATask.
		this.task = task;
		this.groupRange = groupRange;
		this.studyType = studyType;
	}

	public ATask getTask() {
		return task;
	}

	public ASimpleRange getGroupRange() {
		return groupRange;
	}

	public int getStudyType() {
		return studyType;
	}

}
