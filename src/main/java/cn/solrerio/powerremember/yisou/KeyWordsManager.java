/*
 * Keeps a keyword-to-URL map for the app, held in one lazily created instance. Its constructor
 * first loads saved pairs from the private preferences file "yisou", then starts a background
 * thread. That thread fetches an XML list from a remote endpoint and parses it with SAX into a new
 * map. It saves the new map when it has more than one entry and installs it as mMap. Callers read
 * the shared map through getKeyUrlMap, which falls back to eight built-in keyword URLs whenever
 * the map is null or empty; because mMap is replaced from the background thread, a reference
 * returned earlier may no longer be the current map.
 */
package cn.solrerio.powerremember.yisou;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 按照本地文件--远程单词列表的顺序
 */
public class KeyWordsManager {
	/**
	 * 单例实现
	 */
	private static KeyWordsManager instance;
	/**
	 * Current keyword-to-URL map shared by all callers; parseNewestKeywords replaces it as a
	 * whole, and it is null after a failed parse until getKeyUrlMap refills it.
	 */
	private HashMap<String, String> mMap;
	
	private KeyWordsManager(){
		init();
	}
	
	/**
	 * Returns the live map, not a copy, and it is non-empty when returned: a null or empty map is
	 * first filled with the built-in defaults.
	 */
	public HashMap<String, String> getKeyUrlMap() {
		if(mMap==null){
			mMap=new HashMap<String, String>();
		}
		
		if(mMap.size()==0){
			putDefautMap(mMap);
		}
		
		return mMap;
	}
	
	private void putDefautMap(HashMap<String, String> map) {
	// Fallback entries used only when neither the saved file nor the fetch supplied any pairs;
	// each value is a complete query URL with its parameters already percent-encoded.
	map.put("彩票开奖", "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_CID&key=%E5%BD%A9%E7%A5%A8%E5%BC%80%E5%A5%96&qry_src=1");
		   map.put("穆兄会", "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_CID&key=%E7%A9%86%E5%85%84%E4%BC%9A&qry_src=0");
		   map.put("姐妹换身份嫁人", "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_CID&key=%E5%A7%90%E5%A6%B9%E6%8D%A2%E8%BA%AB%E4%BB%BD%E5%AB%81%E4%BA%BA&qry_src=0");
		   map.put("中国游戏", "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_CID&key=%E4%B8%AD%E5%9B%BD%E6%B8%B8%E6%88%8F&qry_src=1");
		   map.put("百辆兰博基尼求婚", "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_CID&key=%E7%99%BE%E8%BE%86%E5%85%B0%E5%8D%9A%E5%9F%BA%E5%B0%BC%E6%B1%82%E5%A9%9A&qry_src=0");
		   map.put("蜂腰女孩", "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_CID&key=%E8%9C%82%E8%85%B0%E5%A5%B3%E5%AD%A9&qry_src=0");
		   map.put("快速减肥食谱", "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_CID&key=%E5%BF%AB%E9%80%9F%E5%87%8F%E8%82%A5%E9%A3%9F%E8%B0%B1&qry_src=1");
		   map.put("麻将心得", "http://ad2.easou.com:8080/j10ad/ea2.jsp?channel=11&wver=t&cid=YOUR_CID&key=%E9%BA%BB%E5%B0%86%E5%BF%83%E5%BE%97&qry_src=1");
	}


	/**
	 * Creates the single instance on the first call; through the constructor, that first call also
	 * starts the network fetch thread.
	 */
	public static KeyWordsManager getInstance(){
		if(instance==null){
			instance=new KeyWordsManager();
		}
		
		return instance;
	}
	
	private void init(){
		loadLocalMap();//先从本地初始化
		// Runs after the synchronous local load, so the map already holds the saved entries while
		// the fetch is in flight; the fetched map replaces it later.
		asyncLoadFromNet();
	}

	/**
	 * 同步从本地加载
	 */
	private void loadLocalMap() {
		// Every stored preference becomes one entry, and its value is turned into text by string
		// concatenation, so a null value would become the text "null".
		if(mMap==null)
			mMap=new HashMap<String, String>();
		else 
			mMap.clear();
		
		SharedPreferences sp= App.getApp().getSharedPreferences("yisou", Context.MODE_PRIVATE);
		Map<String, ?> map = sp.getAll();
		logi("read local map--------------");
		for(String key:sp.getAll().keySet())
			mMap.put(key, map.get(key)+"");
		map.clear();
		
	}
	
