// Baidu Frontia storage callbacks (stand-in, see com.baidu.frontia.Frontia).
package com.baidu.frontia.api;

public interface FrontiaStorageListener
{
	interface DataInsertListener
	{
		void onSuccess();

		void onFailure(int errCode, String errMsg);
	}
}
