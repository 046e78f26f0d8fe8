package cn.solrerio.powerremember.uis.task.taskEdit;

import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.beans.WordBase;

import java.util.ArrayList;

/**
 * 添加 任务 界面 接口
 * 
 */
public interface IUI_TaskEdit {

	/**
	 * 开始从数据库加载闹铃
	 */
	void notifyWaitingLoadAlarms();

	/**
	 * 加载闹铃完毕
	 */
	void notifyAlarmsLoaded(ArrayList<AlarmInfo> list);

	/**
	 * 开始从数据库读取单词库
	 */
	void notifyWaitingLoadWordBases();

	/**
	 * 加载单词库完毕
	 */
	void notifyWordBasesLoaded(ArrayList<WordBase> list);

	/**
	 * 开始提交编辑结果
	 */
	void notifyWaitingSubmit();

	/**
	 * 更新数据库
	 */
	void notifyUpdateDbing();

	/**
	 * 处理旧的数据库
	 */
	void notifyDelOldDbing();

	/**
	 * 处理排序
	 */
	void notifyDisordering(Integer orderStyle);

	/**
	 * 提交完毕
	 */
	void notifySubmited();

	/**
	 * 为新的闹铃注册系统闹铃
	 */
	void notifyRegAlarm2Ssytem();

	/**
	 * 去注册旧的闹铃
	 */
	void notifyUnRegAllSystemAlarming();

}
