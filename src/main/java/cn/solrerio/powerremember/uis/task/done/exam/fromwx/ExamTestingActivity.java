/*
 * Runs one exam session. onCreate takes an exam id from the launching Intent and loads that exam's
 * info and a case generator from the shared engine. gotoView then switches between a testing
 * layout and a feedback layout, rebinding the view fields each time. The testing layout asks the
 * generator for cases one by one, and a null case ends the session on the feedback screen with
 * totals and wrong words. Choice answers are committed as soon as an option is checked, and
 * spelled answers through the button or a keyboard action. Under per-question feedback, a wrong
 * answer locks the inputs until Next is pressed.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamEngine.ExamCase;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamEngine.ExamCaseGenerator;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamEngine.ExamCaseType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.AnswerType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.FeedbackType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.QuestionType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.TestResult;
import cn.solrerio.tools.appFrame.App;

public class ExamTestingActivity extends Activity implements View.OnClickListener {

	private ExamEngine _engine;

	private ExamInfo _examInfo;
	private ExamCaseGenerator _genertator;
	private ExamCase _currentExamCase;

	private TextView txt_description;
	private EditText answer_edit;
	private Button btn_commit, btn_next;

	private Button btn_retest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_engine = App.getApp().getExamEngine();

		Intent i = getIntent();
		// A missing extra yields 0, and only ids above 0 load anything, so without an id no layout
		// is ever set.
		int infoID = i.getIntExtra(IntentExtra.IntentExtraExamInfoID.toString(), 0);

		if (infoID > 0) {
			_examInfo = _engine.examTaskInfo(infoID);
			_genertator = _engine.createGenerator(_examInfo);

			gotoView(R.layout.exam_testing);
		}

	}

	@Override
	public void onClick(View v) {

		int vID = v.getId();
		if (vID == R.id.exam_testing_btn_commit) {
			commitExamCase();
		} else if (vID == R.id.exam_testing_btn_next) {
			runNextTestCase();
		} else if (vID == R.id.exam_feedback_btn_retest) {
			// Resetting the generator before rebuilding the testing view makes the rebuild start
			// again from the first case.
			if (_genertator != null) {
				_genertator.resetStatus();
			}

			gotoView(R.layout.exam_testing);

		} else if (vID == R.id.casedescription) {
			// Tapping the description only has an effect on listening questions, where the
			// generator is asked to speak the case's word.
			if (_currentExamCase != null
					&& _currentExamCase.questionType == QuestionType.Q_LISTEN) {
				_genertator.speech(_currentExamCase._element.word);
			}
		}

	}

	/**
	 * Hiding Next and re-enabling the edit box undoes the lock that commitExamCase applies after a
	 * wrong answer. A null case from the generator means the session is over.
	 */
	private void runNextTestCase() {

		btn_next.setVisibility(View.GONE);

		answer_edit.setEnabled(true);

		ExamCase c = _genertator.genTestCase();
		if (c != null) {
			showExamCase(c);
		} else {

			gotoView(R.layout.exam_feedback);
		}

	}

	/**
	 * Options are labelled by index, so a case can carry at most six options.
	 */
	private final String[] _prefix = new String[] { "A", "B", "C", "D", "E",
			"F" };

	private void showExamCase(ExamCase currentCase) {

		this._currentExamCase = currentCase;

		// Stays empty for pairs no branch matches, such as a word question with a spelled answer.
		String questionMeta = "";

		// 1. 显示题目
		TextView qv = (TextView) findViewById(R.id.casequestion);

		if (currentCase.questionType == QuestionType.Q_LISTEN) {
			if (currentCase.answerType == AnswerType.A_WORD) {

				questionMeta = getString(R.string.exam_testing_question_listen_word);

			} else if (currentCase.answerType == AnswerType.A_MEANING) {

				questionMeta = getString(R.string.exam_testing_question_listen_meaning);

			} else if (currentCase.answerType == AnswerType.A_SPELL) {

				questionMeta = getString(R.string.exam_testing_question_listen_spell);

			}

		} else if (currentCase.questionType == QuestionType.Q_WORD) {

			if (currentCase.answerType == AnswerType.A_MEANING) {

				questionMeta = getString(R.string.exam_testing_question_word_meaning);

			} else if (currentCase.answerType == AnswerType.A_SPELL) {

			}

		} else if (currentCase.questionType == QuestionType.Q_MEANING) {

			if (currentCase.answerType == AnswerType.A_WORD) {

				questionMeta = getString(R.string.exam_testing_question_meaning_word);

			} else if (currentCase.answerType == AnswerType.A_SPELL) {

				questionMeta = getString(R.string.exam_testing_question_meaning_spell);

			}

		} else if (currentCase.questionType == QuestionType.Q_PRONOUNCE) {

			if (currentCase.answerType == AnswerType.A_WORD) {

				questionMeta = getString(R.string.exam_testing_question_pronounce_word);

			} else if (currentCase.answerType == AnswerType.A_MEANING) {

				questionMeta = getString(R.string.exam_testing_question_pronounce_meaning);

			} else if (currentCase.answerType == AnswerType.A_SPELL) {

				questionMeta = getString(R.string.exam_testing_question_pronounce_spell);

			}

		}

		// Normal cases show 1-based progress: progress 0 with count 20 displays "1/20. ". Any
		// other case type is marked as a repeat and has no counter.
		if (currentCase.type == ExamCaseType.NormalCase) {
			qv.setText(String.format("%d/%d. %s",
					(_currentExamCase.progress + 1), currentCase.count,
					questionMeta));
		} else {
			qv.setText(String.format("[重复] %s", questionMeta));
		}

		// 2. 显示描述

		TextView dv = (TextView) findViewById(R.id.casedescription);
		dv.setText(_currentExamCase.description);

		// Every answer type except spelling is shown as radio options.
		if (currentCase.answerType != AnswerType.A_SPELL) {

			answer_edit.setVisibility(View.GONE);
			btn_commit.setVisibility(View.GONE);

			// 3. 显示选项
			answer_options.setVisibility(View.VISIBLE);

			answer_options.removeAllViews();

			ViewGroup.LayoutParams lp = getRadioLayoutParams();

			RadioButton r;

			for (int i = 0; i < _currentExamCase.options.size(); ++i) {
				r = new RadioButton(this);

				// The radio id equals the option index, so the checked id that the group listener
				// receives is the index compared against answerInt.
				r.setId(i);
				r.setText("" + _prefix[i] + ". " + _currentExamCase.options.get(i));
				r.setChecked(false);

				r.setTextColor(Color.BLACK);

				answer_options.addView(r, lp);
			}

			// -1 marks "nothing chosen", which commitExamCase rejects with a toast.
			currentCase.userInt = -1;
		} else {

			// 隐藏选项
			answer_options.setVisibility(View.GONE);

			btn_commit.setVisibility(View.VISIBLE);

			// 3. 显示输入框
			answer_edit.setVisibility(View.VISIBLE);
			// Clearing the box fires the text watcher, which sets userString to an empty string.
			// The reset below then makes it null, and commitExamCase rejects both.
			answer_edit.setText("");

			answer_edit.setEnabled(true);

			answer_edit.requestFocus();

			currentCase.userString = null;

		}

	}

	private ViewGroup.LayoutParams radioLp;

	/**
	 * A single params object is built lazily and reused for every radio button of every case.
	 */
	private ViewGroup.LayoutParams getRadioLayoutParams() {

		if (radioLp == null) {
			radioLp = new RadioGroup.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return radioLp;
	}

	/**
	 * Reads the stored choice or spelling, rejects an empty answer with a toast, and asks the
	 * generator to judge the case. Feedback and the advance to the next case depend on the exam's
	 * feedback type.
	 */
	private void commitExamCase() {
		loghere("commit");

		boolean right = false;
		;

		// 获取用户输入或选择的数据
		if (_currentExamCase != null) {
			// Word and meaning answers are chosen from the options; every other answer type is
			// treated as spelled.
			if (_currentExamCase.answerType == AnswerType.A_WORD
					|| _currentExamCase.answerType == AnswerType.A_MEANING) {

				if (_currentExamCase.userInt < 0) // 无选择
				{

					Toast.makeText(this, R.string.exam_testing_toast_msg_noanswer,
							Toast.LENGTH_SHORT).show();
					return;

				}
				right = _genertator.commitTestCase(_currentExamCase);

			} else {
				if (_currentExamCase.userString == null
						|| _currentExamCase.userString.length() <= 0) {

					loghere(" yes here");

					Toast.makeText(this, R.string.exam_testing_toast_msg_noanswer,
							Toast.LENGTH_SHORT).show();
					return;
				}
				right = _genertator.commitTestCase(_currentExamCase);
			}
		}

		String msg = getString(R.string.exam_testing_toast_msg_correct);
		int len = Toast.LENGTH_SHORT;

		// The session moves on at once when the answer is right or feedback is not given per
		// question. Otherwise the case stays on screen, locked.
		if (right || _examInfo.feedbackType != FeedbackType.FB_EACH) {
			runNextTestCase();
		} else {

			// 不正确，锁定选项
			for (int i = 0; i < answer_options.getChildCount(); ++i) {
				answer_options.getChildAt(i).setClickable(false);
			}

			answer_edit.setEnabled(false);

			btn_commit.setVisibility(View.GONE);
			btn_next.setVisibility(View.VISIBLE);

			// **** |1. 显示错误提示| *****
			msg = getString(R.string.exam_testing_toast_msg_wrong);
			// 2. 显示正确答案
			msg += "正确答案是：";

			if (_currentExamCase.answerType == AnswerType.A_WORD
					|| _currentExamCase.answerType == AnswerType.A_MEANING) {
				// answerInt indexes the letter prefixes: answerInt 2 appends "C". All other
				// options are greyed, so only the correct one stays black.
				msg += _prefix[_currentExamCase.answerInt];

				for (int i = 0; i < answer_options.getChildCount(); ++i) {
					if (i != _currentExamCase.answerInt) {
						((RadioButton) answer_options.getChildAt(i))
								.setTextColor(0xFF808080);
					}

				}

			} else {
				msg += _currentExamCase.answerString;
			}

			len = Toast.LENGTH_LONG;

		}

		// Toasts appear only under per-question feedback: a short "correct" toast, or a long one
		// with the right answer.
		if (_examInfo.feedbackType == FeedbackType.FB_EACH) {
			Toast.makeText(this, msg, len).show();
		}

	}

	private RadioGroup answer_options;

	private void loghere(String w) {
		Log.i("here", w);
	}

	/**
	 * setContentView replaces the whole view tree, so the init method for the new layout must bind
	 * the fields again.
	 */
	private void gotoView(int layoutID) {
		setContentView(layoutID);
		if (layoutID == R.layout.exam_testing) {
			initExamTestingView();
		} else if (layoutID == R.layout.exam_feedback) {
			initExamFeedbackView();
		}
	}

	/**
	 * The retest button belongs to the feedback layout, so its reference is dropped here.
	 */
	private void initExamTestingView() {

		btn_retest = null;

		txt_description = (TextView) findViewById(R.id.casedescription);
		txt_description.setOnClickListener(this);
		answer_edit = (EditText) findViewById(R.id.exam_testing_answer_edit);
		answer_options = (RadioGroup) findViewById(R.id.exam_testing_answer_options);

		answer_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Keeps userString as a trimmed copy of the box after every edit. This relies on a
				// current case already being set.
				_currentExamCase.userString = answer_edit.getText().toString()
						.trim();
			}
		});

		answer_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Any of these editor actions, or the custom commit action id, submits only when
				// the case is a spelling case. Returning false leaves the editor's default
				// handling in place.
				if ((arg1 == EditorInfo.IME_ACTION_SEND
						|| arg1 == EditorInfo.IME_ACTION_DONE
						|| arg1 == EditorInfo.IME_ACTION_GO
						|| arg1 == EditorInfo.IME_ACTION_NEXT
						|| arg1 == EditorInfo.IME_ACTION_SEARCH || arg1 == R.id.exam_testing_action_commit)
						&& _currentExamCase != null
						&& _currentExamCase.answerType == AnswerType.A_SPELL) {
					commitExamCase();
				}

				return false;
			}
		});

		answer_options.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Checking an option stores its index and commits immediately; choice questions
				// have no commit button.
				_currentExamCase.userInt = arg1;
				commitExamCase();
			}
		});

		btn_commit = (Button) findViewById(R.id.exam_testing_btn_commit);
		btn_commit.setOnClickListener(this);

		// The commit button starts hidden and is shown only for spelling cases.
		btn_commit.setVisibility(View.GONE);

		btn_next = (Button) findViewById(R.id.exam_testing_btn_next);
		btn_next.setOnClickListener(this);

		// Setting up the testing view ends by loading the first case.
		runNextTestCase();

	}

	private void initExamFeedbackView() {

		// These views don't exist in the feedback layout, so their references are cleared.
		answer_edit = null;
		answer_options = null;
		btn_commit = null;
		btn_next = null;

		btn_retest = (Button) findViewById(R.id.exam_feedback_btn_retest);
		btn_retest.setOnClickListener(this);

		TestResult restult = _genertator.getTestResult();

		TextView labelResult = (TextView) findViewById(R.id.exam_feedback_label_result);
		// The correct rate is right / total × 100: 7 right out of 10 gives "70.00%".
		String resultStr = String
				.format("测验共计 %d 道题目\n"
						+ "正确： %d个\n"
						+ "错误：%d个\n"
						+ "正确率：%.2f%%",
						restult.totalCount,
						restult.rightCount,
						restult.wrongCount,
						((double) restult.rightCount / (double) restult.totalCount) * 100);
		labelResult.setText(resultStr);

		ListView list = (ListView) findViewById(R.id.exam_feedback_wrong_list);
		// Each wrong word becomes one row of the list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_expandable_list_item_1, restult.wrongWords);

		list.setAdapter(adapter);

	}

}
