/*
 * Describes a downloadable sentence collection and builds instances from XML attributes, from a
 * string map, or from a whole XML stream. parseWordBaseListFromXmlInputStream runs a SAX parse and
 * hands each wordbase element's attributes to parseWordBaseFromAttributes, collecting the results
 * in document order. No parser fills the imported flag, so it stays false until set.
 * computeNeedPoint derives a point figure from the sentence count.
 */
package cn.solrerio.powerremember.beans;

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

public class SentenceBase {

	private int id;
	private String name;
	private long updateTime;
	private int fileSize;
	private String downUrl;
	private String intro;
	private String fileName;
	private long sentencesCnt;
	
	/**
	 * No parser in this class assigns this; it is false until setSentencebaseImported is called.
	 */
	private boolean sentencebaseImported;

	// getter and setter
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

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setIntro(String intro) {
		this.intro = intro;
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

	public long getSentencesCnt() {
		return sentencesCnt;
	}

	public void setSentencesCnt(long sentencesCnt) {
		this.sentencesCnt = sentencesCnt;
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

	public static SentenceBase parseWordBaseFromAttributes(Attributes attributes) {
		// Looks up each attribute by name. A missing attribute yields null, so a missing or
		// non-numeric _id, filesize, updatetime or sentencescnt makes parseInt or parseLong throw
		// NumberFormatException. Missing text attributes simply become null.
		SentenceBase result = new SentenceBase();
		result.id = Integer.parseInt(attributes.getValue(attributes
				.getIndex("_id")));
		result.name = attributes.getValue(attributes
				.getIndex("name"));
		result.fileSize = Integer
				.parseInt(attributes.getValue(attributes
						.getIndex("filesize")));
		result.updateTime = Long
				.parseLong(attributes.getValue(attributes
						.getIndex("updatetime")));
		result.sentencesCnt = Long
				.parseLong(attributes.getValue(attributes
						.getIndex("sentencescnt")));
		result.downUrl = attributes.getValue(attributes
				.getIndex("downurl"));
		result.fileName = attributes.getValue(attributes
				.getIndex("filename"));
		result.intro = attributes.getValue(attributes
				.getIndex("intro"));
		log("getAWrodBase=" + result);
		return result;
	}

	public static SentenceBase parseWordBaseFromHashMap(HashMap<String, String> map) {
		SentenceBase result;
		// A null map returns null. The numeric keys must be present, since calling toString on a
		// missing entry throws NullPointerException; text keys may be absent and become null.
		if (map == null) {
			result = null;
		} else {
			result = new SentenceBase();
			result.id = Integer.parseInt(map
					.get("_id").toString());
			result.name = map.get("name");
			result.fileSize = Integer.parseInt(map
					.get("filesize").toString());
			result.sentencesCnt = Long.parseLong(map.get(
					"sentencescnt").toString());
			result.updateTime = Long.parseLong(map
					.get("updatetime").toString());
			result.fileName = map
					.get("filename");
			result.downUrl = map
					.get("downurl");
			result.intro = map.get("intro");
			log("getAWrodBase=" + result);
		}
		return result;
	}

	public static ArrayList<SentenceBase> parseWordBaseListFromXmlInputStream(InputStream is)
			throws SAXException, IOException, ParserConfigurationException,
			FactoryConfigurationError {

		// Declared final so the anonymous handler below can add to it. The list fills while parse
		// runs and is returned once parsing completes.
		final ArrayList<SentenceBase> result = new ArrayList<SentenceBase>();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser pass a populated localName, which the handler
		// matches on. Without it localName can be empty, and no element would match.
		factory.setNamespaceAware(true);
		// keep external entities out of the parsed document where supported
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		SAXParser parser = factory.newSAXParser();
		parser.parse(is, new DefaultHandler() {
			@Override
			public void startElement(String uri, String localName,
					String qName, Attributes attributes) throws SAXException {
				super.startElement(uri, localName, qName, attributes);

				log("startElement, localName=" + localName + "   qName="
						+ qName);

				// Only elements named wordbase produce entries; all others, including the root,
				// are ignored. An exception from a malformed element's attributes aborts the whole
				// parse.
				if (localName.equals("wordbase")) {
					result.add(parseWordBaseFromAttributes(attributes));
				}
			}
		});

		return result;
	}

	private static void log(String msg) {
	}

	public boolean isSentencebaseImported() {
		return sentencebaseImported;
	}
	
	public void setSentencebaseImported(boolean sentencebaseImported) {
		this.sentencebaseImported = sentencebaseImported;
	}
	
	public int computeNeedPoint(){
		// Integer division by 100 with a floor of 10: 2500 sentences give 25, while 800 give 8,
		// which is raised to 10.
		int result = (int)(sentencesCnt / 100L);
		return result<=10 ? 10 : result;
	}
}
