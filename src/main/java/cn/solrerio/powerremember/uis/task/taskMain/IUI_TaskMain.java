/*
 * Callbacks the task main screen receives from its processor. They cover loaded task data with
 * broken groups and the last log, a waiting state, short bubble messages, task reloads, the
 * current group index, study-entry lock flags, and a set of disorder notifications for
 * preparation, progress, failure, completion and no suitable group.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.StudyLog;

import java.util.ArrayList;

public interface IUI_TaskMain {


	public void notifyDataLoaded(ATask task, ArrayList<Integer> brokenGroups , StudyLog studyLog );

	public void notifyWaitingLoadData( );

	//收到这个消息后，不用管其它消息本来的逻辑，委托给这个消息
	public void doProccess( int what);
	
	
	//以气泡显示某个东西
	public void notifyV(String msg);
	
	public void notifyReloadTasks( );

	/**
	 * 把当前学习组数改了
	 */
	public void notifyGroupId( int groupIndex );

	public void freashStudyEntryLockState( boolean[] islocked);
	
	public void notifyPrepareDisorder(  );
	
	public void notifyDisordering( Integer max , int progress );
	
	public void notifyDisorderFailed( Exception e , int iteadCount );
	
	public void notifyDisorderComplete( );
	
	public void notifyNosuitGroup2Disorder( );
}
