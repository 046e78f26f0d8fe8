// Tencent QQ open SDK entry (com.tencent.tauth.Tencent). Plain stand-in for QQ sign-in: no QQ
// client or server can be reached here, so login reports an error to the listener (on the main
// thread, as the SDK does) and the session is never valid.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent
{
	private final QQToken token;

	private Tencent(String appId)
	{
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context)
	{
		return new Tencent(appId);
	}

	public int login(Activity activity, String scope, final IUiListener listener)
	{
		if (listener != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					listener.onError(new UiError(-1, "QQ sign-in is not available", null));
				}
			});
		}
		return 0;
	}

	public void setOpenId(String openId)
	{
		token.setOpenId(openId);
	}

	public boolean isSessionValid()
	{
		return false;
	}

	public QQToken getQQToken()
	{
		return token;
	}

	/**
	 * The result is ignored here; the SDK's version passes the QQ client's answer on to the login
	 * listener.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
}
