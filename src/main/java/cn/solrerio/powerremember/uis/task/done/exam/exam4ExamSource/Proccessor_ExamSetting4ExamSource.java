/*
 * Guards the exam behind function grant code 150 and starts the exam screen. checkHasExamGrant
 * asks FunctionsManager for the grant and, when it is missing, passes an unlock prompt to the UI
 * through notifyDialog. Choosing the prompt's confirm button opens TaskUnlockActivity with the
 * same code. startExam hands the chosen ExamInfo to ExamTestingActivity as the "examinfo" extra.
 */
package cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionCenter.taskunlock.TaskUnlockActivity;
import cn.solrerio.powerremember.uis.task.done.exam.examing.ExamTestingActivity;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;
import cn.solrerio.powerremember.uis.task.taskMain.MsgDialog;

public class Proccessor_ExamSetting4ExamSource implements IProccessor_ExamSetting4ExamSource {

	private IUI_ExamSetting4ExamSource ui;

	public Proccessor_ExamSetting4ExamSource(IUI_ExamSetting4ExamSource ui) {
		this.ui = ui;
	}

	@Override
	public boolean checkHasExamGrant(final Activity from) {

		// The code 150 must match the "reqfunction" extra sent from the unlock dialog below.
		final boolean hasExamGrant = FunctionsManager.getInstance().checkHasGrant(from, 150, false);

		if(!hasExamGrant){
			// 没有，显示提示对话框
			ui.notifyDialog(getTipUnlockDialog(from));
		}

		return hasExamGrant;
	}

	/**
	 * Built on first need and then reused, so every later call gets this one dialog.
	 */
	private Dialog unlockDialog = null;

	/**
	 * Because the dialog is cached, it stays bound to the Activity passed on the first call, even
	 * when a later call passes another Activity.
	 */
	private Dialog getTipUnlockDialog(final Activity from){
		if(unlockDialog == null){

			MsgDialog.DataModel model = new MsgDialog.DataModel();
			model.setTitle(from.getString(R.string.funclock_title_needsupport));
			model.setMsg(from.getString(R.string.funclock_exam));
			model.setSureBtnText(from.getString(R.string.common_unlock));
			model.setShowCancel(true);

			unlockDialog = new MsgDialog(from, R.style.dialog, new MsgDialog.OnBtnListener() {

				@Override
				public void onSure() {
					// 跳转到解锁页面
					Intent i = new Intent(from, TaskUnlockActivity.class);
					i.putExtra("reqfunction", 150);
					from.startActivity(i);
				}

				@Override
				public void onButtonClick(MsgDialog dialog, int btnId) {
				}
			}, model);
		}

		return unlockDialog;
	}

	@Override
	public void startExam(Activity from, ExamModels.ExamInfo examInfo) {
		Intent intent = new Intent(from, ExamTestingActivity.class);
		// Passing the object as an extra requires ExamInfo to be Serializable or Parcelable.
		intent.putExtra("examinfo", examInfo);
		from.startActivity(intent);
	}

}
