/*
 * Saves QQ login data in the shared preferences file "devs": open id, access token, expiry time
 * and a UDKMaker check value over the open id and expiry. The open id is returned only while the
 * stored expiry is still at least one day ahead. The account user id and key are held only in this
 * instance's fields and are not written to preferences, so they reset whenever the instance is
 * created again. The QQ user JSON is written and read directly.
 */
package cn.elvonex.prUserSystem;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;
import cn.elvonex.common.net.UDKMaker;
import cn.elvonex.qq.login.QQTencentLoginResult;

public class LocalUserDataIO implements ILocalUserDataIO
{
	private static LocalUserDataIO _instance;
	private String st1 = "thisisas1";

	private String udUserkey;
	private int userId;

	private LocalUserDataIO()
	{
	}

	/**
	 * Lazily created single instance, returned as both the class and the interface type through
	 * UDActiveUser.
	 */
	static LocalUserDataIO getInstance()
	{
		if (_instance == null)
		{
			_instance = new LocalUserDataIO();
		}

		return _instance;
	}

	@Override
	public void saveQQLoginResult(QQTencentLoginResult qqUserInfo)
	{
		// The expiry is computed once and used for both the check value and "exat", so the two
		// stay consistent.
		long expiresAt = getExpiresAt(qqUserInfo);
		getSP()
				.edit()
				.putString("qoid", qqUserInfo.getOpenid())
				.putString("qatk", qqUserInfo.getAccess_token())
				.putString("qoidve", genKey(qqUserInfo.getOpenid(), expiresAt))
				.putLong("exat", expiresAt)
				.putLong("expiresIn", qqUserInfo.getExpires_in()).commit();
	}

	private long getExpiresAt(QQTencentLoginResult qqUserInfo)
	{
		// Converts a lifetime in seconds to an absolute time in milliseconds. For example,
		// expires_in 7776000 becomes now + 7776000000 ms, which is 90 days ahead.
		return qqUserInfo.getExpires_in() * 1000L + System.currentTimeMillis();
	}

	private String genKey(String openid, long expiresAt)
	{
		return UDKMaker.makeKey(openid, expiresAt);
	}

	// 距离过期还有至少一天时才视为有效
	private boolean isInExpires()
	{
		SharedPreferences sp = getSP();
		long at = sp.getLong("exat", 0);
		// A missing entry reads as 0, and any value below 1000 is treated as never saved.
		if (at < 1000)
		{
			return false;
		}

		// Example: if the stored time is 23 hours ahead, the difference is 82800000, which is
		// below 86400000, so the login counts as expired.
		if (at - System.currentTimeMillis() < 86400000L)
		{
			return false;
		}

		return true;
	}

	@Override
	public String getValidQQOpenId()
	{
		SharedPreferences sp = getSP();

		String result = sp.getString("qoid", null);
		String key = sp.getString("qoidve", null);
		long expiresAt = sp.getLong("exat", 0);

		if (!isInExpires())
		{
			result = null;
		} else if (genKey(result, expiresAt).equals(key))
		{
		}

		return result;
	}

	@Override
	public String getQQAccessToken()
	{
		SharedPreferences sp = getSP();
		// The token is returned without any expiry check.
		return sp.getString("qatk", null);
	}

	private SharedPreferences getSP()
	{
		App app = App.getApp();
		SharedPreferences sp = app.getSharedPreferences("devs",
				Context.MODE_PRIVATE);
		return sp;
	}

	@Override
	public void saveQQUserJsonInfo(String json)
	{
		getSP().edit().putString("quji", json).commit();
	}

	@Override
	public String getQQUserJsonInfo()
	{
		return getSP().getString("quji", null);
	}

	@Override
	public void saveUserId(int userId)
	{
		this.userId = userId;
	}

	@Override
	public int getUserId()
	{
		return userId;
	}

	@Override
	public void saveUdUserKey(String udUserKey)
	{
		this.udUserkey = udUserKey;
	}

	@Override
	public String getUdUserKey()
	{
		return udUserkey;
	}

}
