/*
 * Uploads one fixed image from the root of external storage to Weiyun under the current QQ token,
 * and relays each upload event to an optional listener. Each SDK callback forwards to the matching
 * listener method; success passes null.
 */
package cn.elvonex.qq.weiyun;

import android.content.Context;
import android.os.Environment;

import cn.solrerio.tools.appFrame.App;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.qq.TencentContext;

import com.tencent.open.weiyun.FileManager;
import com.tencent.open.weiyun.IUploadFileCallBack;
import com.tencent.tauth.UiError;

import java.io.File;

public class WeiYunUploader {
	/**
	 * A null listener is allowed: every callback checks it, so the upload still runs with no
	 * notifications.
	 */
	public static void uploadFile(final ACallBackListener<String> listener) {
		Context context = App.getApp();
		FileManager mFileManager = new FileManager(context,
				TencentContext.getInstance().getTencent().getQQToken());

		FileManager.WeiyunFileType fileType = FileManager.WeiyunFileType.ImageFile;
		// The path never varies, and nothing here checks that the file exists before the upload
		// starts.
		String filepath = new File(Environment.getExternalStorageDirectory(),
				"yfq.jpg").getAbsolutePath();

		mFileManager.uploadFile(fileType, filepath, new IUploadFileCallBack() {
			@Override
			public void onUploadSuccess() {// 上传成功，自己根据需要添加操作。
				if (listener != null)
					listener.onSuccess(null);
			}

			@Override
			public void onUploadStart() {
				if (listener != null)
					listener.onStart();
			}

			@Override
			public void onUploadProgress(int progressValue) {
				if (listener != null)
					listener.onProgress(progressValue);
			}

			@Override
			public void onPrepareStart() {
				if (listener != null)
					listener.onPrepareStart();
			}

			@Override
			public void onError(UiError errorInfo) {
				// Passes null as the first argument, plus the SDK's error code and message.
				if (listener != null)
					listener.onFailure(null, errorInfo.errorCode,
							errorInfo.errorMessage);
			}
		});
	}
}
