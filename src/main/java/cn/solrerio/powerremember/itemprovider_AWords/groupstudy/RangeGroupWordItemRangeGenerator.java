/*
 * Builds a GroupWordItemSource that covers a span of word groups in a task. Either constructor
 * fixes the task, group range, conditions and study type. getItemSource then builds the source
 * once from them, turning group numbers into a word id span clipped to the task's word count, plus
 * a display name, and returns that same object on every later call.
 */
package cn.solrerio.powerremember.itemprovider_AWords.groupstudy;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.itemprovider.EntityInfo;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider_AWords.IWordItemSourceGenerator;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;

import java.util.ArrayList;

public class RangeGroupWordItemRangeGenerator implements IWordItemSourceGenerator {
	private ItemSource itemSource;

	private ATask task;
	private ASimpleRange groupRange;
	private ArrayList<String> conditions;

	private int studyType;

	public ATask getTask() {
		return task;
	}

	public void setTask(ATask task) {
		this.task = task;
	}

	/**
	 * 开始和结束组
	 */
	public ASimpleRange getGroupRange() {
		return groupRange;
	}

	/**
	 * 开始和结束组
	 */
	public void setGroupRange(ASimpleRange groupRange) {
		this.groupRange = groupRange;
	}

	public ArrayList<String> getConditions() {
		return conditions;
	}

	public void setConditions(ArrayList<String> conditions) {
		this.conditions = conditions;
	}

	public RangeGroupWordItemRangeGenerator(ATask task,
			ASimpleRange groupRange, ArrayList<String> conditions, int studyType) {
		this.task = task;
		this.groupRange = groupRange;
		this.conditions = conditions;
		this.studyType = studyType;
	}

	/**
	 * A single group id becomes a range whose start and end are equal; for example, groupid 4
	 * gives 4–4 and later the name part 第 4 组.
	 */
	public RangeGroupWordItemRangeGenerator(ATask task, int groupid,
			ArrayList<String> conditions, int studyType) {
		this.task = task;
		this.groupRange = new ASimpleRange(groupid, groupid);
		this.conditions = conditions;
		this.studyType = studyType;
	}

	@Override
	public ItemSource getItemSource() {
		// Once built, the source is cached and never rebuilt, so calling setTask, setGroupRange or
		// setConditions after the first call does not change what is returned.
		if (itemSource == null) {
			itemSource = initItemSource();
		}
		return itemSource;
	}

	private ItemSource initItemSource() {
		EntityInfo entityInfo = new EntityInfo(task.getName(), "task_"
				+ task.getName());

		int startGroupId = groupRange.getStartPoint().pointValue;
		int endGroupId = groupRange.getEndPoint().pointValue;

		// Worked example with group size 20, groups 3 to 5 and 90 words: start id is (3-1)*20+1 =
		// 41 and end id is min(20*5, 90) = 90. When the start and end groups are equal, the name
		// prints one number instead of a span.
		ItemSource result = new GroupWordItemSource(entityInfo, "课程:"
				+ task.getName() + " - 第 "
				+ (startGroupId == endGroupId ? String.valueOf(startGroupId)
						: (String.valueOf(startGroupId) + "-" + endGroupId))
				+ " 组", (startGroupId - 1) * task.getGroupSize() + 1,
				Math.min(task.getGroupSize() * endGroupId, task.getWordCnt()),
				"_id", conditions, task, groupRange, studyType, null);

		return result;
	}

}
