/*
 * Runs a vocabulary quiz on one screen. It loads an exam either by id from the shared exam engine
 * or as a serialized intent extra, builds a case generator from it, and uses gotoView to switch
 * between the testing layout and the results layout. In the testing layout, each case from the
 * generator is shown either as radio options or as a typed spelling. Choosing an option or
 * committing a spelling goes through commitExamCase, which asks the generator whether the answer
 * is right and, under per-question feedback, marks the answer and schedules or offers the next
 * case. When the generator returns null, the results layout shows counts, a rate and a list of
 * wrong words that can be toggled into the default strange-word base, then reports the result and
 * may offer sharing. View fields are rebound on every layout switch, so they are valid only for
 * the layout currently shown.
 */
package cn.solrerio.powerremember.uis.task.done.exam.examing;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.GlobalStudyStation;
import cn.solrerio.powerremember.speech.NotifyOnceHelper;
import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.strangewordbase.AStrangeWord;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.functionCenter.taskunlock.TaskUnlockActivity;
import cn.solrerio.powerremember.uis.sharegift.ShareGiftActivity;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamEngine;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamEngine.ExamCase;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamEngine.ExamCaseType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.AnswerType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamElement;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.FeedbackType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.QuestionType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.TestResult;
import cn.solrerio.powerremember.uis.task.taskMain.CurrentStudyInfo;
import cn.solrerio.powerremember.uis.task.taskMain.MsgDialog;
import cn.solrerio.powerremember.uis.userstudyinfo.UserStudyLoger;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.resouces.AbstractAccessAbleResource;
import cn.solrerio.tools.appFrame.resouces.IResourceRequestCallbacker;
import cn.solrerio.tools.appFrame.resouces.typeface.TypefaceManager;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.UserStudyInfo;

