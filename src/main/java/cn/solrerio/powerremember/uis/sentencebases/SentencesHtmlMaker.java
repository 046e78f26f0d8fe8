/*
 * Builds HTML for numbered sentence lists from either ASentence objects or "english|chinese"
 * strings. Each English sentence goes into a font tag, with every word turned into a "word:" link,
 * followed by a "speech:" link with a speaker image and then the Chinese line. When an English
 * FontStyle is given, a head with CSS for class a1 links, coloured by that style's font colour, is
 * prepended. All methods are static and share one scratch buffer for splitting words.
 */
package cn.solrerio.powerremember.uis.sentencebases;

import cn.solrerio.powerremember.beans.ASentence;
import cn.solrerio.powerremember.beans.FontStyle;
import cn.solrerio.tools.appFrame.util.ColorTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.StringTokenizer;

public class SentencesHtmlMaker {

	/**
	 * Scratch buffer reused by every makeHtmlForEn call and cleared at the start of each.
	 */
	private static StringBuilder temp = new StringBuilder();
	/**
	 * Characters that end a word; they are copied into the output as plain text, not linked.
	 */
	private static String[] SplitCharsArray = new String[]{" ", "(", ")", "[", "]", "\"", "!", ".", ",", "?", ";", "/", "'", "\\"};
	private static HashSet<String> SplitCharsSet = new HashSet<String>(Arrays.asList(SplitCharsArray));

	public static String makeHtmlByASentenceList(ArrayList<ASentence> list) {
		return makeHtmlByASentenceList(list, null, null);
	}

	public static String makeHtml(int limit, ArrayList<String> list) {
		return makeHtml(limit, list, null, null);
	}

	/**
	 * A positive limit caps the count: with limit 2, items 1 and 2 are emitted, count becomes 3
	 * and the loop stops; zero or a negative limit means no cap. An item that fails to split still
	 * uses up a number.
	 */
	public static String makeHtml(int limit, ArrayList<String> list, FontStyle fontsytle_en, FontStyle fontsytle_cn) {
		if (list != null) {
			String headhtml = "";
			if (fontsytle_en != null) {
				headhtml = getHeadHtml(ColorTool.computeInt2RGBHexColorStr(fontsytle_en.getFontColor()));
			}

			String bodyhtml = "";
			int count = 1; // 第一个编号是1
			for (String msg : list) {
				bodyhtml += makeHtml(count++, msg, fontsytle_en, fontsytle_cn);
				if (limit > 0 && count > limit)
					break;
			}
			return headhtml + bodyhtml;
		} else {
			return "null htmllll";
		}
	}

	/**
	 * Has no limit, and each item ends with a single "<br>" instead of the double break used by
	 * the string version.
	 */
	public static String makeHtmlByASentenceList(ArrayList<ASentence> list, FontStyle fontsytle_en, FontStyle fontsytle_cn) {
		if (list != null) {
			String headhtml = "";
			if (fontsytle_en != null) {
				headhtml = getHeadHtml(ColorTool.computeInt2RGBHexColorStr(fontsytle_en.getFontColor()));
			}

			String bodyhtml = "";
			int count = 1; // 第一个编号是1
			for (ASentence msg : list) {
				bodyhtml += makeHtml(count++, msg, fontsytle_en, fontsytle_cn);
			}
			return headhtml + bodyhtml;
		} else {
			return "null msg";
		}
	}

	public static String maketHtml_tip(String tip, FontStyle fontstyle_en) {
		return makeHtmlForCn(tip, fontstyle_en);
	}

	/**
	 * If either language part is null the item produces an empty string, but the caller's number
	 * has already been used.
	 */
	private static String makeHtml(int count, ASentence st, FontStyle fontsytle_en, FontStyle fontsytle_cn) {
		String sentence_en = st.sentence_en;
		String sentence_cn = st.sentence_ch;
		if (sentence_en != null && sentence_cn != null)
			return makeHtmlForEn(count, sentence_en, fontsytle_en) + "<br>" + makeHtmlForCn(sentence_cn, fontsytle_cn) + "<br>";

		return "";
	}

