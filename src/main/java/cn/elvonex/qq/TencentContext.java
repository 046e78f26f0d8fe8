/*
 * Lazily created holder for one Tencent SDK object, built from the app id and the App context.
 * Construction throws if the SDK returns null. getTencent calls prepareTencent again, so it only
 * rebuilds the object while it is null.
 */
package cn.elvonex.qq;

import cn.solrerio.tools.appFrame.App;

import com.tencent.tauth.Tencent;

public class TencentContext
{
	private static TencentContext instance;
	private Tencent mTencent;

	public static TencentContext getInstance()
	{
		if (instance == null)
		{
			instance = new TencentContext();
		}

		return instance;
	}

	private TencentContext()
	{
		prepareTencent();
	}

	private void prepareTencent()
	{
		if (mTencent == null)
		{
			mTencent = Tencent.createInstance(getAppId(), App.getApp());
			if (mTencent == null)
			{
				// Failing here makes getInstance throw rather than keep a holder without an SDK
				// object.
				throw new RuntimeException("cannot init mTentce!");
			}
		}
	}

	public String getAppId()
	{
		return "YOUR_QQ_APP_ID";
	}

	public Tencent getTencent()
	{
		prepareTencent();
		return mTencent;
	}
}
