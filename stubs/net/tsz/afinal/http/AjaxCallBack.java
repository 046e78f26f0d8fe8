// afinal HTTP callback (net.tsz.afinal.http.AjaxCallBack). Replacement (see FinalHttp): FinalHttp
// calls onStart, onLoading (when isProgress, at most every getRate() ms), then onSuccess or
// onFailure, all on the main thread. progress(boolean, int) only sets those two options.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T>
{
	private boolean progress = true;
	private int rate = 1000;

	public boolean isProgress()
	{
		return progress;
	}

	public int getRate()
	{
		return rate;
	}

	public AjaxCallBack<T> progress(boolean progress, int rate)
	{
		this.progress = progress;
		this.rate = rate;
		return this;
	}

	public void onStart()
	{
	}

	public void onLoading(long count, long current)
	{
	}

	public void onSuccess(T t)
	{
	}

	public void onFailure(Throwable t, int errorNo, String strMsg)
	{
	}
}
