/*
 * Implements the Weiyun upload by passing the caller's listener straight to
 * WeiYunUploader.uploadFile; no state is kept between calls.
 */
package com.obvinex.permit.uis.usercenter;

import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.qq.weiyun.WeiYunUploader;

public class WeiYunProcessor implements IWeiYunProcessor {

	@Override
	public void upload2weiyun(ACallBackListener<String> listener) {
		WeiYunUploader.uploadFile(listener);
	}

	@Override
	public void downFromWeiyun(ACallBackListener<String> downFromWeiyunListener) {

	}

}
