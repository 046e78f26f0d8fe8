/*
 * Runs a dictionary lookup screen: a query from a search intent or the edit box is trimmed,
 * lowercased and handed to CommonSearcher for a local-then-network search, whose callbacks come
 * back through runOnUiThread. A result is applied only while its word still equals queryWord,
 * filling the word, phonetic, meaning and sentence WebView and revealing a favourite toggle for
 * the default strange-word base. Taps on the word, the meaning and sentence links are spoken via
 * SpeechManager, and a separate button fetches sentences from a web service on an AsyncTask.
 * queryWord, searchResult and lastQuerySuccess carry state between these paths.
 */
package cn.solrerio.powerremember.uis.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.search.CommonSearcher;
import cn.solrerio.powerremember._global.search.CommonSearcher.ISearchListener;
import cn.solrerio.powerremember._global.search.CommonSearcher.SearchResult;
import cn.solrerio.powerremember.beans.ASentence;
import cn.solrerio.powerremember.beans.AWord_Full;
import cn.solrerio.powerremember.speech.NotifyOnceHelper;
import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.speech.SpeechManager.OnManSpeechNeedActiveListener;
import cn.solrerio.powerremember.strangewordbase.AStrangeWord;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;
import cn.solrerio.powerremember.uis.sentencebases.SentencesHtmlMaker;
import cn.solrerio.powerremember.uis.speechset.SpeechSetActivity;
import cn.solrerio.powerremember.uis.task.done.Webservices_4Sentence;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.powerremember.umeng.UserStatistics;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.resouces.AbstractAccessAbleResource;
import cn.solrerio.tools.appFrame.resouces.IResourceRequestCallbacker;
import cn.solrerio.tools.appFrame.resouces.typeface.TypefaceManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchableActivity extends Activity {

	public final static String Extra_CallType = "callType";
	public final static int CallType_active = 10;
	
	/**
	 * Last result whose word matched queryWord; addCurrentWord2StrangeBase does nothing while this
	 * is still null.
	 */
	private CommonSearcher.SearchResult searchResult;
	/**
	 * Trimmed, lowercased form of the current query; results for any other word are ignored, and
	 * this is the text spoken by the head and word views and sent to the web service.
	 */
	private String queryWord;

	private boolean config_donotshowhelp;
	private int config_queryType;

	/**
	 * Loaded from the "powerconfig" preferences in onCreate and incremented before each logged
	 * search, so it must be read before the first doSearch.
	 */
	private int searchedTimes ;// the query-times before this time;
	/**
	 * Static, so one value is shared by every instance of this activity; doSearch resets it and
	 * the online-searching callback sets it, and freashViewFromFullWord reads it to choose between
	 * SentenceAreaState_failQuery and SentenceAreaState_noNetSetSearch.
	 */
	private static boolean onLineQueryed = false;

	private Button strangeBaseBtn;
	private View speech_word;
	
	/**
	 * Receives phonetic-font loading events from TypefaceManager between its registration in
	 * initFrame and its removal in onDestroy; both callbacks return early once the activity is
	 * finishing or restricted, and touch views only through runOnUiThread.
	 */
	private IResourceRequestCallbacker typefaceRequestCallbacker = new IResourceRequestCallbacker() {

		@Override
		public void notifyResourceLoading(AbstractAccessAbleResource resource) {

			if (isFinishing() || isRestricted()) {
				return;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(
							SearchableActivity.this,
							"正在加载音标支持\n加载成功后音标将能正常显示\n若长时间不能完成请重启给力尝试",
							Toast.LENGTH_LONG).show();
				}
			});
		}

		@Override
		public void notifyResourceLoadedComplete(boolean success, final AbstractAccessAbleResource resource) {

			if (isFinishing() || isRestricted()) {
				return;
			}

			// Applies the loaded resource, cast to Typeface, to the phonetic TextView so phonetic
			// symbols can render.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					((TextView) findViewById(R.id.search_phonetic))
							.setTypeface((Typeface) resource.getResouce());

				}
			});
		}
	};

	/**
	 * setContentView must run before initFrame because every init step looks up views; loadConfig
	 * precedes showHelpdialog, and freashSearchTimes precedes doSearch so the counter increments
	 * from the stored value.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);

		Intent intent = getIntent();
		// 初始化界面
		initFrame();
		loadConfig();

		freashSearchTimes();

		// Only a search intent triggers an immediate lookup; otherwise the screen waits for the
		// search button.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			((EditText) findViewById(R.id.search_edittext)).setText(query);
			doSearch(query);
			showHelpdialog();
		}

		// Lets the hardware volume keys control the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	}

	/**
	 * Skipped once the user has chosen "不再提示"; that choice is committed to "sp_search" and read
	 * back by loadConfig on the next launch, while the flag in this instance stays unchanged.
	 */
	private void showHelpdialog() {
		if (config_donotshowhelp) {
			return;
		}
		// Hides the keyboard first so it does not cover the dialog.
		closeSoftInput();
		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		new AlertDialog.Builder(this)
				.setTitle("快捷查词提示:")
				.setMessage(
						"  方式1、面板'搜索'键，\n  方式2、长安面板‘菜单’键\n 您可在任何界面使用上述方式查词.")
				.setNegativeButton("知道了", null)
				.setPositiveButton("不再提示",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								SharedPreferences sp = getSharedPreferences(
										"sp_search", MODE_PRIVATE);
								sp.edit().putBoolean("dontshowhelp", true)
										.commit();
							}
						}).create().show();
	}

	/**
	 * The help flag defaults to false, so the help dialog keeps appearing until the user turns it
	 * off.
	 */
	private void loadConfig() {

		SharedPreferences sp = getSharedPreferences("sp_search", MODE_PRIVATE);
		config_queryType = 30;
		config_donotshowhelp = sp.getBoolean("dontshowhelp", false);
	}

	/**
	 * Wires the clickable views to the shared btnOnClickListener, which dispatches on view id; the
	 * favourite button and word-speech icon are cached for setAdd2StrangeBtnVisibility.
	 */
	private void initFrame() {

		// 初始化标题栏
		initWindowTitle();
		// 初始化音标显示字体
		initTypeface4Pronounce();
		// 初始化BUTTON

		strangeBaseBtn = (Button) findViewById(R.id.search_add2strangewordbase);
		speech_word = (View) findViewById(R.id.search_speech_word);
		findViewById(R.id.search_search).setOnClickListener(btnOnClickListener);
		findViewById(R.id.search_head).setOnClickListener(btnOnClickListener);
		findViewById(R.id.search_sentenceframelayout).setOnClickListener(
				btnOnClickListener);
		findViewById(R.id.search_mode).setOnClickListener(btnOnClickListener);
		findViewById(R.id.search_head).setOnClickListener(btnOnClickListener);
		findViewById(R.id.search_meaningarea).setOnClickListener(
				btnOnClickListener);

		((TextView) findViewById(R.id.search_word))
				.setOnClickListener(btnOnClickListener);
		((TextView) findViewById(R.id.search_add2strangewordbase))
				.setOnClickListener(btnOnClickListener);

		// 初始化例句显示区域
		chanSentenceAreaState(SentenceAreaState_initial);
		// 初始化例句显示区域
		initWebView();

		findViewById(R.id.search_searchicon).setOnClickListener(
				btnOnClickListener);
	}

	private void initWindowTitle() {
		((TextView) findViewById(R.id.common_topbar_windowtitle))
				.setText("查词");
	}

	/**
	 * Public with a single View parameter, the signature Android requires for a layout onClick
	 * handler; it simply closes the screen.
	 */
	public void headbarOnClick(View view) {
		finish();
	}

	private void initTypeface4Pronounce() {

		TypefaceManager.getInstance().regResourceRequester(
				typefaceRequestCallbacker);

	}

	@Override
	protected void onDestroy() {
		TypefaceManager.getInstance().unregResourceLoadListener(
				typefaceRequestCallbacker);
		super.onDestroy();
	}

	/**
	 * Makes the WebView background transparent and routes every link in the sentence HTML to
	 * proccessClick instead of navigating.
	 */
	private void initWebView() {

		WebView webview = (WebView) findViewById(R.id.part_sentence_webview);
		webview.setBackgroundColor(0x00000000);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				proccessClick(url);
				// Returning true stops the WebView from loading the URL, so links only trigger
				// speech.
				return true;
			}

			// Splits at the first colon into type and URL-encoded content, e.g. "word:apple"
			// speaks apple through speech2 and "speech:Good%20day" decodes to "Good day" for TTS;
			// a type only needs to end with "speech". URLs with no colon, a leading colon, empty
			// content or content that fails to decode are ignored.
			private void proccessClick(String url) {
				// view sentence-speech
				int pos = url.indexOf(":");
				if (pos > 0) {
					String content = url.substring(pos + 1);
					if (content.equals("")) {
						return;
					}
					try {
						content = URLDecoder.decode(content, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return;
					}
					String type = url.substring(0, pos);
					if (type.equals("word")) {
						// speech the clicked word
						proccessClickSentenceView_word(content);
					} else if (type.endsWith("speech")) {
						proccessClickSentenceView_speech(content);
					}
				}
			}

		});

		webview.setClickable(true);
		webview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				log("click");
			}
		});
	}

	/**
	 * Calls the TTS path directly, unlike speech2, which goes through SpeechManager.speech with
	 * the man-speech activation listener.
	 */
	protected void proccessClickSentenceView_speech(String content) {
		SpeechManager.speech_tts(SpeechLANG.EN, this, notifyHelper, content, 0, null, null, null);
	}

	protected void proccessClickSentenceView_word(String word) {
		speech2(word);
	}

	/**
	 * Shows the raw text in the word view but searches with the trimmed lowercase form, e.g. "
	 * Apple " is displayed as typed and queried as "apple". Both flags are reset before the query
	 * so only this search decides them.
	 */
	private void doSearch(String word) {
		log("dosearch word=" + word);
		queryWord = word.trim().toLowerCase();

		((TextView) findViewById(R.id.search_word)).setText(word);
		((TextView) findViewById(R.id.search_meaning)).setText("");

		onLineQueryed = false;
		lastQuerySuccess = false;

		WebView webview = (WebView) findViewById(R.id.part_sentence_webview);
		webview.scrollTo(webview.getScrollX() * (-1), webview.getScrollY()
				* (-1));
		// 先在本地词库进行查询,查询不到再进行网络查询
		CommonSearcher.getInstance().localThenNetQuery(queryWord, false,
				searchListener);

		// Counts and reports the search once it has been started, whether or not it later
		// succeeds.
		logClientEventSearch(word);
	}

	//查询次数
	private void freashSearchTimes() {
		// Defaults to 0 when nothing has been stored yet.
		searchedTimes = getSharedPreferences("powerconfig", MODE_PRIVATE).getInt("searchedTimes",0);
	}
	
	private void addSearchTimes(){
		// Pre-increments before writing, so a stored 4 becomes 5 both in the field and in the
		// preferences.
		getSharedPreferences("powerconfig", MODE_PRIVATE).edit().putInt("searchedTimes", ++searchedTimes).commit();
	}
	
	/**
	 * Exceptions from the statistics map or event reporting are swallowed so they cannot interrupt
	 * a search; the count is sent as a decimal string, e.g. "5".
	 */
	private void logClientEventSearch(String searchWord) {
		addSearchTimes();
		//计入客户端点
		try {
			HashMap<String, String> map = UserStatistics
					.getInstance().getUserStatisticMap();
			map.put("querytimes", searchedTimes +"");
			UmengWorker.onEvent("query", map);
		} catch (Exception e) {
		}
	}

	/**
	 * The favourite button and word-speech icon always share one visibility; only when showing
	 * does it pick the on or off background, by whether queryWord already exists in the default
	 * strange-word base.
	 */
	private void setAdd2StrangeBtnVisibility(int visibility) {

		if (visibility == View.VISIBLE) {
			if (StrangeWordSystemManager
					.getManager().existWord(
							StrangeWordSystemManager.getManager()
									.getDefaultStrangeBaseId(), queryWord)) {
				strangeBaseBtn.setBackgroundResource(R.drawable.btn_favo_on);
			} else {
				strangeBaseBtn.setBackgroundResource(R.drawable.btn_favo_off);
			}
		}

		strangeBaseBtn.setVisibility(visibility);
		speech_word.setVisibility(visibility);
	}

	/**
	 * Both searching notices hide the favourite controls and disable the search button, which only
	 * onLocalSearchResult re-enables; each callback hops to the UI thread before touching views.
	 */
	private ISearchListener searchListener = new ISearchListener() {

		@Override
		public void notifyOnlineSearching(String msg) {
			log("searchListener,online searching");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					setAdd2StrangeBtnVisibility(View.GONE);
					chanSentenceAreaState(SentenceAreaState_netsearching);
					// Records that the network path ran, which later decides the state chosen when
					// no sentences come back.
					onLineQueryed = true;
					disableSearchBtn();
				}
			});

		}

		@Override
		public void notifyLocalSearching(String msg) {
			log("searchListener,local searching");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					setAdd2StrangeBtnVisibility(View.GONE);
					chanSentenceAreaState(SentenceAreaState_localsearching);
					disableSearchBtn();
				}
			});
		}

		@Override
		public void notifyLocalSearchCompleted(final String word,
				final SearchResult wordResult) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onLocalSearchResult(word, wordResult);
				}
			});
		}

	};

	/**
	 * Re-enables the button before applying the result, so it comes back even when the result is
	 * discarded as stale.
	 */
	private void onLocalSearchResult(String word, SearchResult wordResult) {
		enableSearchBtn();
		_doSearchCompleted(word, wordResult);
	}

	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText edit = (EditText) findViewById(R.id.search_edittext);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * Drops results for any word other than the latest queryWord, e.g. a slow reply for "cat"
	 * arriving after "dog" was searched. The favourite controls reappear only when the whole word
	 * is ASCII letters, so "ice-cream" gets a meaning but no favourite button.
	 */
	private void _doSearchCompleted(final String word, SearchResult wordResult) {
		if (word.equals(queryWord)) {
			searchResult = wordResult;
			if (wordResult.success_meaning) {
				if (word.matches("^[a-zA-Z]*")) {
					setAdd2StrangeBtnVisibility(View.VISIBLE);
				}
				freashViewFromFullWord(word, wordResult, true, true, true,
						true, true);
			} else {
				chanSentenceAreaState(SentenceAreaState_failQuery);
			}
		}
	}

	private void disableSearchBtn() {
		findViewById(R.id.search_search).setEnabled(false);
	}

	private void enableSearchBtn() {
		findViewById(R.id.search_search).setEnabled(true);
	}

	/**
	 * Fills the word, phonetic, meaning and sentence sections from the result's AWord_Full; when
	 * the meaning lookup failed it toasts and clears the phonetic instead.
	 */
	private void freashViewFromFullWord(String word,
			SearchResult searchResult, boolean freashWord,
			boolean freashPron, boolean freashMeaning,
			boolean freashSentence, boolean freashMp3) {
		AWord_Full wordFull = searchResult.getResultAWord();

		if (!searchResult.success_meaning) {
			Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
			((TextView) findViewById(R.id.search_phonetic)).setText("");
			chanSentenceAreaState(SentenceAreaState_failQuery);
		} else {
			// 单词显示
			if (freashWord) {
				if (word != null) {
					((TextView) findViewById(R.id.search_word))
							.setText(word);
				}
			}
			// 音标显示
			String phonetic_whole = null;
			// A missing phonetic, including one whose getter throws, is treated as empty.
			try {
				phonetic_whole = wordFull.getPhonetic().trim();
			} catch (Exception e) {
			}
			if (phonetic_whole != null && phonetic_whole.length() > 0) {
				// Brackets are added unless the trimmed text already starts with one, e.g. "ap" is
				// shown as "[ap]" and "[ap]" is left unchanged; the untrimmed value is what gets
				// displayed.
				boolean addSide = true;
				if (phonetic_whole.startsWith("[")) {
					addSide = false;
				}
				((TextView) findViewById(R.id.search_phonetic))
						.setText((addSide ? "[" : "")
								+ wordFull.getPhonetic()
								+ (addSide ? "]" : ""));

			} else {
				((TextView) findViewById(R.id.search_phonetic)).setText("");
			}
			// 详细意思
			String meaningString = wordFull.getMeaning();
			// Placeholder meanings are shown as "--" yet still count as success, while a blank
			// meaning shows "---" and leaves lastQuerySuccess false so the same word can be
			// searched again.
			if (meaningString != null && meaningString.trim().length() > 0) {
				if (meaningString.equals("Not Found")
						|| meaningString.equals("WordKey Empty")) {
					meaningString = "--";
				}
				((TextView) findViewById(R.id.search_meaning))
						.setText(meaningString);
				lastQuerySuccess = true;
			} else {
				((TextView) findViewById(R.id.search_meaning))
						.setText("---");
			}
			// 例句信息
			if (searchResult.success_sentence
					&& wordFull.getSentences().size() > 0) {
				// 显示本地例句
				freashView4Sentence(wordFull.getSentences());
				chanSentenceAreaState(SentenceAreaState_fetchedFromLocal);
			} else {
				chanSentenceAreaState(onLineQueryed ? SentenceAreaState_failQuery
						: SentenceAreaState_noNetSetSearch);
			}
		}
	}

	/**
	 * Clears the old page, then loads generated HTML with no base URL; its links come back through
	 * proccessClick.
	 */
	private void freashView4Sentence(ArrayList<ASentence> sentences) {

		WebView webview = (WebView) findViewById(R.id.part_sentence_webview);
		webview.clearView();

		webview.loadDataWithBaseURL(null,
				SentencesHtmlMaker.makeHtmlByASentenceList(sentences),
				"text/html", "utf-8", null);
	}

	/**
	 * Renders plain sentence strings from the web service and scrolls to the top so a new list
	 * starts at its first line.
	 */
	private void freashView4Sentence_str(ArrayList<String> sentences) {
		WebView webview = (WebView) findViewById(R.id.part_sentence_webview);
		webview.loadDataWithBaseURL(null,
				SentencesHtmlMaker.makeHtml(0, sentences), "text/html", "utf-8",
				null);
		webview.scrollTo(0, 0);
	}

	private final static int SentenceAreaState_initial = 10;// 初始状态
	private final static int SentenceAreaState_localsearching = 20;// 本地查询中
	private final static int SentenceAreaState_noNetSetSearch = 30;// 查询不到模式且设置为非强制网络搜索模式:考虑到流量问题，不进行网络查询例句，只提示用户查到例句后手动点击获取
	private final static int SentenceAreaState_netsearching = 35;// 网络查例句中
	private final static int SentenceAreaState_fetchedFromLocal = 40;// 已经取得例句
	private final static int SentenceAreaState_failQuery = 50;// 查询失败

	/**
	 * Starts true, is reset to false by each doSearch and set true only when a non-blank meaning
	 * is displayed; together with queryWord it decides whether pressing search again reruns the
	 * query.
	 */
	private boolean lastQuerySuccess = true;
	private void chanSentenceAreaState(int newState) {
	}

	private void log(String msg) {
		Debuger.log("search", msg);
	}

	private int sentenceAreaState = SentenceAreaState_initial;

	private NotifyOnceHelper notifyHelper = new NotifyOnceHelper();
	/**
	 * Dispatches clicks by view id; each action's exceptions are caught, so an exception in one
	 * action does not propagate out of the click handler.
	 */
	private OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.search_search: {
				// 搜索btn
				closeSoftInput();
				try {
					String word = ((EditText) findViewById(R.id.search_edittext))
							.getEditableText().toString().trim();
					if (word == null) {
						break;
					}
					// A repeat is skipped only after a successful lookup of the same text; since
					// queryWord is lowercased, "Apple" after "apple" searches again, and an empty
					// box never searches.
					if (lastQuerySuccess==false || !word.equals(queryWord)) {
						// 上次查询失败或单词改变了才进行查询
						if (word.length() > 0) {
							doSearch(word);
						}
					}
				} catch (Exception e) {
				}

			}
				break;
			case R.id.search_searchicon: {
				// 下载例句
				try {
					onDownBtnClick();
				} catch (Exception e) {
				}
			}
				break;
			case R.id.search_meaningarea:
				log("meaningg area onclik");
				try {
					speechMeaning();
				} catch (Exception e) {
				}
				break;
			
			case R.id.search_head: {
				// 单词朗读
				try {
					speech2(queryWord);
				} catch (Exception e) {
				}
			}
			
				break;
			case R.id.search_word:
				try {
					speechWord();
				} catch (Exception e) {
				}
				break;
			case R.id.search_add2strangewordbase:
				// 增加至生词btn
				try {
					addCurrentWord2StrangeBase();
				} catch (Exception e) {
				}
				break;
			case R.id.search_sentenceframelayout:
			case R.id.search_mode:
				break;
			}
		}
	};

	private ArrayList<String> sents_0 = new ArrayList<String>();

	private volatile boolean ttsBusying = false;
	private NotifyOnceHelper notifyOnceHelper = new NotifyOnceHelper() {

		@Override
		public void ttsIsNotSupported() {
			ttsBusying = false;
		}
	};
	/**
	 * Raised by SpeechManager when man speech needs activation; forwarded to the UI thread because
	 * it builds and shows a dialog.
	 */
	private OnManSpeechNeedActiveListener onManSpeechNeedActiveListener = new OnManSpeechNeedActiveListener() {

		@Override
		public void onManSpeechNeedActive() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					manSpeechNeedActive();
				}
			});
		}
	};

	/**
	 * Speaks whatever the meaning view currently shows, including the "--" or "---" placeholders.
	 */
	private void speechMeaning() {
		String meaning = ((TextView) findViewById(R.id.search_meaning))
				.getText().toString();
		if (meaning != null) {
			speech2(meaning);
		}
	}

	private void speech2(String content) {
		log("speech word=" + content);
		SpeechManager.speech(SpeechLANG.EN, this, notifyHelper, content, 0,
				null, null, null,onManSpeechNeedActiveListener);
	}

	/**
	 * Works as a toggle: an insert that fails with arg1 20 removes the word from the same base
	 * instead. Sentences are copied only when the result's sentence lookup succeeded, and the
	 * button background follows the outcome.
	 */
	protected void addCurrentWord2StrangeBase() {
		if (searchResult != null) {
			AStrangeWord strangeWord = new AStrangeWord(
					searchResult.resultAWord);
			strangeWord.setAddTime(System.currentTimeMillis());
			strangeWord.setStrangeBaseId(StrangeWordSystemManager
					.getManager().getDefaultStrangeBaseId());
			if (searchResult.isSuccess_sentence()) {
				strangeWord
						.setSentences(searchResult.resultAWord.getSentences());
			}

			// A positive msg.what means success; for other failures msg.obj is appended to the
			// toast.
			Message msg = (StrangeWordSystemManager.getManager()
					.insertAWord(strangeWord));

			if (msg.what > 0) {

				strangeBaseBtn
						.setBackgroundResource(R.drawable.btn_favo_on);

				Toast.makeText(this,
						"成功添加" + strangeWord.getWord() + "到生词本", Toast.LENGTH_SHORT)
						.show();
			} else {
				// 20: 单词已存在,改为从生词本中移除
				if (msg.arg1 == 20) {
					if ((StrangeWordSystemManager.getManager()
							.removeAWord(strangeWord.getWord(),
									strangeWord.getStrangeBaseId())).what > 0) {
						strangeBaseBtn
								.setBackgroundResource(R.drawable.btn_favo_off);

						Toast.makeText(
								this,
								"成功从生词本中移除本单词" + strangeWord.getWord(),
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(this, "生词本已存在该词", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(
							this,
							"添加" + strangeWord.getWord() + "到生词本失败:"
									+ msg.obj, Toast.LENGTH_SHORT).show();
				}
			}

		}
	}

	/**
	 * Fetches sentences for the current queryWord over the network, regardless of any local
	 * sentences already shown.
	 */
	protected void onDownBtnClick() {
		chanSentenceAreaState(SentenceAreaState_netsearching);

		asynQuerrySentence_net(queryWord);// 网络查询
	}

	/**
	 * The web-service call runs in doInBackground off the UI thread; onPostExecute then renders
	 * the returned list on the UI thread.
	 */
	private void asynQuerrySentence_net(final String word) {
		log("asynQuerrySentence to querry");
		new AsyncTask<Void, Void, Void>() {
			ArrayList<String> sents = null;

			@Override
			protected Void doInBackground(Void... params) {
				sents = onlineQuerySentence(word);
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				log("down sentence complete,sentence=" + sents);
				if (sents != null && sents.size() >= 0) {
					log("notify UI sentence downloaded!");
					chanSentenceAreaState(SentenceAreaState_fetchedFromLocal);
					freashView4Sentence_str(sents);
				} else {
					chanSentenceAreaState(SentenceAreaState_failQuery);
				}
			}
		}.execute();
	}

	/**
	 * Returns null when the web service throws, which sends onPostExecute to its failQuery branch.
	 */
	private ArrayList<String> onlineQuerySentence(final String word) {

		log("chaxun webservice");
		ArrayList<String> result = null;
		try {
			result = Webservices_4Sentence.getSentences(App.getApp(), word);
		} catch (Exception e) {
		}

		return result;
	}
	
	//need active manSpeech
	private AlertDialog activeManSpeechDialog = null;
	/**
	 * Built once and reused on later calls; being non-cancelable, it closes only through one of
	 * its two buttons, which open SpeechSetActivity or VCenterActivity.
	 */
	private void manSpeechNeedActive() {
		if(activeManSpeechDialog==null){
			activeManSpeechDialog = new AlertDialog.Builder(this).setTitle("现在需要您的支持啦")
				.setMessage("      真人语音功能已超过试用次数，如果您觉得满意请激活该功能(需100免费积分)，或者将朗读方式切换至TTS发音，该功能不需激活。\n提示：\n      积分可免费获取。需要联网，建议wifi飞速领取！！(无热点？Win7可变热点！)")
				.setPositiveButton("激活功能", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setSpeechMode_ActiveManSpeech();
					}
				}).setNegativeButton("切换TTS", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setSpeechMode_Turn2Tts();
					}
				}).setCancelable(false)
				.create();
		}
		activeManSpeechDialog.show();
	}

	private void speechWord() {
		speech2(queryWord);
	}


	/**
	 * Opens the speech settings screen with request type 10; the receiving activity decides what
	 * that value means.
	 */
	private void setSpeechMode_Turn2Tts(){
		Intent intent = new Intent(this, SpeechSetActivity.class);
		intent.putExtra("requesttype", 10);
		startActivity(intent);
	}
	
	/**
	 * Same pattern with request type 110, sent to VCenterActivity.
	 */
	private void setSpeechMode_ActiveManSpeech() {
		Intent intent = new Intent(this, VCenterActivity.class);
		intent.putExtra("requesttype", 110);
		startActivity(intent);
	}
}
