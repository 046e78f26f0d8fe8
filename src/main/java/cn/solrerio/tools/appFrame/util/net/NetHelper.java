/*
 * Builds HTTP connections and streams for an Android app, choosing between a direct connection and
 * the carrier's preferred APN proxy. getConnectionType checks the active network first and throws
 * when there is none or it is not available. getUrlConnection then connects directly on Wi-Fi, and
 * otherwise through the proxy from getHttpProxy, falling back to a direct connection.
 * getInputStream sets timeouts, requires HTTP 200 and returns the body stream, which the download
 * helpers read into a string or a file and then close. asyncGetUrlInputStream runs the same fetch
 * in an AsyncTask and reports the outcome to a listener from onPostExecute.
 */
package cn.solrerio.tools.appFrame.util.net;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;

import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.FileTool;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ActiveConnectionIsNotAvailable;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_CannotGetConnectionSource;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ResponseCodeIsNot200;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

public class NetHelper {
	public static interface OnDownCompleteListener {
		static final int WELLDONE = 1;
		static final int DestIsnotAFile = 2;
		static final int CannotWriteDest = 3;
		static final int Exception = 4;

		public void onComplete(Message msg);

	}

	/**
	 * Callback contract for asyncGetUrlInputStream: onConnectInputStream runs on the background
	 * thread with the open stream, and then exactly one of the result methods is called from
	 * onPostExecute, chosen by the matching constant.
	 */
	public static interface OnGetInputStreamListener {
		static final int WELLDONE = 1;
		static final int MalformedURLException = 2;
		static final int IOException = 3;
		static final int ExceptionWhenProccess = 4;
		static final int Exception_noConnectSource = 5;

		public Message getResultMsg();

		public void setResultMsg(Message mResultMsg);

		public void onConnectInputStream(InputStream is) throws Exception;

		public void onWorkCompleteOnparentThread();

		public void onMalformedURLException(MalformedURLException e);

		public void onIOException(IOException e);

		public void onExceptionWhenProccessInputStream(Exception e);

		public void cannotGetConnectionSource();
	}

	/**
	 * Content URI of the preferred APN row; getHttpProxy reads its proxy and port columns.
	 */
	private static Uri URI_APN_PREFER = Uri
			.parse("content://telephony/carriers/preferapn");

	/**
	 * Supplies the content resolver and connectivity service for every network check, so it must
	 * be non-null before any instance method is called.
	 */
	private Context context;

	public NetHelper(Context context) {
		this.context = context;
	}

	public String downloadTxtFile2String(String url, Charset charset)
			throws MalformedURLException, IOException,
			Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable,
			Exception_ResponseCodeIsNot200 {
		// Throws before anything is read if there is no usable network or the server does not
		// answer 200.
		InputStream in = getInputStream(url);
		BufferedReader br = new BufferedReader(new InputStreamReader(in,
				charset));
		StringBuilder sb = new StringBuilder();
		String temp = null;
		// readLine strips line terminators, so lines are joined with no separator: a body of
		// "a\nb" returns "ab".
		while ((temp = br.readLine()) != null) {
			sb.append(temp);
		}
		// Closing the reader also closes the underlying stream; a failure to close is ignored
		// because the text has already been read.
		try {
			br.close();
		} catch (Exception e) {

		}
		return sb.toString();

	}

	public boolean downloadFile(String url, String destFileWithPath)
			throws MalformedURLException, IOException,
			Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable,
			Exception_ResponseCodeIsNot200 {
		InputStream in = getInputStream(url);
		try {
			// The result is whatever FileTool reports; the finally block closes the stream whether
			// the copy succeeds, fails or throws.
			return FileTool.turnInputStream2File(in, destFileWithPath);
		} finally {
			try {
				in.close();
			} catch (Exception e) {

			}
		}
	}

