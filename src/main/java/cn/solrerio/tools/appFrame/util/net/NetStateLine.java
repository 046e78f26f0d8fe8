/*
 * Static checks of the device's network state through ConnectivityManager. isNetworkAvailable uses
 * the caller's Context, while is3GOrWifi uses the application from App.getApp(). Both throw
 * CannotReadNetStateException when a needed system service comes back null, and otherwise return a
 * boolean.
 */
package cn.solrerio.tools.appFrame.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.solrerio.tools.appFrame.App;

public class NetStateLine {

	/**
	 * 判断是否有已连接的网络
	 * 
	 * @param context
	 * @return
	 * @throws CannotReadNetStateException
	 */
	public static boolean isNetworkAvailable(Context context)
			throws CannotReadNetStateException {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			throw new CannotReadNetStateException("getSystemService rend null");
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				// Any network in CONNECTED state counts, not only the active one; a null array or
				// no connected entry gives false.
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static boolean is3GOrWifi() throws CannotReadNetStateException {
		boolean retval = false;

		ConnectivityManager mConnectivity = (ConnectivityManager) App.getApp()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) App.getApp()
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mConnectivity == null || mTelephony == null) {
			throw new CannotReadNetStateException("getSystemService rend null");
		} else {

			// Skip if no connection, or background data disabled
			NetworkInfo info = mConnectivity.getActiveNetworkInfo();
			// No active network, or background data turned off, gives false.
			if (info == null || !mConnectivity.getBackgroundDataSetting()) {
				retval = false;
			}else{
				int netType = info.getType();
				int netSubtype = info.getSubtype();

				if (netType == ConnectivityManager.TYPE_WIFI) {
					retval = info.isConnected();
				} else if (netType == ConnectivityManager.TYPE_MOBILE
						&& netSubtype == TelephonyManager.NETWORK_TYPE_UMTS
						&& !mTelephony.isNetworkRoaming()) {
					retval = info.isConnected();
				} else {
					retval = false;
				}
			}
		}
		return retval;
	}
}
