// Tencent Weiyun upload callback (stand-in, see FileManager).
package com.tencent.open.weiyun;

import com.tencent.tauth.UiError;

public interface IUploadFileCallBack
{
	void onPrepareStart();

	void onUploadStart();

	void onUploadProgress(int progressValue);

	void onUploadSuccess();

	void onError(UiError error);
}
