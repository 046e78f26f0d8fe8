/*
 * Callback telling a listener whether ad preparation succeeded.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.rec;

public interface IAdPreparedListener {
	void onPrepared(boolean isSuccess);
}
