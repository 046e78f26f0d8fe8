/*
 * A paged word-study screen. onCreate checks the launch intent, builds the views, creates
 * Proccessor_Study with this activity as its IUI_Study target, wires Adapter_4Study and then asks
 * for page 1. The processor answers on its own schedule through the notify* callbacks, which set
 * the shared fields pageCnt, currentPage and config. Those fields bound page navigation and let
 * the activity drop sentence results meant for a page the user has already left. The back key and
 * the title bar never close the screen directly; they open a quit dialog whose options change the
 * mode, open other settings or finish.
 */
package cn.solrerio.powerremember.uis.task.done.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.search.CommonSearcher;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.speech.NotifyOnceHelper;
import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;
import cn.solrerio.powerremember.uis.speechset.SpeechSetActivity;
import cn.solrerio.powerremember.uis.task.done.TaskDoneHelper;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.resouces.AbstractAccessAbleResource;
import cn.solrerio.tools.appFrame.resouces.IResourceRequestCallbacker;
import cn.solrerio.tools.appFrame.resouces.typeface.TypefaceManager;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 列表学习: the screen half of Proccessor_Study. It shows one page of words at a time through
 * Adapter_4Study; tapping a word reveals it, speaks it and asks the processor for its example
 * sentences. The study time between resume and pause goes to the study log.
 */
public class StudyActivity extends Activity implements IUI_Study {

	private IProccessor_Study proccessor;
	private Adapter_4Study adapter;
	/**
	 * Set only by notifyConfigLoaded; onWordClick, the settings dialog and the quit dialog all
	 * dereference it, so it must be non-null before the user can interact.
	 */
	private StudyConfiger config;
	private ATask task;

	private ListView listView;
	private TextView tv_pageNum;
	private TextView tv_pageCount;

	/**
	 * Stays 0 until notifyPageCnt runs; go2Page rejects any page above it, so with 0 even page 1
	 * shows the last-page toast instead of loading.
	 */
	private int pageCnt = 0;
	/**
	 * Changes only when notifyListData delivers a page, not when a page is requested; sentence
	 * callbacks are matched against it.
	 */
	private int currentPage = 0;
	/**
	 * Reset on every resume, so each resume-to-pause span is logged separately.
	 */
	private long startTime;

	/** positions of the current page whose sentences were already requested */
	private HashSet<Integer> sentenceRequested = new HashSet<Integer>();

	private NotifyOnceHelper notifyOnceHelper = new NotifyOnceHelper();

	/**
	 * Lives from notifyPrepareDisorder until notifyDisorderComplete dismisses and clears it.
	 */
	private ProgressDialog disorderDialog;
	/**
	 * Built lazily on the first quit request and reused; only its checkbox states are refreshed on
	 * each show.
	 */
	private AlertDialog quitDialog;
	private View quitView;

	/** the word last looked up from a sentence, for the extra foot bar */
	private AWord extraWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Makes the hardware volume keys adjust the media stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Without "itemrange" the screen finishes before any processor exists, which is why
		// onPause and onDestroy check proccessor for null.
		if (getIntent().getSerializableExtra("itemrange") == null) {
			Toast.makeText(this, "无有效数据,请重试", Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// May be null; the title then falls back to a fixed text and the disorder menu item is
		// omitted.
		task = (ATask) getIntent().getSerializableExtra("atask");

		// The processor calls notifyConfigLoaded and notifyPageCnt from its constructor, so the
		// views they fill must exist first.
		setContentView(R.layout.liststudy);
		listView = (ListView) findViewById(R.id.taskdone_study_view_list);
		tv_pageNum = (TextView) findViewById(R.id.taskdone_study_view_textview_pagenum);
		tv_pageCount = (TextView) findViewById(R.id.taskdone_study_view_textview_pagecount);
		((TextView) findViewById(R.id.common_topbar_windowtitle))
				.setText(task == null ? "列表学习" : task.getName());

		proccessor = new Proccessor_Study(this, getIntent());

		// Receives whatever config notifyConfigLoaded has stored so far; later configs reach the
		// adapter through changeConfig in notifyConfigLoaded.
		adapter = new Adapter_4Study(proccessor, this, R.layout.item_liststudy, null,
				config, null, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onWordClick(view, position);
			}
		});

