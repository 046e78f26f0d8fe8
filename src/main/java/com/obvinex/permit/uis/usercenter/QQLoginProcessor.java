/*
 * Forwards listener registration and login to the QQLoginer singleton, and adds a refresh guarded
 * by network and login-state checks.
 */
package com.obvinex.permit.uis.usercenter;

import android.content.Context;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;
import cn.elvonex.prUserSystem.LoginState;
import cn.elvonex.prUserSystem.UDActiveUser;
import cn.elvonex.qq.login.QQLoginer;

public class QQLoginProcessor implements IQQLoginProcessor {

	@Override
	public void regLoginListener(ILoginStateListener l) {
		QQLoginer.getInstance().regListener(l);
	}

	@Override
	public void unregLoginListener(ILoginStateListener l) {
		QQLoginer.getInstance().unregListener(l);
	}

	@Override
	public void doLogin(Context context) {
		QQLoginer.getInstance().doLogin(context);
	}

	/**
	 * When no network is available, the closed-network message is reported and the method stops.
	 * Otherwise a user who is not ONLINE is asked to log in first, and an ONLINE user triggers a
	 * silent login. An exception from the network check is ignored, and the login-state test still
	 * runs.
	 */
	@Override
	public void doFreash(UserCenterActivity uca, IFreashUI freashUI) {
		try {
			if (!NetStateLine.isNetworkAvailable(uca)) {
				freashUI.notifyFail(App.getApp().getString(
						R.string.common_net_fail_closed));
				return;
			}
		} catch (Exception e) {
		}

		if (UDActiveUser.currentUser().getLoginState() != LoginState.ONLINE) {
			freashUI.notifyPleaseLoginFirst();
		} else {
			QQLoginer.getInstance().doSilentLogin();

		}

	}

}
