/*
 * Gson reads the Tencent login JSON into these fields by name, so they must keep the JSON keys;
 * only the open id has a setter.
 */
package cn.elvonex.qq.login;

/**
 * The answer of a Tencent login (its JSON read by Gson): the open id, the access token and how
 * many seconds the token lasts.
 */
public class QQTencentLoginResult
{
	private String openid;
	private String access_token;
	private long expires_in;

	public String getOpenid()
	{
		return openid;
	}

	public void setOpenid(String openid)
	{
		this.openid = openid;
	}

	public String getAccess_token()
	{
		return access_token;
	}

	public long getExpires_in()
	{
		return expires_in;
	}

	@Override
	public String toString()
	{
		// Leaves the access token out of the text.
		return "QQTencentLoginResult [openid=" + openid + ", expires_in=" + expires_in + "]";
	}
}
