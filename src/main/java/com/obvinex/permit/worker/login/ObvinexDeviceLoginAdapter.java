/*
 * Implements every IObvinexDeviceLoginListener callback as a no-op, so a subclass overrides only
 * the outcomes it needs, for example as a watcher passed to UserManager.regLoginWatcher.
 */
package com.obvinex.permit.worker.login;

import com.obvinex.permit.entity.UserInfo;

public class ObvinexDeviceLoginAdapter implements IObvinexDeviceLoginListener {

	@Override
	public void onPrepareLogin() {

	}

	@Override
	public void onLoginSuccess(UserInfo userInfo) {

	}

	@Override
	public void onLoginFail(String msg) {

	}

	@Override
	public void onLoginFail_CannotAutoLogin_DeviceNotSupport(String msg) {

	}

	@Override
	public void onLoginFail_CannotAutoLogin_NeverLogined(String msg) {

	}

}
