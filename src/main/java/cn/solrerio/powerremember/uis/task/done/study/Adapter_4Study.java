/*
 * Adapter for a study list of words. Each row shows a word, its phonetic, meaning and difficulty
 * with +/- buttons, a three-state remembered switch, a toggle for the default strange-word base
 * and a sentence area drawn in a WebView. Per-row state lives in arrays indexed by list position,
 * which freashDataHold allocates and which must be reallocated whenever the list size changes.
 * Outside callers drive state through notifyClick, notifyShowSentence and the notifySentence*
 * methods; each updates a SentenceData and calls notifyDataSetChanged so getView re-binds the row
 * through freashItemview. Links clicked inside sentence HTML go through the WebViewClient, either
 * to speech requests or to an extra-word lookup whose results are cached per word.
 */
package cn.solrerio.powerremember.uis.task.done.study;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.GlobalStudyStation;
import cn.solrerio.powerremember._global.search.CommonSearcher;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.beans.FontStyle;
import cn.solrerio.powerremember.db.tables.Tbholder_taskWithWords;
import cn.solrerio.powerremember.itemprovider_AWords.ContentController;
import cn.solrerio.powerremember.strangewordbase.AStrangeWord;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.sentencebases.SentencesHtmlMaker;
import cn.solrerio.powerremember.uis.task.done.autobrow.AutoBrowConfiger;
import cn.solrerio.powerremember.uis.task.taskMain.CurrentStudyInfo;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.resouces.typeface.TypefaceManager;
import cn.solrerio.tools.appFrame.widget.ThreeStateSlipSwitch;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Row state is kept in arrays by position rather than on the inflated views, so it outlives view
 * recycling and is only lost when freashDataHold runs again.
 */
public class Adapter_4Study extends BaseAdapter {
// uis
	private View[] holder;
	/**
	 * Set by notifyClick; once true, freashItemview shows the word and meaning whatever the mode,
	 * and shows the phonetic when it is limited to clicked rows.
	 */
	private boolean[] isClicked;

	private IUI_Study ui;

	private StudyConfiger config;

	private Context context;

	private int[] posY;

	private ArrayList<AWord> wordList;// 当前正在显示

	private Tbholder_taskWithWords tbholder_task;
	private ContentController contentController;

	/**
	 * A null entry means sentences were never requested for that row, and freashUI4Sentence then
	 * hides the sentence area; entries are created lazily by the notify* methods.
	 */
	private SentenceData[] sentencesDatas;
	/**
	 * Cached difficulty per position, where -1 means it has not yet been read from the word;
	 * adjustDifficulty changes this cache together with the stored value.
	 */
	private int[] difficulty;

	/**
	 * Phonetic TextViews created before TypefaceManager had a typeface loaded; the getter lets the
	 * caller apply the typeface to them later.
	 */
	private HashSet<TextView> textviewSet_wait4Typfeface = new HashSet<TextView>();

	public HashSet<TextView> getTextviewSet_wait4Typfeface() {
		return textviewSet_wait4Typfeface;
	}

	/**
	 * The state codes work like this: 10 is the initial state, 20 means the local base is being
	 * queried, 30 means the server is being queried, and 40 means html holds either sentences or a
	 * failure/none message. Only 40 makes freashUI4Sentence load html; every other code shows
	 * getWaitMsg instead.
	 */
	class SentenceData {
		String html;
		boolean isAcquired = false;

		boolean isClosingByUser = false;

		int state = 10;

		boolean clicked = false;

		/**
		 * Resets every field except isClosingByUser.
		 */
		public void clearData() {
			this.state = 10;
			html = null;
			isAcquired = false;
			clicked = false;
		}

		/**
		 * States 20 and 30 give their waiting text, and 30 also suggests importing the offline
		 * sentence base. States 10, 40 and any unknown code give an empty string.
		 */
		public String getWaitMsg() {
			String msg = null;

			switch (state) {
			case 10:
			case 40:
				msg = "";
				break;
			case 20:
				msg = "本地查询中...";
				break;
			case 30:
				msg = "正努力连接服务器查询\n导入离线例句库可飞速查询并省流量";
				break;
			default:
				msg = "";
				break;
			}

			return msg;

		}

	}