	public Proxy getHttpProxy() {
		// Stays null unless the preferred APN row has a non-empty proxy and a positive numeric
		// port.
		Proxy proxy = null;
		Cursor c = context.getContentResolver().query(URI_APN_PREFER, null,
				null, null, null);
		System.out.println("cursor=" + c);
		// A null cursor or an empty result means no proxy is configured, so null is returned.
		if (c != null && c.moveToFirst()) {
			String proxyIP = c.getString(c.getColumnIndex("proxy"));
			int port;
			try {
				// A missing or non-numeric port, e.g. "" or "abc", makes parseInt throw and the
				// method return null; the cursor is closed on both paths.
				port = Integer.parseInt(c.getString(c.getColumnIndex("port")));
			} catch (Exception e) {
				return proxy;
			} finally {
				c.close();
			}
			System.out.println("proxy=" + proxyIP + "  port=" + port);
			if (proxyIP == null || proxyIP.equals("") || port <= 0) {
				// 没有代理时返回null
			} else {
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyIP,
						port));
			}
		}
		return proxy;
	}

	public static void log(String content) {
		Debuger.log("nethelper", content);
	}

	/**
	 * 测试是否在使用手机卡上网
	 * 
	 * @return
	 * @throws Exception_CannotGetConnectionSource
	 * @throws Exception_ActiveConnectionIsNotAvailable
	 */
	public boolean simpleCheckCmnet()
			throws Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable {
		boolean retval = false;
		// Throws when there is no active network, so a missing connection is reported as an
		// exception and not as false.
		int connType = getConnectionType();
		log("connType=" + connType);
		if (connType == ConnectivityManager.TYPE_WIFI) {
			log("wifi not cmnet");
		} else {
			Proxy proxy = getHttpProxy();
			// True is returned only when the active network is not Wi-Fi and no APN proxy is
			// found.
			if (proxy == null) {
				retval = true;
				log("no proxy,not cmnet");
			}
		}
		return retval;
	}

	public URLConnection getUrlConnection(String url)
			throws MalformedURLException, IOException,
			Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable {
		log("getUrlConnection url=" + url);

		log("getUrlConnection startTime=" + System.currentTimeMillis());

		URLConnection result = null;
		// getConnectionType runs first, so a missing or unavailable network throws here before the
		// URL is even parsed.
		if (getConnectionType() == ConnectivityManager.TYPE_WIFI) {
			log("getUrlConnection  10");//wifi肯定是直接问服务器要，所以不要去设置Proxy
			result = new URL(url).openConnection();
		} else {
			log("getUrlConnection  20");//有代理则经过代理，否则直接连接
			// Any exception from the proxy lookup or from opening through the proxy is swallowed,
			// and the code below opens a direct connection instead.
			try {
				Proxy proxy = getHttpProxy();
				if (proxy != null) {
					log("getUrlConnection 2 noProxy openConncetionTime="
							+ System.currentTimeMillis());
					result = new URL(url).openConnection(proxy);
					log("getUrlConnection 3 noProxy  opentime="
							+ System.currentTimeMillis());
					log("getUrlConnection 4 noProxy result=" + result);
					return result;
				}
			} catch (Exception e) {
			}
			log("getUrlConnection 2 openConncetionTime="
					+ System.currentTimeMillis());
			result = new URL(url).openConnection();
			log("getUrlConnection 3 opend=" + System.currentTimeMillis());
			log("getUrlConnection 4 result=" + result);
		}

		return result;
	}

	/**
	 * 只能保证判断的那一刹那的状态是正确的
	 * 
	 * @return 当前活动网络的类型, 如 ConnectivityManager.TYPE_MOBILE,
	 *         ConnectivityManager.TYPE_WIFI
	 * @throws Exception_CannotGetConnectionSource
	 * @throws Exception_ActiveConnectionIsNotAvailable
	 */
	public int getConnectionType()
			throws Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable {
		log("getConnectionType start");
		int cnt = 3000;
		int timeSlice = 500;

		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means there is no active network at all; this is reported separately from
		// a network that exists but is not available.
		NetworkInfo ni = conManager.getActiveNetworkInfo();
		if (ni == null) {
			log("sorry getConnectionType networkinfo=null");
			throw new Exception_CannotGetConnectionSource();
		} else if (!ni.isAvailable()) {
			log("getConnectionType networkinfo!=null,but isNotAvailable");
			throw new Exception_ActiveConnectionIsNotAvailable();
		} else {
			log("getConnectionType availlable");
			return conManager.getActiveNetworkInfo().getType();
		}
	}

	public InputStream getInputStream(String url)
			throws MalformedURLException, IOException,
			Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable,
			Exception_ResponseCodeIsNot200 {
		// Defaults: 6000 ms to connect and 6000 ms to read.
		return getInputStream(url, 6000, 6000);
	}

	public InputStream getInputStream(String url, int timeout_connect,
			int timeout_read) throws MalformedURLException, IOException,
			Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable,
			Exception_ResponseCodeIsNot200 {
		log("getInputStrem 1 start=" + System.currentTimeMillis());
		// The cast requires an http or https URL; other schemes give a connection that is not an
		// HttpURLConnection, and the cast throws ClassCastException.
		HttpURLConnection conn = (HttpURLConnection) getUrlConnection(url);
		// Timeouts must be set before getResponseCode, which opens the connection and sends the
		// request.
		conn.setConnectTimeout(timeout_connect);
		conn.setReadTimeout(timeout_read);
		log("response code=" + conn.getResponseCode());
		// Any status other than 200, including other success codes such as 204, throws
		// Exception_ResponseCodeIsNot200.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new Exception_ResponseCodeIsNot200();
		}

		InputStream result = conn.getInputStream();
		log("getInputStrem 3 getInputStream=" + System.currentTimeMillis()
				+ " result=" + result);

		return result;
	}

	public void asyncGetUrlInputStream(final String url,
			final OnGetInputStreamListener onGetInputStreamListener) {
		// Fields of the anonymous task carry the outcome from doInBackground to onPostExecute;
		// resultCode starts at WELLDONE and changes only in a catch block.
		new AsyncTask<Void, Void, Integer>() {
			Integer resultCode = OnGetInputStreamListener.WELLDONE;
			Exception exception = null;

			@Override
			protected Integer doInBackground(Void... params) {
				InputStream is = null;
				try {
					is = getInputStream(url);

					// The listener consumes the stream here, on the background thread; the stream
					// is closed right after this returns, so the listener must not keep it for
					// later use.
					onGetInputStreamListener.onConnectInputStream(is);

				} catch (MalformedURLException e) {
					e.printStackTrace();
					resultCode = OnGetInputStreamListener.MalformedURLException;
					exception = e;

				} catch (IOException e) {
					e.printStackTrace();
					resultCode = OnGetInputStreamListener.IOException;
					exception = e;

				} catch (Exception_CannotGetConnectionSource e) {
					resultCode = OnGetInputStreamListener.Exception_noConnectSource;
					exception = e;
				} catch (Exception e) {

					// Any exception not matched by the earlier catches, for example a
					// RuntimeException thrown by the listener, ends up as ExceptionWhenProccess.
					resultCode = OnGetInputStreamListener.ExceptionWhenProccess;
					exception = e;

				}
				// is stays null when getInputStream throws, so only a stream that was actually
				// opened is closed.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e2) {
					}
				}

				return resultCode;
			}

			@Override
			protected void onPostExecute(Integer result) {

				// Each branch calls exactly one listener method; the casts hold because each code
				// is set together with an exception of that type, and the no-source case passes no
				// exception.
				switch (resultCode) {
				case OnGetInputStreamListener.WELLDONE:
					onGetInputStreamListener.onWorkCompleteOnparentThread();
					break;
				case OnGetInputStreamListener.MalformedURLException:
					onGetInputStreamListener
							.onMalformedURLException((MalformedURLException) exception);
					break;
				case OnGetInputStreamListener.IOException:
					onGetInputStreamListener.onIOException((IOException) exception);
					break;
				case OnGetInputStreamListener.ExceptionWhenProccess:
					onGetInputStreamListener
							.onExceptionWhenProccessInputStream(exception);
					break;
				case OnGetInputStreamListener.Exception_noConnectSource:
					onGetInputStreamListener
							.cannotGetConnectionSource();
					break;

				}

			}
		}.execute();
	}

}
