// Baidu Frontia social share (stand-in, see com.baidu.frontia.Frontia): no share platform can be
// reached here, so share and show report a failure to the listener on the main thread.
package com.baidu.frontia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FrontiaSocialShare
{
	public enum FrontiaTheme
	{
		LIGHT, DARK
	}

	public void setContext(Context context)
	{
	}

	public void setParentView(View parentView)
	{
	}

	public void setClientName(String mediaType, String name)
	{
	}

	public void setClientId(String mediaType, String id)
	{
	}

	public void share(FrontiaSocialShareContent content, String mediaType, FrontiaSocialShareListener listener,
			boolean isEdit)
	{
		fail(listener);
	}

	public void show(View parentView, FrontiaSocialShareContent content, FrontiaTheme theme,
			FrontiaSocialShareListener listener)
	{
		fail(listener);
	}

	private void fail(final FrontiaSocialShareListener listener)
	{
		if (listener != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					listener.onFailure(-1, "share is not available");
				}
			});
		}
	}
}
