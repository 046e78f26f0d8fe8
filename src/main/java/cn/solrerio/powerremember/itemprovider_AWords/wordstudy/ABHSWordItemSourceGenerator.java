/*
 * Builds item sources of words due for review in a task. getItemSource asks ABHSWorker for
 * condition strings based on the time captured at construction and the two filter flags, then
 * wraps them in an ABHSWordItemSource with TASK origin.
 */
package cn.solrerio.powerremember.itemprovider_AWords.wordstudy;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.itemprovider.EntityInfo;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider.ItemSourceOriginType;
import cn.solrerio.powerremember.itemprovider_AWords.IWordItemSourceGenerator;

import java.util.ArrayList;

/**
 * 从Task中，取出满足艾宾浩斯推荐条件的单词
 * 
 */
public class ABHSWordItemSourceGenerator implements IWordItemSourceGenerator {

	private boolean filter_remembered = false;// 是否过滤 已经记住的
	private boolean filter_righttimesTooBig = false;// 是否过滤 正确次数 大于错误次数的

	private ATask taskInfo;
	private long computTime;

	public ABHSWordItemSourceGenerator(ATask taskInfo) {
		this.taskInfo = taskInfo;
		// The reference time is taken here rather than on each call, so every source from this
		// generator uses the same review windows.
		this.computTime = System.currentTimeMillis();

	}

	public ABHSWordItemSourceGenerator(ATask taskInfo,
			boolean filter_remembered, boolean filter_righttimesToobig) {
		this.taskInfo = taskInfo;
		this.computTime = System.currentTimeMillis();
		this.filter_remembered = filter_remembered;
		this.filter_righttimesTooBig = filter_righttimesToobig;
	}

	@Override
	public ItemSource getItemSource() {
		// Not cached: each call builds a new source, with id bounds of -1 and a null order string.
		EntityInfo entityInfo = new EntityInfo(taskInfo.getName(), "task_"
				+ taskInfo.getName());

		ArrayList<String> initCondtion = ABHSWorker.getAbhsConditionList(
				computTime, filter_remembered, filter_righttimesTooBig);

		ItemSource result = new ABHSWordItemSource(entityInfo, "课程:"
				+ taskInfo.getName() + "艾宾浩斯 记忆推荐 ", -1, -1, "_id",
				initCondtion, null, ItemSourceOriginType.TASK, taskInfo);
		return result;
	}

}
