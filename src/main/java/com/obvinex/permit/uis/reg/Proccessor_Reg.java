/*
 * Runs a registration in the background. reg checks the device id, hashes the password with MD5
 * and starts an AsyncTask that calls the web service's createUser. The task reports through
 * IUI_Reg: notifyWait first, then notifyWaitCompleted before a success or failure notice. Results
 * also go into the static fields of Actions, which other code reads.
 */
package com.obvinex.permit.uis.reg;

import android.os.AsyncTask;

import com.google.gson.JsonSyntaxException;
import com.obvinex.permit.DAO.CallWebServiceDAO;
import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.util.MD5;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class Proccessor_Reg implements IProccessor_Reg {

	private IUI_Reg ui;

	public Proccessor_Reg(IUI_Reg ui) {
		super();
		this.ui = ui;
	}

	@Override
	public void reg(String userName, String pwd, String email) {
		doReg(userName, pwd, email);
	}

	private void doReg(String userName, String pwd, String email) {

		String imei = getImei();
		// Set before the id is validated, so DEVICE_CODE holds the id even when it is rejected.
		Actions.DEVICE_CODE = imei;

		// 检查设备信息
		if (imei != null && imei.trim().length() >= 3
				&& !imei.trim().contains("00000000000000")) {
			// Only reached when the trimmed id has at least three characters and holds no run of
			// fourteen zeros.
			UserInfo userInfo = new UserInfo();
			userInfo.setUser_userName(userName);
			userInfo.setUser_password(MD5.GetMd5(pwd));
			userInfo.setUser_email(email);

			// 作为注册任务发起
			new DoRegisterTask().execute(userInfo);
		} else {

			// A rejected device is reported to the global login listener, if one is set, as well
			// as to the screen.
			if (UserManager.getInstance().getObvinexLoginListener() != null) {
				UserManager
						.getInstance()
						.getObvinexLoginListener()
						.onLoginFail_CannotAutoLogin_DeviceNotSupport("");
			}

			// 发出提示
			ui.notifyRegFailed("抱歉，您的设备不支持注册账户");
		}
	}

	private String getImei() {
		return LocalDataFetcher.getInstance().getMachineId();
	}

	private class DoRegisterTask extends AsyncTask<UserInfo, Void, UserInfo> {

		@Override
		protected UserInfo doInBackground(UserInfo... params) {

			UserInfo regResultUserInfo = null;
			CallWebServiceDAO callWebService = CallWebServiceDAOImpl
					.getInstance();
			try {
				// Any exception leaves the result null, which onPostExecute treats as failure;
				// Actions.SUserInfo changes only when createUser returns.
				regResultUserInfo = callWebService.createUser(params[0]);
				Actions.SUserInfo = regResultUserInfo;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {

			} catch (JsonSyntaxException e) {

			} catch (ClassNotFoundException e) {

			} catch (Exception e) {

			}

			return regResultUserInfo;
		}

		@Override
		protected void onPostExecute(UserInfo result) {
			super.onPostExecute(result);

			// A null result, a missing msg or msg "0" all count as a network or server failure.
			if (result == null || result.getMsg() == null
					|| result.getMsg().equals("0")) {

				if (ui != null) {
					ui.notifyWaitCompleted("");
				}
				ui.notifyRegFailed("注册失败.请检查网络或稍后再试");
				return;
			}

			// 注册成功，保存用户信息
			if (result.getMsg().equals("1")) {
				// For msg "1" the new account becomes the current user in the shared Actions
				// fields before the screen hears of it.
				Actions.SUserInfo = result;
				Actions.USER_ID = result.getUser_id();
				Actions.USER_NAME = result.getUser_userName();
				if (ui != null) {
					ui.notifyWaitCompleted("");
					ui.notifyRegSuccess(result);
				}
			} else if (result.getMsg().equals("3")) {

				// imei已经注册
				Actions.USER_ID = result.getUser_id();
				Actions.USER_NAME = result.getUser_userName();

				// For msg "3" the returned id and name stay in Actions although the screen is told
				// registration failed.
				if (ui != null) {
					ui.notifyWaitCompleted("");
					ui.notifyRegFailed("该设备已被注册,您可以直接使用一键智能登陆");
				}
			}

			// 用户名已经注册过了，提示重新选择用户名
			else if (result.getMsg().equals("2")) {

				// msg "2" changes nothing global; a msg outside "0" to "3" gets no callback.
				if (ui != null) {
					ui.notifyWaitCompleted("");
					ui.notifyRegFailed("该用户名已被使用,请重新选择用户名注册");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the UI thread before doInBackground, opening the wait state that the outcome
			// branches close.
			if (ui != null) {
				ui.notifyWait("");
			}
		}
	}

}
