/*
 * Eagerly created single holder for the session. It keeps the login state in
 * LoginState.currentState, the QQ login result and the Bmob user in memory, and a lazily created
 * UDDeviceInfo. It also gives access to the local storage singletons and the v state service. QQ
 * data passes through to LocalUserDataIO, so it is both cached here and persisted.
 */
package cn.elvonex.prUserSystem;

import cn.bmob.v3.BmobUser;
import cn.elvonex.qq.login.QQTencentLoginResult;

// 只是帮助用户缓存部分信息，不是完整用户信息概念
public class UDActiveUser
{
	private BmobUser bmobUser;
	private QQTencentLoginResult qqLoginResult;

	private UDDeviceInfo udDeviceInfo;

	/**
	 * Built when the class loads, so currentUser() always returns the same object.
	 */
	private static UDActiveUser instance = new UDActiveUser();

	private UDActiveUser()
	{

	}

	public static UDActiveUser currentUser()
	{
		return instance;
	}

	public LoginState getLoginState()
	{
		return LoginState.currentState;
	}

	/**
	 * This changes global state: every holder of LoginState.currentState sees the new value.
	 */
	public void updateLoginState(LoginState loginState)
	{
		LoginState.currentState = loginState;
	}

	public IVStateService getVStateService()
	{
		return VStateServiceAgent.getInstance();
	}

	/**
	 * Created empty on first request. It is not filled from getLocalDeviceDataIO, so its id is 0
	 * and its name is null until set.
	 */
	public UDDeviceInfo getDeviceInfo()
	{
		if (udDeviceInfo == null)
		{
			udDeviceInfo = new UDDeviceInfo();
		}

		return udDeviceInfo;
	}

	/*
	 * ------------------------QQ 用户的信息
	 * -----------------------------------------------
	 */
	public void setQQLoginResult(QQTencentLoginResult qqLoginResult)
	{
		// The login result is cached here and also persisted with its expiry, so getValidQQOpenId
		// can later return the open id.
		this.qqLoginResult = qqLoginResult;
		getLocalUserDataIO().saveQQLoginResult(qqLoginResult);
	}

	public QQTencentLoginResult getQQUsreInfo()
	{
		// Returns only the value set in this process; it stays null until setQQLoginResult has
		// been called.
		return qqLoginResult;
	}

	public void setQQUserJsonInfo(String json)
	{
		getLocalUserDataIO().saveQQUserJsonInfo(json);
	}

	public String getQQUserJsonInfo()
	{
		return getLocalUserDataIO().getQQUserJsonInfo();
	}

	public ILocalUserDataIO getLocalUserDataIO()
	{
		return LocalUserDataIO.getInstance();
	}

	public ILocalDeviceDataIO getLocalDeviceDataIO()
	{
		return LocalDeviceDataIO.getInsntance();
	}

	/*
	 * -------------- bmob的user类相关信息------------------------------------
	 */
	public void setBmobUser(BmobUser bmobUser)
	{
		this.bmobUser = bmobUser;
	}

	public BmobUser getBmobUser()
	{
		return bmobUser;
	}
}