	/**
	 * A null list becomes an empty one, so getCount returns 0. The list object itself is kept by
	 * reference, so the clear-and-refill in changeWordList also changes the caller's list.
	 */
	public Adapter_4Study(IProccessor_Study proccessor, Context context,
			int layout, ArrayList<AWord> wordList, StudyConfiger config,
			Tbholder_taskWithWords tbholder_task, IUI_Study ui) {
		super();

		this.proccessor = proccessor;
		this.contentController = proccessor.getContentController();

		this.layout = layout;
		this.context = context;
		if (wordList == null) {
			wordList = new ArrayList<AWord>();
		}

		// The arrays must exist before getView runs, because every bind indexes them by position.
		freashDataHold(wordList.size());

		this.wordList = wordList;
		this.from = from;
		this.to = to;
		this.config = config;
		this.tbholder_task = tbholder_task;

		this.ui = ui;

		mStyle = config.getShowStyleId();
	}

	private IProccessor_Study proccessor;

	/**
	 * Display style id, cycled by turnStyle through 0..3 and stored in the config.
	 */
	private int mStyle = 0;

	/**
	 * Cycles the style, for example 3 becomes (3+1)%4 = 0, then saves it to the config and
	 * redraws.
	 */
	public void turnStyle() {
		mStyle = (mStyle + 1) % 4;
		config.setShowStyleId(mStyle);

		this.notifyDataSetChanged();
	}

	/**
	 * Copies the new words into the existing list, and a null argument just empties it. The arrays
	 * are then reallocated, which drops clicks, sentence state and cached difficulties.
	 */
	public void changeWordList(ArrayList<AWord> wordList) {
		this.wordList.clear();

		if (wordList != null) {
			for (AWord word : wordList) {
				this.wordList.add(word);
			}
		}

		// Without this, arrays sized for the old list would throw in getView once the new list is
		// longer.
		freashDataHold(this.wordList.size());

		this.notifyDataSetChanged();
	}

	/**
	 * Replaces every per-row array. Difficulty is filled with -1 so that the next bind re-reads it
	 * from the word, and sentence entries start null so sentence areas stay hidden.
	 */
	private void freashDataHold(int size) {
		holder = new View[size];
		isClicked = new boolean[size];

		difficulty = new int[size];
		sentencesDatas = new SentenceData[size];
		posY = new int[size];

		for (int i = 0; i < difficulty.length; i++) {
			difficulty[i] = -1;
		}
	}

	/**
	 * Layout resource inflated for each new row view.
	 */
	private int layout;
	private String from[];
	private int to[];

	/**
	 * Tag of the strange-word toggle, holding whether the word was in the default base when last
	 * checked and its list index; add2StrangeBase returns early if the flag is null.
	 */
	private class _StrangeInfo {
		public Boolean existInStrangeDefBase = null;
		public int index;

		public _StrangeInfo(boolean existInStrangeDefBase, int index) {
			this.existInStrangeDefBase = existInStrangeDefBase;
			this.index = index;
		}

	}

	/**
	 * Only newly inflated views get the one-time setup (switch images, listeners, typeface).
	 * Position-dependent data reaches the shared listeners through view tags, which freashItemview
	 * refreshes on every bind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			if (convertView == null) {
				convertView = LayoutInflater.from(App.getApp()).inflate(layout,
						null);

				ThreeStateSlipSwitch tsss_remembered = (ThreeStateSlipSwitch) convertView
						.findViewById(R.id.worditem_tsss_remembered);
				tsss_remembered.setImageResource(
						R.drawable.tsss_remembered_bg,
						R.drawable.tsss_remembered_bg,
						R.drawable.tsss_remembered_slip,
						R.drawable.tsss_remembered_slip);
				tsss_remembered.setOnSwitchListener(onSwithListener);

				convertView.findViewById(R.id.worditem_study_add2strangewordbase).setOnClickListener(addStrangeBtnOnClickListener);
			}

			TextView tv = (TextView) convertView
					.findViewById(R.id.worditem_study_pronounce);
			// When no typeface is loaded yet, the view is queued so it can be styled later instead
			// of keeping the default font.
			if (TypefaceManager.getInstance().getResouce() != null) {
				tv.setTypeface((Typeface) TypefaceManager.getInstance().getResouce());
			} else {
				textviewSet_wait4Typfeface.add(tv);
			}

			TextView view = (TextView) convertView
					.findViewById(R.id.worditem_study_difficulty);

			// New views reload the cached difficulty from the word; recycled views rely on the -1
			// check below.
			difficulty[position] = wordList.get(position).getDifficulty();

			Button btn = (Button) convertView
					.findViewById(R.id.worditem_study_difficulty_add);
			btn.setOnClickListener(itemBtnOnClickListener);
			// Button tags carry the position for itemBtnOnClickListener. freashItemview sets them
			// again, because a recycled view may now show another position.
			btn.setTag(Integer.valueOf(position));

			btn = (Button) convertView
					.findViewById(R.id.worditem_study_difficulty_minus);
			btn.setOnClickListener(itemBtnOnClickListener);
			btn.setTag(Integer.valueOf(position));

			btn = (Button) convertView
					.findViewById(R.id.worditem_study_sentence_close);
			// The close button's position tag is set only in freashUI4Sentence, when sentences are
			// shown.
			btn.setOnClickListener(closeBtnOnClickListener);

		}

		if (difficulty[position] < 0) {
			difficulty[position] = wordList.get(position).getDifficulty();
		}

		freashItemview(convertView, position);

		// A study time is written on every bind, including re-binds caused by scrolling or
		// notifyDataSetChanged.
		tagStudied(position);

		holder[position] = convertView;
		return convertView;
	}

	/**
	 * A last-study time of 0 is treated as never studied, so the first study time is written
	 * instead.
	 */
	private void tagStudied(int position) {

		AWord word = wordList.get(position);

		long now = System.currentTimeMillis();

		if (word.getLastStudyTime() == 0) {
			// first one
			contentController.updateFirstStudyTime(word, now);
		} else {
			contentController.updateLastStudyTime(word, now);
		}
	}

