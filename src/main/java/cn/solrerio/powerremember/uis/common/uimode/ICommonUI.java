/*
 * Contract for activity-level feedback: short messages, a blocking wait spinner and a final result
 * dialog, plus dismiss calls and a destroy that ends the object's use.
 */
package cn.solrerio.powerremember.uis.common.uimode;

import cn.solrerio.powerremember.uis.task.taskMain.MsgDialog;

public interface ICommonUI {
	public void toastMsg(String msg, int length);

	public void showWaitingProgress(String msg, boolean cancelble);

	public void showCompleteMsgDialog(boolean succ, String msg,
			MsgDialog.OnBtnListener listener);

	public void showCompleteMsgDialog(boolean succ, String msg);

	public void dissmissWaitingDialog();

	public void dissmissAllDialog();

	public void destroy();
}
