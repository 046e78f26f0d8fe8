/*
 * Runs an auto-browse study screen over a word list. A ContentController is built on a background
 * thread in asyncPrepare; after that, words are either stepped through on request (hand mode, via
 * HandPlay) or played automatically (PlayTask), which runs a configured queue of show, pause and
 * speech commands for each word. Both paths pass each word to the IUI_AutoBrow callbacks, record
 * study times and stars, and fetch example sentences locally first and online second. Speech
 * completion is tracked through the shared volatile ttsBusying flag, which PlayTask polls before
 * each next command. The volatile state field gates speech requests and phone-call handling.
 * asyncPrepare must finish before navigation or playback, because controller and config are only
 * set there.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.GlobalStudyStation;
import cn.solrerio.powerremember._global.formation.FormationManager;
import cn.solrerio.powerremember._global.search.CommonSearcher;
import cn.solrerio.powerremember.adcontrol.demo.BanFact;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.tables.Tbholder_sentencesbase2;
import cn.solrerio.powerremember.db.tables.Tbholder_studyLog;
import cn.solrerio.powerremember.db.tables.Tbholder_taskWithWords;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider.ItemSourceOriginType;
import cn.solrerio.powerremember.itemprovider_AWords.ContentController;
import cn.solrerio.powerremember.itemprovider_AWords.groupstudy.GroupWordItemSource;
import cn.solrerio.powerremember.speech.NotifyOnceHelper;
import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.speech.mediaplayerhelper.MediasPlayerHelper;
import cn.solrerio.powerremember.speech.tts.TtsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.sentencebases.localfetch.LocalSentenceBaseManager;
import cn.solrerio.powerremember.uis.sentencebases.localfetch.LocalSentencesFetcher;
import cn.solrerio.powerremember.uis.sentencebases.localfetch.SentceFetchResult;
import cn.solrerio.powerremember.uis.task.done.Webservices_4Sentence;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;
import cn.solrerio.remembermethod.beans.sence.WordSence;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.IAppService;
import cn.solrerio.tools.appFrame.LetterSpeekSystem;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;
import cn.solrerio.tools.appFrame.util.random.RandomHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class Proccessor_AutoBrow extends AbstractProccessor implements IProccessor_AutoBrow {
	/**
	 * Null whenever auto play is not running: doPlay creates it and pause cancels and clears it.
	 */
	private PlayTask autoPlayTask;
	/**
	 * Created on the first getNext or getPre call and then kept alive; later navigation only sets
	 * flags that its polling loop picks up.
	 */
	private HandPlay handPlayTask;

	private ContentController controller;

	/**
	 * Set by freashExactHasSentenceBase. When true, a local sentence miss is not followed by an
	 * online lookup.
	 */
	private boolean hasExactSentenceBase = false;
	// 任务数据源,不一定有（有可能是远程的数据源）
	private ATask taskInfo;
	/**
	 * Copied from the controller in asyncPrepare. Used to save and restore the last page when the
	 * source is a single-group GroupWordItemSource.
	 */
	private ItemSource itemSource;

	private IUI_AutoBrow ui = null;

	private AutoBrowConfiger config = null;

	/**
	 * Utterance parameter map, built by the first speechByTts, speechByManager or
	 * speechByManager_cn call. AddModeSpeecher passes whatever is present, which is null until one
	 * of those methods has run.
	 */
	HashMap<String, String> params = null;

	/**
	 * Speaks its items through SpeechManager. The letter instance below plays one recorded audio
	 * file per letter instead.
	 */
	private AddModeSpeecher addModeSpeecher = new AddModeSpeecher(true);
	private AddModeSpeecher addModeSpeecher_letter = new AddModeSpeecher(false);
	/**
	 * SpeechManager raises this when recorded speech needs activating. During auto play (state 2)
	 * the UI is first asked to pause, then told about the activation.
	 */
	private SpeechManager.OnManSpeechNeedActiveListener onManSpeechNeedActiveListener = new SpeechManager.OnManSpeechNeedActiveListener() {

		@Override
		public void onManSpeechNeedActive() {
			if (ui != null) {
				if (state == 2) {
					ui.notifyNeed2PauseByActiveManSpeech();
				}
				ui.notiyManSpeechNeedActive();
			}
		}
	};

	/**
	 * Clearing ttsBusying releases PlayTask's wait loop once a single TTS utterance ends.
	 */
	private TextToSpeech.OnUtteranceCompletedListener onUtteranceCompletedListener = new TextToSpeech.OnUtteranceCompletedListener() {

		@Override
		public void onUtteranceCompleted(String utteranceId) {
			log("onUtteranceCompleted,utteranceId=" + utteranceId);
			ttsBusying = false;
		}
	};

	/**
	 * The counterpart for recorded speech: it releases the wait loop when the media clip finishes.
	 */
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			log("man speak complte");
			ttsBusying = false;
		}
	};

	/**
	 * Without this reset, an unsupported TTS engine would leave PlayTask waiting forever on
	 * ttsBusying.
	 */
	private NotifyOnceHelper notifyOnceHelper = new NotifyOnceHelper() {

		@Override
		public void ttsIsNotSupported() {
			ttsBusying = false;
		}
	};

	private DBHolder dbHolder_localSentence = null;
	private Tbholder_sentencesbase2 tbHolder_localSentence = null;

	private boolean sentenceActiveNotifyed = false;

	private ArrayList<String> sents_0 = new ArrayList<String>();

	// 1:初始 2:播放中 3:已暂停或播放完成
	private volatile int state = 1;

	public Proccessor_AutoBrow(IUI_AutoBrow ui) {
		this.ui = ui;
	}

	@Override
	public void destroy() {
		if (controller != null) {
			controller.commitCacheUpdate();
		}

		if (dbHolder_localSentence != null) {
			dbHolder_localSentence.closeDB();
		}

		if (autoPlayTask != null) {
			autoPlayTask.cancel(true);
			autoPlayTask.stopImediately = true;
		}
		if (handPlayTask != null) {
			handPlayTask.cancel(true);
			handPlayTask.stopImediately = true;

		}

		//关闭本地例句查询数据源
		try {
			LocalSentenceBaseManager.getInstance().destroy();
		} catch (Exception e) {
		}
		super.releaseResource();
	}

	/**
	 * 1 确定本任务数据库是否有例句库
	 * 
	 */
	@Override
	public void asyncPrepare(final Intent intent) {

		// Background preparation runs in this order: init the letter-speech system, load config,
		// build the controller, derive taskInfo from the item source, check for a sentence base,
		// restore the saved page, and fetch the first word. The order matters because
		// freashExactHasSentenceBase reads taskInfo and the restored position must be set before
		// the first word is fetched.
		new AsyncTask<Void, Integer, Void>() {
			final int state_intent_error = -1;
			final int state_slections = 30;

			protected void onPreExecute() {
				super.onPreExecute();
				regAsyncTask(this);

				if (ui != null) {
					ui.notifyWaitingLoadData();
				}
			};

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if (ui != null) {
					ui.notifyConfig(config);
					ui.notifyPrepareWorkCompleted(controller);
				}
				// word is the first word fetched in doInBackground. Null means the current
				// selection holds no word.
				if (word != null) {
					proccessWordLoadedWhenHandMode(word);
				}
				else{
					if(ui!=null)
						ui.notifyNoWordSuit();
				}
				unRegAsyncTask(this);
			};

			AWord word;
			volatile ArrayList<Integer> diffs_history = null;

			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				int pros = values[0];
				switch (pros) {
				case state_intent_error:
					if (ui != null) {
						ui.notifyErrCall();
					}
					break;
				case state_slections:
					if (diffs_history != null && ui != null) {
						ui.notifyInitSelects(diffs_history.toString());
					}
					break;
				}
			};

			@Override
			protected Void doInBackground(Void... params) {
				//初始化语音模块
				try {
					// The letter audio system is initialised only if it is not already working and
					// the SD card is writable. Failures are swallowed, and speechChars then falls
					// back to TTS.
					if (!LetterSpeekSystem.getInstance().isCanWork()
							&& SystemUtil.isSdcardCanWrite()) {
						LetterSpeekSystem.getInstance().init();
					}
				} catch (Exception e) {
				}

				loadConfig();
				initContentController(intent);

				itemSource = controller.getWordItemContainer().getItemSource();
				if (itemSource.getSourceOrginType() == ItemSourceOriginType.TASK
						&& itemSource.getSourceOrignObject() instanceof ATask) {
					taskInfo = (ATask) itemSource.getSourceOrignObject();
				}
				freashExactHasSentenceBase();

				//查询上次学习的最后一页!(仅当ItemSource为GroupWordItemSource时生效)
				int index = getLastStudyDefaultPos();
				// A saved position beyond the item count is replaced by -1, the same value used
				// when nothing was saved.
				if(index>controller.getWordItemContainer().getItemProvider().getCnt()){
					index = -1;
				}
				controller.getWordItemContainer().getItemProvider().setPosIndex(index);
				
				word = controller.getNextWordOfOrder();
				return null;
			}

		}.execute();
	}

	/**
	 * 默认预设的起点位置
	 * @return 当且仅当有学习信息时,返回非负数
	 */
	protected int getLastStudyDefaultPos() {
		// Restores only for a single-group range whose saved group matches. For example, with task
		// "T" on group 3, prefs T_lastgroup=3 and T_lastPage=5 return 4; T_lastgroup=2 returns -1.
		int result = -1;
		if(itemSource!=null&&itemSource instanceof GroupWordItemSource){
			GroupWordItemSource gwis = (GroupWordItemSource) itemSource;
			ASimpleRange range = gwis.getGroupRange();
			if(range.only1Value()){
				//是唯一数字
				String taskName = gwis.getTask().getName();
				SharedPreferences sp = App.getApp().getSharedPreferences("autobrow", App.getApp().MODE_PRIVATE);
				int lastGroup = sp.getInt(taskName+"_lastgroup", -1);
				if(lastGroup==range.getStartPoint().pointValue){
					int value = sp.getInt(taskName+"_lastPage", -1);
					if(value>=0){
						result = value-1;
					}
				}
			}
		}
		return result;
	}

	protected void initContentController(Intent intent) {
		ATask task = (ATask) intent.getSerializableExtra("atask");
		ItemSource range = (ItemSource) intent.getSerializableExtra("itemrange");
		// Only the "itemrange" extra shapes the controller; taskInfo is derived later from the
		// controller's item source.
		controller = new ContentController(range, true);

	}

	// 检测例句库是否可用
	@Override
	public void freashExactHasSentenceBase() {
		// Without a task (a plain range), no sentence base is assumed, so local misses go on to
		// the online lookup.
		if (taskInfo == null) {// 上次定义为显示某个范围
			hasExactSentenceBase = false;

		} else {// 显示任务本身
			hasExactSentenceBase = WordBase.checkSentencebase(taskInfo.getWordBaseName());
		}
	}

	private void loadConfig() {
		config = AutoBrowConfiger.getConfig(App.getApp());
	}

	/**
	 * Shared by asyncPrepare, getFirst and HandPlay. The word is always marked studied, and
	 * formations are shown. The full entry and auto speech follow only in state 1 or 3; during
	 * auto play (state 2) the play queue decides what is shown and spoken.
	 */
	private void proccessWordLoadedWhenHandMode(AWord currentWord) {
		if (ui != null) {
			ui.notifyHandModeDataGetted();
		}

		if (currentWord == null && ui != null) {
			ui.notifyNoWordGet();
		} else {
			prepareNotifyUiNewWord(currentWord);

			if (config.isAutoQueryOnline()) {
				asynQuerrySentence(currentWord.getId(), currentWord.getWord());
			}

			switch (state) {
				case 1:
					notifyUiShowAllBasicInfo(currentWord);
					notifyUiShowSentence();
					proccessAutoSpeechWhenHandMode(currentWord);
					break;
				case 3:
					notifyUiShowAllBasicInfo(currentWord);
					notifyUiShowSentence();
					proccessAutoSpeechWhenHandMode(currentWord);
					break;
			}

			proccessFormation(currentWord);

		}
	}

	private void proccessFormation(AWord aWord) {
		// The formation data is ready only after the app service has prepared it.
		List<WordSence> wss = FormationManager.getInstance().isWorkAble() ? FormationManager
				.getInstance().queryWord(aWord.getWord()) : null;
		// A null list covers both a FormationManager that is not yet workable and a missing
		// result. The UI is notified only when at least one sense exists.
		if (wss == null) {
			logi("wordSence is null");
		} else if (wss.size() == 0) {
			logi("wordSence size 0");
		} else {
				ui.notifyShowFormations(aWord, wss);
				for (WordSence ws : wss) {
					logi("ws:" + ws.toString());
					for (WordSence subws : ws.getWordFormationElement().getWordSences()) {
						logi("likeWord:" + subws.getWord());
					}
				}
		}

	}

	private void logi(String string) {
	}

	private void prepareNotifyUiNewWord(AWord newWord) {
		if (ui != null) {
			ui.notifyWordInfo(newWord);
		}
		proccessThisWordLocalData(newWord);
	}

	/**
	 * A star count of 0 is set to 2 through updateRemembered(false). A lastStudyTime of 0 marks a
	 * first encounter, so the first-study time is written instead of the last-study time.
	 */
	private void proccessThisWordLocalData(AWord newWord) {
		if (newWord != null) {
			Debuger.tempLog2("new " + newWord.getWord() + " starNum=" + newWord.getStartnum());
			if (newWord.getStartnum() == 0) {
				Debuger.tempLog2("to set newStarNum:" + 0);
				updateRemembered(newWord, false);
			}

			long now = System.currentTimeMillis();
			if (newWord.getLastStudyTime() == 0)
				controller.updateFirstStudyTime(newWord, now);
			else {
				controller.updateLastStudyTime(newWord, now);
			}
		}
	}

	/**
	 * The word is pushed times times and the first item is spoken. Each completion callback pops
	 * the next one, so a setting of 3 speaks the word three times in a row.
	 */
	private void proccessAutoSpeechWhenHandMode(AWord currentWord) {
		log("proccessAutoSpeechWhenHandMode");
		int times = config.getAutoSpeechTimesWhenHandmode();
		if (times > 0) {
			String words = "";
			addModeSpeecher.clearStack();
			for (int i = 0; i < times; i++) {
				addModeSpeecher.addSpeechItem(currentWord.getWord());
			}
			addModeSpeecher.speechNext();
			log("proccessAutoSpeechWhenHandMode:" + words);
		}
	}

	private void speechSentence(String sentence) {
		speechByTts(sentence);
	}

	/**
	 * Unlike the other speech methods, this one neither sets ttsBusying nor passes completion
	 * listeners, so nothing waits for a sentence to finish.
	 */
	private void speechByTts(String words) {
		log("speech=" + words);
		if (params == null) {
			params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "theUtId");
		}
		SpeechManager.speech_tts(SpeechLANG.EN, App.getApp(), notifyOnceHelper, words, 0, params,
				null, null);

	}

	private void speechWord(String word) {
		speechByManager(word);
	}

	/**
	 * 朗读词义
	 * @param cnMeaning
	 */
	private void speechWordCn(String cnMeaning) {
		speechByManager_cn(cnMeaning);
	}

	/**
	 * Set true before a speech request. It is cleared by the completion listeners, by the
	 * unsupported-TTS notice, or when a request fails to start. PlayTask polls it every 100 ms.
	 */
	private volatile boolean ttsBusying = false;

	private void speechByManager_cn(String cnMeaning) {
		String speechItem = getKillAbc2(cnMeaning);

		if (params == null) {
			params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "theUtId");
		}
		ttsBusying = true;
		// When speech returns false, no completion callback will arrive, so the flag must be
		// cleared here.
		if (!SpeechManager.speech(SpeechLANG.CN, App.getApp(), notifyOnceHelper, speechItem, 0, params,
				onUtteranceCompletedListener, onCompletionListener,
				onManSpeechNeedActiveListener)) {
			ttsBusying = false;
		}
	}

	// 只保留汉字,其余字符替换为空格
	private String getKillAbc2(String cnMeaning) {
		// Chars in U+4E00 to U+9FA5 are kept, and every other char becomes three spaces. For
		// example, "n. 苹果" yields nine spaces followed by 苹果. Null input returns null.
		String newmeaning = null;
		if (cnMeaning != null) {
			char[] chars = cnMeaning.trim().toCharArray();
			StringBuffer sb = new StringBuffer();
			for (int cnt = 0; cnt < chars.length; cnt++) {
				if (chars[cnt] >= '\u4e00' && chars[cnt] <= '\u9fa5') {
					sb.append(chars[cnt]);
				} else {
					sb.append("   ");
				}
			}
			newmeaning = sb.toString();
		}
		return newmeaning;
	}

	private void speechByManager(String word) {
		log("speech=" + word);
		if (params == null) {
			params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "theUtId");
		}
		ttsBusying = true;
		if (!SpeechManager.speech(SpeechLANG.EN, App.getApp(), notifyOnceHelper, word, 0, params,
				onUtteranceCompletedListener, onCompletionListener,
				onManSpeechNeedActiveListener)) {
			ttsBusying = false;
		}
	}

	private void notifyUiShowSentence() {
		if (config.isAutoQueryOnline()) { // 仅在自动联网查询打开情况下尝试显示
			if (ui != null) {
				ui.notifyShowSentences();
			}
		}
	}

	private void notifyUiShowAllBasicInfo(AWord currentWord) {
		if (ui != null) {
			ui.notifyShowWord(currentWord.getWord());
			ui.notifyShowPhonetic(currentWord.getPhonetic());
			ui.notifyShowMeaning(currentWord.getMeaning());
		}
	}

	@Override
	public void querrySentence(int id, String word) {
		if (ui != null) {
			ui.notifyShowSentences();
		}
		asynQuerrySentence(id, word);
	}

	/**
	 * 查询句子,先查本地,本地无结果时尝试在线查询
	 */
	private void asynQuerrySentence(final int id, final String word) {
		// The local fetch runs synchronously on the calling thread, which is the main thread when
		// called from onProgressUpdate; only the online query runs in its own AsyncTask. The UI is
		// told "none" before any online attempt, and a later success replaces that state.
		Debuger.tempLog10("asynQuerrySentence id :" + id + ",word = " + word);

		SentceFetchResult localSfr = asynQuerrySentence_local(id, word);
		Debuger.tempLog10("localSfr: " + localSfr);

		if (localSfr != null) {
			log("get sentence local success");
			if (ui != null) {
				ui.notifySentencesLoaded(localSfr.wordId, localSfr.sents);

			}
		} else {

			if (ui != null) {
				ui.notifySentenceNone(id);
			}

			// 本地查询失败
			// 尝试在线查询
			if (!hasExactSentenceBase) {
				asynQuerrySentence_net(id, word);

			}
		}

	}

	/**
	 * The base name is null when no task is known, so the fetcher is asked without a word base.
	 */
	private SentceFetchResult asynQuerrySentence_local(final int id, final String word) {
		Debuger.tempLog10("asynQuerrySentence_local begin");
		String bs = null;
		if (taskInfo == null) {
			bs = null;
		} else {
			bs = taskInfo.getWordBaseName();
		}
		
		Debuger.tempLog10("asynQuerrySentence_local base name = " + bs + ", id= " + id
				+ " ,word = " + word);
		return LocalSentencesFetcher.getInstance().fetchSentence(id, bs, word);
	}

	private void asynQuerrySentence_net(final int id, final String word) {
		log("asynQuerrySentence to querry");
		new AsyncTask<Void, Void, Void>() {
			ArrayList<String> sents = null;

			@Override
			protected Void doInBackground(Void... params) {
				// Registration happens on the background thread here, not in onPreExecute as in
				// asyncPrepare.
				regAsyncTask(this);
				sents = onlineQuerySentence(word);
				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				log("down sentence complete,sentence=" + sents);

				if (sents != null) {
					log("notify UI sentence downloaded!");
					if (ui != null) {
						ui.notifySentencesLoaded(id, sents);
					}
				} else {
					if (ui != null) {
						ui.notifySentenceFailed(id);
					}
				}
				unRegAsyncTask(this);
			};

		}.execute();

	}

	/**
	 * Any exception from the web service yields null, which the caller reports as
	 * notifySentenceFailed.
	 */
	private ArrayList<String> onlineQuerySentence(String word) {
		log("chaxun webservice");
		ArrayList<String> result = null;
		try {
			result = Webservices_4Sentence.getSentences(App.getApp(), word);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void requestSpeechSentence(String sentence) {
		// Speech is refused only while auto play runs and speech-on-click is enabled. Otherwise
		// speech depends on the TTS engine, and the user is prompted to install one if it is not
		// workable.
		if (state == 2
				&& config.isSpeechOnClickWhenHandMode()) {
			// 自动播放中不朗读例句
			ui.notifyToastMsg(App.getApp().getString(R.string.autobrow_cannotspeechSentence),
					Toast.LENGTH_LONG);
		} else {
			// 检测TTS引擎是否可用,是的话,演讲
			if (TtsManager.getInstance().isSpeechWorkAble()) {
				speechSentence(sentence);
			} else {
				ui.notifyTtsInstall();
			}
		}
	}

	@Override
	public void requestSpeechWord(String word) {
		// Word taps speak only outside auto play and only when speech-on-click is enabled.
		if (state != 2
				&& config.isSpeechOnClickWhenHandMode()) {
			speechWord(word);
		}
	}

	@Override
	public void getFirst() {
		// The controller is reset so that getNextWordOfOrder returns the head word.
		controller.reset2Head();
		AWord word = controller.getNextWordOfOrder();
		proccessWordLoadedWhenHandMode(word);
	}

	@Override
	public void getNext() {
		// The first call starts HandPlay with the direction as its parameter. Later calls only set
		// flags on the running task.
		if (handPlayTask == null) {
			handPlayTask = new HandPlay();
			handPlayTask.execute(true);
		} else {
			handPlayTask.handPlayNext(true);
		}
	}

	@Override
	public void getPre() {
		if (handPlayTask == null) {
			handPlayTask = new HandPlay();
			handPlayTask.execute(false);
		} else {
			handPlayTask.handPlayNext(false);
		}
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void play() {
		log("play");
		// When the app service exists, it takes over playback and calls back
		// doPlay2CallOnlyByService; otherwise playback starts directly.
		IAppService service = App.getApp().getAppService();
		if (service != null) {// 转交由app服务托管
			service.backgroundPlay(this);
		} else {
			doPlay();
		}
	}

	// 仅由服务调用，禁止在其他地方调用
	@Override
	public void doPlay2CallOnlyByService() {
		doPlay();
	}

	private void doPlay() {
		// An existing task is cancelled and dropped, then play() is called again, so the restart
		// also goes through the app service. state becomes 2 as soon as execute is called.
		if (autoPlayTask == null) {
			autoPlayTask = new PlayTask();
			log("to excute");
			autoPlayTask.execute();

			state = 2;
		} else {
			if (!autoPlayTask.isCancelled()) {
				autoPlayTask.cancel(true);
			}
			autoPlayTask = null;
			play();
		}
	}

	@Override
	public boolean isPlaying() {
		return this.state == 2;
	}

	@Override
	public void pause() {
		// state becomes 3 before the task is stopped. stopImediately is set before cancel so the
		// loop exits at its next check.
		log("pause");
		if (autoPlayTask != null) {

			state = 3;
			try {
				autoPlayTask.stopImediately = true;
				autoPlayTask.cancel(true);
				autoPlayTask = null;
			} catch (Exception e) {
			}
		}
	}

	private void log(String msg) {
		Debuger.log("proc_autobrow", msg);
	}

	public void log2GlobalStation(AWord word) {
		if (word != null) {
			GlobalStudyStation.getInstance().learnWord(word.getWord());
		}
	}

	@Override
	public void updateDifficulty(AWord word, int newDiff) {
		controller.updateDifficulty(word, newDiff);
	}

	@Override
	public ArrayList<Integer> getDifficultys() {
		return config == null ? null : config.getDifficultys();
	}

	@Override
	public void notifyDifficultySetChange(ArrayList<Integer> showDifficultys) {
		// The new difficulty filter is applied. An empty result reports "no word suits"; otherwise
		// the UI gets the config and browsing restarts from the first word.
		config.setDifficultys(showDifficultys);
		controller.changeSelectCondition(showDifficultys);

		if (controller.getWordItemContainer().getItemProvider().getCnt() == 0) {

			if (ui != null) {
				ui.notifyNoWordSuit();
			}
		} else {

			if (ui != null) {
				ui.notifyConfig(config);

			}

			getFirst();
		}
	}

	@Override
	public void notifySelectionSetChange(ArrayList<Integer> showDifficultys,
			ArrayList<Integer> showRemembered) {
		Debuger.tempLog2("showDiff:" + showDifficultys);
		Debuger.tempLog2("showRemember:" + showRemembered);

		config.setDifficultys(showDifficultys);
		// Same flow as notifyDifficultySetChange, but the selection also filters by remembered
		// state.
		controller.changeSelectCondition(showDifficultys, showRemembered);

		if (controller.getWordItemContainer().getItemProvider().getCnt() == 0) {
			if (ui != null) {
				ui.notifyNoWordSuit();
			}
		} else {
			if (ui != null) {
				ui.notifyConfig(config);

			}
			getFirst();
		}
	}

	@Override
	public void notifyStudyLog(long startTime, long endTime) {
		log("studylog");
		// Logged only for task sources backed by a GroupWordItemSource with both range ends
		// present. One row is written per group, so range 3–5 writes three rows with the same
		// start and end times. Errors are swallowed.
		if (taskInfo != null) {
			ItemSource source = controller.getWordItemContainer().getItemSource();
			if (source instanceof GroupWordItemSource) {
				GroupWordItemSource gwi = (GroupWordItemSource) source;
				Tbholder_studyLog tbholder_studyLog = App.getApp().getAllTableHolders()
						.getTbholder_studyLog();
				if (tbholder_studyLog != null) {
					try {
						ASimpleRange groupRange = gwi.getGroupRange();

						if (!groupRange.isContainNullValue()) {
							for (int group = groupRange.getStartPoint().pointValue; group <= groupRange
									.getEndPoint().pointValue; group++) {
								tbholder_studyLog.log(taskInfo.getId(), group, gwi.getStudyType(),
										startTime, endTime);
							}
						}
					} catch (Exception e) {
					}
				}

			}
		}
	}

	/**
	 * Per word, the first pass uses the current word and later passes use getNextWithDirect while
	 * hasMoreWithDirect holds. A fresh queue copy is taken for each word, so config changes apply
	 * from the next word. Commands run in the background, and UI and speech work reach the main
	 * thread through the publish codes below.
	 */
	private class PlayTask extends AsyncTask<Void, Integer, Void> {
		volatile boolean stopImediately = false;

		final int publish_wordInfoGetted = 20;
		final int publish_showword = 100;
		final int publish_showMeaning = 200;
		final int publish_showPhonetic = 300;
		final int publish_2callAsyncQuerySentence = 350;
		final int publish_speech_word = 400;
		final int publish_speech_char = 500;
		final int publish_showSentence = 600;
		final int publish_allCompleted = 700;
		final int publish_stopImediately = 800;
		final int publish_speech_cn = 900;

		/**
		 * Written in doInBackground and read in onProgressUpdate on the main thread, hence
		 * volatile.
		 */
		volatile AWord word;

		@Override
		protected Void doInBackground(Void... parm) {
			regAsyncTask(this);
			boolean firstin = true;
			log("prepare 2 play");

			AutoBrowHelper.TaskQuene quene = config.getTaskQueneCopy();

			// 队列中没有停顿指令时,在队首加入停顿一秒
			if (!quene.isContainCmd(1)
					&& !quene.isContainCmd(2)) {
				quene.appendCmdAtHead(1);
			}

			int cnt = 0;
			while ((firstin || controller.hasMoreWithDirect())) {
				Debuger.tempLog7("in while ----:" + cnt);
				if (firstin) {
					word = controller.getCurrentWord();
				} else {
					word = controller.getNextWithDirect();
				}

				log2GlobalStation(word);
				firstin = false;
				Debuger.tempLog7("get word =" + word);

				// A null word ends the task without publishing completion or interruption.
				if (word == null) {
					Debuger.tempLog7("get word is null");
					return null;
				}

				if (this.stopImediately) {
					Debuger.tempLog7("stopImediately!");
					publishProgress(publish_stopImediately);
					return null;
				}

				Debuger.tempLog7("to publish word=" + word.getWord());

				publishProgress(publish_wordInfoGetted);

				quene = config.getTaskQueneCopy();

				// The sentence lookup is started once per word, before the commands run, so
				// sentences can load while earlier commands execute.
				boolean isNeedDownSentence = quene.isExistShowSentenceTaskWhenAutoBrow();
				if (isNeedDownSentence) {
					publishProgress(publish_2callAsyncQuerySentence);
				}

				while (quene.hasNext()) {
					if (this.stopImediately) {
						log("stopImediately!");
						publishProgress(publish_stopImediately);
						return null;
					}

					Integer cmd = quene.getHead();

					if (cmd == null) {
						break;
					}

					Debuger.tempLog7("cmd=" + cmd + ",cn=" + AutoBrowHelper.ACTIONNAMES[cmd]);
					doCmd(cmd);
					Debuger.tempLog7("cme=" + cmd + "complete!!!");

					Debuger.tempLog7("ttsbusing out=" + ttsBusying);

					// Commands 7, 8 and 9 set ttsBusying before publishing, so this wait also
					// covers the gap before the main thread starts speaking. A letter chain keeps
					// the flag set until its last letter ends.
					while (ttsBusying) {
						log("ttsbusing in =" + ttsBusying);
						try {
							Thread.sleep(100);
						} catch (Exception e) {
						}
					}
					if (this.stopImediately) {
						log("stopImediately!");
						publishProgress(publish_stopImediately);
						return null;
					}

				}
				log("word complete1=" + word.getWord());
				cnt++;
			}
			publishProgress(publish_allCompleted);
			return null;
		}

		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			int pros = values[0];
			switch (pros) {
			case publish_wordInfoGetted:
				prepareNotifyUiNewWord(word);
				break;
			case publish_showword:
				if (word != null && ui != null) {
					ui.notifyShowWord(word.getWord());
				}
				break;
			case publish_showMeaning:
				if (word != null && ui != null) {
					ui.notifyShowMeaning(word.getMeaning());
					proccessFormation(word);
				}
				break;
			case publish_showPhonetic:
				if (word != null && ui != null) {
					ui.notifyShowPhonetic(word.getPhonetic());
				}
				break;
			case publish_2callAsyncQuerySentence:
				if (word != null) {
					asynQuerrySentence(word.getId(), word.getWord());
				}
				break;
			case publish_speech_word:
				if (word != null) {
					speechWord(word.getWord());
				}
				break;
			case publish_speech_cn:
				if (word != null) {
					speechWordCn(word.getMeaning());
				}
				break;
			case publish_speech_char:
				if (word != null) {
					// The word is upper-cased because speechChars_man2 keeps only A–Z.
					speechChars(word.getWord().toUpperCase(), pauseWatcher);
				}
				break;
			case publish_showSentence:
				if (ui != null) {
					ui.notifyShowSentences();
				}
				break;
			case publish_allCompleted:
				state = 3;
				if (ui != null) {
					ui.notifyAutoPlayCompleted();
				}
				break;
			case publish_stopImediately:
				if (word != null) {
					// On interruption the full entry is shown, so the display matches a stopped
					// player rather than a half-run queue.
					notifyUiShowAllBasicInfo(word);// 词条应与播放工作状态保持一致
					notifyUiShowSentence();
					if (ui != null) {
						ui.notifyAutoPlayInterruptted();
					}
				}
				break;
			}
		}

		/**
		 * Lets the letter chain stop between letters once this task is told to stop.
		 */
		private IPauseWatcher pauseWatcher = new IPauseWatcher() {

			@Override
			public boolean isNeedStop() {
				return stopImediately;
			}
		};

		/**
		 * Recorded letter files are used when the letter system works; otherwise the word is
		 * spelled through TTS.
		 */
		private void speechChars(String charsStr, IPauseWatcher pauseWatcher) {
			if (LetterSpeekSystem.getInstance().isCanWork()) {
				speechChars_man2(charsStr, pauseWatcher);
			} else {
				speechChars_tts(charsStr);
			}
		}

		/**
		 * Each char is followed by a run of dots, and 'A' or 'a' is written as " a ". For example,
		 * "AB" becomes " a  ... ... " followed by "B ... ...".
		 */
		private void speechChars_tts(String charsStr) {
			char[] chars = charsStr.toCharArray();
			String sp = "";

			for (char c : chars) {
				if (c != 'A' && c != 'a') {
					sp += (c + " ... ... ... ... ... ... ...  ...  ...  ...  ...  ");
				} else {
					sp += (" a  ... ... ... ... ... ... ...  ...  ...  ...  ...  ");
				}
			}

			speechWord(sp);
		}

		/**
		 * Letters are pushed in reverse so they pop in order: "CAT" pushes T, A, C and speaks C,
		 * A, T. Chars outside A–Z are skipped; if none remain, speechNext finds the stack empty
		 * and clears ttsBusying.
		 */
		private void speechChars_man2(String charsStr, IPauseWatcher pauseWatcher) {

			addModeSpeecher_letter.clearStack();
			addModeSpeecher_letter.setPauseWatcher(pauseWatcher);

			// 倒序压栈,出栈时按原顺序朗读
			char[] chars = charsStr.toCharArray();
			for (int i = chars.length - 1; i >= 0; i--) {
				if (chars[i] >= 'A' && chars[i] <= 'Z') {
					addModeSpeecher_letter.addSpeechItem(new String(new char[] { chars[i] }));
				}
			}
			addModeSpeecher_letter.speechNext();
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			unRegAsyncTask(this);
		}

		@Override
		protected void onCancelled() {
			// Setting the flag here stops the loop even when cancellation comes from outside pause
			// or destroy.
			this.stopImediately = true;
			super.onCancelled();
		}

		/**
		 * Commands 1 and 2 sleep the background thread for 1000 ms and 500 ms. Commands 3–6
		 * publish display steps, and 7–9 mark speech busy before publishing. Any other number does
		 * nothing.
		 */
		private void doCmd(Integer cmd) {

			Debuger.tempLog7("in doCmd:" + cmd);

			switch (cmd) {
			case 1:
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
				}
				break;
			case 2:
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}
				break;
			case 3:
				publishProgress(publish_showword);
				break;
			case 4:
				publishProgress(publish_showPhonetic);
				break;
			case 5:
				publishProgress(publish_showMeaning);
				break;
			case 6:
				publishProgress(publish_showSentence);
				break;
			case 7:
				ttsBusying = true;
				publishProgress(publish_speech_word);
				break;
			case 8:
				ttsBusying = true;
				publishProgress(publish_speech_char);
				break;
			case 9:
				ttsBusying = true;
				publishProgress(publish_speech_cn);
				break;
			}
			Debuger.tempLog7("after doCmd:" + cmd);
		}
	}

	/**
	 * 手动模式下在后台线程中按方向获取单词
	 */
	private class HandPlay extends AsyncTask<Boolean, AWord, Void> {
		volatile boolean stopImediately = false;
		volatile boolean hasWork2Do = true;
		volatile boolean forward = true;

		public void handPlayNext(boolean isforward) {
			log("handplaynext,forward=" + isforward);
			forward = isforward;
			// Setting forward before hasWork2Do ensures the polling loop sees the new direction
			// when it wakes.
			hasWork2Do = true;
		}

		@Override
		protected Void doInBackground(Boolean... params) {

			regAsyncTask(this);
			if (params != null) {
				forward = params[0];
			}

			// The loop sleeps in 100 ms steps while idle. hasWork2Do is cleared before fetching,
			// so a request arriving during the fetch triggers one more fetch. Each fetched word is
			// published even if null, which means the list has run out.
			while (!this.stopImediately) {

				if (!hasWork2Do) {
					try {
						Thread.sleep(100);
						continue;// 回到循环判断,如果发现 stopImediately == true
									// 则立刻退出,否则继续休眠
					} catch (Exception e) {
					}
				}

				if (this.stopImediately) {
					break;
				}

				hasWork2Do = false;

				AWord word;
				if (forward) {
					word = controller.getNextWordOfOrder();
				} else {
					word = controller.getPreWordOfOrder();
				}
				log2GlobalStation(word);

				if (this.stopImediately) {
					break;
				}

				// word很可能为null,说明到头没有了
				publishProgress(word);
			}
			log("at 5");
			return null;
		}

		@Override
		protected void onProgressUpdate(AWord... values) {
			super.onProgressUpdate(values);
			log("handplay progess");
			AWord word2play = values[0];
			proccessWordLoadedWhenHandMode(word2play);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			log("handplay complete");
			unRegAsyncTask(this);
		}

	}

	@Override
	public boolean hasSentenceBase() {
		return this.hasExactSentenceBase;
	}

	MyPhoneCallListener myPhoneCallListener = null;

	@Override
	public void registerCallReceiver() {

		TelephonyManager tm = (TelephonyManager) App.getApp()
				.getSystemService(Context.TELEPHONY_SERVICE);
		myPhoneCallListener = new MyPhoneCallListener();
		tm.listen(myPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);

	}

	@Override
	public void unRegisterCallReceiver() {
		if (myPhoneCallListener != null) {
			TelephonyManager tm = (TelephonyManager) App.getApp()
					.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(myPhoneCallListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	/**
	 * A ringing or off-hook phone during auto play asks the UI to pause. Returning to idle does
	 * nothing, so playback does not resume on its own.
	 */
	public class MyPhoneCallListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// state 当前状态 incomingNumber,是呼叫电话号码
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// 拨打电话 直接接电话 都会执行这里

				if (Proccessor_AutoBrow.this.state == 2) {
					if (ui != null) {
						ui.notifyNeed2PauseByRing();
					}
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// 响铃执行这里

				if (Proccessor_AutoBrow.this.state == 2) {
					if (ui != null) {
						ui.notifyNeed2PauseByRing();
					}
				}
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}

	@Override
	public void disorder() {
		// Only task sources are shuffled. Row ids run from start to end inclusive, so 11–20 gives
		// ten ids.
		if (taskInfo != null) { // 现在只支持任务方式
			if (ui != null) {
				ui.notifyPrepareDisorder();
			}
			// 打乱全部数据
			ArrayList<Integer> rowids = new ArrayList<Integer>();
			int start = controller.getWordItemContainer().getItemSource().getStartId();
			int end = controller.getWordItemContainer().getItemSource().getEndId();

			for (int i = start; i <= end; i++) {
				rowids.add(i);
			}
			disorderRowids(taskInfo, rowids);
		} else {
			try {
				Toast.makeText(App.getApp(), "本版本尚不支持对该数据来源打乱顺序", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		}

	}

	@Override
	public boolean disorderAble() {
		return taskInfo != null;
	}

	/**
	 * The task table is copied to "<name>_temp". For each i, the record at the original id i is
	 * overwritten with the temp row newRowids[i], so every row takes the content of a shuffled
	 * row. The temp table is then deleted, and progress is reported per row.
	 */
	private void disorderRowids(final ATask taskInfo, final ArrayList<Integer> disorderRowIds) {
		new AsyncTask<Void, Integer, Void>() {
			int cnt;
			final int state_doing = 1;
			final int state_complete = 2;

			@Override
			protected Void doInBackground(Void... params) {
				regAsyncTask(this);

				Tbholder_taskWithWords tbHolder = new Tbholder_taskWithWords(App.getApp()
						.getDBHolder(), taskInfo.getName());
				String tempTbname = taskInfo.getName() + "_temp";
				tbHolder.copyATempTable(tempTbname);
				log("has copy temp table");
				// 成员乱序（实际上需要占用两份容量）
				ArrayList<Integer> rowIds_op = new ArrayList<Integer>();
				for (int rowid : disorderRowIds) {
					rowIds_op.add(rowid);
				}
				RandomHelper randomHelper = new RandomHelper(disorderRowIds);

				ArrayList<Integer> newRowids = randomHelper.disorder();

				// rowIds 与 newRowids 必须一一对应!
				{
					cnt = rowIds_op.size();
					log("disorder words=" + cnt + " newRowids size" + newRowids.size());
					for (int i = 0; i < cnt; i++) {
						log("the " + (i + 1) + " - " + rowIds_op.get(i) + " <- " + newRowids.get(i));
						tbHolder.updateARecordFromTable(rowIds_op.get(i), tempTbname,
								newRowids.get(i));
						publishProgress(state_doing, i);
					}
				}

				tbHolder.deleteTempTable(tempTbname);

				publishProgress(state_complete);

				return null;
			};

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				unRegAsyncTask(this);
			};

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				int state = values[0];
				switch (state) {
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

			};

		}.execute();

	}

	@Override
	public void querry4ExtraWord(String word) {
		if (word != null) {
			// Cached results are returned directly. If searching is not valid, the UI is asked to
			// activate it; otherwise a local-then-online search runs and its result is cached
			// under the word it reports.
			if (extraWords.containsKey(word) && ui != null) {
				ui.notifyExtraWordQueryComplete(extraWords.get(word));
			} else if (!CommonSearcher.isValidSearch() && ui != null) {
				ui.notiyExtraWordQueryNeedActive();
			} else {
				CommonSearcher.getInstance().localThenNetQuery(word,true, new CommonSearcher.ISearchListener() {
					
					@Override
					public void notifyOnlineSearching(String msg) {
						if(ui!=null){
							ui.notifyExtraWordQuerryWait(msg);
						}
					}
					
					@Override
					public void notifyLocalSearching(String msg) {
						if(ui!=null){
							ui.notifyExtraWordQuerryWait(msg);
						}
					}
					
					@Override
					public void notifyLocalSearchCompleted(String word, CommonSearcher.SearchResult result) {
						extraWords.put(word, result);
						if(ui!=null){
							ui.notifyExtraWordQueryComplete(result);
						}
					}
				});
			}
		}
	}
	

	@Override
	public void querry4ExtraWord_cancel() {

	}

	/**
	 * Cache of extra-word search results keyed by word, kept for this processor's lifetime.
	 */
	private HashMap<String, CommonSearcher.SearchResult> extraWords = new HashMap<String, CommonSearcher.SearchResult>();

	
	private Tbholder_taskWithWords tbHolder = null;
	/**
	 * -100 means not yet computed, 0 means unrestricted and 1 means restricted.
	 */
	private int mSentLimit = -100;

	/**
	 * Speaks a stack of items one at a time: each completion callback calls speechNext, chaining
	 * until the stack is empty. The chain clears ttsBusying only when it empties or is stopped, so
	 * PlayTask waits for the whole chain.
	 */
	private class AddModeSpeecher {
		private IPauseWatcher pauseWatcher;
		private boolean speechInBase = true;

		public AddModeSpeecher(boolean speechInBase) {
			this.speechInBase = speechInBase;
		}

		public void setPauseWatcher(IPauseWatcher watcher) {
			this.pauseWatcher = watcher;
		}

		Stack<String> words = new Stack<String>();

		public void clearStack() {
			this.words.clear();
		}

		public void addSpeechItem(String word) {
			words.push(word);
		}

		public void speechNext() {
			if (pauseWatcher != null && pauseWatcher.isNeedStop()) {
				words.clear();
				ttsBusying = false;
			} else if (words.isEmpty()) {
				ttsBusying = false;
			} else {
				// Items are lower-cased, so a letter file path ends in, for example, "c.vo" under
				// the letter directory.
				String item = words.pop().toLowerCase();
				if (speechInBase) {
					SpeechManager.speech(SpeechLANG.EN, App.getApp(), notifyOnceHelper, item,
							TextToSpeech.QUEUE_ADD, params, _onUtteranceCompletedListener,
							_onCompletionListener, onManSpeechNeedActiveListener);
				} else {
					String filePath = LetterSpeekSystem.getInstance().getLetterFilePath()
							+ File.separator + item + ".vo";
					MediasPlayerHelper.getInstance().doSpeechMediaFile(filePath,
							_onCompletionListener, onManSpeechNeedActiveListener);
				}
			}
		}

		private TextToSpeech.OnUtteranceCompletedListener _onUtteranceCompletedListener = new TextToSpeech.OnUtteranceCompletedListener() {

			@Override
			public void onUtteranceCompleted(String utteranceId) {
				speechNext();
			}
		};

		private MediaPlayer.OnCompletionListener _onCompletionListener = new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				speechNext();
			}
		};
	}

	interface IPauseWatcher {
		boolean isNeedStop();
	}

	@Override
	public AWord getCurrentWord() {
		return controller.getCurrentWord();
	}

	/**
	 * 当前开始状态为"开启"状态，以点击后开关转为的状态为准
	 * 
	 * @param isSwitchOn
	 */
	@Override
	public void updateRemembered(AWord currentWord, Boolean isSwitchOn) {
		// true stores star number 1 and false stores 2. A null switch or word leaves the star
		// number unchanged.
		if (currentWord != null && isSwitchOn != null) {
			int newStarNum = isSwitchOn ? 1 : 2;
			controller.updateStarNum(currentWord, newStarNum);
		}
	}

	@Override
	public boolean isSentceUseAble() {
		// Sentences are usable when either the star function is available or function 120 reports
		// state 100.
		return FunctionsManager.getInstance().canUserStarFunction().isCanUseStar()
				|| FunctionsManager.getInstance().getFunctionInfo(120)
						.getFunctionState() == 100;
	}

	// 0 不受限 ；1 受限制

	@Override
	public int getSentceLimit() {
		// Computed once and cached; freashSentStateAfterUnlockUI is what refreshes it.
		if (mSentLimit == -100) {
			boolean useable = isSentceUseAble();
			if (useable) {
				mSentLimit = 0;
			} else {
				mSentLimit = 1;
			}
		}
		return mSentLimit;
	}

	@Override
	public void freashSentStateAfterUnlockUI() {
		// Recomputes usability, overwrites the cached limit and updates the unlock button, so an
		// unlock made elsewhere takes effect.
		boolean useable = isSentceUseAble();
		if (ui != null) {
			ui.notifyShowSenteceUnlockBtn(!useable);
		}

		if (useable) {
			mSentLimit = 0;

			if (ui != null)
				ui.notifyToastMsg(App.getApp().getString(R.string.common_willfreash_next_word),
						Toast.LENGTH_LONG);

		} else {
			mSentLimit = 1;
		}

	}

	@Override
	public void initBdAd(Context context, ViewGroup parent, ViewGroup container4newAd) {
		if (!FunctionsManager.getInstance().canUserStarFunction().isCanUseStar()) {
			Conf.getInstance().getBanFact();
			BanFact fact = BanFact.BD;
		}
	}

	@Override
	public void notifyLogStudyPosIfNeed() {
		if(itemSource!=null&&itemSource instanceof GroupWordItemSource){
			GroupWordItemSource gwis = (GroupWordItemSource) itemSource;
			ASimpleRange range = gwis.getGroupRange();
			if(range.only1Value()){
				//是唯一数字
				int index = controller.getWordItemContainer().getItemProvider().getPosIndex();
				if(index<1){
					index = 1;
				}
				String taskName = gwis.getTask().getName();
				SharedPreferences sp = App.getApp().getSharedPreferences("autobrow", App.getApp().MODE_PRIVATE);
				
				sp.edit().putInt(taskName+"_lastgroup", range.getStartPoint().pointValue)
						.putInt(taskName+"_lastPage", index).commit();
			}
		}
	}

	@Override
	public void showPopAdIfNeeds(Context context) {
		doShowPopAdIfNeed(context);
	}
	
	private void doShowPopAdIfNeed(Context context) {
		boolean isStarUser = FunctionsManager.getInstance().canUserStarFunction()
				.isCanUseStar();
		if (!isStarUser) {
		}
	}
}
