/*
 * Screen hooks that InitProcessor drives to show a running, finished or offline login, plus the
 * device name and V flag.
 */
package com.obvinex.permit.uis.usercenter;

public interface ILoginUI {

	public abstract void notifyLoginFail(String errS);

	public abstract void notifyLoginStart();

	public abstract void notifyLoginSuccess();

	/***
	 * 设备名称，会员状态
	 */
	public abstract void notifyDeviceState(String d, boolean isV);

	public abstract void freashVView(boolean isV);

}