	/**
	 * Fills the texts, then applies visibility from the click state and config, then the sentence
	 * area, strange-word toggle and remembered switch.
	 */
	private void freashItemview(View IV, int index) {

		log("freashItem,index=" + index);

		AWord word = wordList.get(index);

		if (word != null) {
			// Records the word in the session's learned-word set each time its row is bound.
			CurrentStudyInfo.getInstance().addLearnedWord(word.getWord());
		}

		((TextView) IV.findViewById(R.id.worditem_study_id)).setText(""
				+ word.getId());
		((TextView) IV.findViewById(R.id.worditem_study_word)).setText(word
				.getWord());
		((TextView) IV.findViewById(R.id.worditem_study_pronounce))
				.setText(word.getPhonetic());

		((TextView) IV.findViewById(R.id.worditem_study_meaning)).setText(word
				.getMeaning());

		((TextView) IV.findViewById(R.id.worditem_study_difficulty))
				.setText("" + word.getDifficulty());

		Button btn = (Button) IV.findViewById(R.id.worditem_study_difficulty_add);
		btn.setTag(Integer.valueOf(index));

		btn = (Button) IV.findViewById(R.id.worditem_study_difficulty_minus);
		btn.setTag(Integer.valueOf(index));

		// The cached difficulty overrides the text set above, so a value changed through the
		// buttons is shown even if the word object still holds the old one.
		if (difficulty[index] >= 0) {
			((TextView) IV.findViewById(R.id.worditem_study_difficulty))
					.setText("" + difficulty[index]);
		}

		int visibility_meaning;
		int visibility_word;
		int visibility_difficultSetBtn;

		// Rows not yet clicked depend on the mode. Mode 2 hides the word but keeps its space
		// (INVISIBLE), mode 3 removes the meaning (GONE), and any other mode shows both.
		if (isClicked[index]) {
			visibility_meaning = Button.VISIBLE;
			visibility_word = Button.VISIBLE;
		} else {
			if (config.getMode() == 2)
				visibility_word = Button.INVISIBLE;
			else
				visibility_word = Button.VISIBLE;

			if (config.getMode() == 3)
				visibility_meaning = Button.GONE;
			else
				visibility_meaning = Button.VISIBLE;
		}

		// Each lookup is null-checked, so a layout without that view is tolerated.
		View temp = IV.findViewById(R.id.worditem_study_word);
		if (temp != null) {
			temp.setVisibility(visibility_word);
		}
		temp = IV.findViewById(R.id.worditem_study_meaning);
		if (temp != null) {
			temp.setVisibility(visibility_meaning);
		}

		if (config.isEnableAdjustDifficultyByBtn()) {
			visibility_difficultSetBtn = Button.VISIBLE;
		} else {
			visibility_difficultSetBtn = Button.GONE;
		}

		temp = IV.findViewById(R.id.worditem_study_difficulty_area);
		if (temp != null)
			temp.setVisibility(visibility_difficultSetBtn);

		temp = IV.findViewById(R.id.worditem_study_pronounce);
		if (config.isShowPhoneticAfterClick()) {
			if (temp != null)
				temp.setVisibility(isClicked[index] ? View.VISIBLE
						: View.INVISIBLE);
		} else {
			if (temp != null)
				temp.setVisibility(View.VISIBLE);
		}

		freashUI4Sentence(IV, index);

		// The checked state reflects default-base membership at bind time; the tag passes that
		// state and the index to addStrangeBtnOnClickListener.
		ToggleButton tb = (ToggleButton) IV.findViewById(R.id.worditem_study_add2strangewordbase);
		boolean exist = StrangeWordSystemManager.getManager()
				.existWordInDefaultBase(word.getWord());
		tb.setChecked(exist);
		tb.setTag(new _StrangeInfo(exist, index));

		ThreeStateSlipSwitch tsss_remembered = (ThreeStateSlipSwitch) IV
				.findViewById(R.id.worditem_tsss_remembered);
		AWord aWord = wordList.get(index);
		tsss_remembered.setTag(aWord);

		// Startnum maps to the switch as 0 → null (unknown), 1 → true and any other value → false;
		// for example 2 shows as false.
		int startNum = wordList.get(index).getStartnum();
		tsss_remembered.updateSwitchState(startNum == 0 ? null
				: (startNum == 1 ? true : false));

		tsss_remembered
				.setVisibility(config.isShowRememberedSwitch()? View.VISIBLE : View.GONE);
	}

