/*
 * Base listener for asynchronous calls; UDServerCommonService calls onStart and then one of
 * onSuccess or onFailure, all on the main thread.
 */
package cn.elvonex.common.net;

/**
 * Callback of an asynchronous call. Every step has an empty body, so a listener overrides only the
 * steps it cares about.
 */
public abstract class ACallBackListener<T>
{
	public void onPrepareStart()
	{
	}

	public void onStart()
	{
	}

	public void onProgress(int progress)
	{
	}

	public void onSuccess(T t)
	{
	}

	public void onFailure(Throwable t, int errorNo, String strMsg)
	{
	}
}
