/*
 * Collects the fields a UD login sends. genQQLoginInfo copies the Tencent result and adds this
 * device's machine id and model, and toParams turns them into the map that UDServerLoginService
 * puts in a ClientRequest.
 */
package cn.elvonex.login;

import android.os.Build;

import cn.elvonex.qq.login.QQTencentLoginResult;

import com.obvinex.permit.DAO.LocalDataFetcher;

import java.util.HashMap;

/**
 * What a login to the UD server tells of the user and the device: the QQ open id and token, the
 * machine id and the device's name (its model).
 */
public class UDLoginRequestInfo
{
	private String openid;
	private String access_token;
	private long expires_in;
	private String mid;
	private String deviceName;

	public static UDLoginRequestInfo genQQLoginInfo(QQTencentLoginResult qqlr)
	{
		UDLoginRequestInfo info = new UDLoginRequestInfo();
		info.openid = qqlr.getOpenid();
		info.access_token = qqlr.getAccess_token();
		info.expires_in = qqlr.getExpires_in();
		info.mid = LocalDataFetcher.getInstance().getMachineId();
		info.deviceName = Build.MODEL;
		return info;
	}

	/**
	 * The request parameters, named as the server reads them.
	 */
	public HashMap<String, Object> toParams()
	{
		// Builds a new map on each call, so callers such as doDeviceLogin may add or overwrite
		// entries without changing this object.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("openid", openid);
		params.put("access_token", access_token);
		// expires_in goes in boxed as a Long.
		params.put("expires_in", expires_in);
		params.put("mid", mid);
		params.put("deviceName", deviceName);
		return params;
	}

	@Override
	public String toString()
	{
		return "UDLoginRequestInfo " + toParams();
	}
}
