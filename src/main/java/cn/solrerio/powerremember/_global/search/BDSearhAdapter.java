/*
 * Turns a Baidu English-to-Chinese translation of one word into a CommonSearcher.SearchResult
 * marked as a network search with no sentences. Each returned entry whose target differs from its
 * source becomes one line of the meaning; a null or empty response leaves success_meaning false
 * and the result holding only the word.
 */
package cn.solrerio.powerremember._global.search;

import cn.solrerio.powerremember._global.search.baidu.BDTranslateResponse;
import cn.solrerio.powerremember._global.search.baidu.BDTranslator;
import cn.solrerio.powerremember._global.search.baidu.TransResult;
import cn.solrerio.powerremember.beans.AWord_Full;

public class BDSearhAdapter {
	public static void main(String[] args) {

	}

	public static CommonSearcher.SearchResult baiduSearch(String word) {
		CommonSearcher.SearchResult searchResult = new CommonSearcher.SearchResult();
		searchResult.netSearhed = true;
		searchResult.success_sentence = false;

		AWord_Full aWord = new AWord_Full();
		aWord.setWord(word);
		BDTranslateResponse tr = BDTranslator.translateEn2Zh(word);
		logi("bdtr:" + tr);
		if (tr == null || tr.getTrans_result() == null || tr.getTrans_result().length == 0) {
			searchResult.success_meaning = false;
		} else {
			StringBuffer sb = new StringBuffer();
			int meaningCnt = 0;
			for (TransResult trr : tr.getTrans_result()) {
				// An entry whose dst equals src was left untranslated and is skipped, so entries
				// A->B and A->A give the meaning B alone.
				if (trr.getDst() != null && !trr.getDst().equals(trr.getSrc())) {
					logi("findA:" + trr.getDst());
					searchResult.success_meaning = true;
					if (meaningCnt > 0) {
						sb.append("\n");
					}
					sb.append(trr.getDst());
					meaningCnt++;
				}
			}
			aWord.setMeaning(sb.toString());
			aWord.setPhonetic(null);
			aWord.setSentences(null);
		}
		searchResult.resultAWord = aWord;
		return searchResult;
	}

	private static void logi(String string) {
	}
}
