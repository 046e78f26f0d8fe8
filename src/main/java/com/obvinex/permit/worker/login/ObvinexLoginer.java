/*
 * Entry point for automatic login. autoLoginInAsyncTask only checks that a machine id is stored
 * and then delegates to NewLoginWorker with autoCreate true. autoLogin22222_nouse runs a
 * synchronous path through CallWebServiceDAO. Its result is passed to proccessLoginResult, which
 * maps the msg code in UserInfo onto the listener callbacks.
 */
package com.obvinex.permit.worker.login;

import cn.solrerio.tools.appFrame.util.StrTool;

import com.google.gson.JsonSyntaxException;
import com.obvinex.permit.DAO.CallWebServiceDAO;
import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ObvinexLoginer {
	private String getImei() {
		return LocalDataFetcher.getInstance().getMachineId();
	}

	public void autoLoginInAsyncTask(IObvinexDeviceLoginListener listener) {
		// Only emptiness is checked here; the stricter length and zero-run check happens in
		// NewLoginWorker. For an empty id only the caller's listener is told, and UserManager's
		// listener is not called.
		if (StrTool.isEmpty(LocalDataFetcher.getInstance().getMachineId())) {
			if (listener != null) {
				listener.onLoginFail_CannotAutoLogin_DeviceNotSupport("");
			}
		} else {
			NewLoginWorker worker = new NewLoginWorker();
			worker.autoLoginInAsync(listener, true);
		}
	}

	public void autoLogin22222_nouse(IObvinexDeviceLoginListener listener) {

		// The start is announced only to UserManager's listener, before the id is checked; the
		// caller's listener never receives onPrepareLogin on this path.
		if (UserManager.getInstance().getObvinexLoginListener() != null)
			UserManager.getInstance().getObvinexLoginListener().onPrepareLogin();

		UserInfo userInfo = null;
		CallWebServiceDAO callWebService = CallWebServiceDAOImpl.getInstance();

		Exception ex = null;
		try {
			String imei = getImei();
			// Here DEVICE_CODE is assigned before the id is checked, even for an id that is then
			// rejected.
			Actions.DEVICE_CODE = imei;

			if (imei == null || imei.trim().length() < 3 || imei.trim().contains("00000000000000")) {
				if (UserManager.getInstance().getObvinexLoginListener() != null)
					UserManager.getInstance().getObvinexLoginListener().onLoginFail_CannotAutoLogin_DeviceNotSupport("");

				if (listener != null) {
					listener.onLoginFail_CannotAutoLogin_DeviceNotSupport("抱歉，您的设备部不支持自动登陆");
				}
				return;
			}
			// The call returns the UserInfo directly, so the request runs on the calling thread.
			userInfo = callWebService.doLoginByDeviceCode(Actions.DEVICE_CODE);
			Actions.SUserInfo = userInfo;

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			ex = e;
		} catch (IOException e) {
			e.printStackTrace();
			ex = e;
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			ex = e;
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			ex = e;
		} catch (Exception e) {
			e.printStackTrace();
			ex = e;
		}
		// If the login call throws, userInfo stays null and the result becomes failure code 3011
		// with the exception message appended.
		proccessLoginResult(userInfo, listener, ex);

	}

	private void proccessLoginResult(UserInfo userInfo, IObvinexDeviceLoginListener listener, Exception ex) {
		log("proccessLoginResult:" + userInfo + ",ex:" + ex);
		// A null user or msg "0" counts as failure. For example, a null user after an exception
		// with message "timeout" gives "登陆失败：3011\nmore:timeout", and msg "0" gives code 3012.
		// UserManager's listener gets an empty message.
		if ((userInfo == null || userInfo.getMsg().equals("0"))) {
			log("登陆失败：1010");
			if (listener != null) {
				listener.onLoginFail("登陆失败：" + (userInfo == null ? "3011" : "3012") + (ex == null ? "" : ("\nmore:" + ex.getMessage())));
			}
			if (UserManager.getInstance().getObvinexLoginListener() != null)
				UserManager.getInstance().getObvinexLoginListener().onLoginFail("");
		} else if (userInfo.getMsg().equals("4")) {
			// msg "4" means the device has never logged in or registered.
			log("cannot auto 1020");
			if (listener != null) {
				listener.onLoginFail_CannotAutoLogin_NeverLogined("该设备尚未登陆或注册过,不能自动自动登陆");
			}
			if (UserManager.getInstance().getObvinexLoginListener() != null)
				UserManager.getInstance().getObvinexLoginListener().onLoginFail_CannotAutoLogin_NeverLogined("");

		} else if (userInfo.getMsg().equals("1")) {
			// msg "1" means success; any msg value other than "0", "1" or "4" produces no callback
			// at all.
			log("success 1030");
			if (listener != null) {
				listener.onLoginSuccess(userInfo);
			}
			if (UserManager.getInstance().getObvinexLoginListener() != null)
				UserManager.getInstance().getObvinexLoginListener().onLoginSuccess(userInfo);
		}
	}

	/**
	 * Discards its message.
	 */
	private void log(String msg) {

	}

}
