/*
 * User-info access for a screen: listeners for fetched info plus the locally stored copy,
 * implemented by QQUserInfoProcessor.
 */
package com.obvinex.permit.uis.usercenter;

import cn.elvonex.common.net.ACallBackListener;

public interface IQQUserInfoProcessor {

	public abstract void regUserInfoListener(ACallBackListener<String> l);

	public abstract void unregUserInfoListener(ACallBackListener<String> l);

	public abstract String fetchLocalData();

}
