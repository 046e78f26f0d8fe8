package cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource;

import android.app.Activity;

import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;

/**
 * Gatekeeper and launcher for exams: checkHasExamGrant must pass before a task is built, and
 * startExam runs a newly added task.
 */
public interface IProccessor_ExamSetting4ExamSource {
	public boolean checkHasExamGrant(Activity ctx);

	public void startExam(Activity ctx, ExamModels.ExamInfo examInfo);
}
