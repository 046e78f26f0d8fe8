// Baidu Frontia share callback (stand-in, see com.baidu.frontia.Frontia).
package com.baidu.frontia.api;

public interface FrontiaSocialShareListener
{
	void onSuccess();

	void onFailure(int errorCode, String errorMessage);

	void onCancel();
}
