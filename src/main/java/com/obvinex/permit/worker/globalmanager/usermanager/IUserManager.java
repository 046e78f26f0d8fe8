/*
 * Read-only view of the current user and login state, plus a trigger for a silent login. The
 * LOGINSTATE constants are the values an implementation reports from getGetLoginState: negative
 * values are outcomes without a login, and positive values mean a login is in progress or has
 * succeeded.
 */
package com.obvinex.permit.worker.globalmanager.usermanager;

import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.login.IObvinexDeviceLoginListener;

public interface IUserManager {
	final static int LOGINSTATE_UNKNOWN = -10;
	final static int LOGINSTATE_NOTlOGINED = -20;
	final static int LOGINSTATE_LOGIN_FAILED = -30;
	final static int LOGINSTATE_LOGIN_FAILED_DEVICENOTSUPORTED = -40;
	final static int LOGINSTATE_LOGIN_ING = 10;
	final static int LOGINSTATE_LOGIN_SUCCESSED = 20;

	public String getUser_id();

	public String getUserName();

	public UserInfo getUserInfo();

	/**
	 * -10=未知;<br>
	 * -20=未登陆;<br>
	 * -30=登陆失败;<br>
	 * -40=设备不支持;<br>
	 * 10=正在登陆;<br>
	 * 20=已登陆
	 */
	public int getGetLoginState();

	public long getLastLoginTime();

	public void doSilentLogin();

	public IObvinexDeviceLoginListener getObvinexLoginListener();
}
