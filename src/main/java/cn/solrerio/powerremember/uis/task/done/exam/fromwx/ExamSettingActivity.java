/*
 * Android screen for creating a new exam task or editing an existing one. onCreate reads an
 * exam-info id from the launching intent: a positive id selects modify mode and loads that record
 * from the shared exam engine, otherwise the screen is in create mode. initExamSettingView fills
 * the spinners, builds the radio buttons from enum values, and pre-fills the widgets in modify
 * mode. onItemSelected rebuilds the answer-type list whenever the question type changes and shows
 * the word count of the chosen wordbase. Pressing the button copies the widgets into a new
 * ExamInfo, which is added or updated through the engine before the screen closes.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;
import cn.solrerio.tools.appFrame.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamSettingActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Shared engine from the App object, used to load, check, add and update tasks and to look up
	 * wordbases and their word counts.
	 */
	private ExamEngine _engine;
	/**
	 * Set only in modify mode and left null in create mode, so every read of it sits behind a
	 * modify-state check.
	 */
	private ExamModels.ExamInfo _examInfo;

	private Spinner wordbaseSpinner;
	private Spinner questionTypeSpinner;
	private Spinner answerTypeSpinner;

	private RadioGroup sequenceGroup;
	private RadioGroup feedbackGroup;

	private ToggleButton repeation;

	private TextView wordCountText;
	private TextView interval_label;
	private TextView interval_edit;

	private TextView wordFrom;
	private TextView wordTo;
	private TextView desciption;
	private TextView extraSql;
	private TextView settingName;
	private TextView settingTitle;

	private Button btnNewModify;

	private enum ExamSettingState {
		ExamSettingCreate, ExamSettingModify
	};

	/**
	 * Chosen once in onCreate from the intent extra and never changed afterwards.
	 */
	private ExamSettingState _settingState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exam_setting);

		_engine = App.getApp().getExamEngine();
		Intent intent = getIntent();
		// A missing extra yields 0, which selects create mode.
		int examInfoId = intent.getIntExtra(IntentExtra.IntentExtraExamInfoID
				.toString(), 0);

		if (examInfoId > 0) {
			_examInfo = _engine.examTaskInfo(examInfoId);
			_settingState = ExamSettingState.ExamSettingModify;
		} else {
			_settingState = ExamSettingState.ExamSettingCreate;
		}

		settingTitle = (TextView) findViewById(R.id.exam_setting_label_title);
		settingName = (TextView) findViewById(R.id.exam_setting_edit_taskname);
		wordCountText = (TextView) findViewById(R.id.exam_setting_label_wordcount);
		wordFrom = (TextView) findViewById(R.id.exam_setting_edit_wordfrom);
		wordTo = (TextView) findViewById(R.id.exam_setting_edit_wordto);
		desciption = (TextView) findViewById(R.id.exam_setting_edit_taskdescription);
		extraSql = (TextView) findViewById(R.id.exam_setting_edit_taskextrasql);

		sequenceGroup = (RadioGroup) findViewById(R.id.exam_setting_group_sequence);

		wordbaseSpinner = (Spinner) findViewById(R.id.exam_setting_spinner_wordbase);
		questionTypeSpinner = (Spinner) findViewById(R.id.exam_setting_spinner_questiontype);
		answerTypeSpinner = (Spinner) findViewById(R.id.exam_setting_spinner_answertype);

		feedbackGroup = (RadioGroup) findViewById(R.id.exam_setting_group_feedback);

		repeation = (ToggleButton) findViewById(R.id.exam_setting_toggle_repeation);
		interval_edit = (TextView) findViewById(R.id.exam_setting_edit_repeation_interval);

		btnNewModify = (Button) findViewById(R.id.exam_setting_btn_newmodify);
		interval_label = (TextView) findViewById(R.id.exam_setting_label_repeation_interval);

		// Must run after every findViewById above, because it configures all of these fields.
		initExamSettingView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_setting_btn_newmodify: {
			try {
				// Any exception, such as NumberFormatException from the word range fields, is
				// shown as a short toast prefixed with "EX=" and keeps the screen open.
				createOrModifyExamTask();
			} catch (Exception e) {
				Toast.makeText(this, "EX=" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
			break;
		}
	}

	/**
	 * Builds a fresh ExamInfo from the current widget values and does not edit _examInfo in place.
	 * Every early return shows a toast and skips finish().
	 */
	private void createOrModifyExamTask() throws Exception {

		ExamModels.ExamInfo ei = new ExamModels.ExamInfo();

		ei.name = settingName.getText().toString();
		ei.description = desciption.getText().toString();

		ei.wordbaseName = wordbaseSpinner.getSelectedItem().toString();
		// parseInt throws on empty or non-numeric text, and onClick turns that into a toast.
		ei.wordbaseStart = Integer.parseInt(wordFrom.getText().toString());
		ei.wordbaseEnd = Integer.parseInt(wordTo.getText().toString());

		// The range is inclusive at both ends, so from 1 to 50 gives 50 words.
		ei.wordCount = (ei.wordbaseEnd - ei.wordbaseStart + 1);

		// 单选按钮的id即对应枚举的序号
		ei.sequenceType = ExamModels.SequenceType.values()[sequenceGroup
				.getCheckedRadioButtonId()];

		// The spinner position equals the enum ordinal because the spinner was filled in
		// QuestionType.values() order.
		ei.questionType = ExamModels.QuestionType.values()[questionTypeSpinner
				.getSelectedItemPosition()];
		// Indexes the nested answer list for this question type, which is the same list
		// onItemSelected placed in the answer spinner.
		ei.answerType = ExamModels.getNestedAnswerType(ei.questionType).get(
				answerTypeSpinner.getSelectedItemPosition());
		// The checked radio id equals the FeedbackType ordinal because initExamSettingView gives
		// the buttons ids 0, 1, 2 in enum order.
		ei.feedbackType = ExamModels.FeedbackType.values()[feedbackGroup
				.getCheckedRadioButtonId()];

		ei.extraSql = extraSql.getText().toString();

		// A repetition of 0 means off. A non-numeric interval also falls back to 0 instead of
		// failing.
		if (repeation.isChecked()) {
			try {
				ei.repetition = Integer.parseInt(interval_edit.getText()
						.toString());
			} catch (NumberFormatException e) {
				ei.repetition = 0;
			}
		} else {
			ei.repetition = 0;
		}

		if (_settingState == ExamSettingState.ExamSettingCreate) {
			// 自动生成时间后缀
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
			Date now = new Date();
			String nowStr = sdf.format(now);

			// Replaces whatever was typed in the name field. For example, wordbase "words" becomes
			// "words_" followed by the 14-digit formatted time.
			ei.name = ei.wordbaseName + "_" + nowStr;
			// 确定最大值，精确辅助
			int maxWordbaseOptions = _engine.getWordCount(ei.wordbaseName);
			// The valid range is 1..max inclusive with start no greater than end. With max 300,
			// the range 10..300 passes, while 0..5, 10..301 and 20..10 are all rejected.
			if (ei.wordbaseStart < 1 || ei.wordbaseEnd > maxWordbaseOptions
					|| ei.wordbaseStart > ei.wordbaseEnd) {
				Toast.makeText(this,
						R.string.exam_setting_toast_msg_outofrange,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (ei.name.length() > 0) {
				// checkExamTask returning true is treated as a conflict, so the task is added only
				// when it returns false.
				if (!_engine.checkExamTask(ei)) {
					_engine.addExamTask(ei);
				} else {
					Toast.makeText(this,
							R.string.exam_setting_toast_msg_taskconflict,
							Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(this,
						R.string.exam_setting_toast_msg_taskempty,
						Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			// Reuses the loaded record's id so that updateExamTask targets the same task.
			ei.id = _examInfo.id;
			_engine.updateExamTask(ei);
		}

		// Reached only after a successful add or update.
		finish();
	}

	/**
	 * Wires the listeners and fills every input. In modify mode it also restores and locks the
	 * saved values.
	 */
	private void initExamSettingView() {
		btnNewModify.setOnClickListener(this);

		// The default interval stays hidden until repetition is switched on.
		interval_edit.setText("5");
		this.repeation.setChecked(false);
		// The listener is attached only below, so the initial visibility has to be set here by
		// hand.
		if (repeation.isChecked()) {
			interval_label.setVisibility(View.VISIBLE);
			interval_edit.setVisibility(View.VISIBLE);
		} else {
			interval_label.setVisibility(View.GONE);
			interval_edit.setVisibility(View.GONE);
		}
		// Also fires when modify mode later calls setChecked(true), which reveals the interval row
		// for tasks that have repetition.
		repeation
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							interval_label.setVisibility(View.VISIBLE);
							interval_edit.setVisibility(View.VISIBLE);
							interval_edit.requestFocus();
						} else {
							interval_label.setVisibility(View.GONE);
							interval_edit.setVisibility(View.GONE);
						}
					}
				});

		// --------------wordbaseSpinner------------------
		List<String> wordbaseNames = _engine
				.getExamSrcOptions();

		// onItemSelected calls getExamSrcOptions again and indexes it by position, so both calls
		// must return names in the same order.
		wordbaseSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, wordbaseNames));
		wordbaseSpinner.setOnItemSelectedListener(this);

		// --------------questionTypeSpinner-----------
		List<String> questionTypeNames = new ArrayList<String>();

		for (ExamModels.QuestionType qst : ExamModels.QuestionType.values()) {
			questionTypeNames
					.add(ExamModels.getOptionString(qst));
		}
		questionTypeSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, questionTypeNames));

		questionTypeSpinner.setOnItemSelectedListener(this);

		// --------------answerTypeSpinner------------
		List<String> answerTypeNames = new ArrayList<String>();

		for (ExamModels.AnswerType ast : ExamModels.AnswerType.values()) {
			answerTypeNames
					.add(ExamModels.getOptionString(ast));
		}
		// Starts with every AnswerType. The list is replaced by the nested list for the question
		// type once the question spinner's selection event fires.
		answerTypeSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, answerTypeNames));

		// --------------sequenceGroup------------
		// 利用枚举顺序，与View中控件顺序保持一致，可以自动得到等同枚举的按键返回。
		sequenceGroup.removeAllViews();
		// Ids start at 0 and rise in enum order, so a checked id doubles as the SequenceType
		// ordinal.
		int sequenceId = 0;
		for (ExamModels.SequenceType sq : ExamModels.SequenceType.values()) {

			RadioButton rbtn = new RadioButton(this);
			rbtn.setId(sequenceId++);
			rbtn.setText(ExamModels.getOptionString(sq));

			sequenceGroup.addView(rbtn);
		}

		// --------------feedbackGroup----------------
		// 同上，利用枚举顺序，与View中控件顺序保持一致，可以自动得到等同枚举的按键返回。
		feedbackGroup.removeAllViews();
		// Same scheme as the sequence buttons: each id is the FeedbackType ordinal.
		int feedbackId = 0;
		for (ExamModels.FeedbackType fb : ExamModels.FeedbackType.values()) {

			RadioButton rbtn = new RadioButton(this);
			rbtn.setId(feedbackId++);

			rbtn.setText(ExamModels.getOptionString(fb));

			feedbackGroup.addView(rbtn);
		}

		// Locks the fields that define the word source (name, extra SQL, wordbase and range).
		// Description, order, question and answer types, feedback and repetition stay editable.
		if (_settingState == ExamSettingState.ExamSettingModify) {
			ExamModels.ExamInfo ei = _engine
					.examTaskInfo(_examInfo.id);

			settingTitle.setText(R.string.exam_setting_label_top_text_modify);

			settingName.setText(ei.name);
			settingName.setEnabled(false);
			settingName.setFocusable(false);

			desciption.setText(ei.description);

			extraSql.setText(ei.extraSql);
			extraSql.setEnabled(false);
			extraSql.setFocusable(false);

			// indexOf returns -1 if the saved wordbase is no longer among the options.
			int wordbasePos = wordbaseNames.indexOf(ei.wordbaseName);
			wordbaseSpinner.setSelection(wordbasePos);
			wordbaseSpinner.setEnabled(false);
			wordbaseSpinner.setFocusable(false);

			wordFrom.setText(String.valueOf(ei.wordbaseStart));
			wordFrom.setEnabled(false);
			wordFrom.setFocusable(false);

			wordTo.setText(String.valueOf(ei.wordbaseEnd));
			wordTo.setEnabled(false);
			wordTo.setFocusable(false);

			// getChildAt(ordinal) finds the right button because the children were added in enum
			// order.
			int seqSelectedIndex = ei.sequenceType.ordinal();
			((RadioButton) sequenceGroup.getChildAt(seqSelectedIndex))
					.setChecked(true);

			// 注意好answerspinner设置会被覆盖的问题(此问题在spinner选择事件更新)
			questionTypeSpinner.setSelection(ei.questionType.ordinal());

			int fbSelectedIndex = ei.feedbackType.ordinal();
			((RadioButton) feedbackGroup.getChildAt(fbSelectedIndex))
					.setChecked(true);

			btnNewModify.setText(R.string.exam_setting_btn_text_modify);

			// A positive repetition switches the toggle on, and its listener then shows the
			// interval row.
			if (ei.repetition > 0) {
				repeation.setChecked(true);
				interval_edit.setText(String.valueOf(ei.repetition));
			} else {
				repeation.setChecked(false);
			}
		} else {
			// Create mode defaults to the first option of every choice.
			wordbaseSpinner.setSelection(0);
			((RadioButton) sequenceGroup.getChildAt(0)).setChecked(true);
			questionTypeSpinner.setSelection(0);
			((RadioButton) feedbackGroup.getChildAt(0)).setChecked(true);

			desciption.requestFocus();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == this.questionTypeSpinner) {
			// questionTypeSpt选择改变，answerTypeSpt跟着联动变化
			ExamModels.QuestionType selectedType = ExamModels.QuestionType.values()[position];
			List<ExamModels.AnswerType> nestedAnswers = ExamModels
					.getNestedAnswerType(selectedType);
			List<String> answerTypeNames = new ArrayList<String>();

			for (ExamModels.AnswerType ans : nestedAnswers) {
				answerTypeNames.add(ExamModels.getOptionString(ans));
			}

			// Runs on the selection event after initExamSettingView has finished, which is why the
			// saved answer type is restored here and not there.
			answerTypeSpinner.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, answerTypeNames));

			// Restores the saved answer only while the saved question type is selected. For
			// example, if the saved type sits at index 2 of the nested list, switching back to
			// that question type selects 2, and any other question type selects 0.
			int ansIndex = 0;
			if (_settingState == ExamSettingState.ExamSettingModify
					&& _examInfo != null) {
				if (_examInfo.questionType.ordinal() == position) {
					ansIndex = nestedAnswers.indexOf(_examInfo.answerType);
					if (ansIndex < 0) {
						ansIndex = 0;
					}
				}
			}

			answerTypeSpinner.setSelection(ansIndex);
		} else if (parent == this.wordbaseSpinner) {
			List<String> wordbaseNames = _engine
					.getExamSrcOptions();
			// Maps the position to a name through a fresh query of the same option list used by
			// the adapter.
			String wordbaseName = wordbaseNames.get(position);
			int wordCount = _engine.getWordCount(wordbaseName);

			// Shows the size of the wordbase, which is the upper limit that createOrModifyExamTask
			// checks in create mode.
			wordCountText.setText(String.valueOf(wordCount));

		}

	}

	/**
	 * Required by OnItemSelectedListener. Nothing needs resetting when a spinner loses its
	 * selection.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
