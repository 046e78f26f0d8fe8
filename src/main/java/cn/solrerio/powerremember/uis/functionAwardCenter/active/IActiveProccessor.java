package cn.solrerio.powerremember.uis.functionAwardCenter.active;

import android.app.Activity;

/**
 * Activation steps a screen drives; results return through its IUI.
 */
public interface IActiveProccessor {
	/**
	 * 激活
	 */
	public void active();

	/**
	 * 使用支付宝来进行激活
	 * @param activity 
	 * @param code
	 */
	public void activeByAlix(Activity activity, String code);

	/**
	 * 用户取消正在进行中的操作，这种情况是客户主动取消
	 */
	public void cancelActive();

	/**
	 * 程序结束，销毁
	 */
	public void destroy();
}
