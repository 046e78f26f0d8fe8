package cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource;

import android.app.Dialog;

/**
 * Lets its implementer show a short message or a given dialog on request.
 */
public interface IUI_ExamSetting4ExamSource {
	public void notifyMsg(String msg);

	public void notifyDialog(Dialog dialog);
}
