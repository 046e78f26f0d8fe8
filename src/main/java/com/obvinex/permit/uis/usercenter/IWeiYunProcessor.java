/*
 * Upload and download operations, each reporting its String result through the given callback
 * listener.
 */
package com.obvinex.permit.uis.usercenter;

import cn.elvonex.common.net.ACallBackListener;

public interface IWeiYunProcessor {

	public abstract void upload2weiyun(ACallBackListener<String> upListener);

	public abstract void downFromWeiyun(ACallBackListener<String> downListener);

}
