/*
 * Controller contract for the task-unlock screen: bind a UI, load a function by id, refresh state
 * and balance, open offers, and unlock.
 */
package cn.solrerio.powerremember.uis.functionCenter.taskunlock;

import android.content.Context;

public interface IProccessor_TaskUnlock {
	void updateUI(IUI_TaskUnlock ui);

	void initFunctionId(int requsetFromFunction) throws Exception;

	void freashFuncState();

	String getFunctionName();

	void showOffer(Context context);

	void freashjf(Context context);

	void unlock();

	boolean isNeedFinish2pay(Context context);
}
