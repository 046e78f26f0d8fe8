/*
 * Lets the user type a word, look it up, correct the result and save it to the strange-word base.
 * Pressing search starts a CommonSearcher query that runs a local lookup and then a network one,
 * and searchListener reports back to this screen. When the lookup finishes, the editable phonetic
 * and meaning fields are filled in. The user can edit those fields, using a phonetic keypad
 * handled by onPronBtnClick, and can hear the word or meaning spoken through SpeechManager.
 * addCurrentWord2StrangeBase then reads the fields back and inserts the entry, or removes it when
 * it is already there. queryWord and searchResult link the search path to the add path, so a
 * result is applied, and its sentences attached, only when it belongs to the latest query.
 */
package cn.solrerio.powerremember.uis.strangewordbase.selfedit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.search.CommonSearcher;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.beans.AWord_Full;
import cn.solrerio.powerremember.speech.NotifyOnceHelper;
import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.strangewordbase.AStrangeWord;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;
import cn.solrerio.powerremember.uis.speechset.SpeechSetActivity;
import cn.solrerio.tools.appFrame.resouces.AbstractAccessAbleResource;
import cn.solrerio.tools.appFrame.resouces.IResourceRequestCallbacker;
import cn.solrerio.tools.appFrame.resouces.typeface.TypefaceManager;

import java.util.ArrayList;