	/**
	 * 处理一条数据（en&cn）
	 */
	private static String makeHtml(int count, String sentenceWithEnAndCn, FontStyle fontsytle_en, FontStyle fontsytle_cn) {
		// StringTokenizer skips empty tokens, so "a||b" still yields "a" and "b", while "|b"
		// yields only "b" and the item is dropped; text after a second bar is ignored.
		StringTokenizer st_comma = new StringTokenizer(sentenceWithEnAndCn, "|"); // 竖线分割英文和中文

		String sentence_en = null;
		String sentence_cn = null;
		if (st_comma.hasMoreElements()) {
			sentence_en = st_comma.nextToken();
		}
		if (st_comma.hasMoreElements()) {
			sentence_cn = st_comma.nextToken();
		}

		if (sentence_en != null && sentence_cn != null)
			return makeHtmlForEn(count, sentence_en, fontsytle_en) + "<br>" + makeHtmlForCn(sentence_cn, fontsytle_cn) + "<br><br>";

		return "";
	}

	/**
	 * Without a style the text is returned as-is with no font tag; a null colour leaves out the
	 * colour attribute.
	 */
	private static String makeHtmlForCn(String sentence_cn, FontStyle fontsytle_cn) {
		if (fontsytle_cn != null) {
			int size = fontsytle_cn.getFontSize();
			String color = ColorTool.computeInt2RGBHexColorStr(fontsytle_cn.getFontColor());

			String sentencehtml = "<font ";
			sentencehtml += " size='" + size + "'";
			if (color != null)
				sentencehtml += " color='" + color + "'";
			sentencehtml += ">";
			sentencehtml += sentence_cn + "</font>";

			return sentencehtml;
		} else {
			return sentence_cn;
		}
	}

	/**
	 * The size defaults to 3 when no English style is given; the colour attribute appears only if
	 * one is computed.
	 */
	private static String makeHtmlForEn(int count, String sentence_en, FontStyle fontsytle_en) {
		String countStr = "<font ";
		{
			int size = 3; // 默认中等
			String color = null;

			if (fontsytle_en != null) {
				size = fontsytle_en.getFontSize();
				color = ColorTool.computeInt2RGBHexColorStr(fontsytle_en.getFontColor());
			}
			if (color != null)
				countStr += " color='" + color + "'";

			countStr += " size='" + size + "'";
			countStr += ">"; // e.g.{<font  color='...' size='3'>}
		}

		StringBuilder sentencehtml = new StringBuilder(); // 这里主要关心每个句子的每个单词
		{
			if (temp.length() > 0) {
				temp.delete(0, temp.length());
			}
			// For "Hi, Tom." this gives a link for Hi, then "," and " " as text, a link for Tom,
			// then ".".
			for (char aChar : sentence_en.toCharArray()) {
				if (SplitCharsSet.contains(aChar + "")) {
					if (temp.length() > 0) {
						sentencehtml.append(makeLinkHtml(temp.toString()));
						temp.delete(0, temp.length());
					}

					sentencehtml.append(aChar);
				} else {
					temp.append(aChar);
				}
			}
			if (temp.length() > 0) {
				sentencehtml.append(temp);
			}
		}

		// The number comes before the words, separated by the enumeration comma 、.
		String sentence = countStr + count + "、" + sentencehtml.toString();
		try {
			// The speech: link carries the whole English sentence, and the speaker image is loaded
			// from the app's assets.
			sentence += "</font>" + "<br><a href=\"speech:" + sentence_en + "\"'>" + "<img src='file:///android_asset/speech.png' /></a>";
		} catch (Exception e) {
		}

		return sentence;
	}

	/**
	 * The class a1 ties each word link to the link colours set in getHeadHtml.
	 */
	private static String makeLinkHtml(String str) {
		return "<a href=word:" + str + "  " + "style= 'text-decoration:none; ' class='a1'" + ">" + str + "</a>";
	}

	/**
	 * Only the normal link colour varies; the visited, hover and active colours are fixed.
	 */
	private static String getHeadHtml(String linkColor) {
		return "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"\">" + "<html xmlns=\"\">" + "<head>" + "<style type=\"text/css\">" + "<!--"
				+ ".a1:link{ color:" + linkColor + ";}" + ".a1:visited { color: #0000FF;}" + ".a1:hover { color: #990000;}" + ".a1:active { color: #993399;}"
				+ "-->" + "</style>" + "</head>";
	}
}
