// Wanpu pay SDK (com.wanpu.pay.PayConnect). Plain billing stand-in: no payment can be made, so
// pay answers unpaid (a non-zero result code, amount 0) to the listener on the main thread.
// Only a test's own call to setNextResultForTest may make the next pay answer otherwise.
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

	private static int[] nextResult;
	private static float nextAmount;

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

	/**
	 * For tests only: the next pay (and only that one) answers this result code, pay type and
	 * amount.
	 */
	public static synchronized void setNextResultForTest(int resultCode, int payType, float amount)
	{
		nextResult = new int[] { resultCode, payType };
		nextAmount = amount;
	}

	public void pay(final Activity activity, final String orderId, String userId, float price, String goodsName,
			String goodsDesc, String notifyUrl, final PayResultListener listener)
	{
		final int code;
		final int payType;
		final float amount;
		synchronized (PayConnect.class)
		{
			code = nextResult == null ? RESULT_UNPAID : nextResult[0];
			payType = nextResult == null ? 0 : nextResult[1];
			amount = nextResult == null ? 0f : nextAmount;
			nextResult = null;
		}
		if (listener != null)
		{
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					listener.onPayFinish(activity, orderId, code, code == 0 ? "支付成功" : "未支付", payType, amount,
							null);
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
