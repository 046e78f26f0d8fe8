// Wanpu pay result callback (stand-in, see PayConnect); resultCode 0 means paid.
package com.wanpu.pay;

import android.content.Context;

public interface PayResultListener
{
	void onPayFinish(Context context, String orderId, int resultCode, String message, int payType, float amount,
			String extra);
}
