/*
 * Callback through which the dispatcher reports that every page is done, passing the active
 * milliseconds with paused time excluded.
 */
package cn.solrerio.powerremember.uis.flashremember.work;

public interface IWorkRequestor {
	/**
	 * 提交任务完成
	 * 
	 * @param spendTime
	 */
	void notifyWorkAllComplete(long spendTime);
}
