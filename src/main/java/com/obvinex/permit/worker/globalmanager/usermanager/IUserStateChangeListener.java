package com.obvinex.permit.worker.globalmanager.usermanager;

/**
 * Called with each new state. msg may be null, as on success or while logging in.
 */
public interface IUserStateChangeListener {

	/**
	 * 登录状态改变
	 * 
	 * @param state
	 *            新状态
	 * @param msg
	 *            可能的信息
	 */
	void onLoginStateChange(UserLoginState state, String msg);
}
