/*
 * Callbacks the controller uses to show toasts, activation state, a waiting dialog and the point
 * balance.
 */
package cn.solrerio.powerremember.uis.functionCenter.taskunlock;

public interface IUI_TaskUnlock {
	public void notifyToastMsg(String msg, int length);

	void notifyActiveState(boolean i);

	void notifyWaiting(boolean needWaiting, String msg);

	void notifyJf(int jf);
}
