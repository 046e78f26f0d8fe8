/*
 * View callbacks the processor drives: plain and waiting dialogs, dismissing the waiting dialog,
 * and point balance refresh progress.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

public interface IUI_PreFunctionCenter {

	void showDialog(String title, String msg);

	void showWaitDialog(String prompt_msg, String prompt_sub_msg,
			boolean cancelAble);

	void notifyDismissWaitingDialog();

	void notifyPtState(PTACCOUNTSTATE ptacc_state);
}