	/**
	 * 保存到硬盘
	 */
	private void saveMap2Local(HashMap<String, String> map){
		SharedPreferences sp= App.getApp().getSharedPreferences("yisou", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clearing first makes the file hold exactly the new map, so keywords missing from the
		// latest list are dropped; commit finishes the write before returning.
		editor.clear();
		for(String key:map.keySet())
			editor.putString(key, map.get(key));
		
		editor.commit();
	}
	
	public void parseNewestKeywords(){
		try {
			HashMap<String, String> newMap = parseUrl("http://ad2.easou.com:8080/j10ad/hot3.jsp?cid=YOUR_CID&size=60");
			logi("newEst map:"+newMap);
			// A result with zero or one entry is not saved, yet the assignment below still
			// installs it; a null result from a parse error sets mMap to null, while an
			// IOException jumps to the catch and leaves mMap unchanged.
			if(newMap!=null&&newMap.size()>1)
				saveMap2Local(newMap);
				
			mMap=newMap;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * XML and parser-setup errors are caught here and give a null result, so only connection and
	 * read IOExceptions reach the caller; the stream is closed in every case.
	 */
	private HashMap<String, String> parseUrl(String urlStr) throws IOException {
		InputStream is = getUrlInputStream(urlStr);

		logi("is:" + is);
		
		HashMap<String, String> result = null;
		try {
			result = parseFromInputStrem2Object(is);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (FactoryConfigurationError e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (Exception e) {
				}
		}
		return result;
	}

	private HashMap<String, String> parseFromInputStrem2Object(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {

		if (is == null)
			return null;

		final HashMap<String, String> map = new HashMap<String, String>();
		
		SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
		// The handler matches on localName, which a parser that is not namespace-aware may leave
		// empty.
		factory.setNamespaceAware(true);
		try {
			// Turns off loading of external entities where the parser supports it; a parser that
			// rejects these features is used with its defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性时按原样继续
		}
		SAXParser parser = null;

		parser = factory.newSAXParser();
		DefaultHandler handler = new DefaultHandler() {

			// The value 0 ignores text, 1 collects word text and 2 collects url text; any closing
			// tag resets it to 0, so only text directly inside word and url is kept.
			int stateId = 0;

			String keyWord = "";
			String url = "";

			@Override
			public void endElement(String uri, String localName, String qName) throws SAXException {
				super.endElement(uri, localName, qName);
				stateId = 0;
				if ("item".equalsIgnoreCase(localName)) {
					stateId = 0;
					// Each closing item stores the pair collected so far, with an empty string for
					// any missing part, and a repeated word overwrites the earlier URL; for
					// example, <item><word>a</word><url>u</url></item> yields the entry a→u.
					map.put(keyWord, url);
					keyWord = "";
					url = "";
				}
			}

			@Override
			public void characters(char[] ch, int start, int length) throws SAXException {
				super.characters(ch, start, length);
				if (stateId == 2) {
					// A parser may deliver one text node in several chunks, so the text is
					// appended rather than assigned.
					url += new String(ch, start, length);
				} else if (stateId == 1) {
					keyWord += new String(ch, start, length);
				}

			}

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
				super.startElement(uri, localName, qName, attributes);

				if ("word".equalsIgnoreCase(localName)) {
					stateId = 1;
				} else if ("url".equalsIgnoreCase(localName)) {
					stateId = 2;
				}
			}
		};

		parser.parse(is, handler);
		return map;

	}

	/**
	 * Opens and connects with default settings; a bad URL or any connect or read failure surfaces
	 * as an IOException.
	 */
	private InputStream getUrlInputStream(String urlStr)
			throws MalformedURLException, IOException {
		URL url;
		URLConnection connection;
		url = new URL(urlStr);
		connection = url.openConnection();
		connection.connect();
		InputStream is = connection.getInputStream();
		return is;
	}

	private void logi(String result) {
	}

	public void asyncLoadFromNet() {
		// Each call starts a new thread, so repeated calls can run fetches at the same time, and
		// the last one to finish decides mMap.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				parseNewestKeywords();
			}
		}).start();
		
	}
}
