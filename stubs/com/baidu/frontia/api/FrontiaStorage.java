// Baidu Frontia cloud storage (stand-in, see com.baidu.frontia.Frontia): insertData uploads
// nothing anywhere and reports success on the main thread.
package com.baidu.frontia.api;

import android.os.Handler;
import android.os.Looper;

import com.baidu.frontia.FrontiaData;

public class FrontiaStorage
{
	public void insertData(FrontiaData data, final FrontiaStorageListener.DataInsertListener listener)
	{
		if (listener != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					listener.onSuccess();
				}
			});
		}
	}
}
