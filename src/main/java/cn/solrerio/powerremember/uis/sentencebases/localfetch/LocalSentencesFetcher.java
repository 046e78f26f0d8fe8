/*
 * Finds example sentences for a word in the local sentence bases and returns null when no base has
 * any. fetchSentence queries the base named after the word's base when LocalSentenceBaseManager
 * reports that one exists. Otherwise it tries the last base that answered, then every other
 * registered base in list order, and records the first base that hits as the new last-access name.
 */
package cn.solrerio.powerremember.uis.sentencebases.localfetch;

import cn.solrerio.powerremember.db.tables.Tbholder_sentencesbase2;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.Iterator;

public class LocalSentencesFetcher {

	private LocalSentencesFetcher(){
		
	}
	
	
	private static LocalSentencesFetcher instance;
	public static LocalSentencesFetcher getInstance(){
		if(instance == null){
			instance = new LocalSentencesFetcher();
		}
		return instance;
	}
	
	
	/**
	 * 
	 * @return 若未找到例句返回null,如果找到则有返回内容。
	 */
	public SentceFetchResult fetchSentence(int id,String wordBaseName,String word){
		
		Debuger.tempLog10(" in fetchSentence id: "+id+",wordBaseName:"+wordBaseName+",word="+word);
		
		if(LocalSentenceBaseManager.getInstance().checkExactHasSentenceBase(wordBaseName)){
			return asynQuerrySentence_local_specialBase(id,word,wordBaseName);
		}else{
			return asynQuerrySentence_local_otherBase(id,word);
		}
		
	}
	
	
	
	private SentceFetchResult asynQuerrySentence_local_otherBase(int wordId,String word){
		
		Debuger.tempLog10("check otherBase ");
		
		SentceFetchResult result = null;
		
		String lastBaseName = LocalSentenceBaseManager.getInstance().getLastAccessBaseName();
		
		Debuger.tempLog10("lastBAsename :"+lastBaseName);
		
		if(lastBaseName != null ){
			result = asynQuerrySentence_local_specialBase(wordId,word,lastBaseName);
			Debuger.tempLog10("last is not null,check,result:"+result);
			// A hit from the remembered base returns without changing the last-access name.
			if(result != null)return result;
		}
		Iterator<String> iterator = LocalSentenceBaseManager.getInstance().getLocalSentenceBasesList().iterator();
		while(iterator.hasNext()){
			String base = iterator.next();
			
			Debuger.tempLog10("check the left ,base :"+base);
			
			// Skips the base already tried above; when lastBaseName is null no name equals it, so
			// every base is tried.
			if(base.equals(lastBaseName)){
				continue;
			}else{
				result = asynQuerrySentence_local_specialBase(wordId,word,base);
				Debuger.tempLog10("   ___  result:"+result);
				if(result != null){
					LocalSentenceBaseManager.getInstance().setLastAccessBaseName(base);
					break;
				}
			}
		}
		
		
		return result;
	}
	
	private SentceFetchResult asynQuerrySentence_local_specialBase(int wordId,String word,String baseName){
		
		SentceFetchResult result = null;
		
		Debuger.tempLog10("do check in Base:"+baseName);
		
		try {
			// Any failure while opening the holder or querying is caught below and reported as no
			// result.
			Tbholder_sentencesbase2 tbHolder_temp = new Tbholder_sentencesbase2(LocalSentenceBaseManager.getInstance().getDbHolderOfSentBase(baseName));
		
			ArrayList<String> sents = tbHolder_temp.querySentences(word);
			
			// A non-null list counts as a hit and stops the search, even when it is empty.
			if(sents != null){
				result = new SentceFetchResult();
				result.wordId = wordId;
				result.sents = sents;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}
	
	
}
