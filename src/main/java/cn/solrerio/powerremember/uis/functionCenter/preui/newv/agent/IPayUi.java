/*
 * Callback contract through which the payment agents report success or failure and reach the
 * screen's dialog and toast helpers.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.newv.agent;

import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;

public interface IPayUi {

	// 请改为在 UI 线程 实现高级功能
	public abstract void notifySuccessOnUI();

	// 请改为在 UI 线程 实现高级功能
	public abstract void notifyFailed(String msg);

	// 请改为在 UI 线程 实现，以更新状态
	public abstract void notifyFreashStateOnUI();

	public ICommonUI getCommonUI();

}
