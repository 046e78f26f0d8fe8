/*
 * Logs in by device id. It checks the stored machine id, announces the start, and sends a
 * "loginByMid" request through ClientRequester. The request listener posts its result as a Message
 * to a Handler, so the response is parsed and reported on the Handler's thread. Each outcome is
 * reported twice: to the caller's listener when it is non-null, and to UserManager's shared
 * listener.
 */
package com.obvinex.permit.worker.login;

import android.os.Handler;
import android.os.Message;

import cn.solrerio.powerremember.clientRequst.ClientRequester;
import cn.solrerio.powerremember.clientRequst.IClientRequestListener;

import com.google.gson.Gson;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.util.HashMap;

public class NewLoginWorker {

	public void autoLoginInAsync(final IObvinexDeviceLoginListener listener, Boolean autoCreate) {
		final String imei = getImei();

		// Same rejection rule as ObvinexLoginer. In this case onPrepareLogin is never called.
		if (imei == null || imei.trim().length() < 3 || imei.trim().contains("00000000000000")) {
			// The caller gets a readable message, while UserManager's listener gets an empty
			// string.
			if (listener != null) {
				listener.onLoginFail_CannotAutoLogin_DeviceNotSupport("抱歉，您的设备部不支持自动登陆");
			}
			if (UserManager.getInstance().getObvinexLoginListener() != null)
				UserManager.getInstance().getObvinexLoginListener().onLoginFail_CannotAutoLogin_DeviceNotSupport("");
		} else {
			// Actions.DEVICE_CODE is set only for an id that passes the check.
			Actions.DEVICE_CODE = imei;

			if (listener != null)
				listener.onPrepareLogin();

			if (UserManager.getInstance().getObvinexLoginListener() != null)
				UserManager.getInstance().getObvinexLoginListener().onPrepareLogin();

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("mid", imei);
			params.put("deviceTypeId", 1);
			// A null autoCreate defaults to true; ObvinexLoginer always passes true.
			params.put("autoCreate", autoCreate != null ? autoCreate : true);

			final ClientRequest cr = new ClientRequest("loginByMid", params);
			/**
			 * what<0 表示本地异常，obj 为异常；否则 obj 为响应字符串
			 */
			final Handler handler = new Handler() {
				// The no-argument Handler binds to the Looper of the thread that called
				// autoLoginInAsync, so every callback below runs on that thread.
				public void handleMessage(android.os.Message msg) {
					// what is -1 only when posted by onLocalException; the exception's string form
					// is reported with the prefix "LoEX:".
					if (msg.what < 0) {
						if (listener != null) {
							listener.onLoginFail("LoEX:" + msg.obj);
						}
						if (UserManager.getInstance().getObvinexLoginListener() != null)
							UserManager.getInstance().getObvinexLoginListener().onLoginFail("LoEX:" + msg.obj);
						return;
					}

					// Concatenating with "" turns a null response into the text "null". Gson then
					// parses that to null, which throws "empty response" and ends as "LoEX02:empty
					// response".
					String remsg = msg.obj + "";

					// A response that starts with "##" is treated as a server-side error and
					// reported with the prefix "SeEX:".
					if (remsg.startsWith("##")) {
						if (listener != null) {
							listener.onLoginFail("SeEX:" + msg.obj);
						}
						if (UserManager.getInstance().getObvinexLoginListener() != null)
							UserManager.getInstance().getObvinexLoginListener().onLoginFail("SeEX:" + msg.obj);
					} else {
						try {
							Gson gson = new Gson();
							// Any other text is parsed as UserInfo JSON; a parse error or a null
							// result both go to the catch and become "LoEX02:" plus the exception
							// message.
							UserInfo ui = gson.fromJson(remsg, UserInfo.class);
							if (ui == null)
								throw new Exception("empty response");

							if (listener != null) {
								listener.onLoginSuccess(ui);
							}
							if (UserManager.getInstance().getObvinexLoginListener() != null)
								UserManager.getInstance().getObvinexLoginListener().onLoginSuccess(ui);
						} catch (Exception e) {
							if (listener != null) {
								listener.onLoginFail("LoEX02:" + e.getMessage());
							}
							if (UserManager.getInstance().getObvinexLoginListener() != null)
								UserManager.getInstance().getObvinexLoginListener().onLoginFail("LoEX02:" + e.getMessage());
						}
					}
				};
			};

			// A result string is posted with what=1 and a local exception with what=-1, which is
			// how the handler tells them apart.
			new ClientRequester().asyncDoRequest(cr, new IClientRequestListener() {

				@Override
				public void onRequsetResult(String resultStr) {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = resultStr;
					handler.sendMessage(msg);
				}

				@Override
				public void onLocalException(Exception excepion) {
					Message msg = handler.obtainMessage();
					msg.what = -1;
					msg.obj = excepion;
					handler.sendMessage(msg);
				}
			});

		}
	}

	private String getImei() {
		return LocalDataFetcher.getInstance().getMachineId();
	}

}
