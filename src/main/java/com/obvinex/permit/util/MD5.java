/*
 * Single static helper. Every byte is masked to 0..255 and printed as two hex digits, so leading
 * zeros stay: byte 0x0a becomes "0a".
 */
package com.obvinex.permit.util;

import java.security.MessageDigest;

/**
 * MD5 of a text (its UTF-8 bytes) as 32 lower-case hex digits; passwords travel only in this form.
 */
public class MD5 {

	public static String GetMd5(String str) {
		// A null text gives null, and so does a failure of the digest or the encoding, so callers
		// must check for null.
		if (str == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