	/**
	 * Reveals the hidden parts directly on the given view and sets isClicked, so later binds keep
	 * them shown. A word with startnum 0 is stored as 2 and its switch set to false, which matches
	 * the mapping used in freashItemview.
	 */
	public void notifyClick(View itemView, int index) {

		isClicked[index] = true;

		if (config.getMode() == 2) {
			itemView.findViewById(R.id.worditem_study_word).setVisibility(
					Button.VISIBLE);
		} else if (config.getMode() == 3) {
			itemView.findViewById(R.id.worditem_study_meaning).setVisibility(
					Button.VISIBLE);
		}

		if (config.isShowPhoneticAfterClick()) {
			itemView.findViewById(R.id.worditem_study_pronounce)
					.setVisibility(Button.VISIBLE);
		}

		// wordCache and tsss_cache are used only inside this block and are cleared at its end.
		wordCache = wordList.get(index);
		if (wordCache != null) {
			if (wordCache.getStartnum() == 0) {// 前面为(未知)：自动点开开关按钮, 后更新入数据库 ，
				// 为1，2的时候，无须处理。
				tsss_cache = (ThreeStateSlipSwitch) itemView
						.findViewById(R.id.worditem_tsss_remembered);
				tsss_cache.updateSwitchState(false);

				wordCache.setStartnum(2);
				contentController.updateStarNum(wordCache, 2);
				tsss_cache = null;
				wordCache = null;
			}
		}
	}

	/**
	 * Marks sentences as requested and reopens a row the user closed. State 20 or 30 shows a
	 * waiting message until a notifySentence* method sets 40.
	 */
	public void notifyShowSentence(int pos, boolean hasLocalSentenceBase) {

		SentenceData sd = sentencesDatas[pos];

		if (sd == null) {
			sd = new SentenceData();
			sentencesDatas[pos] = sd;
		}

		sd.isClosingByUser = false;

		sentencesDatas[pos].isAcquired = true;
		sentencesDatas[pos].state = hasLocalSentenceBase ? 20 : 30;

		log("notify dataset channnnnge");
		this.notifyDataSetChanged();
	}

	/**
	 * Keeps difficulty within 0..9. For example, 9 + 1 = 10 only shows the "highest" toast and
	 * nothing is stored. An index past the arrays is ignored. The row text is updated through
	 * holder instead of a full redraw.
	 */
	public void adjustDifficulty(Context context, int index, int adjust,
			Tbholder_taskWithWords tbholder_task) {
		log("adjustdiff,index=" + index + ",adjust=" + adjust);
		if (index < difficulty.length) {
			int old = difficulty[index];
			int newv = old + adjust;

			log("newDiff=" + newv);
			if (newv < 0) {
				Toast.makeText(context, R.string.study_difficulty_lowest,
						Toast.LENGTH_SHORT).show();
			} else if (newv > 9) {
				Toast.makeText(context, R.string.study_difficulty_highest,
						Toast.LENGTH_SHORT).show();
			} else {
				difficulty[index] = newv;
				((TextView) holder[index]
						.findViewById(R.id.worditem_study_difficulty))
						.setText("" + newv);

				contentController.updateDifficulty(wordList.get(index), newv);
			}
		}

	}

