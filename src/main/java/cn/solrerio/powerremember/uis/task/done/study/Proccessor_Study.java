/*
 * Drives a paged word-study screen: it reads the task and item range from the launching Intent,
 * builds a ContentController over that range, loads the study config and reports the page count to
 * the UI. Pages, sentence downloads and row shuffling run on AsyncTasks registered with the base
 * processor, and their results reach the IUI_Study callbacks on the main thread. Changing the
 * difficulty or remembered filters rebuilds the selection and reloads page 1. Sentence lookups try
 * the local sentence base first and fall back to a web service, gated by the star/unlock function.
 * destroy() flushes pending cache updates before resources are released.
 */
package cn.solrerio.powerremember.uis.task.done.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.adcontrol.demo.BanFact;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.tables.Tbholder_sentencesbase2;
import cn.solrerio.powerremember.db.tables.Tbholder_studyLog;
import cn.solrerio.powerremember.db.tables.Tbholder_taskWithWords;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider_AWords.ContentController;
import cn.solrerio.powerremember.itemprovider_AWords.groupstudy.GroupWordItemSource;
import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.sentencebases.localfetch.LocalSentenceBaseManager;
import cn.solrerio.powerremember.uis.sentencebases.localfetch.LocalSentencesFetcher;
import cn.solrerio.powerremember.uis.sentencebases.localfetch.SentceFetchResult;
import cn.solrerio.powerremember.uis.task.done.Webservices_4Sentence;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.random.RandomHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class Proccessor_Study extends AbstractProccessor implements
		IProccessor_Study {

	private IUI_Study ui;
	private ContentController contentController;

	/**
	 * Page count last computed by init(); asyncPrepare and freashPageCnt use their own local
	 * counts and do not update this field.
	 */
	private int pageCnt;
	private ATask taskInfo;
	private StudyConfiger config = null;

	private String sqlFilter = ""; // 设定的筛选条件

	/**
	 * Tri-state cache: null means not checked yet; hasSentenceBase() fills it on first use with a
	 * task present.
	 */
	private Boolean hasSentenceBase = null;
	/**
	 * Sentences downloaded from the network, keyed by the word they were fetched for.
	 */
	private HashMap<String, ArrayList<String>> dataCache = new HashMap<String, ArrayList<String>>();

	private boolean sentenceActiveNotifyed = false;

	private DBHolder dbHolder_localSentence = null;
	private Tbholder_sentencesbase2 tbHolder_localSentence = null;

	// ------------ for adv -----------
	private int mSentLimit = -100;
	private long waitTimeCnt = 0;

	/**
	 * init runs synchronously here, so the UI receives notifyConfigLoaded and notifyPageCnt during
	 * construction; because loadConfig casts ui to Activity, ui must be an Activity.
	 */
	public Proccessor_Study(IUI_Study ui, Intent intent) {
		this.ui = ui;
		init(intent);
	}


	@Override
	public void destroy() {
		// Any failure while committing is swallowed so that releaseResource still runs.
		try {
			contentController.commitCacheUpdate();
		} catch (Exception e) {
		}

		super.releaseResource();
	}


	@Override
	public ContentController getContentController() {
		return contentController;
	}


	/**
	 * Order matters: computePageCntOfConfig reads both the controller's item count and config's
	 * page size, so both must be set before it.
	 */
	private void init(Intent intent) {
		taskInfo = (ATask) intent.getSerializableExtra("atask");
		initContentController(intent);
		config = loadConfig();
		pageCnt = computePageCntOfConfig();

		ui.notifyConfigLoaded(config);
		ui.notifyPageCnt(pageCnt);

	}

	/**
	 * Protected, so a subclass may override it to build a different controller; the "itemrange"
	 * extra must hold an ItemSource.
	 */
	protected void initContentController(Intent intent) {
		ItemSource range = (ItemSource) intent.getSerializableExtra("itemrange");
		contentController = new ContentController(range, true);
	}

	@Override
	public void asyncPrepare(final Intent intent) {
		// Repeats init's work off the main thread; result.what is left at 0 and never set to
		// result_err, so onPostExecute always notifies the UI.
		new AsyncTask<Void, Integer, Message>() {

			final int state_intent_error = 10;
			final int state_intent_ok = 20;
			final int state_slections = 30;
			int pageCnt;
			Message result = new Message();

			final int result_err = 2;

			volatile ArrayList<Integer> diffs_history = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				regAsyncTask(this);
				result.what = 0;
			}

			protected void onPostExecute(Message result) {
				super.onPostExecute(result);
				if (result.what != result_err) {
					if (ui != null) {
						ui.notifyConfigLoaded(config);
						ui.notifyPageCnt(pageCnt);
					}
				}

				unRegAsyncTask(this);
			};

			@Override
			protected Message doInBackground(Void... params) {
				// 接收传参数----------------
				taskInfo = (ATask) intent.getSerializableExtra("atask");
				initContentController(intent);
				publishProgress(state_intent_ok);

				// 配置文件读取---------------------
				loadConfig();
				// Assigns the task's own pageCnt field, which shadows the processor's field of the
				// same name.
				pageCnt = computePageCntOfConfig();
				return result;
			}

			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);

				if (ui != null) {
					switch (values[0]) {
					case state_intent_error:
						break;
					case state_intent_ok:
						break;
					case state_slections:
						if (diffs_history != null) {
							ui.notifyInitSelects(diffs_history.toString());
						}
						break;
					}
				}
			};
		}.execute();
	}

	@Override
	public void freashPageCnt() {
		if (ui != null) {
			int pageCnt = computePageCntOfConfig();
			ui.notifyPageCnt(pageCnt);
		}
	}

	private int computePageCntOfConfig() {
		// Ceiling of item count over page size, e.g. 45 items with page size 20 gives 45.0/20 =
		// 2.25, so 3 pages; an empty selection gives 0.
		return (int) Math.ceil((0d + contentController.getWordItemContainer()
				.getItemProvider().getCnt()) / config.getPageSize());
	}

	// Page处理(一个页面的异步加载)---------------------------
	// page从1开始
	private ArrayList<AWord> loadPageData(int index) {
		log("loadpagedata,page=" + index);
		ArrayList<AWord> list = null;
		// Pages are 1-based; an index below 1 yields null, which asyncPreparePage still forwards
		// to the UI.
		if (index < 1) {
			list = null;
		} else {
			// For page 3 with page size 20, start is 40 and limit 20, so items 40 to 59 are
			// requested.
			int start = (index - 1) * config.getPageSize();
			int limit = config.getPageSize();

			list = contentController.getWordItemContainer().getItemProvider()
					.getAPart(start, limit);
		}
		return list;
	}

	private StudyConfiger loadConfig() {
		// Sets the field as a side effect as well as returning it.
		config = StudyConfiger.getConfig((Activity) ui);
		return config;
	}

	@Override
	public void asyncPreparePage(final int index) {
		log("prepare page=" + index);
		// The page is loaded in the background and delivered together with its index, so the UI
		// can tell which page the list belongs to.
		new AsyncTask<Void, Void, Void>() {

			ArrayList<AWord> list = null;

			protected void onPreExecute() {
				super.onPreExecute();
				regAsyncTask(this);
			};

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (ui != null) {
					ui.notifyListData(index, list);
				}
				unRegAsyncTask(this);
			};

			@Override
			protected Void doInBackground(Void... params) {
				list = loadPageData(index);
				return null;
			}
		}.execute();
	}

	private void log(String msg) {
		Debuger.log("proc_study", msg);
	}

	// -------------------------------

	@Override
	public ArrayList<Integer> getDifficultys() {
		// Null until a config has been loaded.
		return (config == null ? null : config.getDifficultys());
	}

	@Override
	public void notifySelectionSetChange(
			ArrayList<Integer> showDifficultys) {
		// A null list leaves the selection untouched; otherwise the controller is refiltered, and
		// either the UI is told no word fits or the page count is refreshed and page 1 reloaded.
		if (showDifficultys != null) {

			if (showDifficultys.size() == 0 || showDifficultys.size() == 10) {
				// 忽略此操作
			} else {
				config.setDifficultys(showDifficultys);
			}

			contentController.changeSelectCondition(showDifficultys);
			config.setDifficultys(showDifficultys);

			if (contentController.getWordItemContainer().getItemProvider()
					.getCnt() == 0) {
				ui.notifyNoWordSuit();
			} else {
				freashPageCnt();
				asyncPreparePage(1);
			}
		}
	}

	@Override
	public void notifySelectionSetChange(
			ArrayList<Integer> showDifficultys, ArrayList<Integer> showRemembered) {
		Debuger.tempLog2("showDiff:" + showDifficultys);
		Debuger.tempLog2("showRemember:" + showRemembered);

		// Same flow as the one-argument variant, but the controller also filters by remembered
		// state.
		config.setDifficultys(showDifficultys);

		contentController.changeSelectCondition(showDifficultys,
				showRemembered);

		if (contentController.getWordItemContainer().getItemProvider().getCnt() == 0) {
			ui.notifyNoWordSuit();
		} else {
			freashPageCnt();
			asyncPreparePage(1);
		}
	}

	@Override
	public void notifyStudyLog(ATask task, long startTime, long endTime) {

		notifyStudyLogV2(task, startTime, endTime);
	}

	// 分组学习时,为范围内的每一组写入学习记录
	private void notifyStudyLogV2(ATask task, long startTime, long endTime) {
		// Only group-based study writes logs: one row per group in the inclusive range, e.g.
		// groups 3 to 5 write three rows with the same times.
		ItemSource itemSource = contentController.getWordItemContainer().getItemSource();
		if (itemSource instanceof GroupWordItemSource) {
			GroupWordItemSource gwi = (GroupWordItemSource) itemSource;
			Tbholder_studyLog tbholder_studyLog = App.getApp().getAllTableHolders()
					.getTbholder_studyLog();
			if (tbholder_studyLog != null) {
				try {

					ASimpleRange groupRange = gwi.getGroupRange();
					// A range with a missing endpoint writes nothing; any failure while logging is
					// swallowed so finishing a session is not interrupted.
					if (!groupRange.isContainNullValue()) {
						for (int group = groupRange.getStartPoint().pointValue; group <= groupRange.getEndPoint().pointValue; group++) {
							tbholder_studyLog.log(task.getId(), group, gwi.getStudyType(), startTime,
									endTime);
						}
					}

				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void disorder() {
		if (ui != null) {
			ui.notifyPrepareDisorder();
		}
		// Collects every id from startId to endId inclusive, e.g. 1 to 4 gives [1, 2, 3, 4].
		ArrayList<Integer> rowids = new ArrayList<Integer>();
		int start = contentController.getWordItemContainer().getItemSource()
				.getStartId();
		int end = contentController.getWordItemContainer().getItemSource()
				.getEndId();
		for (int i = start; i <= end; i++) {
			rowids.add(Integer.valueOf(i));
		}
		disorderRowids(taskInfo, rowids);
	}

	private void disorderRowids(final ATask taskInfo,
			final ArrayList<Integer> disorderRowIds) {
		new AsyncTask<Void, Integer, Void>() {
			final int state_doing = 1;
			final int state_complete = 2;

			int cnt;

			protected Void doInBackground(Void... params) {
				regAsyncTask(this);

				// Rows are rewritten in place, so a temporary copy of the task table keeps the
				// original records readable while the live table is overwritten.
				Tbholder_taskWithWords tbHolder = new Tbholder_taskWithWords(App
						.getApp().getDBHolder(), taskInfo.getName());
				String tempTbname = taskInfo.getName() + "_temp";
				tbHolder.copyATempTable(tempTbname);

				log("has copy temp table");

				// 开始乱序-----------------------------

				ArrayList<Integer> rowIds_op = new ArrayList<Integer>();
				for (int rowid : disorderRowIds) {
					rowIds_op.add(rowid);
				}

				RandomHelper randomHelper = new RandomHelper(disorderRowIds);
				ArrayList<Integer> newRowids = randomHelper.disorder();

				cnt = rowIds_op.size();
				log("disorder words=" + cnt + " newRowids size"
						+ newRowids.size());

				// Row rowIds_op[i] receives the temp-table record at newRowids[i]; progress
				// reports i and the total so the UI can show how far the shuffle has gone.
				for (int i = 0; i < cnt; i++) {
					log("the " + (i + 1) + " - " + rowIds_op.get(i) + " <- "
							+ newRowids.get(i));
					tbHolder.updateARecordFromTable(
							rowIds_op.get(i), tempTbname, newRowids.get(i));
					publishProgress(state_doing, i);
				}

				// The temp table is dropped only after all rows are written, then completion is
				// published.
				tbHolder.deleteTempTable(tempTbname);

				publishProgress(state_complete);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				unRegAsyncTask(this);
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				switch (values[0]) {
				case state_doing:
					if (ui != null) {
						ui.notifyDisordering(values[1], cnt);
					}
					break;
				case state_complete:
					if (ui != null) {
						ui.notifyDisorderComplete();
					}
					break;
				}
			}

		}.execute();
	}

	@Override
	public boolean hasSentenceBase() {
		// Without a task the answer is false and nothing is cached, so a later call still performs
		// the check.
		if (taskInfo == null) {
			return false;
		}

		if (hasSentenceBase == null) {
			hasSentenceBase = WordBase.checkSentencebase(taskInfo
					.getWordBaseName());
		}

		return hasSentenceBase.booleanValue();
	}

	@Override
	public String asyncRequestSentence(final String word,
			final int pageIndex, final int position) {

		// The wordbase stays null when there is no task and is passed to the local fetcher as is.
		String wordbase = null;
		if (taskInfo == null) {
			wordbase = null;
		} else {
			wordbase = taskInfo.getWordBaseName();
		}

		SentceFetchResult localResult = LocalSentencesFetcher.getInstance()
				.fetchSentence(0, wordbase, word);
		// Local sentences go straight to the UI unless the star function is locked and a grant
		// dialog is available, in which case the request is redirected to the network.
		if (localResult != null && localResult.sents != null) {
			// 未解锁时记录试用次数,需要时给出句子解锁的Dialog并改为从网络获取

			boolean canUseStar = FunctionsManager.getInstance()
					.canUserStarFunction().isCanUseStar();
			if (!canUseStar) {
				AlertDialog adlg = FunctionsManager.getInstance().checkHasGrant4Dialog(
						(Context) ui, 120);
				if (adlg != null) {
					// The unlock dialog appears at most once per processor, and every locked
					// request falls through to the network.
					if (!sentenceActiveNotifyed) {
						sentenceActiveNotifyed = true;
						ui.notifyDialog(adlg);
						ui.notifyGetSentenceFromNet(position);
					}
					ui.notifySentenceLocalNone(pageIndex, position);
					asynQuerrySentence_net(word, pageIndex, position);
					// Null marks the locked path; the normal paths return an empty string, and in
					// every case the sentences arrive through UI callbacks.
					return null;
				}
			}

			ui.notifySentencesLocalLoaded(localResult.sents, pageIndex,
					position);
		} else {
			// Nothing found locally: the UI is told first, then a network query is started whose
			// result arrives later.
			ui.notifySentenceLocalNone(pageIndex, position);
			asynQuerrySentence_net(word, pageIndex, position);
		}

		return "";
	}

	@Override
	public ArrayList<String> getLocalSentence(String word) {
		// The sentence-base table holder is opened lazily once; if opening throws, null is
		// returned and the next call tries again.
		if (hasSentenceBase() && tbHolder_localSentence == null) {
			try {
				tbHolder_localSentence = new Tbholder_sentencesbase2(LocalSentenceBaseManager
						.getInstance().getDbHolderOfSentBase(taskInfo.getWordBaseName()));
			} catch (Exception e) {
				return null;
			}
		}
		return (!hasSentenceBase()) ? null : tbHolder_localSentence
				.querySentences(word);
	}

	private void asynQuerrySentence_net(final String word, final int pageIndex,
			final int position) {
		log("asynQuerrySentence to querry");
		// A successful download is cached in dataCache and passed to the UI with the page and
		// position it was requested for; a null result is reported as a network failure.
		new AsyncTask<Void, Void, Void>() {
			ArrayList<String> sents = null;

			@Override
			protected Void doInBackground(Void... params) {
				regAsyncTask(this);
				sents = onlineQuerySentence(word);
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				log("down sentence complete,sentence=" + sents);

				if (sents == null || ui == null) {
					ui.notifySentenceNetFailed(pageIndex, position);
				} else {
					log("notify UI sentence downloaded!");
					dataCache.put(word, sents);
					ui.notifySentencesNetLoaded(sents, pageIndex, position);
				}
				unRegAsyncTask(this);
			};

		}.execute();
	}

	// 与网络通信-----------------------------

	private ArrayList<String> onlineQuerySentence(String word) {
		// Any exception from the web service yields null, which the caller reports as a failed
		// download.
		log("chaxun webservice");
		ArrayList<String> result = null;
		try {
			result = Webservices_4Sentence.getSentences(App.getApp(), word);
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public void requestSpeechSentence(String sentence_en) {
		speechByTts(sentence_en);
	}

	private void speechByTts(String words) {

		log("speech=" + words);

		// Speaks the text as English through the app-wide speech manager, with the remaining
		// options left null or 0.
		SpeechManager.speech_tts(SpeechLANG.EN, App.getApp(), null, words, 0, null,
				null, null);
	}

	@Override
	public void updateRemembered(AWord word, Boolean isSwitchOn) {
		// A null word or null switch state changes nothing; otherwise the flag is set on the word
		// object and persisted through the controller.
		if (word != null && isSwitchOn != null) {
			// 规定startnum=1 记住，startnum=2 不记住
			int startnum = isSwitchOn ? 1 : 2;
			word.setStartnum(startnum);
			contentController.updateStarNum(word, startnum);
		}
	}

	// ------------ for adv -----------

	@Override
	public boolean isSentceUseAble() {
		// Sentences are usable when the star function is allowed or when function 120 reports
		// state 100.
		return FunctionsManager.getInstance().canUserStarFunction().isCanUseStar()
				|| FunctionsManager.getInstance().getFunctionInfo(
						120).getFunctionState() == 100;
	}

	/**
	 * 句子关卡,-100代表尚未初始化,0为可用,1为锁定
	 */
	@Override
	public int getSentceLimit() {
		// Computed once from isSentceUseAble and cached; afterwards only
		// freashSentStateAfterUnlockUI changes it.
		if (mSentLimit == -100) {
			// 设定为初始值
			boolean isUse = isSentceUseAble();

			if (isUse) {
				mSentLimit = 0;
			} else {
				mSentLimit = 1;
			}
		}
		return mSentLimit;
	}

	@Override
	public void freashSentStateAfterUnlockUI() {
		// Re-evaluates after an unlock screen; on success it clears the limit and tells the user
		// the change shows from the next word.
		boolean isUse = isSentceUseAble();
		if (isUse) {
			mSentLimit = 0;
			ui.notifyToastMsg(
					App.getApp().getString(R.string.common_willfreash_next_word),
					Toast.LENGTH_LONG);
		} else {
			mSentLimit = 1;
		}
	}

	@Override
	public void initBdAd(Context context, ViewGroup parent,
			ViewGroup container4newAd) {
		boolean canUseStar = FunctionsManager.getInstance().canUserStarFunction()
				.isCanUseStar();
		// Ads are set up only when the star function is unavailable and the configured ad factory
		// is BD.
		if (!canUseStar && Conf.getInstance().getBanFact() == BanFact.BD) {
			doInitBdAd(context, parent, container4newAd);
		}
	}

	private void doInitBdAd(Context context, ViewGroup parent,
			ViewGroup container4newAd) {
	}

	@Override
	public void showPopAdIfNeeds(Context context) {
		doShowPopAdIfNeed(context);
	}

	private void doShowPopAdIfNeed(Context context) {
		// Users with the star function allowed return immediately without further ad handling.
		if (FunctionsManager.getInstance().canUserStarFunction().isCanUseStar()) {
			return;
		}

	}

}
