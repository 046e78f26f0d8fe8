/*
 * Holds in static fields the signed-in user of this process, a few of his attributes and the RSA
 * key used to sign requests. The web service's address is not stored: getWSServer looks it up from
 * the online parameters each time it is called.
 */
package com.obvinex.permit.common;

import cn.solrerio.tools.appFrame.App;

import com.obvinex.permit.entity.UserInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * The signed-in user of this process and the web service's address.
 */
public class Actions {
	/** The user of the last login or registration; null until then. */
	public static UserInfo SUserInfo;
	public static String USER_ID;
	public static String USER_NAME;
	/** The machine id the last login used. */
	public static String DEVICE_CODE;
	public static boolean ISBUNDLESINA;

	/**
	 * The client's RSA private key for signed requests. It is not part of the source, so signing
	 * yields null until one is set here.
	 */
	private static String rsa = "";

	/**
	 * The web service's base address (online setting "ws_url"); the service or method name is
	 * appended to it.
	 */
	public static String getWSServer() {
		return MobclickAgent.getConfigParams(App.getApp(), "ws_url");
	}

	public static String getrsa() {
		return rsa;
	}
}