public class ExamTestingActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Intent extra keys. EXTRA_EXAMID wins when it holds a positive id; otherwise EXTRA_EXAMINFO
	 * must carry a serialized ExamInfo, or the activity closes.
	 */
	public final static String EXTRA_EXAMINFO = "examinfo";
	public final static String EXTRA_EXAMID = "examid";

	private Context mContext;

	private ExamModels.ExamInfo _examInfo;
	private ExamEngine _engine;

	/**
	 * Produces cases one at a time, judges committed cases and accumulates the TestResult read by
	 * the results layout; resetStatus restarts it for a retest.
	 */
	private ExamEngine.ExamCaseGenerator _genertator;

	/**
	 * The case currently on screen. The text watcher, the radio listener and commitExamCase all
	 * write the user's answer into this object.
	 */
	private ExamEngine.ExamCase _currentExamCase;

	private EditText answer_edit;
	private RadioGroup answer_options;

	private View btn_speech;
	private Button btn_commit;
	private Button btn_next;
	private Button btn_retest;

	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("into exam.examing.ExamTestingActivity");
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = this;

		// Message 101 carries the correct spelling in obj and shows it in the result text view.
		// When the current layout has no such view, it falls back to toasts. commitExamCase sends
		// it for wrong spelling answers.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 101:
					try {
						prepareTextView_Result();
						if (tv_result != null) {
							tv_result.setText("正确答案是："+ msg.obj);
							tv_result.setVisibility(View.VISIBLE);
						}else {
							Toast.makeText(mContext,"正确答案是："+ msg.obj,Toast.LENGTH_LONG).show();
							Toast.makeText(mContext,"正确答案是："+ msg.obj,Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
					}
					break;

				default:
					break;
				}
			}

		};

		_engine = App.getApp().getExamEngine();
		Intent intent = getIntent();
		// The default of -1 means no id was given; zero and negative ids also fall through to the
		// serialized-extra path.
		int _examid = getIntent().getIntExtra(EXTRA_EXAMID, -1);
		if (_examid > 0) {
			_examInfo = _engine.examTaskInfo(_examid);
			_genertator = _engine.createGenerator(_examInfo);
			gotoView(R.layout.exam_testing);
		} else {
			try {
				// The catch absorbs a failed cast or deserialization, leaving _examInfo null so
				// that the check below ends the activity.
				_examInfo = (ExamInfo) intent
						.getSerializableExtra(EXTRA_EXAMINFO);
			} catch (Exception e) {
			}

			if (_examInfo == null) {
				Toast.makeText(this, "数据读取错误，请重启给力后重试", Toast.LENGTH_LONG)
						.show();
				// Returning here keeps the rest of onCreate from building a generator with no
				// exam.
				finish();
				return;
			}
			_genertator = _engine.createGenerator(_examInfo);
			gotoView(R.layout.exam_testing);
		}
	}

	private void log(String string) {
		Log.i("examt", string);
	}

	private void initTitle_Exam_feedback() {
		findViewById(R.id.common_topbar_img).setVisibility(View.GONE);
		TextView tv_topbar_title = (TextView) findViewById(R.id.common_topbar_windowtitle);
		tv_topbar_title.setText(R.string.exam_windowtitle_feedback);
	}

	private void initTitle_Exam_testing() {
		// Shows the settings icon only on the testing layout and opens the lazily built settings
		// dialog.
		View iv = findViewById(R.id.top_set);
		iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSetDialog();
			}
		});

		TextView tv_topbar_title = (TextView) findViewById(R.id.common_topbar_windowtitle);
		tv_topbar_title.setText(R.string.exam_windowtitle);
	}

	private ExamSetDialogHelper examSetDialogHelper;

	/**
	 * One helper instance is kept per activity, so repeated taps reshow the same dialog instead of
	 * building a new one.
	 */
	protected void showSetDialog() {
		if (examSetDialogHelper == null) {
			examSetDialogHelper = new ExamSetDialogHelper(this);
		}

		examSetDialogHelper.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengWorker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengWorker.onResume(this);
	}

	/**
	 * Guards registration, because initTypeface4Pronounce runs for every pronounce case and the
	 * callback must be registered only once.
	 */
	private boolean typefaceResourceListened = false;

	private void initTypeface4Pronounce() {
		if (!typefaceResourceListened) {
			TypefaceManager.getInstance().regResourceRequester(
					typefaceRequestCallbacker);
			typefaceResourceListened = true;
		}
	}

	
	
	@Override
	protected void onDestroy() {
		// Unregistering matters because the callback reaches into this activity's views; it is
		// called even when registration never happened.
		TypefaceManager.getInstance()
				.unregResourceLoadListener(typefaceRequestCallbacker);
		super.onDestroy();
	}

	/**
	 * Callbacks may arrive off the main thread, so both post their work with runOnUiThread. Both
	 * do nothing once the activity is finishing or restricted.
	 */
	private IResourceRequestCallbacker typefaceRequestCallbacker = new IResourceRequestCallbacker() {

		@Override
		public void notifyResourceLoading(AbstractAccessAbleResource resource) {
			if (!ExamTestingActivity.this.isFinishing()
					&& !ExamTestingActivity.this.isRestricted()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(ExamTestingActivity.this, "音标支持努力提取中...",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		@Override
		public void notifyResourceLoadedComplete(boolean isOk,
				final AbstractAccessAbleResource resource) {
			if (!ExamTestingActivity.this.isFinishing()
					&& !ExamTestingActivity.this.isRestricted()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The loaded typeface goes onto the case description, which is where
						// pronounce questions show their text.
						TextView tv_word = (TextView) findViewById(R.id.casedescription);
						tv_word.setTypeface((Typeface) resource.getResouce());
					}
				});
			}
		}
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.exam_testing_btn_commit) {
			closeSoftInput();
			commitExamCase();
		} else if (id == R.id.exam_testing_btn_next) {
			runNextTestCase();
		} else if (id == R.id.exam_feedback_btn_retest) {
			// A retest resets the generator and then rebuilds the testing layout;
			// initExamTestingView then starts from the generator's first case again.
			if (_genertator != null) {
				_genertator.resetStatus();
			}
			gotoView(R.layout.exam_testing);
		} else if (id == R.id.casedescription) {
			// Tapping the description replays the word only for listening questions; for other
			// types it does nothing.
			if (_currentExamCase != null
					&& _currentExamCase.questionType == QuestionType.Q_LISTEN) {
				_genertator.speech(_currentExamCase._element.word);
			}
		} else if (id == R.id.exam_testing_speech) {
			speechItem();
		}
	}

	/**
	 * SpeechManager calls this when human-voice speech has to be unlocked first; it leads to the
	 * unlock dialog.
	 */
	private SpeechManager.OnManSpeechNeedActiveListener onManSpeechNeedActiveListener = new SpeechManager.OnManSpeechNeedActiveListener() {

		@Override
		public void onManSpeechNeedActive() {
			manSpeechNeedActive();
		}
	};

	private void speechItem() {
		// Any failure, including having no current case, is swallowed, so the speech button then
		// simply does nothing.
		try {
			SpeechManager.speech(SpeechLANG.EN, App.getApp(),
					new NotifyOnceHelper(), _currentExamCase._element.word, 0,
					null, null, null, onManSpeechNeedActiveListener);
		} catch (Exception e) {

		}
	}

	

	private Dialog activeManSpeechDialog = null;

	/**
	 * The dialog is built on first need and reshown afterwards. Confirming opens
	 * TaskUnlockActivity with the reqfunction extra; the other button callback does nothing.
	 */
	private void manSpeechNeedActive() {
		if (activeManSpeechDialog == null) {
			MsgDialog.DataModel model = new MsgDialog.DataModel();
			model.setTitle(getString(R.string.funclock_title_needsupport));
			model.setMsg(getString(R.string.funclock_manspeech));
			model.setSureBtnText(getString(R.string.funclock_unlock));
			model.setShowCancel(true);

			activeManSpeechDialog = new MsgDialog(mContext, R.style.dialog,
					new MsgDialog.OnBtnListener() {

						@Override
						public void onSure() {
							Intent i = new Intent(mContext,TaskUnlockActivity.class);
							i.putExtra("reqfunction", 110);
							startActivity(i);
						}

						@Override
						public void onButtonClick(MsgDialog dialog, int which) {

						}
					}, model);
		}
		activeManSpeechDialog.show();
	}

	private void runNextTestCase() {
		// Clearing the flag first makes any delayed auto-advance still pending from a correct
		// answer do nothing when it fires.
		waitAutoNextAfterPass = false;
		btn_next.setVisibility(View.INVISIBLE);
		answer_edit.setEnabled(true);

		// A null case means the generator has no more cases, so the quiz switches to the results
		// layout.
		ExamCase _case = _genertator.genTestCase();
		if (_case != null) {
			resetExamView();
			showExamCase(_case);
			try {
				// Marking the word as learned is best-effort; a failure there never stops the case
				// from being shown.
				GlobalStudyStation.getInstance().learnWord(
						_case._element.word);
			} catch (Exception e) {
			}
		} else {
			gotoView(R.layout.exam_feedback);
		}
	}

	private void resetExamView() {
		prepareTextView_Result();
		if (tv_result != null) {
			tv_result.setVisibility(View.GONE);
		}
	}

	private TextView tv_result;

	/**
	 * Caches the lookup. The field stays null when the current layout has no result view, and
	 * callers check for that; initExamTestingView clears the cache on each rebuild.
	 */
	private void prepareTextView_Result() {
		if (tv_result == null) {
			View v = findViewById(R.id.exam_testing_resultfeedback);
			if (v != null) {
				tv_result = (TextView) v;
			}
		}

	}

	/**
	 * Letter labels for options by index. There are six entries, so only option indices 0 to 5
	 * have a label.
	 */
	private final String[] _prefix = { "A", "B", "C", "D", "E", "F" };

	/**
	 * Builds the prompt from the question and answer type pair, fills in the description, then
	 * sets up either the option list or the spelling input for the case.
	 */
	private void showExamCase(ExamCase _case) {
		_currentExamCase = _case;
		TextView tv;

		tv = (TextView) findViewById(R.id.casequestion);
		String question = "";

		if (_case.questionType == QuestionType.Q_LISTEN) {
			// Listening questions play the word as soon as the case is displayed.
			_engine.getExamListener().speech(_currentExamCase._element.word);
			if (_case.answerType == AnswerType.A_WORD) {
				question = getString(R.string.exam_testing_question_listen_word);
			} else if (_case.answerType == AnswerType.A_MEANING) {
				question = getString(R.string.exam_testing_question_listen_meaning);
			} else if (_case.answerType == AnswerType.A_SPELL) {
				question = getString(R.string.exam_testing_question_listen_spell);
			}
		} else if (_case.questionType == QuestionType.Q_WORD) {
			if (_case.answerType == AnswerType.A_MEANING) {
				question = getString(R.string.exam_testing_question_word_meaning);
			} else if (_case.answerType == AnswerType.A_SPELL) {
			}
		} else if (_case.questionType == QuestionType.Q_MEANING) {
			if (_case.answerType == AnswerType.A_WORD) {
				question = getString(R.string.exam_testing_question_meaning_word);
			} else if (_case.answerType == AnswerType.A_SPELL) {
				question = getString(R.string.exam_testing_question_meaning_spell);
			}
		} else if (_case.questionType == QuestionType.Q_PRONOUNCE) {
			initTypeface4Pronounce();
			if (_case.answerType == AnswerType.A_WORD) {
				question = getString(R.string.exam_testing_question_pronounce_word);
			} else if (_case.answerType == AnswerType.A_MEANING) {
				question = getString(R.string.exam_testing_question_pronounce_meaning);
			} else if (_case.answerType == AnswerType.A_SPELL) {
				question = getString(R.string.exam_testing_question_pronounce_spell);
			}
		}
		// Normal cases show progress: progress 4 with count 20 gives "5/20. " before the question.
		// Any other case type is shown with a repeat marker and no count.
		if (_case.type == ExamCaseType.NormalCase) {
			tv.setText(String.format("%d/%d. %s",
					(_currentExamCase.progress + 1), _case.count, question));
		} else {
			tv.setText(String.format("[重复] %s", question));
		}

		tv = (TextView) findViewById(R.id.casedescription);
		tv.setText(_currentExamCase.description);
		if (_case.answerType != AnswerType.A_SPELL) {

			answer_edit.setVisibility(View.GONE);
			btn_commit.setVisibility(View.GONE);
			answer_options.setVisibility(View.VISIBLE);

			// Makes sure the group has at least as many radio buttons as there are options before
			// they are filled in.
			prepareOptionSelecUI(answer_options, _currentExamCase.options
					.size());
			// the checked-change listener ignores changes while the tag is false
			answer_options.setTag(false);

			RadioButton radio;
			for (int i = 0; i < _currentExamCase.options.size(); i++) {
				radio = (RadioButton) answer_options.getChildAt(i);
				radio.setChecked(false);
				// Each radio id is set to its option index, so the checkedId the listener receives
				// is the index that gets compared with answerInt.
				radio.setId(i);
				radio.setText("        " + _prefix[i] + ". "
						+ _currentExamCase.options.get(i));
				radio.setChecked(false);
				radio.setTextColor(Color.BLACK);
				radio.setClickable(true);
				radio.setButtonDrawable(R.drawable.exam_option_wait);
			}
			// Reopens the gate only after all programmatic changes, so only real user taps commit.
			answer_options.setTag(true);

			// -1 means no option has been chosen yet; commitExamCase refuses to submit while
			// userInt is negative.
			_case.userInt = -1;
		} else {
			answer_options.setVisibility(View.GONE);
			btn_commit.setVisibility(View.VISIBLE);
			answer_edit.setVisibility(View.VISIBLE);
			answer_edit.setText("");
			answer_edit.setEnabled(true);
			answer_edit.requestFocus();
			// null likewise means nothing has been typed yet, until the text watcher fills it in.
			_case.userString = null;
		}
	}

	/**
	 * Only ever adds buttons and never removes any. Existing ones are made clickable again because
	 * commitExamCase disables them after each answer.
	 */
	private void prepareOptionSelecUI(RadioGroup radioGroup, int totalCount) {
		int count = totalCount;
		RadioButton rb;
		LayoutParams lp;

		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setClickable(true);
		}

		if (radioGroup.getChildCount() < count) {
			// add more children
			lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			for (int i = radioGroup.getChildCount(); i < count; i++) {
				rb = new RadioButton(this);
				rb.setBackgroundResource(R.drawable.selector_common_item_small);
				radioGroup.addView(rb, lp);
			}
		}
	}

	private void closeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state rather than forcing it hidden. It is used here
		// to dismiss the keyboard before a typed answer is committed.
		if (imm.isActive())
			imm.toggleSoftInput(
					InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Under FB_EACH, it checks that an answer exists, asks the generator to judge it, locks the
	 * inputs, and marks the answer. It then either schedules auto-advance for a right answer or
	 * shows the next button and the correct answer for a wrong one. Under any other feedback type,
	 * this method only moves on to the next case and does not call commitTestCase itself.
	 */
	private void commitExamCase() {

		boolean isok = false;
		if (_examInfo.feedbackType == FeedbackType.FB_EACH) {
			String showMsg = getString(R.string.exam_testing_toast_msg_correct);

			if (_currentExamCase != null) {
				if (_currentExamCase.answerType == AnswerType.A_WORD
						|| _currentExamCase.answerType == AnswerType.A_MEANING) {
					// An option answer needs a selection; returning early keeps the case open for
					// input.
					if (_currentExamCase.userInt < 0) {
						Toast.makeText(this,
								R.string.exam_testing_toast_msg_noanswer,
								Toast.LENGTH_SHORT).show();
						return;
					}
					isok = _genertator.commitTestCase(_currentExamCase);
				} else {
					// For typed answers, the success message also includes the expected spelling.
					showMsg += _currentExamCase.answerString;
					if (_currentExamCase.userString == null
							|| _currentExamCase.userString.length() <= 0) {
						Toast.makeText(this,
								R.string.exam_testing_toast_msg_noanswer,
								Toast.LENGTH_SHORT).show();
						return;
					}
					isok = _genertator.commitTestCase(_currentExamCase);
				}

			}

			// Disabling the options and the edit box prevents the same case from being committed a
			// second time.
			for (int i = 0; i < answer_options.getChildCount(); i++) {
				answer_options.getChildAt(i).setClickable(false);
			}
			answer_edit.setEnabled(false);
			btn_commit.setVisibility(View.GONE);

			// for option
			if (_currentExamCase.answerType == AnswerType.A_WORD
					|| _currentExamCase.answerType == AnswerType.A_MEANING) {
				// answerInt indexes the correct radio button, since the ids equal the indices. The
				// user's choice is painted as wrong only when the generator rejected it.
				RadioButton r = (RadioButton) answer_options
						.getChildAt(_currentExamCase.answerInt);
				r.setButtonDrawable(R.drawable.exam_option_right);
				r.setTextColor(0xFF66C600);
				if (!isok) {
					RadioButton r2 = (RadioButton) answer_options
							.getChildAt(_currentExamCase.userInt);
					r2.setButtonDrawable(R.drawable.exam_option_wrong);
					r2.setTextColor(0xFFFB4C9A);
				}
			}

			if (isok) {
				String suffMsg = "";
				// The wait is in milliseconds. 500 is shown as "0.5"; other values are shown as
				// whole seconds, so 2000 gives "2" and 1500 gives "1".
				long waitSL = getWaitSecondAfterRigthAnswer();
				if (waitSL == 500) {
					suffMsg = "0.5";
				} else {
					suffMsg = (int) (waitSL / 1000) + "";
				}
				suffMsg += "秒后进入下一题";
				showMsg += "\n" + suffMsg;

				waitAutoNextAfterPass = true;
				
				// The runnable reads the flag when it runs, so a manual runNextTestCase in the
				// meantime clears it and the delayed call does nothing.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						runNextTestCase_AfterWait4Pass();
					}

					private void runNextTestCase_AfterWait4Pass() {
						if (waitAutoNextAfterPass) {
							runNextTestCase();
						}
					}
				}, waitSL);

				if (ExamTestConfig.getInstance().isShowNextBtnWhenPass()) {
					btn_next.setVisibility(View.VISIBLE);
					// The tag records that the replacement listener was installed. A rebuilt
					// layout has a fresh button with a null tag, so it is wired again.
					if (btn_next.getTag() == null) {
						btn_next.setTag(11);
						btn_next.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								runNextTestCase();
							}
						});
					}
				}

			} else {
				// Wrong answers always show the next button and never auto-advance.
				btn_next.setVisibility(View.VISIBLE);
				showMsg = getString(R.string.exam_testing_toast_msg_wrong);
				showMsg += "正确答案是：";
				if (_currentExamCase.answerType != AnswerType.A_WORD
						&& _currentExamCase.answerType != AnswerType.A_MEANING) {
					showMsg += _currentExamCase.answerString;
				} else {
					// Option answers are shown by letter: answerInt 2 gives "C".
					showMsg += _prefix[_currentExamCase.answerInt];
				}

				// Wrong spelling answers show the correct word through handler message 101 in the
				// result view. Returning here skips the short toast.
				if (_currentExamCase.answerType == AnswerType.A_SPELL) {
					Message m = mHandler.obtainMessage(101);
					m.obj = _currentExamCase.answerString;
					mHandler.sendMessage(m);
					
					
					return ;
					
				}

			}
			Toast.makeText(this, showMsg, Toast.LENGTH_SHORT).show();
		} else {
			runNextTestCase();
		}
	}

	/**
	 * Volatile because the delayed runnable and the click paths both read and write it.
	 */
	private volatile boolean waitAutoNextAfterPass;

	private long getWaitSecondAfterRigthAnswer() {
		return ExamTestConfig.getInstance().getWaitSecondWhenPass();
	}

	/**
	 * setContentView replaces the whole view tree, so each branch has to find and wire its views
	 * again.
	 */
	private void gotoView(int viewId) {

		setContentView(viewId);
		if (viewId == R.layout.exam_testing) {
			initTitle_Exam_testing();
			initExamTestingView();
			// Ad setup is deferred by one second after the testing layout is built.
			doDdelayInirWork();
		} else if (viewId == R.layout.exam_feedback) {
			initExamFeedbackView();
			initTitle_Exam_feedback();
		}
	}

	private void doDdelayInirWork() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				initad();
			}
		}, 1000);
	}

	private View adContainer;
	private View adCahce_sub;

	private void initad() {
		adContainer = findViewById(R.id.adarea_cache);
		adCahce_sub = findViewById(R.id.adarea_cache_sub);

		// The processor is created once and reused. initAd runs for each testing layout with that
		// layout's container views, and the callbacks resize the spacer to the ad's height when an
		// ad shows, or to zero when it fails.
		if (proccessor == null) {
			proccessor = new BbProccessor(new IBdUI() {

				@Override
				public void notifyBdAdShow(Object object) {
					moveList2BelowAd();
				}

				@Override
				public void notifyBdAdFailed(String msg) {
					moveList2BelowHeadbar();
				}
			});
		}
		proccessor.initAd(this, (ViewGroup) adContainer,
				(ViewGroup) adCahce_sub);
	}

	private void moveList2BelowAd() {
		// Uses the container's current height, so the spacer matches the displayed ad.
		int h = adContainer.getHeight();
		adCahce_sub.setLayoutParams((new LinearLayout.LayoutParams(
				0, h)));
	}

	private void moveList2BelowHeadbar() {
		adCahce_sub.setLayoutParams((new LinearLayout.LayoutParams(
				0, 0)));
	}

	private IBdProccessor proccessor;

	public void headbarOnClick(View view) {
		// Closes the quiz.
		finish();
	}

	private TextView txt_description;

	private void initExamTestingView() {

		// Clears references left from a previous layout; tv_result will be looked up again lazily.
		btn_retest = null;
		tv_result = null;
		txt_description = (TextView) findViewById(R.id.casedescription);
		txt_description.setOnClickListener(this);
		answer_edit = (EditText) findViewById(R.id.exam_testing_answer_edit);
		answer_options = (RadioGroup) findViewById(R.id.exam_testing_answer_options);
		answer_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Stores the trimmed text, so surrounding spaces are ignored and input made only
				// of spaces counts as no answer in commitExamCase.
				_currentExamCase.userString = answer_edit.getText().toString()
						.trim();
			}
		});
		answer_edit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Any of these editor actions, or the custom commit action id, commits the
						// answer, but only for spelling cases. Returning false leaves the default
						// editor handling in place.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_GO
								|| actionId == EditorInfo.IME_ACTION_SEND
								|| actionId == EditorInfo.IME_ACTION_NEXT
								|| actionId == EditorInfo.IME_ACTION_SEARCH
								|| actionId == R.id.exam_testing_action_commit) {
							if (_currentExamCase != null
									&& _currentExamCase.answerType == AnswerType.A_SPELL) {
								commitExamCase();
							}
						}
						return false;
					}
				});

		answer_options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The tag gate is set in showExamCase. When open, a selection commits at once, so
				// option cases need no commit button.
				if (group.getTag() != null && (boolean) (group.getTag())) {
					_currentExamCase.userInt = checkedId;
					commitExamCase();
				}
			}
		});

		btn_commit = (Button) findViewById(R.id.exam_testing_btn_commit);
		btn_commit.setOnClickListener(this);
		btn_commit.setVisibility(View.GONE);

		btn_next = (Button) findViewById(R.id.exam_testing_btn_next);
		btn_next.setOnClickListener(this);

		btn_speech = findViewById(R.id.exam_testing_speech);
		btn_speech.setOnClickListener(this);

		// Starting the first case here means every rebuild of the testing layout shows the
		// generator's next case right away.
		runNextTestCase();
	}

	private void initExamFeedbackView() {
		// The testing-only views no longer exist in this layout, so their references are dropped.
		answer_edit = null;
		answer_options = null;
		btn_commit = null;
		btn_next = null;

		btn_retest = (Button) findViewById(R.id.exam_feedback_btn_retest);
		btn_retest.setOnClickListener(this);

		final TestResult testResult = _genertator.getTestResult();
		TextView tvResult = (TextView) findViewById(R.id.exam_feedback_label_result);
		// Percentage of right answers: 17 right out of 20 gives 85.0, shown as "85.00%". With
		// totalCount 0, the double division gives NaN rather than throwing.
		double rate = ((double) (testResult.rightCount * 100))
				/ testResult.totalCount;
		String tvStr = String
				.format("测验共计 %d 道题目\n正确： %d个\n错误：%d个\n正确率：%.2f%%",
						testResult.totalCount, testResult.rightCount,
						testResult.wrongCount, rate);
		tvResult.setText(tvStr);

		ListView listView = (ListView) findViewById(R.id.exam_feedback_wrong_list);
		listView.setAdapter(new BaseAdapter() {

			@Override
			public int getCount() {
				return testResult.wrongWordExamElements.size();
			}

			@Override
			public Object getItem(int position) {
				return testResult.wrongWordExamElements.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled. The click listener is attached once per inflated row, and the
				// position stored in the tag tells it which element the row shows.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_exam_wrongwords, null);
					convertView
							.findViewById(R.id.examwrong_add2strangewordbase)
							.setOnClickListener(add2StrangeClickListener);
				}

				ExamElement element = testResult.wrongWordExamElements
						.get(position);
				ToggleButton tb = (ToggleButton) convertView
						.findViewById(R.id.examwrong_add2strangewordbase);
				// The toggle reflects whether the word is already in the default strange-word
				// base.
				if (StrangeWordSystemManager.getManager()
						.existWordInDefaultBase(element.word)) {
					tb.setChecked(true);
				} else {
					tb.setChecked(false);
				}
				tb.setTag(position);

				TextView tv;
				tv = (TextView) convertView.findViewById(R.id.examwrong_word);
				tv.setText(element.word);
				tv = (TextView) convertView.findViewById(R.id.examwrong_meaning);
				tv.setText(element.meaning);
				return convertView;
			}

			private View.OnClickListener add2StrangeClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A ToggleButton has already flipped its state when onClick runs, so checked
					// means the user wants the word added.
					if (v.getTag() != null) {
						ExamElement element = testResult.wrongWordExamElements
								.get((int) v.getTag());
						ToggleButton tb = (ToggleButton) v;
						if (tb.isChecked()) {
							add2StrangeBase(tb, element);
						} else {
							removeFromStrangeBase(tb, element);
						}
					}
				}

				private void removeFromStrangeBase(ToggleButton tb,
						ExamElement element) {
					Message msg = StrangeWordSystemManager.getManager()
							.removeAWordFromDefaultBase(element.word);
					// A positive what means success; on failure the toggle is set back to match
					// the base.
					if (msg.what > 0) {
						Toast.makeText(ExamTestingActivity.this,
								"移除生词成功:" + element.word, Toast.LENGTH_SHORT)
								.show();
						tb.setChecked(false);
					} else {
						Toast.makeText(ExamTestingActivity.this,
								"移除生词失败:" + element.word, Toast.LENGTH_SHORT)
								.show();
						tb.setChecked(true);
					}
				}

				private void add2StrangeBase(ToggleButton tb,
						ExamElement element) {
					// Builds the entry from the exam element, stamped with the current time and
					// the default base id.
					AStrangeWord strangeWord = new AStrangeWord();
					strangeWord.setWord(element.word);
					strangeWord.setPhonetic(element.pronounse);
					strangeWord.setMeaning(element.meaning);
					strangeWord.setAddTime(System.currentTimeMillis());
					strangeWord.setStrangeBaseId(StrangeWordSystemManager
							.getManager().getDefaultStrangeBaseId());

					Message msg = StrangeWordSystemManager.getManager()
							.insertAWord(strangeWord);
					if (msg.what > 0) {
						Toast.makeText(ExamTestingActivity.this,
								"添加生词成功:" + element.word, Toast.LENGTH_SHORT)
								.show();
						tb.setChecked(true);
					} else {
						// On failure, msg.obj is shown under the word as the reason.
						Toast.makeText(ExamTestingActivity.this,
								element.word + "\n" + msg.obj,
								Toast.LENGTH_SHORT).show();
						tb.setChecked(false);
					}
				};
			};
		});

		// Reporting failures are swallowed, so the results screen and the share prompt still
		// appear.
		try {
			log2Server(rate);
		} catch (Exception e) {
		}

		tipShareIfNeed(testResult,rate);
	}

	/**
	 * 将测试情况反馈至服务器
	 * @param rate
	 */
	private void log2Server(double rate) {

		try {
			// Reporting is skipped when the network is unavailable or its state cannot be read.
			if (!NetStateLine.isNetworkAvailable(App.getApp())) {
				return;
			}
		} catch (CannotReadNetStateException e) {
			e.printStackTrace();
			return;
		}

		UserStudyInfo usi = new UserStudyInfo();
		usi.setMid(LocalDataFetcher.getInstance().getMachineId());
		usi.setBasename(CurrentStudyInfo.getInstance().getBaseName());
		usi.setRangetype(CurrentStudyInfo.getInstance().getRangeType());
		usi.setStudytype(CurrentStudyInfo.getInstance().getStudyType());
		usi.setWordnum(CurrentStudyInfo.getInstance().getWordSet().size());
		// The cost is the milliseconds since the study session was last entered.
		usi.setCosttime(System.currentTimeMillis()
				- CurrentStudyInfo.getInstance().getLastGotoStudyTime());
		// The rate is scaled by 100 and truncated, so 85.256 is sent as 8525.
		usi.setRightrate((int) (rate * 100));
		UserStudyLoger.getInstance().logStudyInfo2Server(usi);
	}

	private void tipShareIfNeed(final TestResult testResult,final double rate) {
		// The share prompt appears only for rates strictly above 50.
		if (rate>50) {
			showTipDialog(testResult,rate);
		}
	}

	@SuppressLint("DefaultLocale")
	private void showTipDialog(final TestResult testResult, final double rate) {
		
		final String rateStr = String.format("%.2f", rate);
		
		// The second setTitle replaces the first, so the rate message is what the title shows. The
		// share action sits in the negative-button slot.
		AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle("恭喜").setTitle(
				"您在本次测试中正确率高达" + rateStr + "% ,是否将骄人战绩分享给好友~~");

		b.setNegativeButton("分享",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doShare(testResult,rateStr);
					}

					private void doShare(final TestResult testResult,
							final String rateStr) {
						Intent intent = new Intent(ExamTestingActivity.this,ShareGiftActivity.class);
						intent.putExtra(ShareGiftActivity.Extra_content, getShareMsg(testResult,rateStr));
						startActivity(intent);
					}
				});
		AlertDialog d = b.create();
		d.show();
	}
	
	/**
	 * Builds the share text from the display name of the current base and the formatted rate; it
	 * is protected so a subclass can change the wording.
	 */
	protected String getShareMsg(TestResult testResult,String rateStr){
		return "我刚才在"+getBaseName()+"测试中，取得一次性正确率"+rateStr+"% 的骄人战绩!"
				+" 使用安卓‘给力背单词’，果然给力！！！";
	}

	private String getBaseName() {
		
		// The base named "_strangeword" is displayed as the vocabulary notebook. Every other base
		// name gets the word-bank suffix.
		return "_strangeword".equals(CurrentStudyInfo.getInstance().getBaseName())?"生词本":
				CurrentStudyInfo.getInstance().getBaseName() +"词库";
	}

}
