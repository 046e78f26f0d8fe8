/*
 * The screen of an automatic word browser. It owns the views and dialogs, while a
 * Proccessor_AutoBrow created in onCreate picks the words, plays the command queue and loads
 * sentences. User actions call into the processor, and the processor answers through the
 * IUI_AutoBrow notify methods, which write the views. notifyConfig supplies the display and
 * command settings. notifyWordInfo sets currentWord, which handlers and late callbacks check
 * before acting. onPause saves the place and the time spent; onDestroy unregisters the call
 * receiver and destroys the processor.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.search.CommonSearcher;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.beans.FontStyle;
import cn.solrerio.powerremember.itemprovider_AWords.ContentController;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;
import cn.solrerio.powerremember.uis.sentencebases.SentencesHtmlMaker;
import cn.solrerio.powerremember.uis.speechset.SpeechSetActivity;
import cn.solrerio.powerremember.uis.task.done.TaskDoneHelper;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.remembermethod.beans.sence.WordSence;
import cn.solrerio.tools.appFrame.widget.ThreeStateSlipSwitch;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 自动浏览: the screen half of Proccessor_AutoBrow. One word at a time: by hand (previous/next,
 * fling) or played by the configured command queue (show, speak, spell, wait). The place reached
 * and the study time are saved on pause.
 */
public class AutoBrowActivity extends Activity implements IUI_AutoBrow {

	private IProccessor_AutoBrow proccessor;
	/**
	 * Null until the processor calls notifyConfig; the setting dialogs and the sentence links read
	 * and write it.
	 */
	private AutoBrowConfiger config;
	/**
	 * The word on screen, set only by notifyWordInfo. It is null before the first word and after a
	 * null notification, and word-bound actions do nothing then.
	 */
	private AWord currentWord;
	/**
	 * The result of the last lookup of a word tapped in a sentence, kept for the footer's add
	 * button. It is null after a failed lookup, and add2StrangeBase ignores null.
	 */
	private AWord extraWord;
	/**
	 * Set in onResume and paired with the pause time, so each visible span is logged separately.
	 */
	private long startTime;

	private TextView tv_word, tv_phonetic, tv_meaning, tv_formation, tv_difficulty, tv_tip;
	private TextView tv_sentenceMsg;
	private WebView wv_sentence;
	private ToggleButton tb_strange;
	private ThreeStateSlipSwitch tsss_remembered;

