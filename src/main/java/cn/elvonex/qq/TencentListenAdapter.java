/*
 * Adapts Tencent's IUiListener to an ACallBackListener of String. Completion passes on the
 * response as text; cancel and error become onFailure calls with codes 0 and 1. With a null
 * callback, every event is ignored.
 */
package cn.elvonex.qq;

import cn.elvonex.common.net.ACallBackListener;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class TencentListenAdapter implements IUiListener
{
	// ---------代理对象
	ACallBackListener<String> callBack;
	
	public TencentListenAdapter(ACallBackListener<String> callBack)
	{
		this.callBack = callBack;
	}


	@Override
	public void onCancel()
	{
		if (callBack != null)
		{
			// Cancellation is reported with code 0 and the message "UserCancel".
			callBack.onFailure(null, 0, "UserCancel");
		}
	}

	@Override
	public void onComplete(Object response)
	{
		if (callBack != null)
		{
			// String concatenation turns a null response into the text "null" rather than null.
			callBack.onSuccess("" + response);
		}
	}

	@Override
	public void onError(UiError error)
	{
		if (callBack != null)
		{
			// Errors are reported with code 1 and the UiError's toString() text.
			callBack.onFailure(null, 1, error.toString());
		}
	}

}
