/*
 * Formats a list of "part|part" strings as one numbered text block, with each part on its own line
 * and a blank line after each sentence. It falls back to the given string when there is too little
 * to show.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class SentenceTool {

	public static String parseOnlineSentence(String strIfNonSentence, ArrayList<String> sentences) {
		if (sentences == null) {
			return null;
		}

		if (sentences.size() == 0) {
			return strIfNonSentence;
		}

		String result = "";
		int sentCnt = 0;

		int partCnt = 0;
		for (String item : sentences) {
			result += ++sentCnt + "、";
			StringTokenizer commaToker = new StringTokenizer(item, "|");
			while (commaToker.hasMoreElements()) {
				result += commaToker.nextToken() + "\n";
				partCnt++;

			}
			result += "\n";
		}
		// partCnt counts parts across all sentences. So ["A|B"] yields "1、A\nB\n\n", while ["A"]
		// has only one part and returns strIfNonSentence.
		if (partCnt < 2) {
			result = strIfNonSentence;
		}
		return result;
	}
}
