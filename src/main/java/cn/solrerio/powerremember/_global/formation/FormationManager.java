/*
 * Entry point for formation lookups. init prepares the data file and records the outcome in state,
 * queryWord builds a Db4oReader over that file on first use, and release closes the db4o
 * containers.
 */
package cn.solrerio.powerremember._global.formation;

import cn.solrerio.remembermethod.beans.sence.WordSence;

import java.util.List;

public class FormationManager {

	private static FormationManager instance;

	/**
	 * Moves from Null to initing, then to useAble or initFailed during init; queryWord does not
	 * check it, so callers test isWorkAble first.
	 */
	private FState state = FState.Null;

	private Db4oReader reader;

	enum FState {
		Null, initing, initFailed, useAble
	}

	private FormationManager() {
	}

	public static FormationManager getInstance() {
		if (instance == null) {
			instance = new FormationManager();
		}
		return instance;
	}

	public void init() {

		initFile();

	}

	private void initFile() {
		state = FState.initing;
		boolean fileOk = FormationFileHelper.getInstance().prepareFile();

		if (fileOk) {
			state = FState.useAble;
		} else {
			state = FState.initFailed;
		}

		logi("fileResult:" + fileOk);
	}

	private void logi(String message) {
	}

	public boolean isWorkAble() {
		return state == FState.useAble;
	}


	public List<WordSence> queryWord(String word) {
		long start = System.currentTimeMillis();
		
		prepareReader();
		List<WordSence> result = reader.queryWord_by_example(word);
		
		logi("query " + word + ",time="+ (System.currentTimeMillis() - start));
		return result;
	}

	private void prepareReader() {
		if ( reader == null ) {
			reader = new Db4oReader(FormationFileHelper.getInstance().getDataFile());
		}
	}

	/**
	 * The reader is kept, so a query after release reopens the container through DbHelper.
	 */
	public void release(){
		if( reader != null ){
			reader.release();
		}
	}
	
}
