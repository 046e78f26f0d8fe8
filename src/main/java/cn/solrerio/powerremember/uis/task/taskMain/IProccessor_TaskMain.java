/*
 * Contract for the processing side of the task main screen. It covers refreshing the task context,
 * access checks (version, star, earlier groups studied), adjusting and reordering groups or whole
 * tasks, deleting a task, recomputing study-entry locks, starting a study session for a group and
 * range, and releasing resources through destroy.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.content.Context;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;

import java.util.ArrayList;

public interface IProccessor_TaskMain {

	public void asyncFreashTaskContext(int delay , long fastReFreashGapMills);
	
	/**
	 * 检查版本决定，是否允许进入任务界面。
	 */
	public boolean isValidVersion();

	public boolean isStar();

	public boolean isAllStudiedBeforeGroup(int indexOfGroup);

	public boolean checkCanUseOnlyStarUserUse();

	public void adjustGroup(boolean up, int eWord,
			int groupSize, int orderTag);

	public void deleteTask(ATask task);

	public void onUserQuitReuest(Context context);

	public String getShortStateOfManSpeech();

	public void alphaberAll(ATask curTask);

	public void disorderGroups(ATask curTask,
			ArrayList<Integer> groupIndexs);

	public void disorderAll(ATask curTask);

	//让组选择时，的那些有锁了。
	public void requestReComputeStudyEntry( int ord );

	public void requestStudy(int groupIndex, TaskMainActivity.GallerySeletctType entry, int wordsCnt, ASimpleRange range) ;

	public void destroy();

}
