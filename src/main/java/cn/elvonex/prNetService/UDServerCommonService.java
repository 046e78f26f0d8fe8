/*
 * Posts ClientRequests to UD servers and hands the raw reply to an ACallBackListener.
 * asyncSendRequest signals onStart, does the HTTP exchange on a new thread for each call, and
 * routes the result back through runOnMain, so listener code always runs on the main thread and
 * may touch views. The shared mainHandler is bound to the main looper when the class loads.
 * Callers parse the body themselves, usually as a ServerResponse.
 */
package cn.elvonex.prNetService;

import android.os.Handler;
import android.os.Looper;

import cn.solrerio.tools.appFrame.App;
import cn.elvonex.common.interact.clientRequest.ClientRequest;
import cn.elvonex.common.net.ACallBackListener;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends requests to the UD servers: the request as JSON in the body of a POST, the reply's body
 * (the JSON of a ServerResponse) handed to the listener. The listener is called on the main
 * thread.
 */
public class UDServerCommonService
{
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The address of the server of the shared static data (online setting "ud_common_url").
	 */
	public static String getCommonStaticServerUrl()
	{
		return MobclickAgent.getConfigParams(App.getApp(), "ud_common_url");
	}

	/**
	 * Returns at once. onStart, then onSuccess with the reply's body, or onFailure with the
	 * exception, the HTTP status (0 when there was none) and a message.
	 */
	public static void asyncSendRequest(final ACallBackListener<String> listener,
			final ClientRequest request, final String url)
	{
		if (listener != null)
		{
			// When called from the main thread, onStart runs before asyncSendRequest returns; when
			// called from another thread, it is posted.
			runOnMain(new Runnable()
			{
				public void run()
				{
					listener.onStart();
				}
			});
		}

		new Thread(new Runnable()
		{
			public void run()
			{
				// Stays 0 until a status is read, so connect and write failures report 0, while a
				// non-200 reply reports its status, for example 500.
				int code = 0;
				try
				{
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(60000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
					OutputStream os = conn.getOutputStream();
					os.write(new Gson().toJson(request).getBytes("UTF-8"));
					os.close();

					code = conn.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK)
					{
						// Throwing sends non-200 replies down the same failure path; for a 500 the
						// message is "HTTP 500".
						throw new Exception("HTTP " + code);
					}
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = is.read(buf)) > 0)
					{
						bos.write(buf, 0, n);
					}
					is.close();
					conn.disconnect();
					final String body = bos.toString("UTF-8");
					if (listener != null)
					{
						runOnMain(new Runnable()
						{
							public void run()
							{
								listener.onSuccess(body);
							}
						});
					}
				} catch (final Exception e)
				{
					final int errorNo = code;
					if (listener != null)
					{
						runOnMain(new Runnable()
						{
							public void run()
							{
								// A null exception message arrives as the text "null".
								listener.onFailure(e, errorNo, "" + e.getMessage());
							}
						});
					}
				}
			}
		}).start();
	}

	private static void runOnMain(Runnable r)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			r.run();
		} else
		{
			mainHandler.post(r);
		}
	}
}
