/*
 * Builds ExamSource objects for four kinds of origin: a spaced-review task filter, one word group,
 * a range of groups, or a strange-word book. Group-based sources turn 1-based group numbers into a
 * 1-based inclusive id range capped at the task's word count. The review and strange-word sources
 * use -1 for both range ends and rely on their SQL condition instead. All sources except the
 * strange-word book read from the task's own table, named from the task name.
 */
package cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.itemprovider_AWords.wordstudy.ABHSWorker;
import cn.solrerio.powerremember.strangewordbase.StrangeWordBaseInfo;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;

/**
 *         source build for exam info
 */
public class ExamSourceFactory {

	/**
	 * Returns null for a null task; the description gets an extra suffix when either filter is on.
	 */
	public static ExamSource makeExamSourceFromABHS(ATask taskInfo,
			boolean filter_remembered, boolean filter_righttimesToobig) {
		ExamSource examSource = new ExamSource();
		if (taskInfo == null) {
			examSource = null;
		} else {
			examSource.description = taskInfo.getName() + "艾宾浩斯  "
					+ ((filter_remembered || filter_righttimesToobig) ? "(美牛扩展)" : "");
			// -1 marks "no id range"; selection comes from the SQL condition built from the
			// current time and both filter flags.
			examSource.startId = -1;
			examSource.endId = -1;
			examSource.wordCnt = -1;

			examSource.extraSql = ABHSWorker.getAbhsConditionListInSql(
					System.currentTimeMillis(), filter_remembered,
					filter_righttimesToobig);
			examSource.sourceTbName = AllTables.getTbName_task(taskInfo
					.getName());
		}
		return examSource;
	}

	public static ExamSource makeExamSourceFromGroup(ATask taskInfo, int group,
			String extraSql) {
		ExamSource examSource = new ExamSource();
		examSource.description = taskInfo.getName() + "第" + group + "组 测试~";
		// Example: group size 20, group 3, 50 words gives startId 41, endId min(60, 50) = 50 and
		// wordCnt 10.
		examSource.startId = taskInfo.getGroupSize() * (group - 1) + 1;
		examSource.endId = Math.min(
				(examSource.startId + taskInfo.getGroupSize() - 1),
				taskInfo.getWordCnt());
		examSource.wordCnt = examSource.endId - examSource.startId + 1;
		examSource.extraSql = extraSql;
		examSource.sourceTbName = AllTables.getTbName_task(taskInfo.getName());

		return examSource;
	}

	public static ExamSource makeExamSourceFromGroupRange(ATask taskInfo,
			ASimpleRange groupRange, String extraSql) {
		ExamSource examSource = new ExamSource();

		int startGroupId = groupRange.getStartPoint().pointValue;
		int endGroupId = groupRange.getEndPoint().pointValue;
		// Shows one group number when start and end groups match, otherwise "start-end".
		examSource.description = "课程:"
				+ taskInfo.getName()
				+ " - 第 "
				+ ((startGroupId == endGroupId) ? startGroupId
						: (startGroupId + "-" + endGroupId)) + " 组";

		// Example: groups 2 to 4, group size 20, 70 words gives startId 21, endId min(80, 70) = 70
		// and wordCnt 50.
		examSource.startId = taskInfo.getGroupSize() * (startGroupId - 1) + 1;
		examSource.endId = Math.min(taskInfo.getGroupSize() * endGroupId,
				taskInfo.getWordCnt());
		examSource.wordCnt = examSource.endId - examSource.startId + 1;
		examSource.extraSql = extraSql;
		examSource.sourceTbName = AllTables.getTbName_task(taskInfo.getName());

		return examSource;
	}

	/**
	 * Returns null for a null book; otherwise it filters the shared strangewords table by the book
	 * id.
	 */
	public static ExamSource makeExamSourceFromStrangeWordBase(
			StrangeWordBaseInfo swbi, String extraSql) {
		ExamSource examSource = null;
		if (swbi == null) {
			examSource = null;
		} else {
			examSource = new ExamSource();
			examSource.description = "生词本：" + swbi.name;
			examSource.startId = -1;
			examSource.endId = -1;
			examSource.wordCnt = 0;
			examSource.extraSql = " (strangebaseid = " + swbi._id + ")";
			// The caller's condition is joined with "and" only when it is non-blank, so a null or
			// whitespace extraSql leaves the book filter alone.
			if (extraSql != null && extraSql.trim().length() > 0) {
				examSource.extraSql = (examSource.extraSql + " and " + extraSql);
			}
			examSource.sourceTbName = "strangewords";
		}
		return examSource;
	}
}
