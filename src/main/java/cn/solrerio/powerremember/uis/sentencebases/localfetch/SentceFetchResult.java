/*
 * Carries the word id and the sentences found for it from LocalSentencesFetcher back to callers.
 */
package cn.solrerio.powerremember.uis.sentencebases.localfetch;

import java.util.ArrayList;

/**
 * 例句查询的结果
 * 
 *
 */
public class SentceFetchResult {
	
	public int wordId;
	
	public String word;
	
	public ArrayList<String> sents;

	@Override
	public String toString() {
		return "SentceFetchResult [wordId=" + wordId + ", word=" + word
				+ ", sents=" + sents + "]";
	}
	
	
}
