/*
 * Runs a callback after a delay on the thread whose Looper created the helper. sleep posts a
 * delayed runnable, which sends a message carrying the listener, and handleMessage then calls
 * onWake.
 */
package cn.solrerio.powerremember.uis.flashremember;

import android.os.Handler;
import android.os.Message;

public class SleepHelper {
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Messages whose obj is not an IOnWakeListener are ignored.
			if (msg != null && msg.obj != null
					&& msg.obj instanceof IOnWakeListener) {
				IOnWakeListener wakeLstener = (IOnWakeListener) msg.obj;
				wakeLstener.onWake();
			}
		}
	};

	public void destroy() {

	}

	public void sleep(long time, final IOnWakeListener listener) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage(1, listener);
				mHandler.sendMessage(msg);
			}
		}, time);
	}

	public interface IOnWakeListener {
		public void onWake();
	}
}