		// Registered only on this path; onDestroy unregisters it under the same proccessor check.
		TypefaceManager.getInstance().regResourceRequester(typefaceRequestCallbacker);

		// Loads asynchronously; the page appears when notifyListData arrives. If pageCnt is still
		// 0 here, only a toast results.
		go2Page(1);
	}

	/**
	 * Reveals the row first, then speaks it, then asks for sentences at most once per row per
	 * page: HashSet.add returns false on a repeat tap, so the second tap only reveals and speaks.
	 * The request carries currentPage so results can later be matched to the page they were meant
	 * for.
	 */
	private void onWordClick(View itemView, int position) {
		adapter.notifyClick(itemView, position);
		String word = adapter.getWord(position);
		if (config.isSpeechWhenClick()) {
			requestSpeech(word, true);
		}
		if (sentenceRequested.add(position)) {
			adapter.notifyShowSentence(position, proccessor.hasSentenceBase());
			proccessor.asyncRequestSentence(word, currentPage, position);
		}
	}

	/**
	 * Accepts 1..pageCnt. For example, on page 1 the previous button asks for page 0 and gets the
	 * first-page toast. Because currentPage moves only when data arrives, a second tap before then
	 * still counts from the old page.
	 */
	private void go2Page(int page) {
		if (page < 1) {
			Toast.makeText(this, R.string.study_pages_1, Toast.LENGTH_SHORT).show();
		} else if (page > pageCnt) {
			Toast.makeText(this, R.string.study_pages_last, Toast.LENGTH_SHORT).show();
		} else {
			proccessor.asyncPreparePage(page);
		}
	}

	public void headbarOnClick(View view) {
		showQuitDialog();
	}

	public void onBtnClick(View view) {
		switch (view.getId()) {
		case R.id.taskdone_study_view_btn_prepage:
			go2Page(currentPage - 1);
			break;
		case R.id.taskdone_study_view_btn_nextpage:
			go2Page(currentPage + 1);
			break;
		case R.id.taskdone_study_view_btn_menu:
			showMenu();
			break;
		case R.id.liststudy_foot_extraLayout_btn_close:
			findViewById(R.id.liststudy_foot_extraLayout).setVisibility(View.GONE);
			findViewById(R.id.liststudy_foot_controlbar).setVisibility(View.VISIBLE);
			break;
		case R.id.liststudy_foot_extraLayout_btn_active:
			// A returned dialog is shown; a null return means nothing to show.
			AlertDialog ad = FunctionsManager.getInstance().checkHasGrant4Dialog(this, 140);
			if (ad != null) {
				ad.show();
			}
			break;
		case R.id.liststudy_foot_extraLayout_btn_add2strangewordbase:
			// Uses the word from the latest extra-word lookup; a failed lookup leaves it null.
			TaskDoneHelper.add2StrangeBase(this, extraWord);
			break;
		}
	}

	// ----------------------- menu, settings and selection ---------------------

	private void showMenu() {
		// The item order must match the case numbers below; the disorder item is appended last and
		// only when a task exists, so case 4 can only be chosen then.
		final ArrayList<String> items = new ArrayList<String>();
		items.add(getString(R.string.study_optionmenu_modeset));
		items.add(getString(R.string.study_select_difficulty));
		items.add(getString(R.string.study_optionmenu_turnstyle));
		items.add(getString(R.string.study_optionmenu_usetip));
		if (task != null) {
			items.add(getString(R.string.b2_disorder));
		}
		new AlertDialog.Builder(this).setItems(items.toArray(new String[0]),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							showBrowSetDialog();
							break;
						case 1:
							showSelectDialog();
							break;
						case 2:
							adapter.turnStyle();
							break;
						case 3:
							new AlertDialog.Builder(StudyActivity.this)
									.setMessage(R.string.study_help)
									.setPositiveButton(R.string.common_iknow, null).show();
							break;
						case 4:
							proccessor.disorder();
							break;
						}
					}
				}).show();
	}

	private void showBrowSetDialog() {
		final View v = LayoutInflater.from(this).inflate(R.layout.dialog_study_browset, null);
		final RadioGroup rg = (RadioGroup) v.findViewById(R.id.taskdone_study_browset_radiogroup);
		// Any mode other than normal or later-meaning selects the click-for-word radio, mirroring
		// the mapping used when saving.
		rg.check(config.getMode() == StudyConfiger.MODE_NORMAL ? R.id.taskdone_study_browset_radio_normal
				: (config.getMode() == StudyConfiger.MODE_LATER_MEANING ? R.id.taskdone_study_browset_radio_click4meaning
						: R.id.taskdone_study_browset_radio_click4word));
		final CheckBox cb_speak = (CheckBox) v.findViewById(R.id.taskdone_study_browset_checkbox_speakwhenclick);
		final CheckBox cb_phonetic = (CheckBox) v.findViewById(R.id.taskdone_study_browset_checkbox_showphoneticwhenclick);
		final CheckBox cb_diff = (CheckBox) v.findViewById(R.id.taskdone_study_browset_checkbox_showdifficultsetbtn);
		final CheckBox cb_remembered = (CheckBox) v.findViewById(R.id.taskdone_study_browset_checkbox_showRememberedSwitch);
		cb_speak.setChecked(config.isSpeechWhenClick());
		cb_phonetic.setChecked(config.isShowPhoneticAfterClick());
		cb_diff.setChecked(config.isEnableAdjustDifficultyByBtn());
		cb_remembered.setChecked(config.isShowRememberedSwitch());

		// Labels follow PAGESIZES order, so a spinner position equals a page-size id.
		String[] sizes = new String[StudyConfiger.PAGESIZES.length];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = StudyConfiger.PAGESIZES[i] + getString(R.string.study_perpage);
		}
		final Spinner sp = (Spinner) v.findViewById(R.id.taskdone_study_browset_spinner_pagesize);
		sp.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sizes));
		sp.setSelection(config.getPageSizeId());

		final AlertDialog dialog = new AlertDialog.Builder(this).setView(v).create();
		// This button confirms every setting in the dialog, not just the page size; closing the
		// dialog any other way leaves config untouched.
		v.findViewById(R.id.taskdone_study_browset_btn_pagesize).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						int checked = rg.getCheckedRadioButtonId();
						config.setMode(checked == R.id.taskdone_study_browset_radio_normal ? StudyConfiger.MODE_NORMAL
								: (checked == R.id.taskdone_study_browset_radio_click4meaning ? StudyConfiger.MODE_LATER_MEANING
										: StudyConfiger.MODE_LATER_WORD));
						config.setSpeechWhenClick(cb_speak.isChecked());
						config.setShowPhoneticAfterClick(cb_phonetic.isChecked());
						config.setEnableAdjustDifficultyByBtn(cb_diff.isChecked());
						config.setShowRememberedSwitch(cb_remembered.isChecked());
						// The comparison must happen before setPageSizeId, or it would always be
						// false. A new page size changes the page count, so the processor recounts
						// and the list restarts at page 1; otherwise only the adapter redraws.
						boolean pageSizeChanged = sp.getSelectedItemPosition() != config.getPageSizeId();
						config.setPageSizeId(sp.getSelectedItemPosition());
						dialog.dismiss();
						if (pageSizeChanged) {
							proccessor.freashPageCnt();
							go2Page(1);
						} else {
							refreshList();
						}
					}
				});
		dialog.show();
	}

	private void changeMode(int mode) {
		config.setMode(mode);
		refreshList();
	}

	/**
	 * Clears the requested set so rows redrawn under the new config can ask for sentences again.
	 */
	private void refreshList() {
		sentenceRequested.clear();
		adapter.notifyConfigChanged();
	}

	/**
	 * The processor receives both chosen lists and decides which words remain.
	 */
	private void showSelectDialog() {
		TaskDoneHelper.showSelectDialog(this, proccessor.getDifficultys(),
				new TaskDoneHelper.SelectionListener() {

					@Override
					public void onSelectionSet(ArrayList<Integer> showDiffs,
							ArrayList<Integer> showRemembered) {
						proccessor.notifySelectionSetChange(showDiffs, showRemembered);
					}
				});
	}

	/**
	 * The checkboxes mirror the current mode each time, since the mode may have changed since the
	 * last show.
	 */
	private void showQuitDialog() {
		if (quitDialog == null) {
			quitView = LayoutInflater.from(this).inflate(R.layout.dialog_list_quit, null);
			quitDialog = new AlertDialog.Builder(this).setView(quitView).create();
		}
		((CheckBox) quitView.findViewById(R.id.dialog_list_quit_checkbox_normal))
				.setChecked(config.getMode() == StudyConfiger.MODE_NORMAL);
		((CheckBox) quitView.findViewById(R.id.dialog_list_quit_checkbox_wordsleep))
				.setChecked(config.getMode() == StudyConfiger.MODE_LATER_WORD);
		((CheckBox) quitView.findViewById(R.id.dialog_list_quit_checkbox_meaningsleep))
				.setChecked(config.getMode() == StudyConfiger.MODE_LATER_MEANING);
		quitDialog.show();
	}

	/**
	 * The dialog is dismissed before any choice runs. Each mode has both a row and a checkbox that
	 * lead to the same changeMode call; "2home" finishes the screen, which triggers onPause and
	 * its log.
	 */
	public void onClick_dialog_quit(View view) {
		if (quitDialog != null) {
			quitDialog.dismiss();
		}
		switch (view.getId()) {
		case R.id.dialog_list_quit_2home:
			finish();
			break;
		case R.id.dialog_list_quit_2normal:
		case R.id.dialog_list_quit_checkbox_normal:
			changeMode(StudyConfiger.MODE_NORMAL);
			break;
		case R.id.dialog_list_quit_2wordsleep:
		case R.id.dialog_list_quit_checkbox_wordsleep:
			changeMode(StudyConfiger.MODE_LATER_WORD);
			break;
		case R.id.dialog_list_quit_2meaningsleep:
		case R.id.dialog_list_quit_checkbox_meaningsleep:
			changeMode(StudyConfiger.MODE_LATER_MEANING);
			break;
		case R.id.dialog_list_quit_2modeset:
			showBrowSetDialog();
			break;
		case R.id.dialog_list_quit_2select:
			showSelectDialog();
			break;
		case R.id.dialog_list_quit_2showmenu:
			showMenu();
			break;
		case R.id.dialog_list_quit_2speechset:
			startActivity(new Intent(this, SpeechSetActivity.class));
			break;
		case R.id.dialog_list_quit_2vip:
			startActivity(new Intent(this, VCenterActivity.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only opens the quit dialog; other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// ----------------------------- life cycle -----------------------------

	@Override
	protected void onResume() {
		super.onResume();
		UmengWorker.onResume(this);
		// The timestamp taken here becomes the start of the span that onPause reports.
		startTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengWorker.onPause(this);
		if (proccessor != null) {
			// Passes task, which may be null, with the span from the last resume until now.
			proccessor.notifyStudyLog(task, startTime, System.currentTimeMillis());
		}
	}

	@Override
	protected void onDestroy() {
		// proccessor is non-null only when onCreate got past the intent check, which is also when
		// the typeface listener was registered.
		if (proccessor != null) {
			TypefaceManager.getInstance().unregResourceLoadListener(typefaceRequestCallbacker);
			proccessor.destroy();
		}
		super.onDestroy();
	}

	private IResourceRequestCallbacker typefaceRequestCallbacker = new IResourceRequestCallbacker() {

		@Override
		public void notifyResourceLoading(AbstractAccessAbleResource resource) {
		}

		@Override
		public void notifyResourceLoadedComplete(boolean success,
				final AbstractAccessAbleResource resource) {
			// Failed loads and a closing screen are ignored.
			if (!success || isFinishing()) {
				return;
			}
			// runOnUiThread posts the view changes to the UI thread, or runs them at once when
			// already on it.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The adapter collects TextViews that were bound before the typeface was
					// ready; each gets it now, and clearing the set stops repeat work on a later
					// load.
					for (TextView tv : adapter.getTextviewSet_wait4Typfeface()) {
						tv.setTypeface((Typeface) resource.getResouce());
					}
					adapter.getTextviewSet_wait4Typfeface().clear();
				}
			});
		}
	};

	// ----------------------------- IUI_Study -----------------------------

	@Override
	public void notifyPageCnt(int cntPage) {
		// This is the upper bound that go2Page checks.
		pageCnt = cntPage;
		tv_pageCount.setText("" + cntPage);
	}

	@Override
	public void notifyListData(int pageNo, ArrayList<AWord> list) {
		// Positions in sentenceRequested referred to the previous page, so the set is cleared;
		// setSelection(0) scrolls the new page to the top.
		currentPage = pageNo;
		sentenceRequested.clear();
		tv_pageNum.setText("" + pageNo);
		adapter.changeWordList(list);
		listView.setSelection(0);
	}

	@Override
	public void notifyConfigLoaded(StudyConfiger configer) {
		this.config = configer;
		// The adapter is null until onCreate builds it, so only the field is stored then.
		if (adapter != null) {
			adapter.changeConfig(configer);
		}
	}

	@Override
	public void notifyPrepareDisorder() {
		disorderDialog = TaskDoneHelper.showDisorderDialog(this);
	}

	@Override
	public void notifyDisordering(Integer percent, int barLength) {
		TaskDoneHelper.setDisorderProgress(disorderDialog, percent, barLength);
	}

	@Override
	public void notifyDisorderComplete() {
		// After the shuffle the list restarts at page 1.
		if (disorderDialog != null) {
			disorderDialog.dismiss();
			disorderDialog = null;
		}
		go2Page(1);
	}

	@Override
	public void notifyWaitingLoadData() {
		// Placeholder until notifyListData writes the real page number.
		tv_pageNum.setText("…");
	}

	@Override
	public void notifySentencesLocalLoaded(ArrayList<String> sentences, int from, int to) {
		// Results tagged with a page other than currentPage are dropped, so a slow lookup cannot
		// fill rows of a newer page.
		if (from == currentPage) {
			adapter.notifySentence(sentences, to);
		}
	}

	@Override
	public void notifySentencesNetLoaded(ArrayList<String> sentences, int page, int totalPageCnt) {
		// Same page check as the local path, for results from the network.
		if (page == currentPage) {
			adapter.notifySentence(sentences, totalPageCnt);
		}
	}

	@Override
	public void notifySentenceBaseDamaged() {
		Toast.makeText(this, "例句库已损坏,请重新导入", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyGetSentenceFromNet(int wid) {
		Toast.makeText(this, "正从网络获取例句", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void requestSpeech(String txt, boolean flush) {
		// Flush replaces speech already queued; otherwise the text waits its turn. Any exception
		// is caught and ignored, leaving the screen as it was.
		try {
			SpeechManager.speech(SpeechLANG.EN, App.getApp(), notifyOnceHelper, txt,
					flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, null, null, null);
		} catch (Exception e) {
		}
	}

	@Override
	public void requestSpeechSentence(String txt) {
		proccessor.requestSpeechSentence(txt);
	}

	@Override
	public void unlockSentenceRequest() {
		// A returned dialog is shown instead; only when none is returned does the processor
		// refresh the sentence state.
		AlertDialog ad = FunctionsManager.getInstance().checkHasGrant4Dialog(this, 120);
		if (ad != null) {
			ad.show();
		} else {
			proccessor.freashSentStateAfterUnlockUI();
		}
	}

	@Override
	public void notifySentenceNetFailed(int wid, int nextSentencePageToLoad) {
		// Acts only when wid equals currentPage.
		if (wid == currentPage) {
			adapter.notifySentenceNetFail(nextSentencePageToLoad);
		}
	}

	@Override
	public void notifySentenceLocalNone(int wid, int nextSentencePageToLoad) {
		// the processor goes on to the network: the row now waits for the server
		if (wid == currentPage) {
			adapter.notifyShowSentence(nextSentencePageToLoad, false);
		}
	}

	@Override
	public void notifyBdAdShow(JSONObject extraJson) {
	}

	@Override
	public void notifyBdAdFailed(String msg) {
	}

	@Override
	public void notifyNoWordSuit() {
		Toast.makeText(this, "没有符合条件的单词", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyToastMsg(String msg, int time) {
		Toast.makeText(this, msg, time).show();
	}

	@Override
	public void showAnimationView_extraFoot() {
		// INVISIBLE keeps the control bar's space; the close button in onBtnClick makes it visible
		// again.
		findViewById(R.id.liststudy_foot_extraLayout).setVisibility(View.VISIBLE);
		findViewById(R.id.liststudy_foot_controlbar).setVisibility(View.INVISIBLE);
	}

	@Override
	public void notifyErrCall() {
		Toast.makeText(this, R.string.common_Illegal_call, Toast.LENGTH_SHORT).show();
		finish();
	}

	@Override
	public void notifyInitAd() {
	}

	@Override
	public void notifyDialog(AlertDialog ad) {
		// Skips showing when the activity is finishing, since there is no live screen to attach
		// the dialog to.
		if (ad != null && !isFinishing()) {
			ad.show();
		}
	}

	@Override
	public void notifyUserClosePopAd() {
	}

	@Override
	public void notifyListScrollToItem(int index) {
		listView.setSelection(index);
	}

	@Override
	public void notifyInitSelects(String inflateStr) {
	}

	/**
	 * Exactly one of the three parts is visible when partId matches one of them; any other id
	 * hides all three.
	 */
	private void showExtraPart(int partId) {
		findViewById(R.id.liststudy_foot_extraLayout_wait).setVisibility(
				partId == R.id.liststudy_foot_extraLayout_wait ? View.VISIBLE : View.GONE);
		findViewById(R.id.liststudy_foot_extraLayout_failed).setVisibility(
				partId == R.id.liststudy_foot_extraLayout_failed ? View.VISIBLE : View.GONE);
		findViewById(R.id.liststudy_foot_extraLayout_content).setVisibility(
				partId == R.id.liststudy_foot_extraLayout_content ? View.VISIBLE : View.GONE);
	}

	@Override
	public void notifyExtraWordQuerryWait(String word) {
		showExtraPart(R.id.liststudy_foot_extraLayout_wait);
		((TextView) findViewById(R.id.liststudy_foot_extraLayout_wait_text)).setText(word);
	}

	@Override
	public void notifyExtraWordQueryComplete(CommonSearcher.SearchResult result) {
		// A null result, or one without a word, resets extraWord to null and shows the wait part
		// with the fail message, or a fixed text if there is none.
		extraWord = result == null ? null : result.getResultAWord();
		if (extraWord == null) {
			showExtraPart(R.id.liststudy_foot_extraLayout_wait);
			((TextView) findViewById(R.id.liststudy_foot_extraLayout_wait_text))
					.setText(result == null || result.getFailMsg() == null ? "未查到该词" : result
							.getFailMsg());
		} else {
			showExtraPart(R.id.liststudy_foot_extraLayout_content);
			((TextView) findViewById(R.id.liststudy_foot_extraLayout_content_word))
					.setText(extraWord.getWord());
			((TextView) findViewById(R.id.liststudy_foot_extraLayout_content_pron))
					.setText(extraWord.getPhonetic());
			((TextView) findViewById(R.id.liststudy_foot_extraLayout_content_meanning))
					.setText(extraWord.getMeaning());
		}
	}

	@Override
	public void notifyExtraWordQuerryNeedActive() {
		// Opens the extra bar first so the failed part is on screen.
		showAnimationView_extraFoot();
		showExtraPart(R.id.liststudy_foot_extraLayout_failed);
	}

}
