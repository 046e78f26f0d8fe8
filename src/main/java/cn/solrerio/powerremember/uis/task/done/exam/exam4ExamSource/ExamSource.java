/*
 * Serializable description of where an exam draws its words: the table, an optional id range and
 * count, and an extra SQL condition.
 */
package cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource;

import java.io.Serializable;

public class ExamSource implements Serializable {
	public String description;

	public String sourceTbName;
	public int startId;
	public int endId;
	public int wordCnt;
	public String extraSql;

	@Override
	public String toString() {
		return "ExamSource [description=" + description + ", sourceTbName="
				+ sourceTbName + ", startId=" + startId + ", endId=" + endId
				+ ", wordCnt=" + wordCnt + ", extraSql=" + extraSql + "]";
	}
}