	/**
	 * Unlike notifyConfigChanged, this keeps all per-row state.
	 */
	public void changeConfig(StudyConfiger newConfig) {
		// new freash style when adapter's freashDataHold is not refreshed.
		this.config = newConfig;
		this.notifyDataSetChanged();
	}

	public String getWord(int index) {
		return wordList.get(index).getWord();
	}

	private void log(String msg) {
		Debuger.log("adapter_study", msg);
	}

	/**
	 * A null (unknown) position is not saved. Exceptions, such as a tag that is not an AWord, are
	 * swallowed so nothing is stored and no toast is shown.
	 */
	private ThreeStateSlipSwitch.OnSwitchListener onSwithListener = new ThreeStateSlipSwitch.OnSwitchListener() {

		@Override
		public void onSwitched(ThreeStateSlipSwitch tsss, Boolean isSwitchOn) {
			if (isSwitchOn != null) {
				try {
					AWord word = (AWord) tsss.getTag();
					proccessor.updateRemembered(word, isSwitchOn);
					Toast.makeText(
							App.getApp(),
							"标记  " + word.getWord()
									+ (isSwitchOn ? " :记住" : " :忘记"),
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
		}
	};

	private View.OnClickListener closeBtnOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the position set in freashUI4Sentence.
			closeSentenceView((Integer) v.getTag());
		}

	};

	/**
	 * Shared by the add and minus buttons, told apart by view id; any other id is ignored.
	 */
	private View.OnClickListener itemBtnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int adjust;

			if (v.getId() == R.id.worditem_study_difficulty_add) {
				adjust = 1;
			} else if (v.getId() == R.id.worditem_study_difficulty_minus) {
				adjust = -1;
			} else {
				return;
			}

			int index = (Integer) v.getTag();
			adjustDifficulty(context, index, adjust, tbholder_task);

		}
	};

	/**
	 * Unlocking is left to the UI; this adapter only forwards the request.
	 */
	private View.OnClickListener unlockSentenceBtnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			startUnlockSentence();
		}
	};

	private void startUnlockSentence() {
		ui.unlockSentenceRequest();
	}

	/**
	 * Full-width params for each row's WebView.
	 */
	private LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Params for the unlock view, which freashUI4Sentence centers horizontally; the same instance
	 * is reused for every row.
	 */
	private LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Hides the area on the bound view and sets isClosingByUser, so later binds keep it hidden
	 * until notifyShowSentence clears the flag. The close button is visible only when an entry
	 * exists, so the entry is non-null here.
	 */
	private void closeSentenceView(int pos) {
		holder[pos].findViewById(R.id.worditem_study_sentencearea)
				.setVisibility(View.GONE);
		holder[pos].findViewById(R.id.worditem_study_sentence_close)
				.setVisibility(View.GONE);

		sentencesDatas[pos].isClosingByUser = true;

		ui.notifyListScrollToItem(pos);
	}

	/**
	 * Discards all per-row state, then redraws every row with the current config.
	 */
	public void notifyConfigChanged() {
		freashDataHold(wordList.size());
		this.notifyDataSetChanged();
	}

	/**
	 * Returning true from shouldOverrideUrlLoading means the WebView never navigates; every link
	 * is handled in proccessClick.
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			proccessClick(url);

			return true;
		}

		// Splits at the first colon and decodes the rest as UTF-8; for example "word:a%20b" gives
		// type "word" and name "a b". A URL with no colon, a colon at index 0 or an empty name is
		// ignored. A type ending in "speech" reads the name as a sentence.
		private void proccessClick(String url) {
			String name;

			int pos = url.indexOf(":");
			if (pos > 0) {
				name = url.substring(pos + 1);

				if (name.equals("")) {
					return;
				}

				try {
					name = URLDecoder.decode(name, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return;
				}

				String type = url.substring(0, pos);
				if (type.equals("word")) {
					proccessClickSentenceView_word(name);
				} else if (type.endsWith("speech")) {
					proccessClickSentenceView_speech(name);
				}

			}
		}

		// Speaks the word when config allows and records it as learned. If CommonSearcher reports
		// no valid search, the UI is asked to activate querying; otherwise the footer is shown and
		// the lookup starts.
		protected void proccessClickSentenceView_word(String name) {
			if (name != null && config != null) {
				if (config.isSpeechWhenClick()) {
					ui.requestSpeech(name, false);

				}

				GlobalStudyStation.getInstance().learnWord(name);
				if (!CommonSearcher.isValidSearch()) {
					showActiveQueryUI();
				} else {
					showAnimationView_extraFoot();
					querry4ExtraWord(name);
				}
			}
		}

		protected void proccessClickSentenceView_speech(String sent) {
			ui.requestSpeechSentence(sent);
		}

	};
	/**
	 * Receives the WebView tag at each state-40 load; see the note below the load.
	 */
	private String tagOfWebView = null;

	/**
	 * Uses state 40 with a failure text as html, so the message appears inside the WebView rather
	 * than in the wait area.
	 */
	public void notifySentenceNetFail(int position) {

		SentenceData sd = sentencesDatas[position];

		if (sd == null) {
			sd = new SentenceData();
			sentencesDatas[position] = sd;
		}

		sd.state = 40;
		sd.html = "例句查询失败";

		this.notifyDataSetChanged();
	}

	/**
	 * Builds the HTML from the sentences using the processor's limit and the two cached font
	 * styles, then marks the entry ready.
	 */
	public void notifySentence(ArrayList<String> sents, int position) {

		SentenceData sd = sentencesDatas[position];

		if (sd == null) {
			sd = new SentenceData();
			sentencesDatas[position] = sd;
		}

		sd.state = 40;

		int limit = proccessor.getSentceLimit();
		proccessor.isSentceUseAble();

		sd.html = SentencesHtmlMaker.makeHtml(limit, sents, getFontStyle_en(),
				getFontStyle_cn());

		this.notifyDataSetChanged();
	}

	private FontStyle fontStyle_en;

	/**
	 * Built once from AutoBrowConfiger and then reused, so this adapter keeps the colour and size
	 * it read first.
	 */
	private FontStyle getFontStyle_en() {
		if (fontStyle_en == null) {
			fontStyle_en = new FontStyle();
			fontStyle_en.setFontColor(AutoBrowConfiger.getConfig(App.getApp())
					.getColorOfSentence_en());
			fontStyle_en.setFontSize(AutoBrowConfiger.getConfig(App.getApp())
					.getSizeOfSentence_en());
		}

		return fontStyle_en;
	}

	private FontStyle fontStyle_cn;

	private FontStyle getFontStyle_cn() {
		if (fontStyle_cn == null) {
			fontStyle_cn = new FontStyle();
			fontStyle_cn.setFontColor(AutoBrowConfiger.getConfig(App.getApp())
					.getColorOfSentence_cn());
			fontStyle_cn.setFontSize(AutoBrowConfiger.getConfig(App.getApp())
					.getSizeOfSentence_cn());
		}

		return fontStyle_cn;
	}

	/**
	 * Uses state 40 with a "no sentences" text as html, the same path as a failure.
	 */
	public void notifySentenceLocalNone(int position) {
		SentenceData sd = sentencesDatas[position];

		if (sd == null) {
			sd = new SentenceData();
			sentencesDatas[position] = sd;
		}

		sd.state = 40;
		sd.html = "此词条无例句";

		this.notifyDataSetChanged();
	}

	/**
	 * Hides the footer control bar when the animation ends. It casts ui to Activity, so the ui
	 * passed in must be one.
	 */
	private Animation.AnimationListener animationListener_showExtraFoot = new Animation.AnimationListener() {

		@Override
		public void onAnimationEnd(Animation animation) {
			((Activity) ui).findViewById(R.id.liststudy_foot_controlbar)
					.setVisibility(View.INVISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	};

	/**
	 * Each row view gets one WebView, created on first use and kept as the row's tag. When
	 * sentences are not usable, an unlock view is added beside it and stored on the WebView under
	 * common_temp1. A later bind hides that unlock view once sentences become usable.
	 */
	private void freashUI4Sentence(View IV, int pos) {

		log("pos=" + pos + ", data=" + sentencesDatas[pos]);

		if (sentencesDatas[pos] == null) {
			IV.findViewById(R.id.worditem_study_sentencearea).setVisibility(
					View.GONE);
			IV.findViewById(R.id.worditem_study_sentence_close).setVisibility(
					View.GONE);
		} else {
			if (sentencesDatas[pos].isAcquired) {
				if (!sentencesDatas[pos].isClosingByUser) {

					log("show=yes");

					IV.findViewById(R.id.worditem_study_sentence_close)
							.setTag(Integer.valueOf(pos));
					IV.findViewById(R.id.worditem_study_sentence_close)
							.setVisibility(View.VISIBLE);

					WebView webView = (WebView) IV.getTag();
					if (webView == null) {
						webView = new WebView(context);
						webView.setId(102323);
						ViewGroup parent = (ViewGroup) IV
								.findViewById(R.id.worditem_study_sentencearea);
						parent.addView(webView, lp);

						IV.setTag(webView);

						if (!proccessor.isSentceUseAble()) {
							View v = LayoutInflater.from(context).inflate(
									R.layout.part_unlock_sentence, null);
							webView.setTag(R.string.common_temp1, v);

							lp2.gravity = Gravity.CENTER_HORIZONTAL;
							parent.addView(v, lp2);

							View vv = v.findViewById(R.id.sentence_btn_unlock);
							if (vv != null) {
								vv.setOnClickListener(unlockSentenceBtnOnClickListener);
							}
						}
					} else {
						// re-visit this page , need refresh tag to hide
						// unlock_sentence text.

						if (webView.getTag(R.string.common_temp1) != null) {
							if (proccessor.isSentceUseAble()) {
								((View) webView
										.getTag(R.string.common_temp1))
										.setVisibility(View.GONE);
							}
						}

					}

					// Only state 40 has html to load; states 10, 20 and 30 show the wait area with
					// getWaitMsg.
					if (sentencesDatas[pos].state == 40) {
						tagOfWebView = (String) webView.getTag();
						// A null tag means this WebView has never loaded html, so the client and
						// transparent background are set once.
						if (tagOfWebView == null) {
							webView.setWebViewClient(webViewClient);
							webView.setBackgroundColor(0);
						}

						// Clears the old content before loading, so a recycled WebView doesn't
						// briefly show another word's sentences.
						webView.clearView();
						webView.loadDataWithBaseURL(
								null,
								sentencesDatas[pos].html == null ? ""
										: sentencesDatas[pos].html,
								"text/html", "utf-8", null);
						// a non-null tag means the client is already set
						webView.setTag(sentencesDatas[pos].html);

						webView.setVisibility(View.VISIBLE);

						IV.findViewById(R.id.part_sentence_waitarea)
								.setVisibility(View.GONE);
					} else {
						// show wait area
						((TextView) IV.findViewById(R.id.part_sentence_msg))
								.setText(sentencesDatas[pos].getWaitMsg());
						webView.setVisibility(View.GONE);
						IV.findViewById(R.id.part_sentence_waitarea)
								.setVisibility(View.VISIBLE);

					}
					IV.findViewById(R.id.worditem_study_sentencearea)
							.setVisibility(View.VISIBLE);

				} else {
					log("show=not");
					IV.findViewById(R.id.worditem_study_sentencearea)
							.setVisibility(View.GONE);
					IV.findViewById(R.id.worditem_study_sentence_close)
							.setVisibility(View.GONE);
				}
			} else {
				log("show=not");
				IV.findViewById(R.id.worditem_study_sentencearea)
						.setVisibility(View.GONE);
				IV.findViewById(R.id.worditem_study_sentence_close)
						.setVisibility(View.GONE);
			}
		}

	}

	// -------------------- work for search extra word -------------------

	private HashMap<String, CommonSearcher.SearchResult> extraWords = new HashMap<String, CommonSearcher.SearchResult>();

	/**
	 * Asks the UI to prompt for activating extra-word queries when no valid searcher is available.
	 */
	private void showActiveQueryUI() {
		ui.notifyExtraWordQuerryNeedActive();
	}

	private void showAnimationView_extraFoot() {
		ui.showAnimationView_extraFoot();
	}

	/**
	 * A null word is ignored. A cached result is returned at once; otherwise a local-then-network
	 * query reports progress to the UI and caches the result under the word the callback passes
	 * back, for this adapter's lifetime.
	 */
	public void querry4ExtraWord(String word) {
		if (word != null)
			if (extraWords.containsKey(word)) {
				ui.notifyExtraWordQueryComplete(extraWords.get(word));
			} else {
				CommonSearcher.getInstance().localThenNetQuery(word, true,
						new CommonSearcher.ISearchListener() {

							@Override
							public void notifyOnlineSearching(String msg) {
								ui.notifyExtraWordQuerryWait(msg);
							}

							@Override
							public void notifyLocalSearching(String msg) {
								ui.notifyExtraWordQuerryWait(msg);
							}

							@Override
							public void notifyLocalSearchCompleted(
									String word, CommonSearcher.SearchResult result) {
								extraWords.put(word, result);
								ui.notifyExtraWordQueryComplete(result);
							}
						});
			}
	}

	// -------------------- End . work for search extra word
	// -------------------

	@Override
	public int getCount() {
		return wordList.size();
	}

	@Override
	public Object getItem(int position) {
		return wordList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when the list changes.
		return position;
	}

	/**
	 * Scratch fields used only within notifyClick.
	 */
	AWord wordCache;

	ThreeStateSlipSwitch tsss_cache;
	/**
	 * Reads the _StrangeInfo tag that freashItemview attached at bind time.
	 */
	private View.OnClickListener addStrangeBtnOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			ToggleButton tb = (ToggleButton) v;
			_StrangeInfo info = (_StrangeInfo)tb.getTag();
			add2StrangeBase(tb, info);
		}
	};

	//生词本
	public void add2StrangeBase(ToggleButton btn, _StrangeInfo info) {

		// Removes the word if the tag says it is in the default base, otherwise inserts it;
		// msg.what > 0 counts as success. Afterwards the toggle, which has already flipped itself
		// on click, is set to the real outcome: a failed removal goes back to checked and a failed
		// insert back to unchecked.
		Debuger.tempLog2("add2StrangeInAdapter: info=" + info);
		// Guards against a tag left from a longer list after changeWordList shrank it.
		if(info.index>=wordList.size()) return;

		if(info.existInStrangeDefBase == null) return;

		AWord word = null;
		try{
			word = wordList.get(info.index);
		}catch(Exception e){
			return;
		}
		
		Debuger.tempLog2("addWord:"+word);
		
		if (word == null || word.getWord()==null | word.getMeaning()==null) return;

		if (info.existInStrangeDefBase) {
			try {
				Debuger.tempLog2("    to remove:"+word);
				Message msg = StrangeWordSystemManager.getManager()
						.removeAWord(word.getWord(),
								StrangeWordSystemManager.getManager()
										.getDefaultStrangeBaseId());
				if (msg.what > 0) {
					Toast.makeText(App.getApp(), "成功从生词本中移除本单词" + word.getWord(),
							Toast.LENGTH_SHORT).show();
					updateNewState_StrangeBase(btn, info, false);
				} else {
					Toast.makeText(App.getApp(), "移除生词失败", Toast.LENGTH_SHORT)
							.show();
					updateNewState_StrangeBase(btn, info, true);
				}
			} catch (Exception e) {
				Toast.makeText(App.getApp(), "移除生词失败:" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				updateNewState_StrangeBase(btn, info, true);
			}

		} else {
			
			Debuger.tempLog2("    to add:"+word);
			
			try {
				// Wraps the word, stamps the add time and targets the default base id.
				AStrangeWord strageWord = new AStrangeWord(word);
				strageWord.setAddTime(System.currentTimeMillis());
				strageWord.setStrangeBaseId(StrangeWordSystemManager
						.getManager().getDefaultStrangeBaseId());

				Message msg = StrangeWordSystemManager.getManager()
						.insertAWord(strageWord);
				Debuger.tempLog2("    add msg.what="+msg.what);
				if (msg.what > 0) {
					Toast.makeText(App.getApp(),
							"添加" + word.getWord() + "到生词本完成", Toast.LENGTH_SHORT)
							.show();
					
					updateNewState_StrangeBase(btn, info, true);
				} else {
					// An arg1 of 20 is reported as "already in the strange-word base"; other codes
					// show arg1 and obj.
					if (msg.arg1 == 20) {
						Toast.makeText(App.getApp(), "生词本已存在该词", Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(
								App.getApp(),
								"a添加" + word.getWord() + "到生词本失败:"
										+ msg.arg1 + ",msg:" + msg.obj,
								Toast.LENGTH_SHORT).show();
					}

					updateNewState_StrangeBase(btn, info, false);

				}

			} catch (Exception e) {
				Toast.makeText(
						App.getApp(),
						"b添加" + word.getWord() + "到生词本失败:" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				updateNewState_StrangeBase(btn, info, false);
			}
			
		}

	}

	/**
	 * Updates the button and the shared info object in place, so the next click reads the new
	 * state.
	 */
	private void updateNewState_StrangeBase(ToggleButton btn, _StrangeInfo info,
			boolean newState_exist) {
		btn.setChecked(newState_exist);
		info.existInStrangeDefBase = newState_exist;
		btn.setTag(info);
	}

}
