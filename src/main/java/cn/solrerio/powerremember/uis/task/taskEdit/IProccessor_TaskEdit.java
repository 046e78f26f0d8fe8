package cn.solrerio.powerremember.uis.task.taskEdit;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AlarmInfo;

import java.util.ArrayList;

/**
 * Load and submit methods work asynchronously, while isTaskNameExist returns its answer directly.
 */
public interface IProccessor_TaskEdit {
	/**
	 * 异步获取单词库
	 */
	void asyncLoadWordBases();

	/**
	 * 异步获取闹铃设置列表
	 */
	void asyncLoadAlarms(int taskId);

	/**
	 * 异步保存
	 * 
	 * @param taskId
	 * @param wordbaseId
	 * @param aTask
	 * @param alarmList
	 * @param operateDesrciption 操作描述:如新建XX
	 */
	void asyncSubmit(int taskId, int wordbaseId, ATask aTask,
			ArrayList<AlarmInfo> alarmList, String operateDesrciption,boolean isNew);

	/**
	 * 判断是否存在名为XX的任务
	 * 
	 * @param taskName
	 */
	boolean isTaskNameExist(String taskName);

	void destroy();
}
