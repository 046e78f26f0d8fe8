/*
 * Sets a screen's initial state from the current user's login state. A running login shows as
 * started, and an online user shows as logged in with the device name and V flag. Any other state
 * shows as offline, with only the locally known V flag and no device name.
 */
package com.obvinex.permit.uis.usercenter;

import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.elvonex.prUserSystem.UDActiveUser;

/***
 * 初始化流程.
 * 
 * 
 */
public class InitProcessor {

	public void init(ILoginUI ui, ICommonUI cui) {
		switch (UDActiveUser.currentUser().getLoginState()) {
		case LOGGING:
			onLogining(ui);
			break;
		case ONLINE:
			onOnLine(ui);
			break;

		case OFFLINE:
		default:
			boolean isV = UDActiveUser.currentUser().getVStateService()
					.isInV();
			ui.notifyDeviceState(null, isV);

			// Only a user in V with no valid local device name gets the long toast asking them to
			// log in; a non-empty name skips it.
			if (isV) {
				String d = UDActiveUser.currentUser().getLocalDeviceDataIO()
						.getValidDeviceName();
				if (StrTool.isEmpty(d)) {// 提示用户争取登陆
					String msg = App.getApp().getString(R.string.vip_tiplogin);

					cui.toastMsg(msg, Toast.LENGTH_LONG);
					cui.toastMsg(msg, Toast.LENGTH_LONG);
				}

			}

			break;
		}

	}

	private void onLogining(ILoginUI ui) {
		ui.notifyLoginStart();
	}

	private void onOnLine(ILoginUI ui) {
		ui.notifyLoginSuccess();

		String d = UDActiveUser.currentUser().getDeviceInfo()
				.getCurrentDeviceName();
		ui.notifyDeviceState(d, UDActiveUser.currentUser().getVStateService()
				.getVState() == 5);
	}


}
