/*
 * Answers Alipay queries from three static values, which by default say not installed, version -1
 * and not paid; setAnswer replaces them for every caller. pay reports its result at once through
 * the listener without contacting anything.
 */
package cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.logic;

import android.app.Activity;
import android.content.Context;

import cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.IPayListener;

/**
 * Stand-in for the Alipay payment wrapper (the Alipay app and its SDK are not available here).
 * It reports Alipay as not installed and every payment as not paid. Only a test's own call to
 * {@link #setAnswer} makes it answer otherwise.
 */
public class APayer {

	private static boolean installed = false;
	private static int version = -1;
	private static boolean paid = false;

	/** For tests only: what the stand-in answers from now on. */
	public static void setAnswer(boolean isInstalled, int ver, boolean isPaid) {
		installed = isInstalled;
		version = ver;
		paid = isPaid;
	}

	public static boolean isInstalled(Context context) {
		return installed;
	}

	public static int getVersion(Context context) throws Exception {
		// Throws instead of returning the version while not installed, so callers must check
		// isInstalled or catch the exception.
		if (!installed) {
			throw new Exception("alipay not installed");
		}
		return version;
	}

	public APayer(Activity activity) {
	}

	public void pay(String orderInfo, IPayListener listener, Activity activity) {
		if (!installed) {
			// The listener must not be null, because both branches call it.
			listener.notifyResult(false, "支付宝未安装，未支付");
		} else {
			listener.notifyResult(paid, paid ? "支付成功" : "未支付");
		}
	}
}
