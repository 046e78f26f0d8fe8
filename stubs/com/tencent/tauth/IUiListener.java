// Tencent QQ open SDK callback (stand-in, see Tencent).
package com.tencent.tauth;

public interface IUiListener
{
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
