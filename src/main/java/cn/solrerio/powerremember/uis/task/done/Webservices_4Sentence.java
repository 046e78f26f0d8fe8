/*
 * Fetches example sentences for a word over HTTP and turns the XML reply into a list of strings.
 * getSentences picks a URL through _getUrl, opens it with a NetHelper and hands the stream to
 * _getSentences. _getSentences parses the stream with SAX, and ParseHandler gathers the text of
 * every <string> element. The static netHelper is created lazily and shared by all calls; it
 * decides between the proxy-server URL and the direct URL. The two POST methods send their own
 * request to the fixed service URL and do not use that helper.
 */
package cn.solrerio.powerremember.uis.task.done;

import android.content.Context;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.net.NetHelper;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ActiveConnectionIsNotAvailable;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_CannotGetConnectionSource;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ResponseCodeIsNot200;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Webservices_4Sentence  {

	/**
	 * Created on first use by checkNetHelper and replaced by freashNetHelper; only _getUrl reads
	 * it.
	 */
	private static NetHelper netHelper = null;

	/**
	 * Returns null when keys is null or when any step throws, so a null result covers both no
	 * input and a failed fetch or parse. An empty list means the XML held no <string> element.
	 */
	public static ArrayList<String> getSentences(Context context, String keys) {

		if (keys == null) {
			return null;
		}

		ArrayList<String> resultStr = null;

		InputStream inputStream;
		try {
			inputStream = _getSentenceInputStream_get(context, keys);
			// The second argument is passed as "" and _getSentences does not read it.
			resultStr = _getSentences(inputStream, "");

			if (inputStream != null) {
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			resultStr = null;
		}

		return resultStr;

	}

	/**
	 * A fresh NetHelper is built for the request itself, while the shared netHelper only chooses
	 * which URL to use.
	 */
	public static InputStream _getSentenceInputStream_get(Context context,
			String keys) throws ParserConfigurationException,
			MalformedURLException, IOException,
			Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable,
			Exception_ResponseCodeIsNot200 {

		String urlurl = _getUrl(context, keys);
		log("urlurl=" + urlurl);

		InputStream inputStream = new NetHelper(context).getInputStream(
				urlurl, 5000, 5000);

		return inputStream;

	}

	/**
	 * When simpleCheckCmnet reports true, the word goes through the app's own root server,
	 * otherwise straight to the web service. For example, the word "a b" ends in the query
	 * "word=a+b" or "wordKey=a+b".
	 */
	private static String _getUrl(Context context, String word)
			throws Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable {
		checkNetHelper();
		String urlurl;
		if (netHelper.simpleCheckCmnet()) {
			log("proxy connect");
			urlurl = _getUrl_proxy(word);
		} else {
			log("direct connect");
			urlurl = _getUrl_direct(word);
		}
		return urlurl;
	}

	/**
	 * Lazy creation: the first _getUrl call builds the helper from the application context, and
	 * later calls reuse it.
	 */
	private static void checkNetHelper() {
		if (netHelper == null) {
			netHelper = new NetHelper(App.getApp());
		}
	}

	/**
	 * Instance method that replaces the shared static helper, so the next _getUrl call checks the
	 * network with a new NetHelper.
	 */
	public void freashNetHelper() {
		netHelper = new NetHelper(App.getApp());
	}

	private static String _getUrl_proxy(String word) {
		return App.getApp()
				.getOnlineParam_Umeng()
				.getRootServer()
				+ "/pkg/cn.solrerio.powerremember/tool/getsentence.php?word="
				+ URLEncoder.encode(word);
	}

	private static String _getUrl_direct(String word) {
		return "http://fy.webxml.com.cn/webservices/EnglishChinese.asmx/TranslatorSentenceString?wordKey="
				+ URLEncoder.encode(word);
	}

	/**
	 * 用post方式，以备参考
	 */
	public static InputStream _getSentenceInputStream_post(Context context,
			String keys) throws ParserConfigurationException,
			MalformedURLException, IOException,
			Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable,
			Exception_ResponseCodeIsNot200 {
		String resultData = "";

		log("in getSentensteram   post");
		String queryString = "http://fy.webxml.com.cn/webservices/EnglishChinese.asmx/TranslatorSentenceString";

		// The form field wordKey carries the word, encoded as UTF-8 form data.
		HttpPost httpRequest = new HttpPost(queryString);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wordKey", keys));

		try {

			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpHost proxy = new HttpHost("10.0.0.172", 80);
			HttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(
					ConnRoutePNames.DEFAULT_PROXY, proxy);
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			log("statecode="
					+ httpResponse.getStatusLine().getStatusCode());
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils
						.toString(httpResponse.getEntity());
				resultData = strResult;
				log("return data=" + strResult);

			} else {
				// 后台连接错误的处理，比如返回错误页面
				log("Error Response: "
						+ httpResponse.getStatusLine().toString());
			}

		} catch (ClientProtocolException e) {
			log("exception=" + e.getMessage().toString());
		} catch (IOException e) {
			log("exception=" + e.getMessage().toString());
		} catch (Exception e) {
			log("exception=" + e.getMessage().toString());
		}

		// Any non-200 status or exception leaves resultData as "", so callers get an empty stream
		// instead of an exception.
		InputStream inputStream = new ByteArrayInputStream(
				resultData.getBytes());

		return inputStream;

	}

	/**
	 * Returns null only for a null stream. A parse error propagates to getSentences, which then
	 * returns null.
	 */
	private static ArrayList<String> _getSentences(InputStream inputStream,
			String keys) throws ParserConfigurationException, SAXException,
			FactoryConfigurationError, IOException {

		if (inputStream == null) {
			return null;
		}

		ArrayList<String> resultStr = new ArrayList<String>();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which ParseHandler compares with
		// "string".
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		parser.parse(inputStream, new ParseHandler(resultStr));

		return resultStr;
	}

	/**
	 * Blank or null keys give "" without a request. Any status other than 404 returns the body as
	 * is, error pages included. On an exception the exception message is returned in place of a
	 * body.
	 */
	public static String getSentenceString(String keys)
			throws ParserConfigurationException {
		String result;

		if (keys == null || keys.trim().length() == 0) {
			result = "";
		} else {
			String queryString = "http://fy.webxml.com.cn/webservices/EnglishChinese.asmx/TranslatorSentenceString";

			HttpPost httpRequest = new HttpPost(queryString);
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("wordKey", keys));

			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

				HttpClient httpClient = new DefaultHttpClient();

				HttpResponse httpResponse = httpClient.execute(httpRequest);

				result = "";
				if (httpResponse.getStatusLine().getStatusCode() != 404) {

					String strResult = EntityUtils.toString(httpResponse
							.getEntity());
					log("ok,result =" + strResult);

					result = strResult;
				}

				log("result =" + result);
			} catch (Exception e) {
				log("result,exception=" + e);

				result = e.getMessage();
			}
		}

		return result;
	}

	private static void log(String string) {
		Debuger.log("webservice", string);

	}

	/**
	 * Appends to the list passed in, so the caller sees each sentence as soon as it is parsed.
	 */
	private static class ParseHandler extends DefaultHandler {

		/**
		 * True only between the start tag of a "string" element and the next end tag.
		 */
		boolean needNextChar = false;

		/**
		 * True once the current element has added an entry, so later chunks extend that entry
		 * instead of adding a new one.
		 */
		boolean continuing = false;

		ArrayList<String> result;

		public ParseHandler(ArrayList<String> result_) {
			result = result_;
		}

		// 不加载外部实体
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);

			// SAX may deliver one element's text in several characters calls. The chunks of one
			// element are joined into a single list entry.
			if (needNextChar) {
				// For example, "<string>ab</string><string>c</string>" delivered as chunks "a",
				// "b", "c" gives ["ab", "c"], because each startElement clears continuing.
				String str = new String(ch, start, length);
				if (continuing) {
					result.set(result.size() - 1, result.get(result.size() - 1) + str);
				} else {
					result.add(str);
				}
				continuing = true;
				log("new result=" + result);
			}

		}

		// 只收集<string>元素中的文本
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			needNextChar = localName.equals("string");
			continuing = false;

		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			// Text after any end tag is ignored, so whitespace between elements is never
			// collected.
			needNextChar = false;

		}

	}
}
