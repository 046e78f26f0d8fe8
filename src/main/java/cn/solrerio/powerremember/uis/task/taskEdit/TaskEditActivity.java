/*
 * Runs a two-page screen that creates a new study task or edits an existing one, picked by an
 * intent extra checked in onCreate. The base page holds the task name, word base spinner, group
 * size, groups per day and sentence base state, and the advanced page lists the task's alarms.
 * Going to the advanced page validates the base page and copies the valid values into the shared
 * taskInfo. submit then passes taskInfo, the adapter's alarms, a word table name and the disorder
 * flag to the processor's asyncSubmit. The processor loads and saves off the UI thread and reports
 * back through the IUI_TaskEdit notify methods, which drive the progress dialogs. Child screens
 * reply through onActivityResult, keyed by request codes 1 (alarm editor), 2 (word base import)
 * and 20 (sentence base import).
 */
package cn.solrerio.powerremember.uis.task.taskEdit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.uis.event.CommonUserClientEventMaker;
import cn.solrerio.powerremember.uis.event.EventLoger;
import cn.solrerio.powerremember.uis.sentencebases.newui.SentenceBaseManageActivity;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmEditActivity;
import cn.solrerio.powerremember.uis.wordbases.newui.WordBaseManageActivity;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.DatetimeTool;
import cn.solrerio.tools.appFrame.util.FileTool;
import cn.solrerio.tools.appFrame.util.ui.UIChanger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 注意：本Activity显示后，UI处理<b>必须保证在Activity生命周期之内</b>，保证异步线程与UI一致性
 */
public class TaskEditActivity extends Activity implements IUI_TaskEdit {

	/**
	 * 两种模式的传入参数字段
	 */
	public static final String EXTRA_TASKMODE = "taskmode";
	/**
	 * Read only in edit mode, as a Serializable ATask; the word base name below is read only in
	 * create mode and picks the spinner entry to preselect.
	 */
	public static final String EXTRA_TASKINFO = "taskinfo";
	public static final String EXTRA_CREATETASK_FROM_WORDBASE = "wordbase";

	/**
	 * 两种模式枚举
	 * 
	 */
	public static final int TASKMODE_CREATE = 1;
	/**
	 * checkMode finishes the activity for any other value, including a missing extra, which it
	 * reads as -1.
	 */
	public static final int TASKMODE_EDIT = 2;

	/**
	 * Created in onCreate and destroyed in onDestroy; it does the loading and saving and calls
	 * back into the notify methods.
	 */
	private IProccessor_TaskEdit proccessor;

	/**
	 * Stays -1 in create mode; in edit mode it holds the group size at launch, so
	 * prepareShowAdvPage can spot a change and asyncSubmit receives the old value.
	 */
	private int oldGroupSize = -1;
	private int taskMode;// 模式标识

	/**
	 * A new ATask in create mode, the passed-in task in edit mode; the spinner listener and the
	 * base page checks write into it.
	 */
	private ATask taskInfo;
	private ArrayList<AlarmInfo> alarmInfoList;
	private String defWordBaseNameWhenCreateTask;// 仅用于创建任务时，当需要指定默认选中的词库时有用
	/**
	 * Built in prepareAlarmsInfo (create) or notifyAlarmsLoaded (edit), changed by the alarm
	 * editor result and by deletes, attached to the list lazily in changeMainView, and read by
	 * submit.
	 */
	private Adapter_TaskEdit_Alarms adapter_alarms;
	private EditText edit_taskName;
	/**
	 * Shared by the word base load and the alarm load; the saving dialog below is created per
	 * submit and updated by the progress callbacks.
	 */
	private ProgressDialog progressDialog_waitingLoad;
	private ProgressDialog progressDialog_saving;

	

