/*
 * Sends the two UD login requests, doQQLogin and doDeviceLogin, to the address in the online
 * setting and leaves the reply to the listener. Neither request carries a user key. The QQ login
 * sends loginInfo's parameters as they are; the device login builds or completes them first.
 */
package cn.elvonex.prNetService;

import android.os.Build;

import cn.solrerio.tools.appFrame.App;
import cn.elvonex.common.interact.clientRequest.ClientRequest;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.login.UDLoginRequestInfo;
import cn.elvonex.qq.login.QQTencentLoginResult;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Logins to the UD server (online setting "ud_url"). The listener gets the reply's body, the JSON
 * of a ServerResponse whose successJson describes the device and the user.
 */
public class UDServerLoginService
{
	/**
	 * Package-private, so UDServerQQUserInfoUpdateService posts to the same server.
	 */
	static String getUDServerUrl()
	{
		return MobclickAgent.getConfigParams(App.getApp(), "ud_url");
	}

	/**
	 * Login of a QQ user (after the Tencent login) on this machine.
	 */
	public static void doQQLogin(QQTencentLoginResult qqlr, UDLoginRequestInfo loginInfo,
			ACallBackListener<String> listener)
	{
		UDServerCommonService.asyncSendRequest(listener,
				new ClientRequest("doQQLogin", null, loginInfo.toParams()), getUDServerUrl());
	}

	/**
	 * Login of this machine alone; with loginInfo (may be null) its parameters go along.
	 */
	public static void doDeviceLogin(UDLoginRequestInfo loginInfo, ACallBackListener<String> listener)
	{
		HashMap<String, Object> params = loginInfo != null ? loginInfo.toParams()
				: new HashMap<String, Object>();
		// Always the current machine id, replacing any mid that came from loginInfo.
		params.put("mid", LocalDataFetcher.getInstance().getMachineId());
		// Keeps a caller's device name; with loginInfo null the map holds only mid and
		// Build.MODEL.
		if (params.get("deviceName") == null)
		{
			params.put("deviceName", Build.MODEL);
		}
		UDServerCommonService.asyncSendRequest(listener,
				new ClientRequest("doDeviceLogin", null, params), getUDServerUrl());
	}
}
