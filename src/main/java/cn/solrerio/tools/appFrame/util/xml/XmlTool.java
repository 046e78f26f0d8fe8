/*
 * Parses an XML stream with SAX into string maps built from element attributes, in three shapes:
 * one flat map of every attribute, a list with one map per element in document order, or a map
 * from element name to that element's attributes. Each parser ignores text content, returns null
 * for a null stream, and lets parser and IO exceptions reach the caller.
 */
package cn.solrerio.tools.appFrame.util.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlTool {
	public static HashMap<String, String> phraseLv1XmlInputStrem2Object(InputStream xmlInput)
			throws ParserConfigurationException, SAXException,
			FactoryConfigurationError, IOException {

		HashMap<String, String> result = null;

		if (xmlInput == null) {
			return null;
		}

		result = new HashMap<String, String>();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser(); 
		
		final HashMap<String, String> resultMap=result;
		 
		// All elements feed one map, so a repeated attribute name keeps its last value; e.g. <a
		// x="1"><b x="2" y="3"/></a> gives {x=2, y=3}.
		parser.parse(xmlInput, new DefaultHandler() {
			// 不加载外部实体
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// Returning an empty source instead of null keeps the parser from opening the
				// entity's system id, so the entity reads as empty text.
				return new InputSource(new StringReader(""));
			}

			@Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				super.startElement(uri, localName, qName, attributes);

				int length = attributes.getLength();
				for (int i = 0; i < length; i++) {

					resultMap.put(attributes.getQName(i), attributes
							.getValue(i));

				}

			}
		});

		return result;
	}

	public static ArrayList<HashMap<String, String>> phraseLv21XmlInputStrem2Object(
			InputStream xmlInput) throws ParserConfigurationException,
			SAXException, FactoryConfigurationError, IOException {

		ArrayList<HashMap<String, String>> result = null;

		if (xmlInput == null) {
			return null;
		}

		result = new ArrayList<HashMap<String, String>>();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();

		final ArrayList<HashMap<String, String>> resultList = result;

		parser.parse(xmlInput, new DefaultHandler() {
			// 不加载外部实体
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}

			@Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				super.startElement(uri, localName, qName, attributes);

				HashMap<String, String> sonMap = new HashMap<String, String>();

				int length = attributes.getLength();
				for (int i = 0; i < length; i++) {

					sonMap.put(attributes.getQName(i), attributes
							.getValue(i));

				}

				// A map is added for every element, even one with no attributes, so the list
				// length equals the element count; the earlier example gives [{x=1}, {x=2, y=3}].
				resultList.add(sonMap);

			}
		});

		return result;
	}
	
	
	/**
	 * Keys each element's attribute map by its qualified name.
	 */
	public static HashMap<String,HashMap<String, String>> phraseLv22XmlInputStrem2Object(
			InputStream xmlInput) throws ParserConfigurationException,
			SAXException, FactoryConfigurationError, IOException {

		HashMap<String,HashMap<String, String>> result = null;

		if (xmlInput == null) {
			return null;
		}

		result =new HashMap<String, HashMap<String,String>>();

		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();

		final HashMap<String,HashMap<String, String>> resultMap = result;

		parser.parse(xmlInput, new DefaultHandler() {
			// 不加载外部实体
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}

			@Override
			public void startElement(String uri, String localName, String qName,
					Attributes attributes) throws SAXException {
				super.startElement(uri, localName, qName, attributes);

				HashMap<String, String> sonMap = new HashMap<String, String>();

				int length = attributes.getLength();
				for (int i = 0; i < length; i++) {

					sonMap.put(attributes.getQName(i), attributes
							.getValue(i));

				}
				
				// A later element with the same name replaces the earlier entry; e.g. <r><i
				// id="1"/><i id="2"/></r> gives {r={}, i={id=2}}.
				resultMap.put(qName, sonMap);

			}
		});

		return result;
	}
}