public class StrangeWordEditActivity extends Activity {
	public static final String Extra_CallType = "callType";
	private int config_queryType;
	private boolean config_donotshowhelp;
	/**
	 * Receives progress of the phonetic typeface loaded by TypefaceManager. Each callback returns
	 * early once the activity is finishing or restricted. Otherwise it posts its work to the UI
	 * thread, because views may only be changed there.
	 */
	private IResourceRequestCallbacker typefaceRequestCallbacker = new IResourceRequestCallbacker() {

		@Override
		public void notifyResourceLoading(
				final AbstractAccessAbleResource resource) {
			if (isFinishing() || isRestricted())
				return;

			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(
							StrangeWordEditActivity.this,
							"正在加载音标支持\n加载成功后音标将能正常显示\n若长时间不能完成请重启给力尝试",
							Toast.LENGTH_LONG).show();
				}
			});
		}

		@Override
		public void notifyResourceLoadedComplete(boolean success,
				final AbstractAccessAbleResource resource) {
			if (isFinishing() || isRestricted())
				return;

			// Puts the loaded typeface on both the phonetic field and one keypad button, so the
			// typed symbols and the button labels use the same font.
			runOnUiThread(new Runnable() {
				public void run() {
					((TextView) editText_phonetic)
							.setTypeface((Typeface) resource.getResouce());

					// 这样发音按钮呢就可以显示了
					((Button) findViewById(R.id.strangeword_pron_btn_x1))
							.setTypeface((Typeface) resource.getResouce());
				}
			});
		}
	};

	/**
	 * Static, so every instance of this activity shares it and it outlives a recreated screen.
	 * doSearch sets it to false, and it becomes true only when the searcher reports an online
	 * search.
	 */
	private static boolean onLineQueryed = false;

	/**
	 * The word of the most recent search. _doSearchCompleted uses it to drop results of older
	 * searches, and addCurrentWord2StrangeBase uses it to decide whether sentences are attached.
	 */
	private String queryWord;// 关注的单词

	/**
	 * The last search result accepted by _doSearchCompleted; it stays null until a result for the
	 * current query arrives.
	 */
	private CommonSearcher.SearchResult searchResult;// 全局单词的查询内容

	private EditText editText_word;
	private EditText editText_phonetic;
	private EditText editText_meaning;

	private View pronBtnTable;
	private View pronBtnRow_3, pronBtnRow_4, pronBtnRow_5;
	private View btn_showPronEditArea;

	/**
	 * Cursor or selection bounds of the phonetic field, read again on each keypad press. The start
	 * can be greater than the end after a backward selection, which is why the keypad code sorts
	 * them with min and max.
	 */
	private int selectionStartPos;
	private int selectionEndPos;

	private int sentenceAreaState = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.strangewordedit);

		getIntent();

		initFrame();
		loadConfig();
	}

	private void loadConfig() {
		SharedPreferences sp = getSharedPreferences("sp_search", 0);
		config_queryType = 30;
		// When the "sp_search" preferences hold no "dontshowhelp" entry, the help flag is false.
		config_donotshowhelp = sp.getBoolean("dontshowhelp", false);

	}

	private void initFrame() {
		setTitle(getString(R.string.app_name) + "--自定义生词");

		// Keeps the soft keyboard hidden when the screen opens; it shows only after the user taps
		// a field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		editText_word = (EditText) findViewById(R.id.strangeword_edittext);
		editText_phonetic = (EditText) findViewById(R.id.strangeword_phonetic);
		editText_meaning = (EditText) findViewById(R.id.strangeword_meaning);
		pronBtnTable = findViewById(R.id.strangeword_pron_table);
		pronBtnRow_3 = findViewById(R.id.strangeword_pron_row3);
		pronBtnRow_4 = findViewById(R.id.strangeword_pron_row4);
		pronBtnRow_5 = findViewById(R.id.strangeword_pron_row5);
		btn_showPronEditArea = findViewById(R.id.strangeword_showpronbtn);

		// Every tappable area shares btnOnClickListener, which chooses its action from the clicked
		// view's id.
		findViewById(R.id.strangeword_search).setOnClickListener(
				btnOnClickListener);
		findViewById(R.id.strangeword_head).setOnClickListener(
				btnOnClickListener);

		findViewById(R.id.strangeword_meaningarea).setOnClickListener(
				btnOnClickListener);

		btn_showPronEditArea.setOnClickListener(btnOnClickListener);

		((TextView) findViewById(R.id.strangeword_add2strangewordbase))
				.setOnClickListener(btnOnClickListener);

		initTypeface4Pronounce();

	}

	private void initTypeface4Pronounce() {
		// onDestroy unregisters this same callbacker instance, so the manager stops calling into a
		// destroyed screen.
		TypefaceManager.getInstance().regResourceRequester(
				typefaceRequestCallbacker);
	}

	protected void onDestroy() {
		TypefaceManager.getInstance().unregResourceLoadListener(
				typefaceRequestCallbacker);
		super.onDestroy();
	}

	/**
	 * Controls the state of the search and add buttons. Both searching notifications hide the add
	 * button and disable search. Only the local-completion notification enables search again and
	 * passes the result on. Every callback posts to the UI thread.
	 */
	private CommonSearcher.ISearchListener searchListener = new CommonSearcher.ISearchListener() {

		@Override
		public void notifyOnlineSearching(String msg) {
			log("searchListener,online searching");
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setAdd2StrangeBtnVisibility(View.GONE);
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
					disableSearchBtn();
				}
			});
		}

		@Override
		public void notifyLocalSearchCompleted(final String word,
				final CommonSearcher.SearchResult result) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					enableSearchBtn();
					_doSearchCompleted(word, result);
				}
			});
		}
	};

	private void doSearch(String word) {
		log("dosearch word=" + word);
		// queryWord is set before the query starts so _doSearchCompleted can recognise this
		// search's result. onLineQueryed is reset so it describes only this search.
		queryWord = word;

		onLineQueryed = false;
		CommonSearcher.getInstance().localThenNetQuery(word, false,
				searchListener);
	}

	private void setAdd2StrangeBtnVisibility(int visibility) {
		findViewById(R.id.strangeword_add2strangewordbase).setVisibility(
				visibility);
	}

	private void closeSoftInput() {
		// Uses the word field's window token to dismiss the keyboard before a search starts.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		EditText edit = ((EditText) findViewById(R.id.strangeword_edittext));
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	private NotifyOnceHelper notifyHelper = new NotifyOnceHelper();

	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();

			switch (id) {
			case R.id.strangeword_search:
				closeSoftInput();
				try {
					CharSequence cs = ((EditText) findViewById(R.id.strangeword_edittext))
							.getEditableText();
					String word;
					// The trimmed text must be non-empty and differ from the last queried word.
					// For example, searching "cat" again right after "cat" does nothing, while
					// "dog" clears the old phonetic and meaning and starts a new search.
					// Exceptions thrown here are swallowed.
					if ((word = cs.toString().trim()) != null
							&& !word.equals(queryWord) && word.length() > 0) {
						clearMeaningAndPrononce();
						doSearch(word);
					}
				} catch (Exception ex) {
				}
				break;
			case R.id.strangeword_head:
				try {
					// Speaks queryWord, the last searched word, which can differ from what is now
					// typed in the word field.
					speech2(queryWord);
				} catch (Exception e) {
				}
				break;
			case R.id.strangeword_meaningarea:
				log("meaningg area onclik");
				try {
					speechMeaning();
				} catch (Exception e) {
				}
				break;
			case R.id.strangeword_add2strangewordbase:
				try {
					addCurrentWord2StrangeBase();
				} catch (Exception e) {
				}
				break;
			case R.id.strangeword_showpronbtn:
				// Shows or hides the whole phonetic keypad, switching it to the opposite of its
				// current visibility.
				View v1 = (View) findViewById(R.id.strangeword_pron_table);
				v1.setVisibility(v1.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);
				break;

			default:
				break;
			}
		}

	};

	private void _doSearchCompleted(String word,
			CommonSearcher.SearchResult wordResult) {
		// A late result for an older query is ignored. If "cat" is searched and then "dog", a
		// "cat" result that arrives afterwards leaves the fields alone.
		if (word.equals(queryWord)) {
			searchResult = wordResult;

			if (wordResult.success_meaning) {
				// matches() must cover the whole string, so "hello" shows the add button but "ice
				// cream" or "café" does not.
				if (word.matches("^[a-zA-Z]*"))
					setAdd2StrangeBtnVisibility(View.VISIBLE);
			}
			// A failed lookup reaches it too, which then says so.
			freashViewFromFullWord(word, wordResult, true, true, true,
					true, true);
		}
	}

	private void disableSearchBtn() {
		findViewById(R.id.strangeword_search).setEnabled(false);
	}

	private void enableSearchBtn() {
		findViewById(R.id.strangeword_search).setEnabled(true);
	}

	private void freashViewFromFullWord(String word,
			CommonSearcher.SearchResult searchResult, boolean freashWord,
			boolean freashPron, boolean freashMeaning, boolean freashSentence,
			boolean freashMp3) {
		boolean addSide = false;
		AWord_Full wordFull = searchResult.getResultAWord();
		if (!searchResult.success_meaning) {
			Toast.makeText(this, "查询失败", Toast.LENGTH_SHORT).show();
		} else {
			// 全局内容查询成功。
			// 更新必要的view.
			String phonetic = null;
			// If the word or its phonetic is null, the exception is caught here and phonetic stays
			// null, so the field is cleared below.
			try {
				phonetic = wordFull.getPhonetic().trim();
			} catch (Exception e) {
			}

			// Brackets are added only when the trimmed phonetic lacks a leading "[". "həˈləʊ" is
			// shown as "[həˈləʊ]", while "[həˈləʊ]" is shown unchanged.
			if (phonetic != null && phonetic.length() > 0) {
				{
					// 处理音标：未以[开头时前后各加一个[]
					if (!(phonetic.startsWith("[")))
						addSide = true;
				}

				editText_phonetic.setText((addSide ? "[" : "")
						+ wordFull.getPhonetic() + (addSide ? "]" : ""));
			} else
				editText_phonetic.setText("");

			{// 处理词意
				String meaning = wordFull.getMeaning();

				// An empty or missing meaning shows "---" and returns early; by then the phonetic
				// field has already been set.
				if (meaning == null || meaning.trim().length() <= 0) {
					editText_meaning.setText("---");
					return;
				}

				// These two result texts are shown as "--" instead of appearing as a meaning.
				if (meaning.equals("Not Found")
						|| meaning.equals("WordKey Empty"))
					meaning = "--";

				editText_meaning.setText(meaning);

			}

		}
	}

	private void log(String msg) {
	}

	private void speechMeaning() {
		CharSequence cs = (editText_meaning.getEditableText());
		String meaning;
		// Speaks whatever the meaning field currently holds, including any edits the user made.
		if ((cs != null) && ((meaning = cs.toString()) != null)) {
			speech2(meaning);
		}
	}

	private void speech2(String content) {
		log("speech word=" + content);
		// Speaks in English with the shared notifyHelper. The last argument is the listener that
		// opens the activation dialog when the human-voice mode asks for it.
		SpeechManager.speech(SpeechLANG.EN, this, notifyHelper, content,
				0, null, null, null,
				onManSpeechNeedActiveListener);
	}

	protected void clearMeaningAndPrononce() {
		editText_phonetic.setText("");
		editText_meaning.setText("");

	}

	/**
	 * Builds the entry from the three edit fields rather than from the search result, so the
	 * user's edits are what gets stored. Word and meaning must be non-empty after trimming, while
	 * the phonetic may be empty.
	 */
	protected void addCurrentWord2StrangeBase() {
		// 当前关注的单词
		String word;
		{
			CharSequence cs = editText_word.getEditableText();
			if (cs == null
					|| ((word = cs.toString().trim()) != null && word.length() == 0)) {
				Toast.makeText(this, "请输入有效单词", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		String meaning;
		{
			CharSequence cs = editText_meaning.getEditableText();
			if (cs == null
					|| ((meaning = cs.toString().trim()) != null && meaning
							.length() == 0)) {
				Toast.makeText(this, "请输入有效词义后重试", Toast.LENGTH_SHORT).show();
				return;
			}
		}

		String phonetic;
		{
			{// 处理音标(补全[])
				CharSequence cs = editText_phonetic.getEditableText();
				if (cs == null
						|| ((phonetic = cs.toString().trim()) != null && phonetic
								.length() < 1)) {
					phonetic = "";
				} else {
					// Each missing bracket is added on its own side. "abc" becomes "[abc]", "[abc"
					// becomes "[abc]", and "abc]" becomes "[abc]".
					if (!phonetic.startsWith("["))
						phonetic = "[" + phonetic;

					if (!phonetic.endsWith("]"))
						phonetic = phonetic + "]";

				}
			}

		}

		{
			AWord aword = new AWord();
			aword.setWord(word);
			aword.setPhonetic(phonetic);
			aword.setMeaning(meaning);

			AStrangeWord strangeWord = new AStrangeWord(aword);
			// Stored as milliseconds since the epoch, together with the id of the default strange
			// base.
			strangeWord.setAddTime(System.currentTimeMillis());
			strangeWord.setStrangeBaseId(StrangeWordSystemManager.getManager()
					.getDefaultStrangeBaseId());

			// Sentences come only from the last search result, and only when that search was for
			// this word and found sentences. Otherwise the word is stored without them.
			if (searchResult != null && word.equals(queryWord)
					&& searchResult.isSuccess_sentence()) {
				strangeWord.setSentences(searchResult.resultAWord
						.getSentences());
			}

			{// 加入生词本
				Message msg = StrangeWordSystemManager.getManager().insertAWord(
						strangeWord);
				// A positive what counts as success. Otherwise arg1 picks the branch, and msg.obj
				// holds the text shown when the add fails.
				if (msg.what > 0) {
					Toast.makeText(this,
							"成功添加" + strangeWord.getWord() + "到生词本", Toast.LENGTH_SHORT).show();
				} else {
					// On this code the same word is removed from the same base. Pressing add twice
					// for one word therefore first adds it and then takes it out.
					if (msg.arg1 == 20) {
						// 已存在时将其从生词本移除
						Message msgRemove = StrangeWordSystemManager.getManager()
								.removeAWord(strangeWord.getWord(),
										strangeWord.getStrangeBaseId());
						if (msgRemove.what > 0) {
							Toast.makeText(this,
									"成功从生词本中移除本单词" + strangeWord.getWord(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, "生词本已存在该词", Toast.LENGTH_SHORT).show();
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
	}

	private StringBuffer sb = new StringBuffer();

	private ArrayList<String> sents_0 = new ArrayList<String>();

	private volatile boolean ttsBusying = false;

	private NotifyOnceHelper notifyOnceHelper = new NotifyOnceHelper() {

		@Override
		public void ttsIsNotSupported() {
			ttsBusying = false;
		}
	};

	/*
	 * 音标键盘操作
	 */
	public void onPronBtnClick(View pronBtn) {
		// Each keypad button's tag holds the text it types. Three tags are control keys instead:
		// "€" clears the field, "←" deletes, and "↓" folds the extra rows.
		String pron = (String) pronBtn.getTag();
		if ("€".equals(pron)) {
			editText_phonetic.getEditableText().clear();

		} else if ("←".equals(pron)) {
			selectionStartPos = editText_phonetic.getSelectionStart();
			selectionEndPos = editText_phonetic.getSelectionEnd();
			// With no selection, the character before the cursor is deleted, and nothing happens
			// when the cursor is at position 0. With a selection, the whole selected range is
			// deleted.
			if (selectionStartPos == selectionEndPos) {
				if (selectionStartPos > 0) {
					editText_phonetic.getEditableText().delete(
							selectionStartPos - 1, selectionStartPos);
				}
			} else {
				editText_phonetic.getEditableText().delete(
						Math.min(selectionStartPos, selectionEndPos),
						Math.max(selectionStartPos, selectionEndPos));
			}

			editText_phonetic.refreshDrawableState();

		} else if ("↓".equals(pron)) {
			// The visibility of row 3 decides the new state, and rows 4 and 5 follow it, so the
			// three rows always show or hide together.
			int visi = pronBtnRow_3.getVisibility() == View.VISIBLE ? View.GONE
					: View.VISIBLE;
			pronBtnRow_3.setVisibility(visi);
			pronBtnRow_4.setVisibility(visi);
			pronBtnRow_5.setVisibility(visi);

		} else {
			// 将音标插入到editText_phonetic的光标处
			selectionStartPos = editText_phonetic.getSelectionStart();
			selectionEndPos = editText_phonetic.getSelectionEnd();
			// Inserts at the cursor, or replaces the selection. For example, with "ab" and the
			// cursor at 2, pressing "ə" gives "abə"; if "b" is selected, the result is "aə".
			if (selectionStartPos == selectionEndPos) {
				editText_phonetic.getEditableText()
						.insert(selectionStartPos, pron);
			} else {
				editText_phonetic.getEditableText().replace(
						Math.min(selectionStartPos, selectionEndPos),
						Math.max(selectionStartPos, selectionEndPos), pron);
			}

			editText_phonetic.refreshDrawableState();
		}
	}

	/**
	 * SpeechManager may call this from another thread, so the dialog is opened on the UI thread.
	 */
	private SpeechManager.OnManSpeechNeedActiveListener onManSpeechNeedActiveListener = new SpeechManager.OnManSpeechNeedActiveListener() {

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

	private void manSpeechNeedActive() {
		// The dialog is built once and reused on later calls. It cannot be cancelled, so the user
		// must pick either activation or switching to TTS.
		if (activeManSpeechDialog == null) {
			activeManSpeechDialog = new AlertDialog.Builder(this)
					.setTitle("现在需要您的支持啦")
					.setMessage("      真人语音功能已超过试用次数，"
							+ "如果您觉得满意请激活该功能(需100免费积分)，或者将朗读方式切换至TTS发音，该功能不需激活。\n提示："
							+ "\n      积分可免费获取。需要联网，建议wifi飞速领取！！(无热点？Win7可变热点！)")
					.setPositiveButton("激活功能",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setSpeechMode_ActiveManSpeech();
								}
							})
					.setNegativeButton("切换TTS",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									setSpeechMode_Turn2Tts();

								}
							}).setCancelable(false).create();
		}

		activeManSpeechDialog.show();
	}

	public static final int CallType_active = 10;

	private AlertDialog activeManSpeechDialog = null;

	private void setSpeechMode_Turn2Tts() {
		// Opens the speech settings screen with request type 10, which is where the reading mode
		// can be changed to TTS.
		Intent intent = new Intent(this, SpeechSetActivity.class);
		intent.putExtra("requesttype", 10);
		startActivity(intent);
	}

	private void setSpeechMode_ActiveManSpeech() {
		// Opens the function center with request type 110, where the human-voice feature is
		// activated.
		Intent intent = new Intent(this, VCenterActivity.class);
		intent.putExtra("requesttype", 110);
		startActivity(intent);
	}

}
