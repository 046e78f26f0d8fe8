// Tencent QQ user info request (com.tencent.connect.UserInfo). Plain stand-in: without a QQ
// session there is no user info, so the listener gets an error on the main thread.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo
{
	/**
	 * Both arguments are ignored, unlike the SDK, which uses the token.
	 */
	public UserInfo(Context context, QQToken token)
	{
	}

	public void getUserInfo(final IUiListener listener)
	{
		if (listener != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					listener.onError(new UiError(-1, "no QQ session", null));
				}
			});
		}
	}
}
