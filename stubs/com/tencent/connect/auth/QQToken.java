// Tencent QQ open SDK session token (stand-in, see com.tencent.tauth.Tencent): only holds the ids.
package com.tencent.connect.auth;

/**
 * No getters, unlike the SDK's QQToken.
 */
public class QQToken
{
	private final String appId;
	private String openId;

	public QQToken(String appId)
	{
		this.appId = appId;
	}

	public void setOpenId(String openId)
	{
		this.openId = openId;
	}
}
