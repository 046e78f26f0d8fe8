package cn.solrerio.tools.appFrame.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StrTool {
	/** 是否为null或空串 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 数据的MD5，小写十六进制 */
	public static String getMD5(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 是否含有中文字符 */
	public static boolean isContainCN(String str) {
		if (str == null)
			return false;
		for (int i = 0; i < str.length(); i++) {
			Character.UnicodeBlock b = Character.UnicodeBlock.of(str.charAt(i));
			if (b == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| b == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| b == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS)
				return true;
		}
		return false;
	}
}
