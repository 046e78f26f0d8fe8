/*
 * Represents a word base and builds it from three sources: SAX attributes of wordbase elements in
 * an XML stream, database cursor rows, and string maps. Attribute and map parsing fill the
 * download fields (file size, update time, file name, URL), while cursor parsing fills the word
 * count, intro and table extension name instead. It also tells whether a sentence database file
 * for the base's name exists under the app's database path, recomputing this on each query.
 */
package cn.solrerio.powerremember.beans;

import android.database.Cursor;

import cn.solrerio.tools.appFrame.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WordBase {

	private int id;
	private String name;
	private long updateTime;
	private String fileName;
	private String intro;
	private int fileSize;
	private long wordsCnt;
	private String downUrl;
	private String tbExtName;

	public String getTbExtName() {
		return tbExtName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getIntro() {
		return intro;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String url) {
		this.downUrl = url;
	}

	public void setIntro(String conent) {
		this.intro = conent;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getWordsCnt() {
		return wordsCnt;
	}

	public void setWordsCnt(long wordsCnt) {
		this.wordsCnt = wordsCnt;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	@Override
	public String toString() {

		return name;
	}

	// 从XML的元素属性中解析到对象
	public static WordBase parseWordBaseFromAttributes(Attributes attributes) {
		// A missing numeric attribute makes getIndex return -1 and getValue return null, so
		// parseInt or parseLong throws NumberFormatException; a missing string attribute just
		// leaves its field null.
		WordBase result = new WordBase();

		result.id = Integer.parseInt(attributes.getValue(attributes.getIndex("_id")));
		result.name = attributes.getValue(attributes.getIndex("name"));
		result.fileSize = Integer.parseInt(attributes.getValue(attributes.getIndex("filesize")));
		result.updateTime = Long.parseLong(attributes.getValue(attributes.getIndex("updatetime")));
		result.wordsCnt = Long.parseLong(attributes.getValue(attributes.getIndex("wordscnt")));
		result.downUrl = attributes.getValue(attributes.getIndex("downurl"));
		result.fileName = attributes.getValue(attributes.getIndex("filename"));
		result.intro = attributes.getValue(attributes.getIndex("intro"));

		log("getAWrodBase=" + result);

		return result;
	}

	// 从数据库查询结果中获取WordBase对象
	public static WordBase parseAWordBaseFromCursor(Cursor cursor) {
		// Only five columns are read: fileSize, updateTime, fileName and downUrl keep their
		// defaults (0 or null), and the count comes from the column wordcount rather than
		// wordscnt.
		WordBase result = new WordBase();

		result.id = cursor.getInt(cursor.getColumnIndex("_id"));
		result.name = cursor.getString(cursor.getColumnIndex("name"));
		result.wordsCnt = cursor.getLong(cursor.getColumnIndex("wordcount"));
		result.intro = cursor.getString(cursor.getColumnIndex("intro"));
		// tbExtName is filled only by this parser; the class has no setter for it.
		result.tbExtName = cursor.getString(cursor.getColumnIndex("tableextname"));

		log("getAWrodBase=" + result);

		return result;
	}

	/**
	 * Returns null for a null cursor and an empty list for an empty one; it rewinds to the first
	 * row, reads every row in order, leaves the cursor after the last row and does not close it.
	 */
	public static ArrayList<WordBase> parseWordBasesFromCursor(Cursor cursor) {
		ArrayList<WordBase> result = null;
		if (cursor == null) {
		} else {
			result = new ArrayList<WordBase>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				WordBase base = WordBase.parseAWordBaseFromCursor(cursor);
				result.add(base);
				cursor.moveToNext();
			}
		}
		return result;
	}

	// 从HashMap中获取WordBase对象
	public static WordBase parseWordBaseFromHashMap(HashMap<String, String> map) {
		WordBase result = null;
		// A null map yields null rather than an empty WordBase.
		if (map == null) {
		} else {
			result = new WordBase();

			// A missing key makes get return null and toString throw NullPointerException;
			// non-numeric text throws NumberFormatException.
			result.id = Integer.parseInt(map.get("_id").toString());
			result.name = map.get("name");
			result.fileSize = Integer.parseInt(map.get("filesize").toString());
			result.wordsCnt = Long.parseLong(map.get("wordscnt").toString());
			result.updateTime = Long.parseLong(map.get("updatetime").toString());
			result.fileName = map.get("filename");
			result.downUrl = map.get("downurl");
			result.intro = map.get("intro");

			log("getAWrodBase=" + result);
		}

		return result;
	}

	public static ArrayList<WordBase> parseWordBaseListFromXmlInputStream(InputStream is) throws SAXException, IOException, ParserConfigurationException, FactoryConfigurationError {

		final ArrayList<WordBase> result = new ArrayList<WordBase>();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser supply localName, which the handler compares
		// against wordbase; without it localName can be empty and no element would match.
		spf.setNamespaceAware(true);
		// 禁止解析外部实体；解析器不支持时忽略
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException | SAXException ignored) {
		}
		SAXParser sp = spf.newSAXParser();
		// Each wordbase element, at any nesting depth and in document order, adds one WordBase to
		// result; all other elements are ignored.
		DefaultHandler handler = new DefaultHandler() {

			@Override
			public void startElement(String uri,
					String localName, String qName, Attributes attributes)
					throws SAXException {
				super.startElement(uri, localName, qName, attributes);
				WordBase.log("startElement, localName=" + localName + "   qName=" + qName);
				if (localName.equals("wordbase")) {
					result.add(WordBase.parseWordBaseFromAttributes(attributes));
				}
			}
		};
		// Parsing is synchronous, so result is complete once parse returns; a parse error or bad
		// attribute aborts with an exception and the partial list is not returned.
		sp.parse(is, handler);

		return result;
	}

	private static void log(String msg) {
	}

	private boolean sentencebaseImported;

	/**
	 * Re-checks the file on every call, overwriting any value stored through
	 * setSentencebaseImported.
	 */
	public boolean isSentencebaseImported() {
		sentencebaseImported = checkSentencebase(name);
		return sentencebaseImported;
	}

	public void setSentencebaseImported(boolean sentencebaseExist) {
		this.sentencebaseImported = sentencebaseExist;
	}

	public static boolean checkSentencebase(String wordBaseName) {
		File file = App.getApp().getDatabasePath(getSentenceDBFile(wordBaseName));
		boolean exist = file.exists();
		log("path=" + file + ", exist=" + exist);
		return exist;
	}

	/**
	 * For a base named toefl this gives sentences_toefl.db, which checkSentencebase resolves under
	 * the database directory.
	 */
	public static String getSentenceDBFile(String wordBaseName) {
		return "sentences_" + wordBaseName + ".db";
	}

}
