/*
 * Extends NetHelper with helpers that download an XML document and parse it into maps. Each method
 * opens the URL through getInputStream with 6000 ms connect and read timeouts, then hands the
 * stream to an XmlTool parser. The stream is closed in a finally block whether parsing succeeds or
 * throws. Network, HTTP-status and parser exceptions all propagate to the caller; only errors from
 * closing the stream are ignored.
 */
package cn.solrerio.tools.appFrame.util.net;

import android.content.Context;

import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ActiveConnectionIsNotAvailable;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_CannotGetConnectionSource;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ResponseCodeIsNot200;
import cn.solrerio.tools.appFrame.util.xml.XmlTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class NetHelper_Adv extends NetHelper {

	public NetHelper_Adv(Context context) {
		super(context);
	}

	/**
	 * 从网上下载Xml，如果Nlabel和Vlabel之间还有下级node 则会被忽略
	 * 
	 * @param url
	 * @return 接口返回数据格式如下
	 *         <node1>
	 *         　　<Nlabel1>VLabel1_bottom</Nlabel1>
	 *         　　......
	 *         　　<NlabelN>VLabelN_bottom</NlabelN>
	 *         </node1>
	 * @throws FactoryConfigurationError
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws Exception_CannotGetConnectionSource
	 * @throws Exception_ActiveConnectionIsNotAvailable
	 * @throws Exception_ResponseCodeIsNot200
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public HashMap<String, String> downLv1Xml2Obj(String url)
			throws MalformedURLException, IOException,
			Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable,
			Exception_ResponseCodeIsNot200, ParserConfigurationException,
			SAXException, FactoryConfigurationError {
		// Starts as null so the finally block can tell whether a stream was opened before trying
		// to close it.
		InputStream is = null;
		try {
			log("in downLv1Xml2Obj");
			is = getInputStream(url, 6000, 6000);
			log("in downLv1Xml2Obj has getInputStream");
			// The parser reads from the open stream, so it has to finish before the finally block
			// closes it.
			HashMap<String, String> retval = XmlTool
					.phraseLv1XmlInputStrem2Object(is);
			log("in downLv1Xml2Obj has parse HashMap");
			return retval;
		} finally {
			// When getInputStream throws, is is still null and nothing needs closing; the original
			// exception then propagates unchanged.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				
				}
			}
		}
	}

	/**
	 * 从网上下载标准形式xml<br>
	 * <node1><br>
	 * <br>
	 * <node2>xxx</node2><br>
	 * <node2>xxx</node2><br>
	 * ......<br>
	 * <node2>xxx</node2><br>
	 * <node2>xxx</node2><br>
	 * </node1><br>
	 * 
	 * @param fullurl
	 *            如 内网方式: <br>
	 *            <code>http://10.0.0.172/TestWeb/test2.xml</code><br>
	 *            外网方式:<br>
	 *            <code>http://203.0.113.7/TestWeb/test2.xml</code>
	 * 
	 * @return
	 * @throws Exception_ResponseCodeIsNot200
	 * @throws Exception_ActiveConnectionIsNotAvailable
	 * @throws Exception_CannotGetConnectionSource
	 * @throws IOException
	 * @throws MalformedURLException
	 * @throws FactoryConfigurationError
	 */
	public ArrayList<HashMap<String, String>> downLv21Xml2Obj(String fullurl)
			throws MalformedURLException, IOException,
			Exception_CannotGetConnectionSource,
			Exception_ActiveConnectionIsNotAvailable,
			Exception_ResponseCodeIsNot200, ParserConfigurationException,
			SAXException, FactoryConfigurationError {
		// Same open, parse and close sequence as downLv1Xml2Obj, but using the list-returning
		// parser.
		InputStream is = null;
		try {
			is = getInputStream(fullurl, 6000, 6000);
			ArrayList<HashMap<String, String>> retval = XmlTool
					.phraseLv21XmlInputStrem2Object(is);
			return retval;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}

	}
}
