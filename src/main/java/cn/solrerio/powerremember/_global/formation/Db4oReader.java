/*
 * Queries WordSence objects from the db4o container of one file, which it gets through DbHelper's
 * per-file cache. A query matches either on the word alone or on an equal formation element.
 */
package cn.solrerio.powerremember._global.formation;

import cn.solrerio.remembermethod.beans.sence.WordSence;
import cn.solrerio.remembermethod.beans.sence.formationelement.WordFormationElement;

import com.db4o.EmbeddedObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.query.Predicate;

import java.io.File;
import java.util.List;

public class Db4oReader {
	
	private File file;
	
	public Db4oReader( File file ) {
		this.file = file;
	}
	
	
	protected List<WordSence> queryWord_by_example( String word ){
		EmbeddedObjectContainer db = openDbIfNeed();
		
		WordSence ws = new WordSence();
		// db4o matches stored objects against this template, so results agree with it on the word
		// and on any other non-default field.
		ws.setWord(word);
		
		ObjectSet<WordSence> result =  db.queryByExample(ws);
		return result;
	}

	
	private EmbeddedObjectContainer openDbIfNeed(){
		EmbeddedObjectContainer result = null;
		result = DbHelper.getInstance(file);
		return result;
	}
	
	/**
	 * Returns null when the query throws; sences with no formation element never match.
	 */
	public List<WordSence> queryWord( final WordFormationElement element ){
		
		ObjectSet<WordSence> result = null;
		try {
			result = openDbIfNeed().query( new Predicate<WordSence>() {

				@Override
				public boolean match(WordSence wordSence) {
					if( wordSence == null || wordSence.getWordFormationElement() == null ){
						return false;
					}
					
					return  wordSence.getWordFormationElement().equals( element );
				}
			} );
		} catch (Exception e) {
		}
		
		
		return result;
	}
	
	/**
	 * Closes every cached container, not only this reader's file; a later query reopens through
	 * DbHelper.
	 */
	public void release(){
		DbHelper.closeDbs();
	}
	
}
