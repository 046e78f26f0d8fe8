package com.obvinex.permit.uis.usercenter;

/**
 * 用来刷新ui的句柄
 * 
 */
public interface IFreashUI {

	/***
	 * 失败信息
	 * 
	 * @param err
	 */
	public abstract void notifyFail(String err);

	/*** 请先登陆 */
	public abstract void notifyPleaseLoginFirst();

}
