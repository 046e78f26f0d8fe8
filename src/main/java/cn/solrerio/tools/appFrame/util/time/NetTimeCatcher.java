/*
 * Fetches the current time from an SNTP server, either as a blocking call or through an AsyncTask
 * that hands the result to a listener on the main thread, and formats millisecond times as text.
 * Servers are taken in turn through a static counter shared by all calls.
 */
package cn.solrerio.tools.appFrame.util.time;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.format.DateFormat;

/**
 * 用来从网络上获取时间
 */
public class NetTimeCatcher {

	// 时间服务器IP地址
	private static String[] servers = new String[] {
		"129.7.1.66",

							};

	
	private static int serverIndex=0;//顺序的服务器

	/**
	 * 异步获取网络时间，并将结果在mainUI的线程中返回
	 * 
	 * @param listener
	 */
	public static void asyncRequestNetTime(final OnNetTimeCatchListener listener) {
		new AsyncTask<Void, Void, Long>() {

			@Override
			protected Long doInBackground(Void... params) {
				long time = getNetTimeSNTP();
				return time;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);
				if (listener != null) {
					// Success is judged by the value alone: the failure result -1 is below the
					// 1000 threshold, so it reports false.
					listener.onNetTimeCatch(result > 1000L, result, "");
				}

			}

		}.execute();

	}

	/**
	 * 获取网络时间（毫秒）
	 */
	public static long getNetTimeSNTP() {
		SntpClient client = new SntpClient();
		
		// The counter advances on every call and is wrapped by the list length, so with a single
		// entry every request goes to that server.
		int index=serverIndex++;
		index%=servers.length;
		String server=servers[index];
		
		if (client.requestTime(server, 3*1000)) {
			return client.getNtpTime()
					+ SystemClock.elapsedRealtime()
					- client.getNtpTimeReference();
		} else {
			return -1l;
		}

	}

	public static String parseTime(long millis) {
		StringBuilder sb = new StringBuilder();
		sb.append("");
		sb.append(DateFormat.format("yyyy MM dd", millis));
		// The date and the time are appended with no separator, and "hh" gives a 12-hour clock
		// with no AM/PM marker.
		sb.append(DateFormat.format("hh:mm:ss", millis));
		return sb.toString();
	}

	/**
	 * 获取网络时间结果的监听
	 * 
	 */
	public interface OnNetTimeCatchListener {

		/**
		 * 网络时间的捕获事件
		 * 
		 * @param succ
		 *            是否成功
		 */
		public void onNetTimeCatch(boolean succ, long time, String msg);
	}
}
