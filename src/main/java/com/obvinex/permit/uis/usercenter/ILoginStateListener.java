/*
 * Callbacks a login flow reports to; DeviceLoginProcessor relays each to its registered listeners,
 * and QQLoginProcessor passes them to QQLoginer.
 */
package com.obvinex.permit.uis.usercenter;

public interface ILoginStateListener {

	/***
	 * 是否是会员。true表示是。
	 * 
	 * @param deviceName
	 * @param isV
	 */
	public abstract void onSuccess(String deviceName, boolean isV);

	public abstract void onStart();

	public abstract void onFail(String err);

	public abstract void freashVView(boolean isV);

	public abstract void onStartUD();

}
