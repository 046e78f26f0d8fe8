/*
 * One static method that decodes the Base64 PKCS#8 key, builds an RSA private key, signs the text
 * and encodes the signature. Any failing step, such as a malformed key, returns null instead of
 * throwing.
 */
package com.obvinex.permit.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs a request text with the client's RSA private key (PKCS#8, Base64): SHA1withRSA over the
 * UTF-8 bytes, the signature in Base64. null when the key is missing or unusable.
 */
public class RSASignature {

	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(spec);
			java.security.Signature signature = java.security.Signature.getInstance("SHA1WithRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the Base64 signature on one line with no line breaks added.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}
}
