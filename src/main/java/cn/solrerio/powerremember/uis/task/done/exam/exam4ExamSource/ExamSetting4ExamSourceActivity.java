/*
 * Builds or edits an exam task from an ExamSource passed in the intent, then saves it through the
 * shared ExamEngine and either starts the exam or closes. onCreate picks create or modify mode
 * from the exam-info id extra, binds the views, fills the spinners and radio groups, then restores
 * the last question and answer positions. Choosing a question type rebuilds the answer-type
 * spinner from that type's nested answers. The main button runs the processor's permission check,
 * builds the ExamInfo, validates it or updates it, and then stores the chosen spinner positions
 * for the next visit.
 */
package cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource;

import static cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.getOptionString;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.uis.task.done.exam.examhistory.ExamHistoryActivity;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamEngine;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.IntentExtra;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.AnswerType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.FeedbackType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.QuestionType;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.SequenceType;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExamSetting4ExamSourceActivity extends Activity implements
		OnClickListener, OnItemSelectedListener, IUI_ExamSetting4ExamSource {

	/**
	 * Intent key for the serializable ATask read in onCreate.
	 */
	public static final String EXTRA_ATASK = "task";
	/**
	 * Intent key for the serializable ExamSource; its table, id range, word count, description and
	 * extra SQL are copied into every saved ExamInfo.
	 */
	public static final String EXTRA_EXAMSOURCE = "examsource";
	private TextView settingTitle, settingName, desciption, extraSql;
	private RadioGroup sequenceGroup, feedbackGroup;
	private Button btnNewModify;
	private Spinner wordbaseSpinner, questionTypeSpinner, answerTypeSpinner;

	private TextView wordFrom, wordTo;
	private TextView wordCountText;

	private ToggleButton repeation;

	private TextView interval_label, interval_edit;

	private enum ExamSettingState {
		ExamSettingCreate, ExamSettingModify
	}

	/**
	 * Set once in onCreate: modify only when a positive exam-info id arrives, otherwise create.
	 */
	private ExamSettingState _settingState;
	private ExamEngine _engine;
	/**
	 * Loaded only in modify mode; its id is reused on update and its answer type preselects the
	 * answer spinner.
	 */
	private ExamInfo _examInfo;

	private Button btnHistory;
	private ATask task;
	private ExamSource examSource;
	/**
	 * Handles the permission check and the exam launch; it is built with this activity, which also
	 * implements the UI callback interface.
	 */
	private IProccessor_ExamSetting4ExamSource proccessor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		_engine = App.getApp().getExamEngine();
		proccessor = new Proccessor_ExamSetting4ExamSource(this);
		Intent intent = getIntent();
		// A missing extra yields 0, which falls into create mode.
		int examInfoId = intent.getIntExtra(
				IntentExtra.IntentExtraExamInfoID.toString(), 0);
		if (examInfoId > 0) {
			_examInfo = _engine.examTaskInfo(examInfoId);
			_settingState = ExamSettingState.ExamSettingModify;
		} else {
			_settingState = ExamSettingState.ExamSettingCreate;
		}

		task = (ATask) intent.getSerializableExtra(EXTRA_ATASK);
		examSource = (ExamSource) intent.getSerializableExtra(EXTRA_EXAMSOURCE);

		setContentView(R.layout.exam_setting_forexamsource);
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

		btnHistory = (Button) findViewById(R.id.exam_setting_btn_history);

		// Order matters. The view setup sets default selections, and initUserSettingFromHistory
		// runs last so in create mode the saved positions replace them.
		initExamSettingView();

		initTitleBar();

		initUserSettingFromHistory();
	}

	/**
	 * In create mode, restores the spinner positions stored by logUserSetting in the "exam"
	 * preferences. Both default to 0 when nothing was saved.
	 */
	private void initUserSettingFromHistory() {
		// Modify mode keeps the task's own stored choices, so the saved positions are not applied.
		if (_settingState == ExamSettingState.ExamSettingModify) {
			return;
		}
		SharedPreferences sp = App.getApp().getSharedPreferences("exam",
				Context.MODE_PRIVATE);
		int queType = sp.getInt("queType", 0);
		int ansType = sp.getInt("ansType", 0);
		questionTypeSpinner.setSelection(queType);
		// The answer position goes into the spinner's tag rather than its selection, because the
		// answer list is rebuilt when the question type is selected; onItemSelected consumes the
		// tag then, e.g. a saved 2 selects the third nested answer and the tag is cleared.
		answerTypeSpinner.setTag(ansType);
	}

	private void initTitleBar() {
		View headbarImg = findViewById(R.id.common_topbar_img);
		headbarImg.setVisibility(View.GONE);

		TextView headbarTitle = (TextView) findViewById(R.id.common_topbar_windowtitle);
		headbarTitle.setText(R.string.exam_settting_windowtitle);
	}

	/**
	 * Closes this screen without saving.
	 */
	public void headbarOnClick(View v) {
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Forwards the lifecycle to UmengWorker, paired with onResume below.
		UmengWorker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengWorker.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exam_setting_btn_newmodify:
			try {
				createOrModifyExamTask();
				// Reached only when createOrModifyExamTask returns normally, so positions are
				// saved even when validation showed a toast instead of adding the task.
				logUserSetting();// log user setting
			} catch (Exception e) {
				// Any failure while building or saving the task ends here and is shown to the user
				// as a long toast with the exception message.
				e.printStackTrace();
				Toast.makeText(this, "发生异常:" + e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.exam_setting_btn_history:
			showHistory();
			break;
		default:
			break;
		}
	}

	private void logUserSetting() {
		logi("logUserSetting");
		// Positions, not enum values, are stored; initUserSettingFromHistory restores them the
		// same way.
		int questionPos = questionTypeSpinner.getSelectedItemPosition();
		int answerPos = answerTypeSpinner.getSelectedItemPosition();
		SharedPreferences sp = App.getApp().getSharedPreferences("exam",
				Context.MODE_PRIVATE);
		sp.edit().putInt("queType", questionPos).putInt("ansType", answerPos)
				.commit();
	}

	private void logi(String msg) {
	}

	private void showHistory() {
		Intent intent = new Intent(this, ExamHistoryActivity.class);
		startActivity(intent);
	}

	private void createOrModifyExamTask() throws Exception {
		// Nothing happens unless the processor grants the exam; the processor decides how the user
		// is told.
		if (proccessor.checkHasExamGrant(this)) {
			ExamInfo examInfo = new ExamInfo();
			examInfo.name = settingName.getText().toString();
			// Description, table, range, count and extra SQL come from the ExamSource rather than
			// from the form fields.
			examInfo.description = examSource.description;
			examInfo.wordbaseName =examSource.sourceTbName;
			examInfo.wordbaseStart = examSource.startId ;
			examInfo.wordbaseEnd = examSource.endId ;
			examInfo.wordCount = examSource.wordCnt ;
			
			// Radio button ids were set to 0, 1, 2… in SequenceType.values() order by
			// initExamSettingView, so the checked id is the enum ordinal.
			examInfo.sequenceType = SequenceType.values()[sequenceGroup
					.getCheckedRadioButtonId()];
			examInfo.questionType = QuestionType.values()[questionTypeSpinner
					.getSelectedItemPosition()];
			// The answer position indexes the nested list for the chosen question type, matching
			// the adapter that onItemSelected installs.
			examInfo.answerType = ExamModels
					.getNestedAnswerType(examInfo.questionType).get(
							answerTypeSpinner.getSelectedItemPosition());
			examInfo.feedbackType = FeedbackType.values()[feedbackGroup
					.getCheckedRadioButtonId()];
			examInfo.extraSql = examSource.extraSql;

			// A non-numeric interval falls back to 0, the same value as repetition turned off; the
			// default text "4" gives a 4-day interval.
			if (repeation.isChecked()) {
				try {
					int intervalDays = Integer.parseInt(interval_edit.getText()
							.toString());
					examInfo.repetition = intervalDays;
				} catch (NumberFormatException e) {
					examInfo.repetition = 0;
				}
			} else {
				examInfo.repetition = 0;
			}

			if (_settingState == ExamSettingState.ExamSettingCreate) {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Date curDate = new Date();
				String date = formatter.format(curDate);
				// The typed name is replaced by the table name, an underscore and a 14-digit
				// timestamp, so each new task gets a fresh name.
				examInfo.name = examInfo.wordbaseName +"_"+date;

				int wordMax = _engine.getWordCount(examInfo.wordbaseName);
				// Sources with no id range use -1 for both ends: -1 is not above a non-negative
				// word count and -1 is not above -1, so they pass this check.
				if (examInfo.wordbaseEnd > wordMax
						|| examInfo.wordbaseStart > examInfo.wordbaseEnd) {
					Toast.makeText(this,
							R.string.exam_setting_toast_msg_outofrange,
							Toast.LENGTH_SHORT).show();
				} else if (examInfo.name.length() <= 0) {
					Toast.makeText(this,
							R.string.exam_setting_toast_msg_taskempty,
							Toast.LENGTH_SHORT).show();
				} else if (_engine.checkExamTask(examInfo)) {
					Toast.makeText(this,
							R.string.exam_setting_toast_msg_taskconflict,
							Toast.LENGTH_SHORT).show();
				} else {
					_engine.addExamTask(examInfo);
					startExam(examInfo);
				}
			} else {
				// Modify mode skips the range, name and conflict checks and keeps the original
				// task id so the engine updates that row.
				examInfo.id = _examInfo.id;
				_engine.updateExamTask(examInfo);
				finish();
			}
		}
	}

	private void startExam(ExamInfo examInfo) {
		proccessor.startExam(this, examInfo);
	}

	private void initExamSettingView() {
		btnNewModify.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
		// Default interval shown once repetition is turned on.
		interval_edit.setText("4");
		repeation.setChecked(false);
		if (repeation.isChecked()) {
			interval_label.setVisibility(View.VISIBLE);
			interval_edit.setVisibility(View.VISIBLE);
		} else {
			interval_label.setVisibility(View.GONE);
			interval_edit.setVisibility(View.GONE);
		}
		// Shows the interval fields only while repetition is on, and focuses the edit box so the
		// value can be typed at once.
		repeation.setOnCheckedChangeListener(new OnCheckedChangeListener() {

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

		// The same option list is fetched again in onItemSelected, where the selected position
		// picks the table whose word count is shown.
		List<String> wordbaseNames = _engine.getExamSrcOptions();
		wordbaseSpinner.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, wordbaseNames));
		wordbaseSpinner.setOnItemSelectedListener(this);

		// Names are added in QuestionType.values() order, so a spinner position equals the enum
		// ordinal used in createOrModifyExamTask and onItemSelected.
		List<String> questionTypeNames = new ArrayList<String>();
		for (QuestionType qt : QuestionType.values()) {
			questionTypeNames.add(getOptionString(qt));
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, questionTypeNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		questionTypeSpinner.setAdapter(adapter);
		questionTypeSpinner.setOnItemSelectedListener(this);

		// This full list is only a starting adapter; the first question-type selection replaces it
		// with the nested answers.
		List<String> answerTypeNames = new ArrayList<String>();
		for (AnswerType at : AnswerType.values()) {
			answerTypeNames.add(getOptionString(at));
		}
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, answerTypeNames);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		answerTypeSpinner.setAdapter(adapter2);

		sequenceGroup.removeAllViews();
		int indexx = 0;
		for (SequenceType seq : SequenceType.values()) {
			RadioButton rbtn = new RadioButton(this);
			// Ids start at 0 and follow the enum order; createOrModifyExamTask reads them back as
			// ordinals.
			rbtn.setId(indexx++);
			rbtn.setText(Html.fromHtml("<font color='" + radioBtnColor + "'>"
					+ getOptionString(seq) + "</font>"));
			rbtn.setButtonDrawable(R.drawable.selector_common_checkbox);
			sequenceGroup.addView(rbtn);
		}

		feedbackGroup.removeAllViews();
		int indexx2 = 0;
		for (FeedbackType fb : FeedbackType.values()) {
			RadioButton rbtn = new RadioButton(this);
			// Same id-equals-ordinal rule as the sequence group.
			rbtn.setId(indexx2++);
			rbtn.setText(Html.fromHtml("<font color='" + radioBtnColor + "'>"
					+ getOptionString(fb) + "</font>"));
			rbtn.setButtonDrawable(R.drawable.selector_common_checkbox);
			feedbackGroup.addView(rbtn);
		}

		if (_settingState == ExamSettingState.ExamSettingModify) {
			// The task is loaded again by id, so the fields show the engine's current record.
			ExamInfo examInfo = _engine.examTaskInfo(_examInfo.id);
			settingTitle.setText(R.string.exam_setting_label_top_text_modify);
			settingName.setText(examInfo.name);
			// Name, extra SQL, wordbase and word range are locked in modify mode; only sequence,
			// question and answer types, feedback and repetition stay editable.
			settingName.setEnabled(false);
			settingName.setFocusable(false);
			desciption.setText(examInfo.description);
			extraSql.setText(examInfo.extraSql);
			extraSql.setEnabled(false);
			extraSql.setFocusable(false);
			int wordbasePos = wordbaseNames.indexOf(examInfo.wordbaseName);
			wordbaseSpinner.setSelection(wordbasePos);
			wordbaseSpinner.setEnabled(false);
			wordbaseSpinner.setFocusable(false);

			wordFrom.setText(String.valueOf(examInfo.wordbaseStart));
			wordFrom.setEnabled(false);
			wordFrom.setFocusable(false);

			wordTo.setText(String.valueOf(examInfo.wordbaseEnd));
			wordTo.setEnabled(false);
			wordTo.setFocusable(false);

			int seqSelectedIndex = examInfo.sequenceType.ordinal();
			((RadioButton) sequenceGroup.getChildAt(seqSelectedIndex))
					.setChecked(true);

			questionTypeSpinner.setSelection(examInfo.questionType.ordinal());

			int fbSelectedIndex = examInfo.feedbackType.ordinal();
			((RadioButton) feedbackGroup.getChildAt(fbSelectedIndex))
					.setChecked(true);
			btnNewModify.setText(R.string.exam_setting_btn_text_modify);

			if (examInfo.repetition > 0) {
				repeation.setChecked(true);
				interval_edit.setText(String.valueOf(examInfo.repetition));
			} else {
				repeation.setChecked(false);
			}
		} else {
			// Create defaults: first wordbase, first sequence and feedback option, question type
			// at position 4.
			wordbaseSpinner.setSelection(0);
			((RadioButton) sequenceGroup.getChildAt(0)).setChecked(true);
			questionTypeSpinner.setSelection(4);
			((RadioButton) feedbackGroup.getChildAt(0)).setChecked(true);

			desciption.requestFocus();
		}
	}

	/**
	 * Hex colour put into the font tag of every dynamically created radio button label.
	 */
	private static String radioBtnColor = "#7CCD7C";

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Question-type changes rebuild the answer list; wordbase changes refresh the word-count
		// label.
		if (parent == questionTypeSpinner) {
			QuestionType selectedType = QuestionType.values()[position];
			List<AnswerType> nestedAnswers = ExamModels
					.getNestedAnswerType(selectedType);

			List<String> answerTypeNames = new ArrayList<String>();
			for (AnswerType ans : nestedAnswers) {
				answerTypeNames.add(getOptionString(ans));
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, answerTypeNames);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			answerTypeSpinner.setAdapter(adapter);

			int ansIndex = 0;
			// In modify mode the saved answer type is preselected only while its own question type
			// is shown; if it is not in the nested list, position 0 is used.
			if (_settingState == ExamSettingState.ExamSettingModify
					&& _examInfo != null
					&& _examInfo.questionType.ordinal() == position) {
				int ans = nestedAnswers.indexOf(_examInfo.answerType);
				if (ans >= 0) {
					ansIndex = ans;
				}
			}

			Object ansDefalutId = answerTypeSpinner.getTag();
			// A position stored by initUserSettingFromHistory overrides the choice above once,
			// then the tag is cleared so later question changes start at 0 again.
			if (ansDefalutId != null && ansDefalutId instanceof Integer) {
				ansIndex = (Integer) ansDefalutId;
				answerTypeSpinner.setTag(null);
			}

			answerTypeSpinner.setSelection(ansIndex);

		} else if (parent == wordbaseSpinner) {
			List<String> wordbaseNames = _engine.getExamSrcOptions();
			String wordbaseName = wordbaseNames.get(position);
			int wordCount = _engine.getWordCount(wordbaseName);
			wordCountText.setText(String.valueOf(wordCount));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void notifyMsg(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyDialog(Dialog dialog) {
		// The dialog is shown only when the activity is not restricted, not finishing, and the
		// dialog is non-null.
		if (isRestricted()) {
		} else if (isFinishing())
			return;
		else {
			if (dialog != null)
				dialog.show();
		}
	}

}
