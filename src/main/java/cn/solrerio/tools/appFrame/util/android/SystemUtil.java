package cn.solrerio.tools.appFrame.util.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * 系统相关：SD卡、系统版本、已安装的应用。
 */
public class SystemUtil {

	/** SD卡已挂载且可写 */
	public static boolean isSdcardCanWrite() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				&& Environment.getExternalStorageDirectory().canWrite();
	}

	public static int getSystemSDK_INT() {
		return Build.VERSION.SDK_INT;
	}

	/** 包名为packageName的应用是否已安装 */
	public static boolean isAppInstalled(Context context, String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isInstalled(Context context, String packageName) {
		return isAppInstalled(context, packageName);
	}

	/** 启动包名为packageName的应用的入口Activity；没有时返回false */
	public static boolean startPkg(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				packageName);
		if (intent == null) {
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * 打开应用市场。actionData为包名时打开其详情页（market://details?id=...），
	 * 为完整地址（含"://"）时直接打开该地址。
	 */
	public static boolean startMarket4App(Activity activity, String actionData) {
		if (actionData == null) {
			return false;
		}
		String uri = actionData.contains("://") ? actionData
				: "market://details?id=" + actionData;
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
