/*
 * Converts a core-dictionary entry into a search result by copying its word, pronunciation and
 * meaning into an AWord_Full and splitting its sentence text into ASentence objects. Two flags
 * record whether the meaning and the sentence text are non-blank. A null entry yields a null
 * result.
 */
package cn.solrerio.powerremember.uis.search;

import cn.solrerio.powerremember._global.search.CommonSearcher;
import cn.solrerio.powerremember.beans.ASentence;
import cn.solrerio.powerremember.beans.AWord_Full;
import cn.solrerio.powerremember.dict.AWordFromCoreDict;

import java.util.ArrayList;

public class DictSearchAdapter {

	public static CommonSearcher.SearchResult changeDictResult2SearchResult(AWordFromCoreDict dictResult) {

		CommonSearcher.SearchResult result = null;

		if (dictResult != null) {
			result = new CommonSearcher.SearchResult();

			AWord_Full resultAWord = new AWord_Full();
			resultAWord.setWord(dictResult.getWord());
			resultAWord.setPhonetic(dictResult.getPron());
			resultAWord.setMeaning(dictResult.getMeaning());

			resultAWord.setSentences(makeSentenceList(dictResult));
			result.resultAWord = resultAWord;

			// The meaning flag is true only if the meaning contains at least one non-whitespace
			// character, so "  " gives false.
			if (dictResult.getMeaning() == null || dictResult.getMeaning().trim().length() < 1) {
				result.success_meaning = false;
			} else {
				result.success_meaning = true;
			}

			// The sentence flag is judged from the raw string, not the parsed list, so it can be
			// true even when every sentence fails to parse.
			if (dictResult.getSentences() == null || dictResult.getSentences().trim().length() < 1) {
				result.success_sentence = false;
			} else {
				result.success_sentence = true;
			}

		}

		return result;
	}

	private static ArrayList<ASentence> makeSentenceList(AWordFromCoreDict dictResult) {

		if (dictResult.getSentences() == null) {
			return null;
		} else {
			ArrayList<ASentence> result = new ArrayList<ASentence>();

			// Splits on a literal "||" (escaped for the regex), so "a||b" gives two items.
			// Trailing empty items are dropped, so a string made only of separators, such as
			// "||||", gives zero items and returns null.
			String[] items = dictResult.getSentences().split("\\|\\|");

			if (items.length == 0) {
				return null;
			} else {
				for (String item : items) {
					ASentence sent = makeASentence(item);

					// Items that fail to parse into a sentence are left out of the list rather
					// than added as nulls.
					if (sent != null) {
						result.add(sent);
					}
				}
			}

			return result;
		}
	}

	private static ASentence makeASentence(String sentenceText) {
		if (sentenceText == null) {
			return null;
		} else {
			ASentence sentence = ASentence.getASentenceFromString(sentenceText);

			return sentence;
		}
	}

}
