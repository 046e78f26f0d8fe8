/*
 * Builds a GET URL from the online base address and the encoded word, reads the body, and parses
 * it with Gson into a BDTranslateResponse. Every failure ends as null, and the connection is
 * disconnected in every case.
 */
package cn.solrerio.powerremember._global.search.baidu;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the translation service, whose address is the online setting "translate_url", for the
 * Chinese of an English text. Blocks, so it must run off the UI thread.
 */
public class BDTranslator {

	/**
	 * Returns null when no address is set, the request fails or the answer cannot be read.
	 */
	public static BDTranslateResponse translateEn2Zh(String word) {
		String base = MobclickAgent.getConfigParams(App.getApp(), "translate_url");
		if (word == null || StrTool.isEmpty(base)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			// The word is URL-encoded, so "good day" is sent as q=good+day; the source and target
			// languages are fixed.
			URL url = new URL(base + "?q=" + URLEncoder.encode(word, "UTF-8") + "&from=en&to=zh");
			conn = (HttpURLConnection) url.openConnection();
			// Five-second limits on connect and read keep a slow service from holding the calling
			// thread for long.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			return new Gson().fromJson(out.toString("UTF-8"), BDTranslateResponse.class);
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
