/*
 * Callbacks for an exam run: start and end times with elapsed time, each word's result with its
 * start time, and pronunciation requests.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx;

import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;

public interface IExamListener {

	public void onExamStart(ExamInfo info, long startAt);

	public void speech(String word);

	public void wordRight(ExamInfo info, String word, long beginAt);

	public void wordWrong(ExamInfo info, String word, long beginAt);

	public void onExamEnd(ExamInfo info, long endAt, double examTime);
}
