/*
 * Callbacks through which a login attempt reports: onPrepareLogin when a request starts, and four
 * outcome methods.
 */
package com.obvinex.permit.worker.login;

import com.obvinex.permit.entity.UserInfo;

public interface IObvinexDeviceLoginListener {
	void onPrepareLogin();

	void onLoginSuccess(UserInfo userInfo);

	void onLoginFail(String msg);

	void onLoginFail_CannotAutoLogin_DeviceNotSupport(String msg);

	void onLoginFail_CannotAutoLogin_NeverLogined(String msg);
}
