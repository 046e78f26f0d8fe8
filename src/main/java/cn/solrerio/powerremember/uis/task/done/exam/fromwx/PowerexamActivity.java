/*
 * Exam list screen. The main layout lists every exam from the shared engine; each row opens a
 * details layout, launches the settings activity to modify that exam, or deletes it. The details
 * layout shows the exam's fields and a start button that launches ExamTestingActivity with the
 * selected id. _currentExamId and _currentLayout hold the shared state. onStart redraws the
 * current layout, so the list and details refresh after returning from other activities. Back from
 * the details returns to the list.
 */
package cn.solrerio.powerremember.uis.task.done.exam.fromwx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels.ExamInfo;
import cn.solrerio.tools.appFrame.App;

import java.util.List;

public class PowerexamActivity extends Activity implements View.OnClickListener {

	private ExamEngine _engine = null;

	/**
	 * Holds 0 until the first gotoView call. Afterwards it records which layout onStart and
	 * onBackPressed must restore.
	 */
	private int _currentLayout = 0;
	/**
	 * 0 means no exam is selected; the testing screen ignores ids that are not above 0.
	 */
	private int _currentExamId = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_engine = App.getApp().getExamEngine();

		gotoView(R.layout.main);
	}

	private void updateExamList() {

		// 更新测试任务列表
		ListView listView = (ListView) findViewById(R.id.examlistview);
		if (listView != null) {
			BaseAdapter r = new ExamListAdapter();

			listView.setAdapter(r);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnNewExamTask) {
			_currentExamId = 0;
			tryCreateExamTask();
		} else if (id == R.id.btnStartTest) {
			gotoTestView();
		}

	}

	private void gotoTestView() {
		Intent t = new Intent(this, ExamTestingActivity.class);
		t.putExtra(IntentExtra.IntentExtraExamInfoID.toString(), _currentExamId);

		startActivity(t);
	}

	/**
	 * The exam list is fetched once, when the adapter is built, so updateExamList refreshes by
	 * creating a new adapter.
	 */
	private class ExamListAdapter extends BaseAdapter {

		private LayoutInflater _inflater;

		private List<ExamInfo> _examInfos;

		public ExamListAdapter() {
			_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

			_examInfos = _engine.allExamTaskInfos();

		}

		@Override
		public int getCount() {
			return _examInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ExamInfo e = _examInfos.get(position);

			// A new row is inflated for every position; convertView is not reused.
			LinearLayout examLinearLayout = (LinearLayout) _inflater.inflate(
					R.layout.item_examtask, null);

			TextView txtName = (TextView) examLinearLayout
					.findViewById(R.id.examItemName);
			TextView txtDescription = (TextView) examLinearLayout
					.findViewById(R.id.examItemDescription);
			Button examModify = (Button) examLinearLayout
					.findViewById(R.id.examItemModify);
			Button examDelete = (Button) examLinearLayout
					.findViewById(R.id.examItemDelete);

			txtName.setText(e.name);
			txtDescription.setText(e.description);

			// The id is captured as final so all three listeners act on this row's exam.
			final int id = e.id;
			examLinearLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					OnOpenTask(id);
				}
			});

			examModify.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OnModify(id);
				}
			});

			examDelete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OnDelete(id);
				}
			});

			return examLinearLayout;
		}

	}

	public void OnModify(int taskID) {

		_currentExamId = taskID;

		tryModifyExamTask(taskID);

	}

	/**
	 * Deleting clears the selection and rebuilds the list from the engine.
	 */
	public void OnDelete(int taskID) {

		_currentExamId = 0;

		_engine.deleteExamTask(taskID);
		updateExamList();
	}

	public void OnOpenTask(int taskID) {
		_currentExamId = taskID;
		gotoView(R.layout.exam_details);
	}

	@Override
	public void onBackPressed() {

		// Back from the details goes to the list; from any other layout it closes the activity.
		if (_currentLayout == R.layout.exam_details) {
			gotoView(R.layout.main);
		} else {
			finish();
		}

	}

	private void tryCreateExamTask() {

		Intent i = new Intent(this, ExamSettingActivity.class);

		startActivity(i);

	}

	private void tryModifyExamTask(int taskID) {
		Intent i = new Intent(this, ExamSettingActivity.class);

		// Passes _currentExamId, which OnModify has just set to taskID.
		i.putExtra(IntentExtra.IntentExtraExamInfoID.toString(), _currentExamId);

		startActivity(i);

	}

	/**
	 * The layout is recorded so that onStart and onBackPressed can restore it. Only the main and
	 * details layouts have setup code.
	 */
	private void gotoView(final int layoutID) {
		setContentView(layoutID);

		_currentLayout = layoutID;

		if (layoutID == R.layout.main) {

			initMainView();

		} else if (layoutID == R.layout.exam_details) {
			initExamDetailsView();
		}

	}

	private void initMainView() {

		updateExamList();

		Button btnNewExamTask = (Button) findViewById(R.id.btnNewExamTask);

		btnNewExamTask.setOnClickListener(this);

	}

	private void initExamDetailsView() {

		ExamInfo i = _engine.examTaskInfo(_currentExamId);

		TextView t = (TextView) findViewById(R.id.examdetails);

		// An empty description or filter shows "无", and a repetition above 0 adds the interval.
		// correctRate and progress are fractions scaled to percent: 0.456 gives "45.60%". A
		// lastTestDate of time 0 means no earlier test.
		String details = "测试名称：" + i.name
				+ "\n任务描述："
				+ (i.description.length() > 0 ? i.description : "无")
				+ "\n创建时间：" + i.createDate.toLocaleString()
				+ "\n测试来源："
				+ i.wordbaseName
				+ "\n导入区间：["
				+ i.wordbaseStart
				+ " - "
				+ i.wordbaseEnd
				+ "]"
				+ "\n高级筛选："
				+ (i.extraSql.length() > 0 ? "'" + i.extraSql + "'" : "无")
				+ "\n单词总数："
				+ i.wordCount
				+ "\n测试顺序："
				+ ExamModels.getOptionString(i.sequenceType)
				+ "\n题目类型："
				+ ExamModels.getOptionString(i.questionType)
				+ "\n答题方式："
				+ ExamModels.getOptionString(i.answerType)
				+ "\n反馈方式："
				+ ExamModels.getOptionString(i.feedbackType)
				+ "\n能否重复："
				+ (i.repetition > 0 ? "能\n重复间隔：" + i.repetition + "个" : "否")
				+ "\n答题正确率："
				+ String.format("%.2f%%", i.correctRate * 100.0)
				+ "\n测试进度："
				+ String.format("%.2f%%", i.progress * 100.0)
				+ "\n上次测试时间："
				+ (i.lastTestDate.getTime() > 0 ? i.lastTestDate
						.toLocaleString() : "无");

		t.setText(details);

		Button btnStartTest = (Button) findViewById(R.id.btnStartTest);

		// Only an exact progress of 1.0 relabels the button. The listener is attached either way,
		// so a finished exam can still be started.
		if (Double.compare(i.progress, 1.0) == 0) {
			// 测试已经结束，设置按钮文字
			((Button) btnStartTest)
					.setText(R.string.btn_starttest_completed_title);
		}

		btnStartTest.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Redraws on every start, so data changed by the settings or testing screens shows when
		// this activity returns.
		gotoView(_currentLayout);

	}

}
