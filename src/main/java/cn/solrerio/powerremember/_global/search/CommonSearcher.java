/*
 * Looks up a word first in the local word-base databases, then optionally in a bundled core
 * dictionary, and finally through Baidu translation, and delivers a SearchResult to an
 * ISearchListener on the UI thread. A lazily created singleton shares static state: the word bases
 * loaded from the wordsbaseinfo table, and the sentence database files rebuilt by each word
 * lookup. Sentence lookup reads that file list, so _doSearch_local_word must run before
 * _doSearch_local_Sentence within a task. localQuery searches locally only; localThenNetQuery runs
 * LocalThenNetQueryTask, which falls back to the dictionary and the network and counts successful
 * searches against function 140.
 */
package cn.solrerio.powerremember._global.search;

import android.database.Cursor;
import android.os.AsyncTask;

import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.beans.ASentence;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.beans.AWord_Full;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.tables.Tbholder_anyWordBase;
import cn.solrerio.powerremember.db.tables.Tbholder_sentencesbase2;
import cn.solrerio.powerremember.db.tables.Tbholder_wordsbaseinfo;
import cn.solrerio.powerremember.dict.AWordFromCoreDict;
import cn.solrerio.powerremember.dict.DictManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.AppDBConfig;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.StrTool;

import java.util.ArrayList;
import java.util.List;

public class CommonSearcher {
	private static CommonSearcher searcher = null;
	/**
	 * Loaded on the first local lookup by freashWordBase and kept for the life of the process; it
	 * stays null while the table has no rows, so the load is retried on the next search.
	 */
	private static ArrayList<WordBase> wordBases = null;
	/*
	 * 在查单词时填充。查例句时会从这个list里依次找sentence。
	 */
	private static ArrayList<String> sentenceBaseDbfiles = new ArrayList<String>();// 找sentence用

