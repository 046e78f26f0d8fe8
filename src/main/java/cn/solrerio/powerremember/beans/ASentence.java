/*
 * Holds one English/Chinese sentence pair and builds pairs from strings shaped as english|chinese.
 * getASentences runs the single-string parser over a list and keeps only the strings that produced
 * a pair.
 */
package cn.solrerio.powerremember.beans;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class ASentence {
	public String sentence_en;
	public String sentence_ch;

	@Override
	public String toString() {
		return "[sentence_en=" + sentence_en + ", sentence_ch=" + sentence_ch
				+ "]";
	}

	/**
	 * StringTokenizer merges consecutive '|' delimiters, so "a||b" still yields en=a and cn=b.
	 * Input with fewer than two tokens, such as "a|" or "", returns null, and any tokens after the
	 * second are ignored.
	 */
	public static ASentence getASentenceFromString(String str) {
		ASentence result = null;
		StringTokenizer commaToker = new StringTokenizer(str, "|");

		String en = null;
		String cn = null;
		if (commaToker.hasMoreElements()) {
			en = commaToker.nextToken();
		}
		if (commaToker.hasMoreElements()) {
			cn = commaToker.nextToken();
		}

		if (en != null && cn != null) {
			result = new ASentence();
			result.sentence_en = en;
			result.sentence_ch = cn;
		}

		return result;
	}

	public static ArrayList<ASentence> getASentences(ArrayList<String> strs) {
		ArrayList<ASentence> result = new ArrayList<ASentence>();
		// Null or empty input returns a new empty list rather than null.
		if (strs == null || strs.size() == 0) {
			return result;
		}

		for (String s : strs) {
			ASentence as = getASentenceFromString(s);
			if (as != null) {
				result.add(as);
			}
		}

		return result;
	}
}
