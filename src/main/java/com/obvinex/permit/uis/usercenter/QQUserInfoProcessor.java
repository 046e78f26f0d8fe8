/*
 * Forwards user-info listener registration to the QQUserInfoFetcher singleton, so listeners hear
 * its String results, and reads the QQ user JSON stored on the current UDActiveUser as the local
 * data.
 */
package com.obvinex.permit.uis.usercenter;

import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.prUserSystem.UDActiveUser;
import cn.elvonex.qq.userInfo.QQUserInfoFetcher;

public class QQUserInfoProcessor implements IQQUserInfoProcessor {

	@Override
	public void regUserInfoListener(ACallBackListener<String> l) {
		QQUserInfoFetcher.getInstance().regListener(l);
	}

	@Override
	public void unregUserInfoListener(ACallBackListener<String> l) {
		QQUserInfoFetcher.getInstance().unregListener(l);
	}

	@Override
	public String fetchLocalData() {
		return UDActiveUser.currentUser().getQQUserJsonInfo();
	}

}