	/**
	 * Returns null rather than an empty list when the cursor is null or has no rows;
	 * freashWordBase treats both cases as having no word base.
	 */
	private CursorParser<WordBase> parser = new CursorParser<WordBase>() {

		@Override
		public List<WordBase> parseCursor(Cursor cursor) {
			List<WordBase> wordBases = null;
			if (cursor != null && cursor.getCount() != 0) {
				wordBases = new ArrayList<WordBase>();
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					log("find a wordbase");
					wordBases.add(WordBase.parseAWordBaseFromCursor(cursor));
					cursor.moveToNext();
				}
			}
			return wordBases;
		}
	};

	public static CommonSearcher getInstance() {
		if (searcher == null) {
			searcher = new CommonSearcher();
		}
		return searcher;
	}

	private CommonSearcher() {
	}

	public void localQuery(final String word, final ISearchListener searchListener) {
		new AsyncTask<Void, Void, SearchResult>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				searchListener.notifyLocalSearching("本地搜索中...");
			}

			@Override
			protected SearchResult doInBackground(Void... arg0) {
				SearchResult result = _doSearch_local_word(word);
				// Sentences are looked up only after a meaning was found, because
				// sentenceBaseDbfiles is filled only on a hit.
				boolean jumpOut = !result.success_meaning;
				if (!jumpOut) {
					ArrayList<String> sentences = _doSearch_local_Sentence(word);
					if (sentences != null) {
						result.success_sentence = true;
						result.resultAWord.setSentences(ASentence.getASentences(sentences));
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(SearchResult result) {
				super.onPostExecute(result);
				searchListener.notifyLocalSearchCompleted(word, result);
			}
		}.execute();
	}

	/**
	 * 非ui
	 */
	private SearchResult _doSearch_local_word(String word) {
		SearchResult result = new SearchResult();
		if (wordBases == null) {
			// wordBases是静态变量，生命周期持续整个App的生命周期
			boolean hasWordBase = freashWordBase();
			// failMsg is set and success_meaning stays false, which sends LocalThenNetQueryTask on
			// to the dictionary and network fallbacks.
			if (!hasWordBase) {
				log("no local wordbase");
				result.failMsg = "无可用本地词库";
				return result;
			}
		}
		Tbholder_anyWordBase tbholder = App.getApp().getAllTableHolders().getTbholder_anyWordBase();
		boolean found = false;
		AWord wordResult = null;
		// Cleared on every lookup so the sentence search sees only this word's databases; with a
		// hit in the second of three word bases, it ends up holding the sentence files of the
		// second and third, in that order.
		sentenceBaseDbfiles.clear();
		for (WordBase wordBase : wordBases) {
			log("search in wordbase=" + wordBase.getName());
			if (!found) {
				// 没搜到才会搜索(搜到后只顺便记录词库名，作为查例句数据库的依据)
				wordResult = tbholder.queryAWord(word, wordBase);
				if (wordResult != null) {
					log("search success,meaning=" + wordResult.getMeaning());
					found = true;
					result.success_meaning = true;

					if (result.resultAWord == null) {
						result.resultAWord = new AWord_Full();
					}
					result.resultAWord.setWordInfo(wordResult);

					// The matching base's own sentence file comes first in the list.
					sentenceBaseDbfiles.add(WordBase.getSentenceDBFile(wordBase.getName()));
				}
			} else {
				// 顺便查出可能使用的sentencebase
				sentenceBaseDbfiles.add(WordBase.getSentenceDBFile(wordBase.getName()));
			}
		}
		if (!found) {
			result.failMsg = "本地词库没有所查词汇";
		}
		return result;
	}

	/**
	 * 非ui
	 */
	private ArrayList<String> _doSearch_local_Sentence(String word) {
		log("loacl search sentence,word=" + word);
		ArrayList<String> sentences = null;
		// 开始正式查sentence
		DBHolder dbh_sentence_local;
		// Tries each file in order and stops at the first database whose query returns a non-null
		// list; missing files, failed opens and failed table holders are skipped, and a null
		// return means no database had sentences.
		for (String dbfile : sentenceBaseDbfiles) {
			if (App.getApp().getDatabasePath(dbfile).exists()) {
				log("find!");
			} else {
				continue;// 数据库文件不存在则直接使用下一个
			}

			dbh_sentence_local = getDbhHolder4WordBase(dbfile);// 可能为null
			if (dbh_sentence_local == null)
				continue;

			Tbholder_sentencesbase2 holder4sentence = getTbhoder_sentence2(dbh_sentence_local);
			if (holder4sentence == null) {
				dbh_sentence_local.closeDB();
				continue;
			}

			sentences = holder4sentence.querySentences(word);
			if (sentences != null) {
				break;
			}
			dbh_sentence_local.closeDB();
		}

		return sentences;
	}

	/**
	 * Returns null if the constructor throws, so callers must check before use.
	 */
	private DBHolder getDbhHolder4WordBase(String fileName) {
		DBHolder dbh_sentence_base = null;
		try {
			dbh_sentence_base = new DBHolder(App.getApp(), fileName, AppDBConfig.DBVERSION, null);
		} catch (Exception e) {
			e.printStackTrace();
			log("init DbHolder_local failed");
		}
		return dbh_sentence_base;
	}

	private Tbholder_sentencesbase2 getTbhoder_sentence2(DBHolder dbh_sentence_local) {
		Tbholder_sentencesbase2 tbholder = null;
		try {
			tbholder = new Tbholder_sentencesbase2(dbh_sentence_local);
		} catch (Exception e) {
			e.printStackTrace();
			log("init TbHolder_local failed");
		}
		return tbholder;
	}

	private boolean freashWordBase() {
		Tbholder_wordsbaseinfo tbh = App.getApp().getAllTableHolders().getTbholder_wordbaseinfo();
		List<WordBase> list = tbh.queryAll(parser);
		boolean hasWordBase = false;
		if (list != null && list.size() != 0) {
			hasWordBase = true;
			// The cast holds because parser builds an ArrayList.
			wordBases = (ArrayList<WordBase>) list;
		}
		return hasWordBase;
	}

	/**
	 * Runs the full fallback chain in the background and reports its stages through progress codes
	 * 10 and 20, which onProgressUpdate maps to listener messages.
	 */
	class LocalThenNetQueryTask extends AsyncTask<Void, Integer, SearchResult> {
		final int state_searching_net_fail = 25;
		private String mWord = null;
		private ISearchListener mSearchListener = null;
		private boolean mLogTryTimes = true;

		public LocalThenNetQueryTask(String word, boolean logTryTimes, ISearchListener searchListener) {
			mWord = word;
			mSearchListener = searchListener;

			mLogTryTimes = logTryTimes;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SearchResult doInBackground(Void... arg0) {
			publishProgress(10);
			SearchResult result = _doSearch_local_word(mWord);

			if (!result.success_meaning) {
				if (Conf.getInstance().isIncludeDict()) {
					try {
						// 从assets中的核心字典找单词
						AWordFromCoreDict dictResult = DictManager.getDictManager().query(mWord);
						// A null dictResult or any exception from the dictionary is caught below
						// and leaves the result unsuccessful, so the network search runs next.
						if (!StrTool.isEmpty(dictResult.getMeaning())) {
							if (result.resultAWord == null) {
								result.resultAWord = new AWord_Full();
							}
							result.resultAWord.setWord(mWord);
							result.resultAWord.setMeaning(dictResult.getMeaning());
							result.resultAWord.setPhonetic(dictResult.getPron());
							result.resultAWord.setSentences(null);

							result.success_meaning = true;

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Sentences come only from the files recorded by the local word search, so a meaning
			// from the core dictionary is searched against whatever that search left in
			// sentenceBaseDbfiles.
			if (result.success_meaning) {
				// 寻找sentence
				ArrayList<String> sentences = _doSearch_local_Sentence(mWord);
				if (sentences != null) {
					result.success_sentence = true;
					result.resultAWord.setSentences(ASentence.getASentences(sentences));
				}
			} else {
				// 使用baidu翻译进行彻底搜索
				publishProgress(20);
				// The network result replaces the local one entirely, so the local failMsg is
				// dropped and netSearhed becomes true.
				result = BDSearhAdapter.baiduSearch(mWord);
			}

			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			int v = values[0];
			switch (v) {
			case 10:
				mSearchListener.notifyLocalSearching("正在查询中...");
				break;
			case 20:
				mSearchListener.notifyOnlineSearching("课程不包含本单词，正努力联网查询...");
				break;
			case 30:
				mSearchListener.notifyOnlineSearching("正努力连线谷歌翻译");
				break;
			default:
				break;
			}
		}

		@Override
		protected void onPostExecute(SearchResult result) {
			super.onPostExecute(result);

			// Function 140's try count grows only for successful searches, and only when the
			// caller asked for counting.
			if (mLogTryTimes) {
				if (result.success_meaning) {
					FunctionsManager.getInstance().getFunctionInfo(140).addFunctionTryTimes();
				}
			}
			mSearchListener.notifyLocalSearchCompleted(mWord, result);
		}
	}

	public void localThenNetQuery(final String word, final boolean logTryTimes, final ISearchListener searchListener) {
		new LocalThenNetQueryTask(word, logTryTimes, searchListener).execute();// 以下执行在非ui线程
	}

	public interface ISearchListener {
		void notifyLocalSearching(String msg);

		void notifyLocalSearchCompleted(String word, SearchResult searchResult);

		void notifyOnlineSearching(String msg);
	}

	public static class SearchResult {
		public boolean success_meaning = false, success_sentence = false;
		boolean netSearhed = false;
		String failMsg;
		public AWord_Full resultAWord;

		public boolean isSuccess_meaning() {
			return success_meaning;
		}

		public boolean isSuccess_sentence() {
			return success_sentence;
		}

		public boolean isNetSearhed() {
			return netSearhed;
		}

		public String getFailMsg() {
			return failMsg;
		}

		public AWord_Full getResultAWord() {
			return resultAWord;
		}
	}

	/**
	 * Search is allowed when the star check passes, or otherwise when function 140's state is 10
	 * or 100; states 1 and 20 and any other value refuse it.
	 */
	public static boolean isValidSearch() {
		boolean isCanSearch = false;
		if (FunctionsManager.getInstance().canUserStarFunction().isCanUseStar()) {
			isCanSearch = true;
		} else {
			ISimpleFunction f = FunctionsManager.getInstance().getFunctionInfo(140);
			switch (f.getFunctionState()) {
			case 10:
			case 100:
				// 允许启动进入
				isCanSearch = true;
				break;
			case 1:
			case 20:
			default:
				// 拒绝启动进入
				isCanSearch = false;
			}
		}
		return isCanSearch;
	}

	private void log(String msg) {
		Debuger.log("Search", msg);
	}
}