	/**
	 * Takes the row position from the view's tag; a tag that is not an Integer throws on the cast,
	 * and a null tag throws on unboxing.
	 */
	private View.OnClickListener onClickListener_alarmitem_edit = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			onAlarmItemEdit(position);
		}
	};

	private View.OnClickListener onClickListener_alarmitem_del = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			onAlarmItemDel(position);

		}
	};

	

	/**
	 * Routes every button on both pages by view id; both cancel buttons close without saving, and
	 * the alarm header and the add-alarm text both open an empty alarm editor.
	 */
	private View.OnClickListener btnOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.taskedit_view_btn_cancel_basepage:
				finish();
				break;
			case R.id.taskedit_view_btn_nextpage:
				prepareShowAdvPage();
				break;
			case R.id.taskedit_view_btn_sentencebase:
				requestImportSentenceBase();
				break;
			case R.id.taskedit_view_alarm_head:
				createAlarm();
				break;
			case R.id.taskedit_textview_addalarm:
				createAlarm();
				break;
			case R.id.taskedit_view_btn_cancel_advpage:
				finish();
				break;
			case R.id.taskedit_view_btn_prepage:
				changeMainView(false);
				break;
			case R.id.taskedit_view_btn_submit:
				submit();
				break;

			default:
				break;
			}

		}
	};

	private AdapterView.OnItemClickListener alarmItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			onAlarmItemEdit(position);
		}
	};

	/**
	 * Returning true consumes the long press, so the row's normal click does not also open the
	 * editor.
	 */
	private AdapterView.OnItemLongClickListener alarmItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			onAlarmItemDel(position);
			return true;
		}
	};

	/*********************************************************
	 * @Override
	 *********************************************************/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log("oncreate");

		// checkMode must run first because prepareTaskInfo reads taskMode; either of them may call
		// finish().
		checkMode();
		prepareTaskInfo();
		// Built before the finishing check, so onDestroy, which calls proccessor.destroy(), never
		// meets a null field even after an early finish.
		proccessor = new Proccessor_TaskEdit(this);
		// An illegal call has already been finished above.
		if (isFinishing()) {
			return;
		}

		// The layout is set only after the checks pass, because initFrame reads taskInfo, which is
		// non-null from here on.
		setContentView(R.layout.taskedit);
		initFrame();

		// Loads start after the views exist, because their callbacks fill the spinner and show
		// dialogs.
		prepareWordBases();
		prepareAlarmsInfo();

	}

	/**
	 * Edit mode fixes the spinner to the task's own word base in initFrame, so only create mode
	 * loads the list.
	 */
	private void prepareWordBases() {
		if (taskMode == TASKMODE_CREATE) {
			proccessor.asyncLoadWordBases();
		}
	}

	/**
	 * Fills both number fields from taskInfo; in edit mode it also locks the name and word base
	 * and hides the disorder checkbox, and in create mode it only installs the spinner listener.
	 */
	private void initFrame() {
		initHeadBar();

		Spinner sp = (Spinner) findViewById(R.id.taskedit_view_spinner_selectdb);

		((EditText) findViewById(R.id.taskedit_view_edittext_includeofagroup))
				.setText("" + taskInfo.getGroupSize());
		((EditText) findViewById(R.id.taskedit_view_edittext_groupofaday))
				.setText("" + taskInfo.getGroupOfOneDay());
		if (taskMode == TASKMODE_EDIT) {
			((EditText) findViewById(R.id.taskedit_view_edittext_name))
					.setText(taskInfo.getName());
			((EditText) findViewById(R.id.taskedit_view_edittext_name))
					.setEnabled(false);
			((TextView) findViewById(R.id.taskedit_view_textview_name))
					.setText(getString(R.string.taskedit_taskname) + "("
							+ getString(R.string.common_cannot_modify) + ")");

			((TextView) findViewById(R.id.taskedit_view_textview_selectwordbasetip))
					.setText(getString(R.string.taskedit_wordbase) + ":"
							+ "("
							+ getString(R.string.common_cannot_modify) + ")");

			// A one-entry adapter holding the task's word base name, shown disabled.
			sp.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item,
					new String[] { taskInfo.getWordBaseName() }));
			sp.setEnabled(false);

			((TextView) findViewById(R.id.taskedit_view_textview_dbinfo))
					.setText(getString(R.string.taskedit_wordbase_wordcnt)
							+ ":" + taskInfo.getWordCnt());
			
			updateSentenceBaseStateView(taskInfo.getWordBaseName());
			
			//编辑模式 乱序选项不可见
			findViewById(R.id.taskedit_chb_disorder).setVisibility(View.GONE);
			
			

		} else {
			// The spinner has no entries yet; freashWordBaseSpinner supplies them once the
			// processor has loaded the word bases.
			initSpinner(sp);
		}

		findViewById(R.id.taskedit_view_btn_cancel_basepage)
				.setOnClickListener(btnOnclickListener);
		findViewById(R.id.taskedit_view_btn_cancel_advpage)
				.setOnClickListener(btnOnclickListener);
		findViewById(R.id.taskedit_view_btn_nextpage)
				.setOnClickListener(btnOnclickListener);
		findViewById(R.id.taskedit_view_btn_prepage).setOnClickListener(
				btnOnclickListener);
		findViewById(R.id.taskedit_view_btn_submit).setOnClickListener(
				btnOnclickListener);

		((ListView) findViewById(R.id.taskedit_view_advpage_list))
				.setOnItemClickListener(alarmItemClickListener);
		((ListView) findViewById(R.id.taskedit_view_advpage_list))
				.setOnItemLongClickListener(alarmItemLongClickListener);

		findViewById(R.id.taskedit_view_alarm_head).setOnClickListener(
				btnOnclickListener);
		findViewById(R.id.taskedit_textview_addalarm).setOnClickListener(
				btnOnclickListener);
		
		findViewById(R.id.taskedit_view_btn_sentencebase).setOnClickListener(btnOnclickListener);

	}

	/**
	 * Sets the create title in both modes; changeMainView sets the window title separately.
	 */
	private void initHeadBar() {
		
		((TextView)findViewById(R.id.common_topbar_windowtitle)).setText(getString(R.string.taskedit_task_create));
		
	}
	
	/**
	 * Behaves like the back key below: from the advanced page it returns to the base page,
	 * otherwise it closes the screen.
	 */
	public void headbarOnClick(View view){
		if(findViewById(R.id.taskedit_view_advancepage).getVisibility()==View.VISIBLE){
			changeMainView(false);
		}else{
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean v = true;
		// Only the first back press is intercepted; repeats from a held key and every other key go
		// to the default handling.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (findViewById(R.id.taskedit_view_advancepage).getVisibility() == View.VISIBLE) {
				changeMainView(false);
			} else
				v = super.onKeyDown(keyCode, event);
		} else
			v = super.onKeyDown(keyCode, event);
		return v;

	}

	@Override
	protected void onResume() {
		super.onResume();
		log("onresume");
		
		 // Any exception from UmengWorker.onResume is swallowed, so it cannot stop the activity
		 // from resuming.
		 try {
				UmengWorker.onResume(this);
			 } catch (Exception e) {
			 
			 }

	}

	@Override
	protected void onPause() {

		super.onPause();
		UmengWorker.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		log("onstart");

	}

	@Override
	protected void onDestroy() {
		log("ondestroy");
		// Stops the processor before the activity is torn down.
		proccessor.destroy();
		super.onDestroy();
	}

	/**
	 * Reuses one dialog instance and resets its title and message on every call.
	 */
	private void prepareProgressDialog_waitingLoad() {
		if (progressDialog_waitingLoad == null) {
			progressDialog_waitingLoad = new ProgressDialog(this);
		}
		progressDialog_waitingLoad.setTitle(R.string.common_pleasewait);
		progressDialog_waitingLoad
				.setMessage(getString(R.string.common_watingloaddata));
	}

	private void dismissProgressDialog_waitingLoad() {
		if (progressDialog_waitingLoad != null) {
			if (progressDialog_waitingLoad.isShowing()) {
				progressDialog_waitingLoad.dismiss();
			}
		}
	}

	@Override
	public void notifyWaitingLoadWordBases() {
		// Callbacks can arrive after the activity has begun finishing; each notify method then
		// returns early instead of showing windows for a closing activity.
		if (isFinishing() || isRestricted())
			return;
		prepareProgressDialog_waitingLoad();
		progressDialog_waitingLoad.show();
	}

	@Override
	public void notifyWordBasesLoaded(ArrayList<WordBase> wordbases) {
		if (isFinishing() || isRestricted())
			return;
		dismissProgressDialog_waitingLoad();

		log("notify freah wordbases,cnt=" + wordbases.size());
		freashWordBaseSpinner(wordbases);
	}

	@Override
	public void notifyWaitingLoadAlarms() {
		if (isFinishing() || isRestricted())
			return;
		prepareProgressDialog_waitingLoad();
		progressDialog_waitingLoad.show();
	}

	@Override
	public void notifyAlarmsLoaded(ArrayList<AlarmInfo> alarms) {
		if (isFinishing() || isRestricted())
			return;
		dismissProgressDialog_waitingLoad();
		// Replaces the adapter, but the list only picks it up if changeMainView finds no adapter
		// set yet.
		adapter_alarms = new Adapter_TaskEdit_Alarms(this, alarms);
		adapter_alarms.setBtnOnClickListener(onClickListener_alarmitem_edit,
				onClickListener_alarmitem_del);
	}

	/*********************************************************
	 * @Override end
	 *********************************************************/

	/**
	 * 根据数据加载词库到Spinner
	 * 
	 * @param wordbases
	 */
	private void freashWordBaseSpinner(ArrayList<WordBase> wordbases) {
		Spinner sp = (Spinner) findViewById(R.id.taskedit_view_spinner_selectdb);

		if (wordbases == null) {
			wordbases = new ArrayList<WordBase>();
		}

		// With no word bases, or a null list, the spinner ends up holding only the import entry.
		if (wordbases.size() > 0) {
			WordBase w0 = wordbases.get(0);
			wordbases.remove(0);
			// Moves the first loaded entry to second place, then puts a placeholder on top. For
			// example, [A, B, C] becomes [B, A, C] and then [select, B, A, C]; a single [A] stays.
			wordbases.add(Math.min(1, wordbases.size()), w0);

			// 加入选择icon
			WordBase toSelect = new WordBase();
			toSelect.setName(getString(R.string.toSelectWordbase));
			// A negative count marks the placeholder: selecting it hides the sentence area and
			// stores the count in taskInfo, so checkWordBaseIsSelected rejects it.
			toSelect.setWordsCnt(-130);
			wordbases.add(0, toSelect);
		}

		// 准备提供一个加入词库的入口
		WordBase formore = new WordBase();
		formore.setName("导入其他词库...");
		// Selecting an entry with count -110 opens the word base manager with request code 2 and
		// returns before taskInfo is touched.
		formore.setWordsCnt(-110);
		wordbases.add(formore);

		// The spinner text for each entry comes from the WordBase's toString().
		ArrayAdapter<WordBase> aa = new ArrayAdapter<WordBase>(this,
				android.R.layout.simple_spinner_item, wordbases);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		sp.setAdapter(aa);

		// 如果创建任务时指定了词库，则默认选择该词库
		if (defWordBaseNameWhenCreateTask != null) {

			// Linear search by name; with no match the spinner keeps its default position 0, the
			// placeholder.
			int i = 0;

			for (; i < wordbases.size(); i++) {
				if (defWordBaseNameWhenCreateTask.equals(aa.getItem(i)
						.getName()))
					break;

			}
			if (i < wordbases.size()) {
				sp.setSelection(i);
			}
		}

	}

	/**
	 * <ul>
	 * 注意：该方法被调用时，TaskWordDetail，WordDetail应该调用proccessor进行创建或预创建
	 * </ul>
	 */
	private void submit() {

		// Only create mode reads the selected WordBase and turns its extension name into a word
		// table name through AllTables; edit mode passes the initial value unchanged.
		Spinner sp = (Spinner) findViewById(R.id.taskedit_view_spinner_selectdb);
		//目标单词库名
		String wordBaseTbName = "";
		
		if(taskMode == TASKMODE_CREATE){
			log("sp.getSelectedItem=" + sp.getSelectedItem());
			WordBase wordbase = (WordBase) sp.getSelectedItem();
			String wordBaseTbExtName = wordbase.getTbExtName();			
			wordBaseTbName = AllTables.getTbName_words(wordBaseTbExtName);
		}

		
		 log("wordBaseName="+wordBaseTbName);
		 
		 
		// Logs each alarm with a 1-based index before saving.
		ArrayList<AlarmInfo> alarms = adapter_alarms.getAllAlarms();
		if (alarms != null) {
			int i = 1;
			for (AlarmInfo ai : alarms) {
				log("alarm: " + i++ + "time=" + ai.getTime_hh() + ":"+ ai.getTime_mm());
			}
		}
		
		// Read in both modes, although the checkbox is hidden in edit mode.
		boolean disorder = ((CheckBox)findViewById(R.id.taskedit_chb_disorder)).isChecked();

		// Progress comes back through notifyWaitingSubmit, the step notifications and finally
		// notifySubmited.
		proccessor.asyncSubmit(taskMode, oldGroupSize, taskInfo, alarms,wordBaseTbName,disorder);

	}

	/**
	 * onActivityResult re-checks the sentence base state for request code 20, whatever the result
	 * code.
	 */
	protected void requestImportSentenceBase() {
		
		Intent intent = new Intent(this,SentenceBaseManageActivity.class);
		this.startActivityForResult(intent,20);
		

	}

	/**
	 * 检查基本数据是否有效
	 */
	private void prepareShowAdvPage() {
		// The checks also write the name and sizes into taskInfo, which is why the group size can
		// be compared here. Example: old size 20, field 25 gives the confirm dialog; choosing
		// recall puts 20 back into taskInfo and the field and stays on the base page.
		boolean isValid = isInputValidOfBasePage();

		if (isValid) {

			if (taskMode == TASKMODE_EDIT
					&& oldGroupSize != taskInfo.getGroupSize()) {
				// 编辑任务中修改了单组量,提示,确认后调整
				new AlertDialog.Builder(this)
						.setTitle(R.string.taskedit_changegroupsize_confirm)
						.setMessage(R.string.taskedit_changegroupsize_msg)
						.setPositiveButton(
								R.string.taskedit_changegroupsize_confirm_btn,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										changeMainView(true);
									}
								})
						.setNegativeButton(
								R.string.taskedit_changegroupsize_recall,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										taskInfo.setGroupSize(oldGroupSize);

										((EditText) findViewById(R.id.taskedit_view_edittext_includeofagroup))
												.setText("" + oldGroupSize);
									}
								}).create().show();

			} else {
				changeMainView(true);
			}

		}

	}

	/**
	 * The && chain stops at the first failure, so only one message shows and the fields after it
	 * are not copied into taskInfo.
	 */
	private boolean isInputValidOfBasePage() {

		return (checkWordBaseIsSelected() && checkNameIsValid()
				&& checkGroupOfOneDayIsValid() && checkGroupSizeIsValid());
	}

	private boolean checkWordBaseIsSelected() {
		// A null taskInfo fails silently. A negative count, such as the placeholder's -130, fails
		// with a toast. A count of 0 passes here, but changeMainView still refuses it.
		boolean valid = false;
		if (taskInfo != null) {
			if (taskInfo.getWordCnt() < 0) {
				Toast.makeText(this, R.string.toSelectWordbase, Toast.LENGTH_SHORT).show();
			}else{
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * 检查任务名名是否有效,若有效则更新taskInfo此项信息
	 * 
	 * @return
	 */
	private boolean checkNameIsValid() {

		boolean valid = false;

		// Trimmed first, so a name made only of spaces gets the empty-name dialog 100.
		String taskName = ((EditText) findViewById(R.id.taskedit_view_edittext_name))
				.getEditableText().toString().trim();

		if (taskName.length() < 1) {
			showDialog(100);
		} else if (!taskName.matches("[\\p{L}\\p{M}\\p{Nd}\\p{Pc}]+")) { // \w as Android reads it
			showDialog(103);
		} else {
			// Duplicates are checked only in create mode; in edit mode the name field is disabled.
			if (taskMode == TASKMODE_CREATE) {
				// 如果是创建模式，则保证名字不可重复
				if (proccessor.isTaskNameExist(taskName)) {
					showDialog(105);
				} else
					valid = true;
			} else
				valid = true;
		}

		if (valid) {
			taskInfo.setName(taskName);
		}

		return valid;

	}

	/**
	 * 检查每日组量完整性
	 * 
	 * @return
	 */
	private boolean checkGroupOfOneDayIsValid() {
		int groupOfOneDay;
		// Blank text, non-digits or values beyond int range make parseInt throw, and so does "0"
		// lead to dialog 120; "3" is stored.
		try {
			groupOfOneDay = Integer
					.parseInt(((EditText) findViewById(R.id.taskedit_view_edittext_groupofaday))
							.getText().toString());
			if (groupOfOneDay <= 0) {
				showDialog(120);
				return false;
			}
		} catch (Exception e) {
			showDialog(120);
			return false;
		}

		taskInfo.setGroupOfOneDay(groupOfOneDay);

		return true;

	}

	/**
	 * 检查单组量完整性
	 * 
	 * @return
	 */
	private boolean checkGroupSizeIsValid() {
		int groupSize;
		// Same rules as groups per day, reported through dialog 110.
		try {
			groupSize = Integer
					.parseInt(((EditText) findViewById(R.id.taskedit_view_edittext_includeofagroup))
							.getText().toString());
			if (groupSize <= 0) {
				showDialog(110);
				return false;
			}
		} catch (Exception e) {
			showDialog(110);
			return false;
		}

		taskInfo.setGroupSize(groupSize);

		return true;
	}

	/**
	 * showDialog builds a dialog once per id and reuses it, so each message is created once; an
	 * unknown id yields a dialog with only the title and button.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.common_tip);

		switch (id) {
		case 100:
			builder.setMessage(R.string.taskedit_inputcheck_taskname);
			break;

		case 103:
			builder.setMessage(R.string.taskedit_inputcheck_specialchar);
			break;
		case 110:
			builder.setMessage(R.string.taskedit_inputcheck_groupsize);
			break;
		case 120:
			builder.setMessage(R.string.taskedit_inputcheck_groupsofaday);
			break;

		case 105:
			builder.setMessage(R.string.taskedit_inputcheck_taskname_isexist);
			break;

		default:
			break;
		}

		builder.setNegativeButton(R.string.common_iknow, null);

		return builder.create();
	}

	private void prepareTaskInfo() {
		// checkMode may already have finished the activity; stopping here leaves taskInfo null.
		if (isFinishing()) {
			return;
		}
		if (taskMode == TASKMODE_CREATE) {
			taskInfo = new ATask();
		} else {
			taskInfo = (ATask) getIntent().getSerializableExtra(EXTRA_TASKINFO);
			// A missing or wrong extra in edit mode also ends the screen.
			if (taskInfo == null) {
				Toast.makeText(this, R.string.common_Illegal_call,
						Toast.LENGTH_LONG).show();
				finish();
				return;
			}

			oldGroupSize = taskInfo.getGroupSize();
		}
	}

	private void prepareAlarmsInfo() {
		// Create mode starts from three sample alarms; edit mode gets its adapter later through
		// notifyAlarmsLoaded.
		if (taskMode == TASKMODE_CREATE) {
			alarmInfoList = new ArrayList<AlarmInfo>();
			alarmInfoList.add(AlarmInfo.getExample_morning());
			alarmInfoList.add(AlarmInfo.getExample_noon());
			alarmInfoList.add(AlarmInfo.getExample_night());

			adapter_alarms = new Adapter_TaskEdit_Alarms(this, alarmInfoList);
			adapter_alarms.setBtnOnClickListener(onClickListener_alarmitem_edit,
					onClickListener_alarmitem_del);

		} else {
			proccessor.asyncLoadAlarms(taskInfo.getId());
		}
	}

	private void checkMode() {
		taskMode = getIntent().getIntExtra(EXTRA_TASKMODE, -1);
		// finish() does not stop this method, but an invalid mode skips the create branch below
		// anyway.
		if (taskMode != TASKMODE_CREATE && taskMode != TASKMODE_EDIT) {
			Toast.makeText(this, R.string.common_Illegal_call,
					Toast.LENGTH_LONG).show();
			finish();
		}
		if (taskMode == TASKMODE_CREATE) {
			defWordBaseNameWhenCreateTask = getIntent().getStringExtra(
					EXTRA_CREATETASK_FROM_WORDBASE);
		}
	}

	private void initSpinner(Spinner sp) {
		sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				WordBase wordbase = (WordBase) parent.getAdapter().getItem(
						position);
				// The long count is narrowed to int; negative values mark the placeholder and
				// import entries.
				int cnt = (int) wordbase.getWordsCnt();

				// -110 leaves taskInfo unchanged; other negatives hide the sentence area and are
				// still stored. Positive counts also show the count, the sentence state and a
				// default name. A count of 0 takes neither branch and is stored as is.
				if (cnt < 0) {
					if (cnt == -110) {
						// 表示选择了导入词库的入口
						showMoreWordbases();
						return;
					}

					prepareSentenceArea();
					sentenceArea.setVisibility(View.GONE);
				}

				String wordBaseName = wordbase.getName();

				if (cnt > 0) {
					((TextView) findViewById(R.id.taskedit_view_textview_dbinfo))
							.setText(getString(R.string.taskedit_wordbase_wordcnt)
									+ ":" + cnt);

					updateSentenceBaseStateView(wordbase);
					updateDefaultTaskName(wordBaseName);
				}

				taskInfo.setWordBaseName(wordBaseName);
				taskInfo.setWordCnt(cnt);
			}

			private void showMoreWordbases() {
				
				Intent intent=new Intent(TaskEditActivity.this,WordBaseManageActivity.class);
				startActivityForResult(intent, 2);
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Overwrites the name only when it is empty or still starts with the default prefix. Example:
	 * prefix+"cet4" becomes prefix+"cet6" after switching to cet6, but a name the user typed is
	 * kept.
	 */
	protected void updateDefaultTaskName(String wordBaseName) {
		if(edit_taskName == null){
			edit_taskName = (EditText)findViewById(R.id.taskedit_view_edittext_name);
		}
		
		String name = edit_taskName.getText().toString().trim();
		
		String pre = getString(R.string.taskname_killword);
		
		if(name.length()>0){
			if(!name.startsWith(pre)){
				return;
			}
		}
		
		edit_taskName.setText(pre+wordBaseName);
	}

	private View sentenceArea;
	private void updateSentenceBaseStateView(String wordBaseName) {
		
		prepareSentenceArea();
		sentenceArea.setVisibility(View.VISIBLE);
		
		// Presence is decided by WordBase.checkSentencebase for the given name.
		boolean hasSentenceBase = WordBase.checkSentencebase(wordBaseName);	
		if(!hasSentenceBase){
			if(wordBaseName.equals("cet4")){			
				((TextView)findViewById(R.id.taskedit_view_textview_sentencebasestate)).setText("导入中..");
				findViewById(R.id.taskedit_view_btn_sentencebase).setVisibility(View.GONE);												
			}
		}
	
		// For cet6 it unpacks a bundled asset into the folder that holds the app's databases, then
		// calls itself to re-check and returns, so the final label comes from that second pass.
		if(!hasSentenceBase&&wordBaseName.equals("cet6")){
			InputStream myInput = null;
			try {
				
				((TextView)findViewById(R.id.taskedit_view_textview_sentencebasestate)).setText("提取中...");
				findViewById(R.id.taskedit_view_btn_sentencebase).setVisibility(View.GONE);
				
				
				myInput = this.getAssets().open("scet6.jet");
				String outFileName;
				// getDatabasePath of any file name, followed by getParent, gives the databases
				// folder; a separator is appended for the extract target.
				outFileName = this.getDatabasePath("x").getParent()+File.separator;
				
				FileTool.Ectract(myInput, outFileName);
				
				// 提取完成后重新刷新句库状态
				updateSentenceBaseStateView(wordBaseName);
				return;
				
			} catch (Exception e) {	
				((TextView) findViewById(R.id.taskedit_view_textview_sentencebasestate)).setText("未启用");
				findViewById(R.id.taskedit_view_btn_sentencebase).setVisibility(View.VISIBLE);
			} finally{
				// The asset stream is closed whether the extraction succeeded or threw.
				if (myInput != null) {
					try {
						myInput.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		((TextView)findViewById(R.id.taskedit_view_textview_sentencebasestate)).setText(hasSentenceBase?"已导入":"未导入");
		findViewById(R.id.taskedit_view_btn_sentencebase).setVisibility(hasSentenceBase?View.GONE:View.VISIBLE);
		
	
		
	}
	
	private void prepareSentenceArea() {
		if(sentenceArea==null){
			sentenceArea = findViewById(R.id.taskedit_sentencearea);
		}
	}

	
	protected void updateSentenceBaseStateView(WordBase wordbase){
		updateSentenceBaseStateView(wordbase.getName());
	}

	/**
	 * 
	 * 
	 * @param toAdvPage
	 *            true 切换到adv页面，否则回到基本页面
	 */
	private void changeMainView(boolean toAdvPage) {

		// Going forward needs a word count above 0. The alarm adapter is attached only once, the
		// keyboard is hidden, and the title takes the form app--create-->2、advanced before
		// UIChanger swaps which page is shown.
		View basePage = findViewById(R.id.taskedit_view_basepage);
		View advPage = findViewById(R.id.taskedit_view_advancepage);

		String createTitle = getString(R.string.taskedit_task_create);
		String modifyTask = getString(R.string.taskedit_task_modify);
		String baseInfo = getString(R.string.taskedit_task_baseinfo);
		String advSet = getString(R.string.taskedit_task_advinfo);

		if (toAdvPage) {
			log("to show adv");
			
			if(taskInfo.getWordCnt()<=0){
				Toast.makeText(this, "请选择有效词库", Toast.LENGTH_SHORT).show();
				return;
			}

			ListView lv = (ListView) findViewById(R.id.taskedit_view_advpage_list);

			if (lv.getAdapter() == null) {
				log("setAdapter");
				lv.setAdapter(adapter_alarms);
			}
			this.hideSoftInput();
			Toast.makeText(this, R.string.taskedit_click2modify_alarm,
					Toast.LENGTH_LONG).show();

			setTitle(getString(R.string.app_name)
					+ "--"
					+ ((taskMode == TASKMODE_CREATE) ? (createTitle)
							: (modifyTask)) + "-->2、" + advSet);

			UIChanger.changeViewAtSamePos_alpha(advPage, basePage, 500, 500);

		} else {
			// 切换回基本页
			setTitle(getString(R.string.app_name)
					+ "--"
					+ ((taskMode == TASKMODE_CREATE) ? (createTitle)
							: (modifyTask)) + "-->1、" + baseInfo);
			UIChanger.changeViewAtSamePos_alpha(basePage, advPage, 500, 500);

		}
	}

	/**
	 * Uses the base page's window token, since the keyboard was open for its fields.
	 */
	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(findViewById(R.id.taskedit_view_basepage)
				.getWindowToken(), 0);

	}

	/**
	 * Sends the row position along with its alarm; the editor returns the position under request
	 * code 1, so the result replaces that row.
	 */
	private void onAlarmItemEdit(int position) {
		AlarmInfo ai = adapter_alarms.getItem(position);

		Intent intent = new Intent(TaskEditActivity.this,
				AlarmEditActivity.class);
		intent.putExtra(AlarmEditActivity.EXTRA_EDITINGPOS, position);
		intent.putExtra(AlarmEditActivity.EXTRA_ALARMINFO, ai);
		startActivityForResult(intent, 1);

	}

	/**
	 * position is final so the dialog's listener can use it; the row is deleted only after
	 * confirmation.
	 */
	private void onAlarmItemDel(final int position) {
		new AlertDialog.Builder(TaskEditActivity.this)
				.setTitle(R.string.common_tip)
				.setMessage(R.string.common_ausure_del)
				.setNegativeButton(R.string.common_wrongclick, null)
				.setPositiveButton(R.string.common_del,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								adapter_alarms.delItem(position);
								Toast.makeText(TaskEditActivity.this,
										R.string.common_del_success,
										Toast.LENGTH_LONG).show();
							}
						}).create().show();

	}

	private void createAlarm() {
		Intent intent = new Intent(this, AlarmEditActivity.class);
		// Starts from the morning sample with its time set to the current hour and minute.
		intent.putExtra(AlarmEditActivity.EXTRA_EDITINGPOS, -1);// -1表示没有。是新创建，不是编辑

		AlarmInfo alarmInfo = AlarmInfo.getExample_morning();

		long now = System.currentTimeMillis();
		alarmInfo.setTime(DatetimeTool.getTimeInHHMM(now));

		intent.putExtra(AlarmEditActivity.EXTRA_ALARMINFO, alarmInfo);

		this.startActivityForResult(intent, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 2 reloads the spinner, which resets the selection, hence the toast asking
		// the user to pick again. Any code other than 2 or 20 is treated as an alarm editor
		// result.
		if(requestCode==2){
			//导入了部分词库，需要刷新参数
			proccessor.asyncLoadWordBases();
			Toast.makeText(TaskEditActivity.this, "请重新确认您选择的词库", Toast.LENGTH_LONG).show();
			
		}else if(requestCode==20){ 
			//导入了句库
			if(taskInfo!=null){
				updateSentenceBaseStateView(taskInfo.getWordBaseName());
			}
		}else {
			
			if (resultCode == Activity.RESULT_OK) {
				if (data == null)
					return;
				
				// A missing extra reads as -2 and is ignored; -1 appends a new alarm; 0 or more
				// replaces that row. Either way the alarm is saved as enabled.
				int pos = data.getIntExtra(AlarmEditActivity.EXTRA_EDITINGPOS, -2);//>-2 OK
				AlarmInfo alarmInfo = (AlarmInfo) data.getSerializableExtra(AlarmEditActivity.EXTRA_ALARMINFO);
				
				if(pos>-2){
					if(pos!=-1){
						//非-1表示编辑
						alarmInfo.setEnabled(true);
						adapter_alarms.editItem(pos,alarmInfo);	
						
					}else{
						//-1新建
						alarmInfo.setEnabled(true);
						adapter_alarms.addItem(alarmInfo);
					}
				}
			}
		}
	}

	private void log(String msg) {
		Debuger.log("taskedit", msg);
	}

	/**
	 * Not cancelable, so the user cannot dismiss it while the save runs.
	 */
	@Override
	public void notifyWaitingSubmit() {
		if (isFinishing() || isRestricted())
			return;

		if (progressDialog_saving == null) {
			progressDialog_saving = new ProgressDialog(this);
		}
		progressDialog_saving.setTitle(R.string.common_pleasewait);
		progressDialog_saving.setMessage(getString(R.string.common_prepare));
		progressDialog_saving.setCancelable(false);
		progressDialog_saving.show();

	}

	@Override
	public void notifyDisordering(Integer num) {
		// Multiplies before dividing, so integer math keeps the share. Example: num 150 of wordCnt
		// 600 gives 100*150/600 = 25%.
		progressDialog_saving
				.setMessage("正在随机打乱顺序\n已处理：" + num + "/"+taskInfo.getWordCnt()+"\n百分比："+100*num/taskInfo.getWordCnt() + "%");
	}

	@Override
	public void notifyDelOldDbing() {
		if (isFinishing() || isRestricted())
			return;
		progressDialog_saving.setMessage("正在清理数据..");
	}

	@Override
	public void notifyUpdateDbing() {
		
		if(isFinishing()||isRestricted())return ;
		
		progressDialog_saving.setMessage("正在更新数据...");
	}

	@Override
	public void notifyUnRegAllSystemAlarming() {
		if (isFinishing() || isRestricted())
			return;
		progressDialog_saving.setMessage("正在取消原提醒服务..");
	}

	@Override
	public void notifyRegAlarm2Ssytem() {
		if (isFinishing() || isRestricted())
			return;
		progressDialog_saving.setMessage("正在注册提醒服务...");
	}

	@Override
	public void notifySubmited() {
		if (isFinishing() || isRestricted())
			return;

		// Only creation is reported as an event; any exception from it is swallowed, so saving
		// still ends normally.
		if (taskMode == TASKMODE_CREATE) {
			
             try {
         		
         		//客户端事件 加入任务记录
         		EventLoger.getInstance().log2Server(
         				CommonUserClientEventMaker.makeACreateTaskEvent(taskInfo.getName(), taskInfo.getWordBaseName()));
         	} catch (Exception e2) {
         	}
             
			
		}

		if (progressDialog_saving != null && progressDialog_saving.isShowing()) {
			progressDialog_saving.dismiss();
		}

		// Cleared so the next submit builds a fresh dialog; OK on the success dialog closes the
		// screen.
		progressDialog_saving = null;
		new AlertDialog.Builder(TaskEditActivity.this).setTitle("恭喜！")
				.setMessage("★课程创建成功\n★高级功能、个性化设置等等等精彩内容尽在各页面菜单！\n★★亲！计划有了，但学习贵在坚持，一定要每天完成计划哟！")
				.setPositiveButton(R.string.common_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TaskEditActivity.this.finish();

							}
						}).create().show();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		log("onRestart");
	}

	@Override
	protected void onStop() {
		log("onstop");
		super.onStop();
	}
}
