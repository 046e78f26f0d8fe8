// Wanpu pay SDK (com.wanpu.pay.PayConnect). Plain billing stand-in: no payment can be made, so
// pay answers unpaid (a non-zero result code, amount 0) to the listener on the main thread.
package com.wanpu.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayConnect
{
	/** Result code the stand-in answers: not paid. */
	public static final int RESULT_UNPAID = -1;

	private static PayConnect instance;

	public static synchronized PayConnect getInstance(String appId, String pid, Context context)
	{
		return getInstance(context);
	}

	public static synchronized PayConnect getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new PayConnect();
		}
		return instance;
	}

	public void pay(final Activity activity, final String orderId, String userId, float price, String goodsName,
			String goodsDesc, String notifyUrl, final PayResultListener listener)
	{
		if (listener != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					listener.onPayFinish(activity, orderId, RESULT_UNPAID, "未支付", 0, 0f, null);
				}
			});
		}
	}

	public void closePayView(Context context)
	{
	}

	public void confirm(String orderId, int payType)
	{
	}
}
