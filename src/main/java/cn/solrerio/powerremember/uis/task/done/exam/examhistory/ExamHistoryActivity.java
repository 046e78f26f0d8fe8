/*
 * Shows the stored exam tasks from the shared ExamEngine and the details of one task, switching
 * between two layouts inside this one Activity through gotoView. _currentExamId is shared state:
 * opening or modifying a row sets it, while a new task or a delete resets it to 0, and starting a
 * test or building the details view reads it. Deleting one task or all tasks first asks for
 * confirmation in a dialog. onStart rebuilds the current layout each time the Activity becomes
 * visible, so the list is refreshed after returning from the setting or testing screens.
 */
package cn.solrerio.powerremember.uis.task.done.exam.examhistory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.task.done.exam.examing.ExamTestingActivity;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamEngine;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.ExamSettingActivity;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.IntentExtra;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.widget.CommonPreAdapter;

import java.util.List;

public class ExamHistoryActivity extends Activity implements View.OnClickListener {

	private ExamEngine _engine = null;
	/**
	 * Stays 0 until gotoView runs; onCreate sets the main layout before onStart, so onStart's
	 * gotoView receives a real layout id.
	 */
	private int _currentLayout = 0;
	private int _currentExamId = 0;
	/**
	 * The single-delete dialog is built once by onCreateDialog and cannot take an id, so its
	 * confirm button reads the id from this field when it is clicked.
	 */
	private int _examInfoId_only4_OnDelete; // 用于暂存要删除的ID

