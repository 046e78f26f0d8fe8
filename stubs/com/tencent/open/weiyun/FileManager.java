// Tencent Weiyun cloud file upload (com.tencent.open.weiyun.FileManager). Plain stand-in: nothing
// is uploaded; the callback gets an error on the main thread.
package com.tencent.open.weiyun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.UiError;

public class FileManager
{
	public enum WeiyunFileType
	{
		ImageFile, MusicFile, VideoFile
	}

	public FileManager(Context context, QQToken token)
	{
	}

	public void uploadFile(WeiyunFileType type, String filePath, final IUploadFileCallBack callBack)
	{
		if (callBack != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					callBack.onError(new UiError(-1, "Weiyun is not available", null));
				}
			});
		}
	}
}