	private ProgressDialog disorderDialog;
	private AlertDialog quitDialog;
	private View quitView;
	private AlertDialog activeManSpeechDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Without the itemrange extra, the screen closes before any view or processor exists.
		// proccessor stays null, which is why onPause and onDestroy test it.
		if (getIntent().getSerializableExtra("itemrange") == null) {
			Toast.makeText(this, "无有效数据,请重试", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		setContentView(R.layout.taskdone_autobrow);
		// The screen stays on during browsing, and the volume keys adjust the music stream rather
		// than the ringer.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		((TextView) findViewById(R.id.common_topbar_windowtitle)).setText("自动浏览");
		tv_word = (TextView) findViewById(R.id.part_word);
		tv_phonetic = (TextView) findViewById(R.id.part_phonetic);
		tv_meaning = (TextView) findViewById(R.id.part_meaning);
		tv_formation = (TextView) findViewById(R.id.autobrow_below_meaning_pos);
		tv_difficulty = (TextView) findViewById(R.id.autobrow_difficulty_textview_value);
		tv_tip = (TextView) findViewById(R.id.autobrow_foot_tip);
		tv_sentenceMsg = (TextView) findViewById(R.id.part_sentence_msg);
		tb_strange = (ToggleButton) findViewById(R.id.part_meaning_add2strangewordbase);
		wv_sentence = (WebView) findViewById(R.id.part_sentence_webview);
		// Color 0 is fully transparent, so the layout behind shows through the sentences.
		wv_sentence.setBackgroundColor(0);
		wv_sentence.setWebViewClient(sentenceClient);

		tsss_remembered = (ThreeStateSlipSwitch) findViewById(R.id.autobrow_tsss_remembered);
		tsss_remembered.setImageResource(R.drawable.tsss_remembered_bg,
				R.drawable.tsss_remembered_bg, R.drawable.tsss_remembered_slip,
				R.drawable.tsss_remembered_slip);
		tsss_remembered.setOnSwitchListener(new ThreeStateSlipSwitch.OnSwitchListener() {

			@Override
			public void onSwitched(ThreeStateSlipSwitch tsss, Boolean isSwitchOn) {
				// isSwitchOn is a Boolean with three values; null is the middle position, matching
				// how notifyWordInfo sets it from the star number.
				proccessor.updateRemembered(currentWord, isSwitchOn);
			}
		});

		findViewById(R.id.autobrow_area_content).setOnTouchListener(
				new SimleTouchProccessor(new SimleTouchProccessor.SimpleTouchListener() {

					@Override
					public void onFilingLeft() {
						// Flinging left moves forward and flinging right moves back; vertical
						// flings are ignored.
						proccessor.getNext();
					}

					@Override
					public void onFilingRight() {
						proccessor.getPre();
					}

					@Override
					public void onFilingUp() {
					}

					@Override
					public void onFilingDown() {
					}
				}));

		// Created only after every view is looked up, since its notify callbacks write to them.
		// The call receiver is registered before preparation starts.
		proccessor = new Proccessor_AutoBrow(this);
		proccessor.registerCallReceiver();
		proccessor.asyncPrepare(getIntent());
		// Shows the play or pause button for the processor's state before any data arrives.
		freashPlayState();
	}

	private void freashPlayState() {
		boolean playing = proccessor.isPlaying();
		// Exactly one of play and pause is visible: play while stopped, pause while playing, with
		// the tip naming the mode.
		findViewById(R.id.autobrow_play).setVisibility(playing ? View.GONE : View.VISIBLE);
		findViewById(R.id.autobrow_pause).setVisibility(playing ? View.VISIBLE : View.GONE);
		tv_tip.setText(playing ? R.string.b2_autobrow_playing : R.string.b2_autobrow_handmode);
	}

	public void headbarOnClick(View view) {
		showQuitDialog();
	}

	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.autobrow_play:
			proccessor.play();
			freashPlayState();
			break;
		case R.id.autobrow_pause:
			proccessor.pause();
			freashPlayState();
			break;
		case R.id.autobrow_next:
			proccessor.getNext();
			break;
		case R.id.autobrow_pre:
			proccessor.getPre();
			break;
		case R.id.autobrow_menu:
			showMenu();
			break;
		case R.id.part_word:
			// Tapping the word speaks it, but only once a word is shown.
			if (currentWord != null) {
				proccessor.requestSpeechWord(currentWord.getWord());
			}
			break;
		case R.id.part_difficulty_add:
		case R.id.part_difficulty_minus:
			adjustDifficulty(view.getId() == R.id.part_difficulty_add ? 1 : -1);
			break;
		case R.id.part_meaning_add2strangewordbase:
			toggleStrangeWord();
			break;
		case R.id.autobrow_sentence_unlockarea:
		case R.id.autobrow_foot_extraLayout_btn_active:
			// A non-null dialog means the grant is missing, and it is shown; 120 matches the id of
			// the sentence import function. With the grant, only the sentence area triggers a
			// refresh, and the footer's active button does nothing more.
			AlertDialog ad = FunctionsManager.getInstance().checkHasGrant4Dialog(this,
					view.getId() == R.id.autobrow_sentence_unlockarea ? 120 : 140);
			if (ad != null) {
				ad.show();
			} else if (view.getId() == R.id.autobrow_sentence_unlockarea) {
				proccessor.freashSentStateAfterUnlockUI();
			}
			break;
		case R.id.autobrow_foot_extraLayout_btn_add2strangewordbase:
			TaskDoneHelper.add2StrangeBase(this, extraWord);
			break;
		case R.id.autobrow_foot_extraLayout_btn_close:
			findViewById(R.id.autobrow_foot_extraLayout).setVisibility(View.GONE);
			findViewById(R.id.autobrow_foot_controlbar).setVisibility(View.VISIBLE);
			break;
		}
	}

	private void adjustDifficulty(int adjust) {
		if (currentWord == null) {
			return;
		}
		int newDiff = currentWord.getDifficulty() + adjust;
		// Difficulty stays within 0 to 9. At 9, add gives 10, which only shows a toast. At 3,
		// minus gives 2, which is saved and shown.
		if (newDiff < 0) {
			Toast.makeText(this, R.string.study_difficulty_lowest, Toast.LENGTH_SHORT).show();
		} else if (newDiff > 9) {
			Toast.makeText(this, R.string.study_difficulty_highest, Toast.LENGTH_SHORT).show();
		} else {
			proccessor.updateDifficulty(currentWord, newDiff);
			tv_difficulty.setText("" + newDiff);
		}
	}

	private void toggleStrangeWord() {
		if (currentWord == null) {
			return;
		}
		Message msg;
		// A ToggleButton flips before its click handler runs, so checked here means the user has
		// just asked to add the word.
		if (tb_strange.isChecked()) {
			msg = StrangeWordSystemManager.getManager().insertAWord(
					TaskDoneHelper.makeStrangeWord(currentWord));
		} else {
			msg = StrangeWordSystemManager.getManager().removeAWordFromDefaultBase(
					currentWord.getWord());
		}
		// On failure the button is flipped back so it matches the strange word base again.
		if (msg.what <= 0) {
			tb_strange.setChecked(!tb_strange.isChecked());
			Toast.makeText(this, "操作生词本失败", Toast.LENGTH_SHORT).show();
		}
	}

	// ---------------------------- menu and dialogs ----------------------------

	private void showMenu() {
		final ArrayList<String> items = new ArrayList<String>();
		items.add(getString(R.string.b2_autobrow_cmdset));
		items.add(getString(R.string.b2_autobrow_handset));
		items.add(getString(R.string.b2_autobrow_uiset));
		items.add(getString(R.string.study_select_difficulty));
		items.add(getString(R.string.b2_autobrow_first));
		// Item positions follow the order the items were added. The reorder item is last and is
		// present only when reordering is allowed, so case 5 is reached only then.
		if (proccessor.disorderAble()) {
			items.add(getString(R.string.b2_disorder));
		}
		new AlertDialog.Builder(this).setItems(items.toArray(new String[0]),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							showCmdSetDialog();
							break;
						case 1:
							showHandSetDialog();
							break;
						case 2:
							startActivity(new Intent(AutoBrowActivity.this,
									AutoBrowSetActivity.class));
							break;
						case 3:
							showSelectDialog();
							break;
						case 4:
							proccessor.getFirst();
							break;
						case 5:
							proccessor.disorder();
							break;
						}
					}
				}).show();
	}

	private void showCmdSetDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_autobrow_cmdset, null);
		AutoBrowHelper.getInstance();
		((TextView) v.findViewById(R.id.autobrow_autoset_intro)).setText(AutoBrowHelper
				.getAllActionIntro());
		final EditText et = (EditText) v.findViewById(R.id.autobrow_autoset_cmds);
		final TextView tv_translate = (TextView) v.findViewById(R.id.autobrow_autoset_translate);
		// Every edit translates the commands again; a null translation shows the invalid-command
		// text instead.
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String translate = AutoBrowHelper.translateActionStr(s.toString());
				tv_translate.setText(translate == null ? getString(R.string.b2_autobrow_cmdinvalid)
						: translate);
			}
		});
		// Filled after the watcher is attached, so the translation of the saved commands appears
		// as soon as the dialog opens.
		et.setText(config.getActions());
		new AlertDialog.Builder(this).setTitle(R.string.b2_autobrow_cmdset).setView(v)
				.setNegativeButton(R.string.common_cancel, null)
				.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed text goes to saveActions. A false return only shows a toast,
						// and the dialog closes either way.
						if (!config.saveActions(et.getText().toString().trim())) {
							Toast.makeText(AutoBrowActivity.this, R.string.b2_autobrow_cmdinvalid,
									Toast.LENGTH_SHORT).show();
						}
					}
				}).show();
	}

	private void showHandSetDialog() {
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_autobrow_handset, null);
		final CheckBox cb_sentence = (CheckBox) v.findViewById(R.id.autobrow_handset_autodownsentence);
		final CheckBox cb_speech = (CheckBox) v.findViewById(R.id.autobrow_handset_speechwhenclick);
		final EditText et_times = (EditText) v.findViewById(R.id.autobrow_handset_handmode_speechtimes);
		cb_sentence.setChecked(config.isAutoQueryOnline());
		cb_speech.setChecked(config.isSpeechOnClickWhenHandMode());
		et_times.setText("" + config.getAutoSpeechTimesWhenHandmode());
		new AlertDialog.Builder(this).setTitle(R.string.b2_autobrow_handset).setView(v)
				.setNegativeButton(R.string.common_cancel, null)
				.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						config.setAutoQueryOnline(cb_sentence.isChecked());
						config.setSpeechOnClickWhenHandmode(cb_speech.isChecked());
						// A count that is not a whole number is skipped and the old count is kept;
						// the two check boxes are saved regardless.
						try {
							config.setAutoSpeechTimesWhenHandmode(Integer.parseInt(et_times
									.getText().toString().trim()));
						} catch (NumberFormatException e) {
						}
					}
				}).show();
	}

	private void showSelectDialog() {
		// The processor's current difficulty list, or null when the filter is off, seeds the
		// dialog; the choice goes back to the processor unchanged.
		TaskDoneHelper.showSelectDialog(this, proccessor.getDifficultys(),
				new TaskDoneHelper.SelectionListener() {

					@Override
					public void onSelectionSet(ArrayList<Integer> showDiffs,
							ArrayList<Integer> showRemembered) {
						proccessor.notifySelectionSetChange(showDiffs, showRemembered);
					}
				});
	}

	private void showQuitDialog() {
		// The quit dialog is inflated once and reused; its two mode boxes are reset from the play
		// state on every show.
		if (quitDialog == null) {
			quitView = LayoutInflater.from(this).inflate(R.layout.dialog_autobrow_quit, null);
			quitDialog = new AlertDialog.Builder(this).setView(quitView).create();
		}
		((CheckBox) quitView.findViewById(R.id.dialog_autobrow_quit_checkbox_handmode))
				.setChecked(!proccessor.isPlaying());
		((CheckBox) quitView.findViewById(R.id.dialog_autobrow_quit_checkbox_smartplay))
				.setChecked(proccessor.isPlaying());
		quitDialog.show();
	}

	public void onClick_dialog_quit(View view) {
		// Every choice closes the dialog first and then acts; only the home choice finishes the
		// screen.
		if (quitDialog != null) {
			quitDialog.dismiss();
		}
		switch (view.getId()) {
		case R.id.dialog_autobrow_quit_2home:
			finish();
			break;
		case R.id.dialog_autobrow_quit_2smartplay:
		case R.id.dialog_autobrow_quit_checkbox_smartplay:
			// Play starts only when stopped, so picking it while already playing just refreshes
			// the buttons.
			if (!proccessor.isPlaying()) {
				proccessor.play();
			}
			freashPlayState();
			break;
		case R.id.dialog_autobrow_quit_checkbox_handmode:
			proccessor.pause();
			freashPlayState();
			break;
		case R.id.dialog_autobrow_quit_2handmode:
			showHandSetDialog();
			break;
		case R.id.dialog_autobrow_quit_2cmdset:
			showCmdSetDialog();
			break;
		case R.id.dialog_autobrow_quit_2select:
			showSelectDialog();
			break;
		case R.id.dialog_autobrow_quit_2showmenu:
			showMenu();
			break;
		case R.id.dialog_autobrow_quit_2speechset:
			startActivity(new Intent(this, SpeechSetActivity.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never leaves the screen directly; it opens the quit dialog instead.
			showQuitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ---------------------------- life cycle ----------------------------

	@Override
	protected void onResume() {
		super.onResume();
		UmengWorker.onResume(this);
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengWorker.onPause(this);
		if (proccessor != null) {
			// On each pause, the place reached and the span since onResume are both handed to the
			// processor.
			proccessor.notifyLogStudyPosIfNeed();
			proccessor.notifyStudyLog(startTime, System.currentTimeMillis());
		}
	}

	@Override
	protected void onDestroy() {
		if (proccessor != null) {
			// The call receiver is unregistered before the processor is destroyed, and both happen
			// before super.onDestroy.
			proccessor.unRegisterCallReceiver();
			proccessor.destroy();
		}
		super.onDestroy();
	}

	// ---------------------------- sentences ----------------------------

	private WebViewClient sentenceClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// links are "word:<word>" or "<x>speech:<sentence>"
			int pos = url.indexOf(":");
			if (pos > 0 && pos < url.length() - 1) {
				String name;
				try {
					name = URLDecoder.decode(url.substring(pos + 1), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					// A decode failure swallows the click.
					return true;
				}
				String type = url.substring(0, pos);
				// A tapped word may be spoken and may be looked up, each only when its config
				// switch is on; any type ending in speech speaks the whole decoded text.
				if (type.equals("word")) {
					if (config.isSpeechEnWordWhenClick()) {
						proccessor.requestSpeechWord(name);
					}
					if (config.isQueryEnWordWhenClickInSentence()) {
						proccessor.querry4ExtraWord(name);
					}
				} else if (type.endsWith("speech")) {
					proccessor.requestSpeechSentence(name);
				}
			}
			// Always true, so the WebView never navigates to these links.
			return true;
		}
	};

	private FontStyle makeFontStyle(int color, int size) {
		FontStyle fs = new FontStyle();
		fs.setFontColor(color);
		fs.setFontSize(size);
		return fs;
	}

	private void showSentenceMsg(String msg) {
		// The WebView and the wait area take turns, so showing a message hides the sentences.
		wv_sentence.setVisibility(View.GONE);
		findViewById(R.id.part_sentence_waitarea).setVisibility(View.VISIBLE);
		tv_sentenceMsg.setText(msg);
	}

	// ---------------------------- IUI_AutoBrow ----------------------------

	@Override
	public void notifySentencesLoaded(int count, ArrayList<String> sentences) {
		// Results whose count does not equal the current word's id are dropped, so results tagged
		// for another word are not shown.
		if (currentWord == null || count != currentWord.getId()) {
			return;
		}
		String html = SentencesHtmlMaker.makeHtml(proccessor.getSentceLimit(), sentences,
				makeFontStyle(config.getColorOfSentence_en(), config.getSizeOfSentence_en()),
				makeFontStyle(config.getColorOfSentence_cn(), config.getSizeOfSentence_cn()));
		wv_sentence.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		wv_sentence.setVisibility(View.VISIBLE);
		findViewById(R.id.part_sentence_waitarea).setVisibility(View.GONE);
		// The unlock button shows only when the processor's sentence limit is 1.
		notifyShowSenteceUnlockBtn(proccessor.getSentceLimit() == 1);
	}

	@Override
	public void notifyNeed2PauseByRing() {
		proccessor.pause();
		freashPlayState();
	}

	@Override
	public void notifySentenceNone(int siblingLimit) {
		// As with loaded sentences, siblingLimit must equal the current word's id.
		if (currentWord != null && siblingLimit == currentWord.getId()) {
			// With a sentence base present, the word simply has no sentences; without one, the
			// text says the server is being asked.
			showSentenceMsg(proccessor.hasSentenceBase() ? "此词条无例句" : "正努力连接服务器查询例句");
		}
	}

	@Override
	public void notifyShowSentences() {
		findViewById(R.id.autobrow_sentenceframearea).setVisibility(View.VISIBLE);
	}

	@Override
	public void notifyShowMeaning(String meaning) {
		tv_meaning.setText(meaning);
		findViewById(R.id.autobrow_meaningarea).setVisibility(View.VISIBLE);
	}

	@Override
	public void notifyShowWord(String word) {
		tv_word.setText(word);
		tv_word.setVisibility(View.VISIBLE);
	}

	@Override
	public void notifyShowPhonetic(String phonetic) {
		tv_phonetic.setText(phonetic);
		tv_phonetic.setVisibility(View.VISIBLE);
	}

	@Override
	public void notifyNoWordGet() {
		Toast.makeText(this, "已经没有更多单词了", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyInitSelects(String selects) {
	}

	@Override
	public void notifySentenceFailed(int siblingLimit) {
		if (currentWord != null && siblingLimit == currentWord.getId()) {
			showSentenceMsg("例句查询失败");
		}
	}

	@Override
	public void notifyConfig(AutoBrowConfiger config) {
		this.config = config;
		// Sizes of 0 or 1 are left alone, so the layout's own text size stays; colors are always
		// applied.
		if (config.getSizeOfWord() > 1) {
			tv_word.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSizeOfWord());
		}
		tv_word.setTextColor(config.getColorOfWord());
		if (config.getSizeOfMeaning() > 1) {
			tv_meaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSizeOfMeaning());
		}
		tv_meaning.setTextColor(config.getColorOfMeaning());
		tv_phonetic.setTextColor(config.getColorOfPhon());
		findViewById(R.id.part_difficulty_area).setVisibility(
				config.isShowDifficultTouchArea() ? View.VISIBLE : View.GONE);
		tv_difficulty.setVisibility(config.isShowDifficultValue() ? View.VISIBLE : View.GONE);
		tsss_remembered.setVisibility(config.isShowRememberedSwitch() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void notifyDisorderComplete() {
		if (disorderDialog != null) {
			// The dialog is dropped after dismissal, so later progress calls pass null and show
			// nothing; browsing then restarts from the first word.
			disorderDialog.dismiss();
			disorderDialog = null;
		}
		proccessor.getFirst();
	}

	@Override
	public void notifyPrepareDisorder() {
		disorderDialog = TaskDoneHelper.showDisorderDialog(this);
	}

	@Override
	public void notifyDisordering(Integer current, int max) {
		TaskDoneHelper.setDisorderProgress(disorderDialog, current, max);
	}

	@Override
	public void notifyClearView() {
		tv_word.setText("");
		tv_phonetic.setText("");
		tv_meaning.setText("");
		tv_formation.setText("");
		// The sentence frame is set INVISIBLE so it keeps its space, and the unlock button is
		// hidden.
		wv_sentence.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		findViewById(R.id.autobrow_sentenceframearea).setVisibility(View.INVISIBLE);
		notifyShowSenteceUnlockBtn(false);
	}

	@Override
	public void notifyAutoPlayInterruptted() {
		freashPlayState();
	}

	@Override
	public void notifyShowFormations(AWord word, List<WordSence> list) {
		// Senses for a word other than the one shown are dropped, by comparing the word text.
		if (currentWord == null || !currentWord.getWord().equals(word.getWord())) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (WordSence ws : list) {
			// Each sense takes a line of style and meaning, plus a line with its formation method
			// when there is one; the final newline is trimmed off.
			sb.append(ws.getStyle()).append(' ').append(ws.getMeaning());
			if (ws.getFormationRememberMethod() != null) {
				sb.append("\n").append(ws.getFormationRememberMethod());
			}
			sb.append("\n");
		}
		tv_formation.setText(sb.toString().trim());
	}

	@Override
	public void notifyHandModeDataGetted() {
		freashPlayState();
	}

	private void showExtraPart(int partId) {
		findViewById(R.id.autobrow_foot_extraLayout).setVisibility(View.VISIBLE);
		// The extra footer replaces the control bar, which goes INVISIBLE so it holds its place,
		// and only the requested part among wait, message and content shows. The active button is
		// hidden each time, and only notiyExtraWordQueryNeedActive shows it again.
		findViewById(R.id.autobrow_foot_controlbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.autobrow_foot_extraLayout_wait).setVisibility(
				partId == R.id.autobrow_foot_extraLayout_wait ? View.VISIBLE : View.GONE);
		findViewById(R.id.autobrow_foot_extraLayout_msg).setVisibility(
				partId == R.id.autobrow_foot_extraLayout_msg ? View.VISIBLE : View.GONE);
		findViewById(R.id.autobrow_foot_extraLayout_content).setVisibility(
				partId == R.id.autobrow_foot_extraLayout_content ? View.VISIBLE : View.GONE);
		findViewById(R.id.autobrow_foot_extraLayout_btn_active).setVisibility(View.GONE);
	}

	@Override
	public void notiyExtraWordQueryNeedActive() {
		showExtraPart(R.id.autobrow_foot_extraLayout_msg);
		((TextView) findViewById(R.id.autobrow_foot_extraLayout_msg))
				.setText(R.string.b2_search_needactive);
		findViewById(R.id.autobrow_foot_extraLayout_btn_active).setVisibility(View.VISIBLE);
	}

	@Override
	public void notifyExtraWordQuerryFailed(String message) {
		showExtraPart(R.id.autobrow_foot_extraLayout_msg);
		((TextView) findViewById(R.id.autobrow_foot_extraLayout_msg)).setText(message);
	}

	@Override
	public void notifyExtraWordQuerryWait(String queryWord) {
		showExtraPart(R.id.autobrow_foot_extraLayout_wait);
		((TextView) findViewById(R.id.autobrow_foot_extraLayout_wait_text)).setText(queryWord);
	}

	@Override
	public void notifyExtraWordQueryComplete(CommonSearcher.SearchResult searchResult) {
		// A null result, or a result without a word, counts as a failure; the result's own message
		// is used when it has one.
		extraWord = searchResult == null ? null : searchResult.getResultAWord();
		if (extraWord == null) {
			notifyExtraWordQuerryFailed(searchResult == null || searchResult.getFailMsg() == null
					? "未查到该词" : searchResult.getFailMsg());
		} else {
			showExtraPart(R.id.autobrow_foot_extraLayout_content);
			((TextView) findViewById(R.id.autobrow_foot_extraLayout_content_word))
					.setText(extraWord.getWord());
			((TextView) findViewById(R.id.autobrow_foot_extraLayout_content_pron))
					.setText(extraWord.getPhonetic());
			((TextView) findViewById(R.id.autobrow_foot_extraLayout_content_meanning))
					.setText(extraWord.getMeaning());
		}
	}

	@Override
	public void notifySentenceBaseDamaged() {
		Toast.makeText(this, "例句库已损坏,请重新导入", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyAutoPlayCompleted() {
		freashPlayState();
		Toast.makeText(this, R.string.b2_autobrow_completed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyPhraseNoSentence() {
		showSentenceMsg("词组暂无例句");
	}

	@Override
	public void notifyTtsInstall() {
		Toast.makeText(this, "请先安装或启用TTS语音引擎", Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyNeed2PauseByActiveManSpeech() {
		proccessor.pause();
		freashPlayState();
	}

	@Override
	public void notiyManSpeechNeedActive() {
		// Posted to the UI thread, so the processor may call this from any thread; it does nothing
		// once the screen is finishing.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				// Built once and reused; its buttons open VCenterActivity or SpeechSetActivity,
				// each with a fixed request type.
				if (activeManSpeechDialog == null) {
					activeManSpeechDialog = new AlertDialog.Builder(AutoBrowActivity.this)
							.setTitle(R.string.funclock_title_needsupport)
							.setMessage(R.string.funclock_manspeech)
							.setPositiveButton(R.string.funclock_unlock,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(AutoBrowActivity.this,
													VCenterActivity.class);
											intent.putExtra("requesttype", 110);
											startActivity(intent);
										}
									})
							.setNegativeButton(R.string.b2_speechset,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intent = new Intent(AutoBrowActivity.this,
													SpeechSetActivity.class);
											intent.putExtra("requesttype", 10);
											startActivity(intent);
										}
									}).create();
				}
				activeManSpeechDialog.show();
			}
		});
	}

	@Override
	public void notifyDialog(AlertDialog dialog) {
		// A null dialog, or one that arrives while the screen is finishing, is not shown.
		if (dialog != null && !isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void notifyNoWordSuit() {
		Toast.makeText(this, "没有符合条件的单词", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyBdAdShow(JSONObject jo) {
	}

	@Override
	public void notifyBdAdFailed(String reason) {
	}

	@Override
	public void notifyShowSenteceUnlockBtn(boolean show) {
		findViewById(R.id.autobrow_sentence_unlockarea).setVisibility(
				show ? View.VISIBLE : View.GONE);
	}

	@Override
	public void notifyWordInfo(AWord word) {
		// currentWord is set before anything else, so callbacks checked against it now refer to
		// the new word.
		currentWord = word;
		freashPlayState();
		notifyClearView();
		if (word == null) {
			return;
		}
		// The word, phonetic and meaning start INVISIBLE and are revealed by the matching
		// notifyShow callbacks.
		tv_word.setVisibility(View.INVISIBLE);
		tv_phonetic.setVisibility(View.INVISIBLE);
		findViewById(R.id.autobrow_meaningarea).setVisibility(View.INVISIBLE);
		showSentenceMsg("");
		tv_difficulty.setText("" + word.getDifficulty());
		int starnum = word.getStartnum();
		// A star number of 0 sets the middle position, 1 sets remembered, and any other value sets
		// not remembered.
		tsss_remembered.updateSwitchState(starnum == 0 ? null : starnum == 1);
		// The toggle reflects whether the word is already in the default strange word base.
		tb_strange.setChecked(StrangeWordSystemManager.getManager().existWordInDefaultBase(
				word.getWord()));
	}

	@Override
	public void notifyWaitingLoadData() {
		tv_tip.setText(R.string.common_pleasewait);
	}

	@Override
	public void notifyPrepareWorkCompleted(ContentController controller) {
		((TextView) findViewById(R.id.common_topbar_windowtitle)).setText(controller
				.getContentsName());
		freashPlayState();
	}

	@Override
	public void notifyGetNextFailed() {
		Toast.makeText(this, "已经是最后一个", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyGetPreFailed() {
		Toast.makeText(this, "已经是第一个", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyUserClosePopAd() {
	}

	@Override
	public void notifyErrCall() {
		// An illegal call shows a toast and closes the screen.
		Toast.makeText(this, R.string.common_Illegal_call, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void notifyToastMsg(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}
}
