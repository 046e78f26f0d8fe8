/*
 * Keeps study counters for the running process in one shared instance: the app start time, how
 * many times words were learned, and the set of distinct words. GlobalKaManager reads these when
 * it builds share text and ka records.
 */
package cn.solrerio.powerremember._global;

import java.util.HashSet;

public class GlobalStudyStation {

	private static volatile GlobalStudyStation instance;

	private long startAppTime;
	
	/**
	 * Counts every learnWord call, duplicates included: learning "a", "b", "a" gives 3 here but a
	 * set size of 2.
	 */
	private volatile int learnedWordsTimesCnt = 0;//学习单词次数
	private volatile HashSet<String> learnedWordsSet;

	private GlobalStudyStation() {
		init();
	}

	private void init() {
		learnedWordsSet = new HashSet<String>();
		
		// The field starts at 0, so construction always stamps the current time; logStartApp can
		// reset it later.
		if( startAppTime < 10 ){
			startAppTime = System.currentTimeMillis();
		}
		
	}

	public static GlobalStudyStation getInstance() {
		if (instance == null) {
			instance = new GlobalStudyStation();
		}
		return instance;
	}
	
	
	public void logStartApp(){
		startAppTime = System.currentTimeMillis();
	}



	public long getStartAppTime() {
		return startAppTime;
	}


	
	public int getLearnedWordsTimesCnt() {
		return learnedWordsTimesCnt;
	}


	public int getLearnedWordsCnt() {
		return learnedWordsSet == null ? 0 : learnedWordsSet.size();
	}


	public void addLearnedWordsTimesCnt() {
		learnedWordsTimesCnt += 1;
	}
	
	
	public HashSet<String> getLearnedWordsSet(){
		return learnedWordsSet;
	}


	public void learnWord( String word ){
		
		if(word == null){
			return;
		}
		
		try{
			if ( learnedWordsSet == null  ) {
				learnedWordsSet = new HashSet<String>();
			}
			
			learnedWordsSet.add(word);
			learnedWordsTimesCnt += 1 ;
			
		}catch(Exception e){}
		
	}
	
}