	private int layout_history_main = R.layout.exam_history;
	private int layout_history_details = R.layout.exam_history_details;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_engine = App.getApp().getExamEngine();
		gotoView(layout_history_main);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

	}

	/**
	 * 更新列表
	 */
	private void updateExamList() {
		ListView examListView = (ListView) ExamHistoryActivity.this
				.findViewById(R.id.examlistview);
		// In the details layout the list view is absent, so nothing is refreshed.
		if (examListView != null) {

			if (adapter_examList == null) {
				adapter_examList = new ExamListAdapter();
			}
			adapter_examList.freashData();

			// A new wrapper is made and set on each refresh; dellAllRecord notifies whichever
			// wrapper was set last.
			adapter = new CommonPreAdapter(adapter_examList);
			examListView.setAdapter(adapter);
		}
	}

	private ExamListAdapter adapter_examList;
	private CommonPreAdapter adapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnStartTest:
			// 开始测试
			gotoTestView();
			break;
		case R.id.btnNewExamTask:
			// 不要编辑ID
			_currentExamId = 0;
			tryCreateExamTask();
			break;
		case R.id.exam_history_btn_dellall:
			// 删除所有记录
			dellAllRecord();
			break;
		default:
			break;
		}

	}

	private void dellAllRecord() {
		// 删除所有记录

		new AlertDialog.Builder(this).setTitle("确认删除?")
				.setMessage("删除后不能恢复.\n但是删除后将会清理出更多内存空间!")
				.setNegativeButton("返回", null)
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确认删除了
						List<ExamModels.ExamInfo> exams = _engine.allExamTaskInfos();
						// With no tasks the method returns early, so no toast is shown.
						if(exams == null || exams.size() == 0){
							return;
						}
						for (ExamModels.ExamInfo examInfo : exams) {
							// Each _doDelete reloads the list, so the list is already refreshed
							// when the loop ends.
							_doDelete(examInfo.id);
						}
						adapter.notifyDataSetChanged();
						Toast.makeText(ExamHistoryActivity.this, "删除完毕", Toast.LENGTH_SHORT)
								.show();
					}
				}).create().show();

	}

	private void gotoTestView() {
		Intent intent = new Intent(ExamHistoryActivity.this,
				ExamTestingActivity.class);
		// Only the details view has this button, and OnOpenTask has set _currentExamId before that
		// view is shown.
		intent.putExtra("examid", _currentExamId);
		startActivity(intent);
	}

	public void OnModify(int examInfoId) {
		_currentExamId = examInfoId;
		tryModifyExamTask(examInfoId);
	}

	@SuppressWarnings("deprecation")
	public void OnDelete(int examInfoId) {
		_examInfoId_only4_OnDelete = examInfoId;
		// Uses the legacy managed-dialog API; onCreateDialog ignores the id and always builds the
		// delete confirmation.
		showDialog(10);
	}

	public void _doDelete(int examInfoId) {
		// Reset so that a later test start or edit does not carry a deleted id.
		_currentExamId = 0;
		_engine.deleteExamTask(examInfoId);
		updateExamList();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("您确定要删除吗?")
				.setMessage("删除后不能恢复.\n但是删除后将会清理出更多内存空间!")
				.setNegativeButton("点错了", null)
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_doDelete(_examInfoId_only4_OnDelete);
					}
				});
		return builder.create();
	}

	public void OnOpenTask(int examInfoId) {
		_currentExamId = examInfoId;
		gotoView(layout_history_details);
	}

	@Override
	public void onBackPressed() {
		// From the details view, back returns to the list; from the list, it closes the Activity.
		if (_currentLayout == layout_history_details) {
			gotoView(layout_history_main);
		}else {
			finish();
		}
	}

	private void tryCreateExamTask() {
		Intent intent = new Intent(this, ExamSettingActivity.class);
		startActivity(intent);
	}

	private void tryModifyExamTask(int examInfoId) {
		// 跳转到编辑界面
		Intent intent = new Intent(this, ExamSettingActivity.class);
		// _currentExamId was set to examInfoId by OnModify, so both hold the same value here.
		intent.putExtra(IntentExtra.IntentExtraExamInfoID.toString(), _currentExamId);
		startActivity(intent);
	}

	public void headbarOnClick(View view) {
		finish();
	}

	private void gotoView(int layoutResID) {
		setContentView(layoutResID);
		_currentLayout = layoutResID;
		// Each branch sets the same title; only the init step differs.
		if (layoutResID == layout_history_main) {
			((TextView) ExamHistoryActivity.this
					.findViewById(R.id.common_topbar_windowtitle))
					.setText("测试记录");
			initMainView();
		} else if (layoutResID == layout_history_details){
			((TextView) ExamHistoryActivity.this
					.findViewById(R.id.common_topbar_windowtitle))
					.setText("测试记录");
			initExamDetailsView();
		}else {
			((TextView) ExamHistoryActivity.this
					.findViewById(R.id.common_topbar_windowtitle))
					.setText("测试记录");
		}
	}

	private void initMainView() {
		updateExamList();
		Button btnNewExamTask = (Button) findViewById(R.id.btnNewExamTask);
		btnNewExamTask.setOnClickListener(this);
		findViewById(R.id.exam_history_btn_dellall).setOnClickListener(this);
	}

	private void initExamDetailsView() {

		// 根据ExamTaskInfo id 来获取实体
		ExamModels.ExamInfo examInfo = _engine.examTaskInfo(_currentExamId);

		TextView detailsView = (TextView) findViewById(R.id.examdetails);

		// An empty description shows "无". A positive repetition adds an interval line. The rates
		// are fractions, so 0.756 prints as "75.60%". A lastTestDate of time 0 shows "无".
		String details = "测试名称：" + examInfo.name + "\n" + "任务描述："
				+ (examInfo.description.length() > 0 ? examInfo.description : "无")
				+ "\n" + "创建时间："
				+ examInfo.createDate.toLocaleString()
				+ "\n" +
				"测试来源：" + examInfo.wordbaseName + "\n" + "单词总数："
				+ examInfo.wordCount + "\n" + "测试顺序："
				+ ExamModels.getOptionString(examInfo.sequenceType) + "\n"
				+ "题目类型："
				+ ExamModels.getOptionString(examInfo.questionType) + "\n"
				+ "答题方式："
				+ ExamModels.getOptionString(examInfo.answerType) + "\n"
				+ "反馈方式："
				+ ExamModels.getOptionString(examInfo.feedbackType) + "\n"
				+ "能否重复："
				+ (examInfo.repetition > 0 ? "能\n重复间隔：" + examInfo.repetition
						+ "个" : "否") + "\n"
				+ "答题正确率："
				+ (String.format("%.2f%%", examInfo.correctRate * 100.0)) + "\n"
				+ "测试进度："
				+ (String.format("%.2f%%", examInfo.progress * 100.0)) + "\n"
				+ "上次测试时间："
				+ (examInfo.lastTestDate.getTime() > 0 ? examInfo.lastTestDate
						.toLocaleString() : "无");

		detailsView.setText(details);

		Button btnStartTest = (Button) findViewById(R.id.btnStartTest);
		// The comparison is exact, so only a progress of exactly 1.0 changes the button label.
		if (Double.compare(examInfo.progress, 1.0) == 0) {
			// 已经测试完了
			btnStartTest.setText(R.string.btn_starttest_completed_title);
		}
		btnStartTest.setOnClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including the first one right after onCreate, so the layout is
		// built twice at launch.
		gotoView(_currentLayout);
	}

	private class ExamListAdapter extends BaseAdapter {

		/**
		 * Rows and their buttons carry the task id in their tag; a null tag makes a click do
		 * nothing.
		 */
		private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getTag() != null) {
					OnOpenTask((Integer) view.getTag());
				}
			}
		};

		private View.OnClickListener modifyBtnOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getTag() != null) {
					OnModify((Integer) view.getTag());
				}
			}
		};

		private View.OnClickListener delBtnOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getTag() != null) {
					OnDelete((Integer) view.getTag());
				}
			}
		};

		private List<ExamModels.ExamInfo> _examInfos;
		private LayoutInflater _inflater;

		public ExamListAdapter() {
			_inflater = (LayoutInflater) ExamHistoryActivity.this
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		}

		public void freashData() {
			// The first call stores the list returned by the engine; later calls refill that
			// stored list in place.
			if (_examInfos != null) {
				_examInfos.clear();
				_examInfos.addAll(_engine.allExamTaskInfos());
			} else {
				_examInfos = _engine.allExamTaskInfos();
			}
		}

		@Override
		public int getCount() {
			return _examInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are identified by view tags instead of the item or item id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ExamModels.ExamInfo examInfo = _examInfos.get(position);
			View linearLayout = convertView;
			// Listeners are attached only when a row is inflated, because recycled rows keep them.
			if (linearLayout == null) {
				linearLayout = (LinearLayout) _inflater.inflate(
						R.layout.item_examhistory, null);
				linearLayout.setOnClickListener(layoutOnClickListener);
				linearLayout.findViewById(R.id.examItemModify)
						.setOnClickListener(modifyBtnOnClickListener);
				linearLayout.findViewById(R.id.examItemMore)
						.setOnClickListener(layoutOnClickListener);

				linearLayout.findViewById(R.id.examItemDelete)
						.setOnClickListener(delBtnOnClickListener);
			}

			TextView examItemTitle = (TextView) linearLayout
					.findViewById(R.id.examItemName);
			TextView examItemDescription = (TextView) linearLayout
					.findViewById(R.id.examItemDescription);
			View modifyBtn = linearLayout.findViewById(R.id.examItemModify);
			View deleteBtn = linearLayout.findViewById(R.id.examItemDelete);

			// This drops the last two characters, so the name needs at least two: a six-character
			// name shows its first four.
			examItemTitle.setText(examInfo.name.subSequence(0,
					examInfo.name.length() - 2));

			examItemDescription.setText(examInfo.description);

			int id = examInfo.id;
			// Tags are rewritten on every call because a recycled row still holds the previous
			// row's id.
			linearLayout.setTag(id);
			linearLayout.findViewById(R.id.examItemMore).setTag(id);
			modifyBtn.setTag(id);
			deleteBtn.setTag(id);

			return linearLayout;
		}
	}
}
