/*
 * Callbacks that report a shown result as an object or a failure as a string.
 */
package cn.solrerio.powerremember.uis.task.done.exam.examing;

public interface IBdUI {
	public void notifyBdAdShow(Object obj);

	public void notifyBdAdFailed(String obj);
}
