package cn.solrerio.tools.appFrame.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import cn.solrerio.tools.appFrame.App;

import java.security.MessageDigest;

/**
 * 正版校验：安装包的签名证书中是否有开发者的发布证书。
 */
public class STool {

	/**
	 * 开发者发布证书的SHA-256摘要。本工程不含该证书（也不含它的摘要），
	 * 所以这里为空，校验不会通过。
	 */
	private static final String[] RELEASE_CERT_SHA256 = {};

	/** 安装包的某个签名证书是开发者的发布证书时为true */
	public static boolean isSiOk() {
		try {
			PackageInfo pi = App.getApp().getPackageManager().getPackageInfo(
					App.getApp().getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (pi.signatures == null) {
				return false;
			}
			for (Signature s : pi.signatures) {
				StringBuilder digest = new StringBuilder();
				for (byte b : MessageDigest.getInstance("SHA-256").digest(
						s.toByteArray()))
					digest.append(String.format("%02x", b & 0xff));
				for (String release : RELEASE_CERT_SHA256) {
					if (release.equalsIgnoreCase(digest.toString())) {
						return true;
					}
				}
			}
		} catch (Exception e) {
		}
		return false;
	}
}
