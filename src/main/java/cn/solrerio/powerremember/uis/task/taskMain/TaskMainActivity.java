/*
 * Shows one course at a time and starts study on it, passing every check and database change to
 * IProccessor_TaskMain and taking results back through the IUI_TaskMain methods. On resume,
 * notifyReloadTasks chooses the course and showTask shows any cached study info at once, then asks
 * for an async refresh. notifyDataLoaded rebuilds the texts, curGroup and groupCnt, then asks for
 * the study entries to be rechecked. A study button goes through requestStudy to the processor,
 * and doProccess builds the item or exam source from galleryType, curGroup and selfReviewRange.
 * The tab index, the gallery child index and the enum ordinal are always the same number.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.CommonExtras;
import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.StudyLog;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider_AWords.groupstudy.RangeGroupWordItemRangeGenerator;
import cn.solrerio.powerremember.itemprovider_AWords.strangewordstudy.StrangeWordItemRangeGenerator;
import cn.solrerio.powerremember.itemprovider_AWords.wordstudy.ABHSWordItemSourceGenerator;
import cn.solrerio.powerremember.mod.task.SimpleTaskStudyInfo;
import cn.solrerio.powerremember.mod.task.TasksManager;
import cn.solrerio.powerremember.strangewordbase.StrangeWordBaseInfo;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.flashremember.FlashRememberActivity;
import cn.solrerio.powerremember.uis.home.GlobalHomeUIManager;
import cn.solrerio.powerremember.uis.home.IOnSubUICalled;
import cn.solrerio.powerremember.uis.task.done.autobrow.AutoBrowActivity;
import cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource.ExamSetting4ExamSourceActivity;
import cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource.ExamSource;
import cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource.ExamSourceFactory;
import cn.solrerio.powerremember.uis.task.done.study.StudyActivity;
import cn.solrerio.powerremember.uis.task.taskEdit.TaskEditActivity;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmReceiver;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.MultySortedRange;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.RangeChooseDialog;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.DatetimeTool;
import cn.solrerio.tools.appFrame.widget.ThreeStateSlipSwitch;

import java.util.ArrayList;

/**
 * The course screen, Home's first tab: the current course and its groups, the four word sources
 * (new groups, Ebbinghaus review, a chosen range of groups, the notebook) and the four study
 * modes (0 list, 1 auto-browse, 2 exam, 3 flash). The checks and the database work are the
 * processor's; this side shows their results and starts the study screens.
 */
public class TaskMainActivity extends Activity implements IUI_TaskMain {

	/**
	 * Order is relied on: a tab index maps to values()[index], and showGallery shows the gallery
	 * child whose index is the ordinal, so reordering the constants breaks both.
	 */
	public static enum GallerySeletctType {
		INITSTUDY, SYSTEMREVIEW, SELFREVIEW, STRANGEWORDBASE
	}

	/**
	 * Preferences file and key holding the id of the course last shown; -1 is read when none was
	 * saved.
	 */
	private static final String SP_NAME = "taskmain";
	private static final String KEY_LASTTASKID = "lasttaskid";

	private IProccessor_TaskMain proccessor;

	/**
	 * Null when there is no course; edit, delete, shuffle and every non-notebook study check for
	 * it.
	 */
	private ATask task;
	/**
	 * Number of groups of the shown course, never below 1 once data is loaded.
	 */
	private int groupCnt = 1;
	/**
	 * One-based group used by new-group study and as the base for group stepping.
	 */
	private int curGroup = 1;
	private GallerySeletctType galleryType = GallerySeletctType.INITSTUDY;
	/**
	 * Null until the first load; notifyDataLoaded then sets it to 1..curGroup.
	 */
	private ASimpleRange selfReviewRange;
	/**
	 * True means jumping is forbidden; the processor receives the negation as its allow-jump flag.
	 */
	private boolean forbidJump = true;

	private ViewGroup gallery;
	private EditText edit_group;
	/**
	 * Non-null only while a shuffle is running.
	 */
	private ProgressDialog disorderDialog;

	/** GlobalHomeUIManager call type: another tab asks for flash study of the current group. */
	public static final int CallType_flash = 3;

	/**
	 * The index of each button is its study mode number, which both the click dispatch and the
	 * lock dimming rely on.
	 */
	private int[] studyTypeBtnIds = new int[] { R.id.taskmain_studytype_list_btn,
			R.id.taskmain_studytype_onebyone_btn, R.id.taskmain_studytype_test_btn,
			R.id.taskmain_studytype_flash_btn };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmain);
		// Created before the version check because that check belongs to the processor.
		proccessor = new Proccessor_TaskMain(this);

		// On an invalid version the activity closes before initFrame, so no views or listeners are
		// wired; onDestroy still runs.
		if (!proccessor.isValidVersion()) {
			Toast.makeText(this, R.string.common_maybe_hasnewversion, Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		initFrame();
		// Another tab can ask for flash study; mode 3 then goes through the same checks as a tap
		// on the flash button, and the listener is removed in onDestroy.
		GlobalHomeUIManager.getInstance().regSubUiListener(CallType_flash, new IOnSubUICalled() {
			@Override
			public void onSubUICalled(int callType, Object data) {
				requestStudy(3);
			}
		});

		// Opened from the review reminder: go to the Ebbinghaus review.
		if (getIntent().getBooleanExtra(CommonExtras.ExtraName_abhs, false)) {
			showGallery(GallerySeletctType.SYSTEMREVIEW);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Courses may have been created, edited or deleted on other screens.
		notifyReloadTasks();
		new AdvProccesser().freashVState(findViewById(R.id.taskmain_task_vip));
	}

	@Override
	protected void onDestroy() {
		if (proccessor != null) {
			proccessor.destroy();
		}
		GlobalHomeUIManager.getInstance().unregSubUiListener(CallType_flash);
		super.onDestroy();
	}

	private void initFrame() {
		gallery = (ViewGroup) findViewById(R.id.taskmain_gallery);
		edit_group = (EditText) findViewById(R.id.taskmain_edittext_group2study);

		// All these views share onClickListener, which dispatches by view id.
		int[] clickIds = new int[] { R.id.taskmain_task_change, R.id.taskmain_top_edit,
				R.id.taskmain_task_create, R.id.taskmain_task_del, R.id.taskmain_disorderview,
				R.id.taskmain_orderview_alphabet, R.id.taskmain_btn_groupchoose_minus,
				R.id.taskmain_btn_groupchoose_plus, R.id.taskmain_sub_smartreview_setting,
				R.id.taskmain_sub_selfview_textview_groupids };
		for (int id : clickIds) {
			findViewById(id).setOnClickListener(onClickListener);
		}
		for (int id : studyTypeBtnIds) {
			findViewById(id).setOnClickListener(onClickListener);
		}

		edit_group.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				int newGroup;
				// A non-number puts the current group back in the box. Otherwise the typed group
				// becomes a step from curGroup, so typing 7 while on 3 asks for +4, and the
				// processor decides whether that step is allowed.
				try {
					newGroup = Integer.parseInt(v.getText().toString().trim());
				} catch (Exception e) {
					v.setText("" + curGroup);
					return true;
				}
				proccessor.adjustGroup(!forbidJump, curGroup, newGroup - curGroup, groupCnt);
				return true;
			}
		});

		ThreeStateSlipSwitch tsss_forbidJump = (ThreeStateSlipSwitch) findViewById(R.id.taskmain_tsss_forbid_jump);
		initTsss(tsss_forbidJump, forbidJump);
		tsss_forbidJump.setOnSwitchListener(new ThreeStateSlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(ThreeStateSlipSwitch tsss, Boolean isSwitchOn) {
				// The switch reports a Boolean that may be null; only FALSE counts as off.
				forbidJump = !Boolean.FALSE.equals(isSwitchOn);
			}
		});

		ThreeStateSlipSwitch tsss_tip = (ThreeStateSlipSwitch) findViewById(R.id.taskmain_sub_smartreview__tsss_tip);
		initTsss(tsss_tip, AbhsConfiger.getInstance(App.getApp()).isTip());
		tsss_tip.setOnSwitchListener(new ThreeStateSlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(ThreeStateSlipSwitch tsss, Boolean isSwitchOn) {
				// Saved straight to AbhsConfiger, with null treated as on, as with the jump
				// switch.
				AbhsConfiger.getInstance(App.getApp()).setTip(!Boolean.FALSE.equals(isSwitchOn));
			}
		});

		View[] options = new View[] { findViewById(R.id.taskmain_head_option_1_tv),
				findViewById(R.id.taskmain_head_option_2_tv),
				findViewById(R.id.taskmain_head_option_3_tv),
				findViewById(R.id.taskmain_head_option_4_tv) };
		// Tab 0 is shown first, matching the INITSTUDY default of galleryType.
		new Taber().init(options, 0, new Taber.TabActionListener() {
			@Override
			public void onTabChanged(int oldidx, int newidx) {
				showGallery(GallerySeletctType.values()[newidx]);
			}

			@Override
			public void freashUI(int newidx) {
			}
		});
	}

	private void initTsss(ThreeStateSlipSwitch tsss, boolean on) {
		tsss.setImageResource(R.drawable.tsss_common_bg, R.drawable.tsss_common_bg,
				R.drawable.tsss_common_slip, R.drawable.tsss_common_slip);
		tsss.updateSwitchState(on);
	}

	/**
	 * A field initializer, so it already exists when onCreate calls initFrame.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.taskmain_task_change:
				showTaskChooser();
				break;
			case R.id.taskmain_top_edit:
				// Editing needs a shown course; creating does not.
				if (task != null) {
					Intent intent = new Intent(TaskMainActivity.this, TaskEditActivity.class);
					intent.putExtra(TaskEditActivity.EXTRA_TASKMODE, TaskEditActivity.TASKMODE_EDIT);
					intent.putExtra(TaskEditActivity.EXTRA_TASKINFO, task);
					startActivity(intent);
				}
				break;
			case R.id.taskmain_task_create: {
				Intent intent = new Intent(TaskMainActivity.this, TaskEditActivity.class);
				intent.putExtra(TaskEditActivity.EXTRA_TASKMODE, TaskEditActivity.TASKMODE_CREATE);
				startActivity(intent);
				break;
			}
			case R.id.taskmain_task_del:
				confirmDeleteTask();
				break;
			case R.id.taskmain_disorderview:
				showDisorderChooser();
				break;
			case R.id.taskmain_orderview_alphabet:
				proccessor.alphaberAll(task);
				break;
			case R.id.taskmain_btn_groupchoose_minus:
				// Steps are by one group; the processor gets the allow-jump flag and groupCnt and
				// decides the result.
				proccessor.adjustGroup(!forbidJump, curGroup, -1, groupCnt);
				break;
			case R.id.taskmain_btn_groupchoose_plus:
				proccessor.adjustGroup(!forbidJump, curGroup, 1, groupCnt);
				break;
			case R.id.taskmain_sub_smartreview_setting:
				startActivity(new Intent(TaskMainActivity.this, AbhsNotifySettingActivity.class));
				break;
			case R.id.taskmain_sub_selfview_textview_groupids:
				showRangeChooser();
				break;
			default:
				// The study buttons fall through to here; the matching index is the mode.
				for (int mode = 0; mode < studyTypeBtnIds.length; mode++) {
					if (studyTypeBtnIds[mode] == v.getId()) {
						requestStudy(mode);
					}
				}
			}
		}
	};

	private void showGallery(GallerySeletctType type) {
		galleryType = type;
		for (int i = 0; i < gallery.getChildCount(); i++) {
			gallery.getChildAt(i).setVisibility(i == type.ordinal() ? View.VISIBLE : View.GONE);
		}
		// The notebook page re-reads the default base name each time it is shown, so a base
		// changed elsewhere appears; "-" is shown when there is none.
		if (type == GallerySeletctType.STRANGEWORDBASE) {
			StrangeWordBaseInfo base = getStrangeBase();
			((TextView) findViewById(R.id.taskmain_sub_strangebase_default))
					.setText(getString(R.string.taskmain_gallery_strangewordbase) + ": "
							+ (base == null ? "-" : base.name));
		}
	}

	// ************************ courses ************************

	private void showTaskChooser() {
		// Names are built in list order, so the dialog's which index picks the same course.
		final ArrayList<ATask> tasks = TasksManager.getInstance().getTaskListFromCache();
		String[] names = new String[tasks.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = tasks.get(i).getName();
		}
		new AlertDialog.Builder(this).setTitle(R.string.taskmain_change)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showTask(tasks.get(which));
					}
				}).setNegativeButton(R.string.common_cancel, null).create().show();
	}

	private void confirmDeleteTask() {
		if (task == null) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.common_tip)
				.setMessage(getString(R.string.common_ausure_del) + "\n" + task.getName())
				.setNegativeButton(R.string.common_wrongclick, null)
				.setPositiveButton(R.string.common_del, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						proccessor.deleteTask(task);
					}
				}).create().show();
	}

	private void showDisorderChooser() {
		if (task == null) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.taskmain_disorder)
				.setItems(new String[] { getString(R.string.taskmain_disorder_groups),
						getString(R.string.taskmain_disorder_all) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Item 0 shuffles the groups picked in GroupSelector and item 1
								// the whole course; cancelling the picker does nothing.
								if (which == 0) {
									new GroupSelector().showSelect(TaskMainActivity.this, task,
											new GroupSelector.OnGroupSelectListener() {
												@Override
												public void onSelect(ArrayList<Integer> ids) {
													proccessor.disorderGroups(task, ids);
												}

												@Override
												public void onCancel() {
												}
											});
								} else {
									proccessor.disorderAll(task);
								}
							}
						}).create().show();
	}

	/**
	 * Shows the given course and loads its study state.
	 */
	private void showTask(ATask t) {
		// Saved first, so the next notifyReloadTasks returns to this course.
		getSharedPreferences(SP_NAME, 0).edit().putInt(KEY_LASTTASKID, t.getId()).commit();
		SimpleTaskStudyInfo known = TasksManager.getInstance().getTasksStudyInfoManager()
				.getTaskStudyInfo(t.getId());
		// Cached study info is drawn at once when there is any; without a cache nothing is redrawn
		// here, and the async refresh follows either way.
		if (known != null) {
			notifyDataLoaded(known.getTaskInfo(), known.getLearnedGroups(),
					known.getLastStudyLog());
		}
		proccessor.asyncFreashTaskContext(t.getId(), 0);
	}

	@Override
	public void notifyReloadTasks() {
		ArrayList<ATask> tasks = TasksManager.getInstance().getTaskListFromCache();
		// The saved id wins, then the last studied course; with neither, the screen is cleared.
		int lastId = getSharedPreferences(SP_NAME, 0).getInt(KEY_LASTTASKID, -1);
		ATask chosen = null;
		for (ATask t : tasks) {
			if (t.getId() == lastId) {
				chosen = t;
			}
		}
		if (chosen == null) {
			chosen = TasksManager.getInstance().getLastStudyTask();
		}
		if (chosen == null) {
			// Clearing task makes the course-dependent actions ignore taps or show the no-course
			// toast.
			task = null;
			((TextView) findViewById(R.id.taskmain_tasktitle)).setText(R.string.taskmain_notask);
			int[] infoIds = new int[] { R.id.taskmain_view_text_total,
					R.id.taskmain_view_text_groupinfo, R.id.taskmain_view_text_learnedgroupcount,
					R.id.taskmain_view_text_learnedlist, R.id.taskmain_view_text_progress,
					R.id.taskmain_textview_laststudyintro };
			for (int id : infoIds) {
				((TextView) findViewById(id)).setText("");
			}
		} else {
			showTask(chosen);
		}
	}

	@Override
	public void notifyWaitingLoadData() {
		((TextView) findViewById(R.id.taskmain_view_text_progress))
				.setText(R.string.common_watingloaddata);
	}

	@Override
	public void notifyDataLoaded(ATask task, ArrayList<Integer> learnedGroups, StudyLog studyLog) {
		// Replaces the shown course; everything below is recomputed from these three arguments.
		this.task = task;
		// Example: 95 words in groups of 10 give ceil(9.5) = 10 groups; 0 words still give 1.
		groupCnt = Math.max(1, (int) Math.ceil((0d + task.getWordCnt()) / task.getGroupSize()));
		int learnedCnt = learnedGroups == null ? 0 : learnedGroups.size();

		((TextView) findViewById(R.id.taskmain_tasktitle)).setText(task.getName());
		((TextView) findViewById(R.id.taskmain_view_text_total)).setText(getString(R.string.taskmain_wordscnt)
				+ ": " + task.getWordCnt() + "  (" + task.getWordBaseName() + ")");
		((TextView) findViewById(R.id.taskmain_view_text_groupinfo)).setText(getString(R.string.taskmain_everygroup)
				+ " " + task.getGroupSize() + ", " + getString(R.string.taskmain_everydaystudy)
				+ " " + task.getGroupOfOneDay() + getString(R.string.common_group) + ", "
				+ groupCnt + getString(R.string.common_group));
		((TextView) findViewById(R.id.taskmain_view_text_learnedgroupcount))
				.setText(getString(R.string.taskmain_learnedgroupcnt) + ": " + learnedCnt);

		// Each learned group is added as a one-point range, and the range object is printed as the
		// learned list.
		MultySortedRange learnedRange = new MultySortedRange();
		curGroup = 0;
		if (learnedGroups != null) {
			for (int g : learnedGroups) {
				learnedRange.addASimpleRange(new ASimpleRange(g, g));
			}
		}
		// The group to study is the first one not learned yet.
		for (int g = 1; g <= groupCnt && curGroup == 0; g++) {
			if (learnedGroups == null || !learnedGroups.contains(g)) {
				curGroup = g;
			}
		}
		// When every group is learned, the last group is used. For example, learned 1, 2 and 4 of
		// 5 groups give curGroup 3, while learned 1 to 5 gives 5.
		if (curGroup == 0) {
			curGroup = groupCnt;
		}
		((TextView) findViewById(R.id.taskmain_view_text_learnedlist))
				.setText(getString(R.string.taskmain_learnedgrouplist) + ": " + learnedRange);

		// Same formula as the alarm's behind check. Positive shows ahead of plan and negative
		// behind, each with the absolute count, so -2 reads as two groups behind.
		int surpass = AlarmReceiver.computeSurpassGroupNum(task, learnedCnt,
				System.currentTimeMillis());
		((TextView) findViewById(R.id.taskmain_view_text_progress)).setText(getString(R.string.taskmain_progressplan)
				+ ": " + (surpass == 0 ? getString(R.string.taskmain_sameasplan)
						: (getString(surpass > 0 ? R.string.taskmain_surpassplan
								: R.string.taskmain_laterplan) + Math.abs(surpass) + getString(R.string.common_group))));
		((TextView) findViewById(R.id.taskmain_textview_laststudyintro)).setText(studyLog == null ? getString(R.string.taskmain_neverstudy)
				: (getString(R.string.taskmain_laststudy) + ": " + getString(R.string.common_theNum)
						+ studyLog.getGroupId() + getString(R.string.common_group) + "  "
						+ DatetimeTool.change2DateTime(studyLog.getDatetime())));

		notifyGroupId(curGroup);
		// The review range is reset on the first load and whenever it reaches past this course;
		// for example, 1-12 after switching to a 10-group course becomes 1 to curGroup. Otherwise
		// the user's range is kept.
		if (selfReviewRange == null || selfReviewRange.getEndPoint().pointValue > groupCnt) {
			setSelfReviewRange(new ASimpleRange(1, curGroup));
		}
		// Asks for the lock state of the study entries for the new current group.
		proccessor.requestReComputeStudyEntry(curGroup);
	}

	@Override
	public void notifyGroupId(int groupIndex) {
		// Field and box are set together, so the typed-number step is measured from what is shown.
		curGroup = groupIndex;
		edit_group.setText("" + groupIndex);
	}

	@Override
	public void freashStudyEntryLockState(boolean[] islocked) {
		// Entries 1..3 (auto, exam, flash) show dimmed when locked; a tap still asks the
		// processor, which then tells why.
		for (int i = 0; i < islocked.length && i + 1 < studyTypeBtnIds.length; i++) {
			findViewById(studyTypeBtnIds[i + 1]).setAlpha(islocked[i] ? 0.4f : 1f);
		}
	}

	@Override
	public void notifyV(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	// ************************ self review range ************************

	private void showRangeChooser() {
		// Nothing to edit before the first load sets a range.
		if (selfReviewRange == null) {
			return;
		}
		new RangeChooseDialog(this, R.style.dialog, groupCnt, 1,
				new RangeChooseDialog.OnRangeChooseListener() {
					@Override
					public void onChoose(ASimpleRange result) {
						// An incomplete range, or one outside 1..groupCnt, is rejected with the
						// allowed span such as (1-10), and the old range stays.
						if (result.isContainNullValue() || result.getStartPoint().pointValue < 1
								|| result.getEndPoint().pointValue > groupCnt) {
							Toast.makeText(TaskMainActivity.this,
									getString(R.string.grouprange) + "(1-" + groupCnt + ")",
									Toast.LENGTH_SHORT).show();
						} else {
							setSelfReviewRange(result);
						}
					}
				}, selfReviewRange.getStartPoint().pointValue,
				selfReviewRange.getEndPoint().pointValue).show();
	}

	private void setSelfReviewRange(ASimpleRange range) {
		selfReviewRange = range;
		((TextView) findViewById(R.id.taskmain_sub_selfview_textview_groupids))
				.setText(getString(R.string.taskmain_selfreview_range) + range);
	}

	// ************************ study ************************

	private void requestStudy(int studyMode) {
		// The notebook source does not need a course; every other source does.
		if (task == null && galleryType != GallerySeletctType.STRANGEWORDBASE) {
			Toast.makeText(this, R.string.taskmain_notask, Toast.LENGTH_SHORT).show();
			return;
		}
		// Only self review sends its range; the other sources pass null.
		proccessor.requestStudy(studyMode, galleryType, curGroup,
				galleryType == GallerySeletctType.SELFREVIEW ? selfReviewRange : null);
	}

	/**
	 * The processor allowed the study mode: start its screen on the chosen word source.
	 */
	@Override
	public void doProccess(int studyMode) {
		Intent intent;
		// Exam goes through the exam settings screen with an ExamSource; modes 0 and 1 open the
		// list and auto-browse screens, and any other mode opens the flash screen.
		if (studyMode == 2) {
			intent = new Intent(this, ExamSetting4ExamSourceActivity.class);
			intent.putExtra(ExamSetting4ExamSourceActivity.EXTRA_EXAMSOURCE, makeExamSource());
		} else {
			intent = new Intent(this, studyMode == 0 ? StudyActivity.class
					: (studyMode == 1 ? AutoBrowActivity.class : FlashRememberActivity.class));
			ItemSource itemSource = makeItemSource(studyMode);
			// A null source, as the notebook gives when there is no default base, stops here
			// without starting anything.
			if (itemSource == null) {
				Toast.makeText(this, R.string.taskmain_nostrangebase, Toast.LENGTH_SHORT).show();
				return;
			}
			intent.putExtra("itemrange", itemSource);
		}
		// The course goes along with every source but the notebook.
		if (galleryType != GallerySeletctType.STRANGEWORDBASE) {
			intent.putExtra("atask", task);
		}

		// The shared CurrentStudyInfo records the source, mode, base name and start time before
		// the study screen opens; the notebook records "_strangeword" as its base.
		CurrentStudyInfo info = CurrentStudyInfo.getInstance();
		info.setRangeType(galleryType.name());
		info.setStudyType(String.valueOf(studyMode));
		info.setBaseName(galleryType == GallerySeletctType.STRANGEWORDBASE ? "_strangeword"
				: task.getWordBaseName());
		info.setLastGotoStudyTime(System.currentTimeMillis());

		startActivity(intent);
	}

	private ItemSource makeItemSource(int studyMode) {
		switch (galleryType) {
		case SYSTEMREVIEW: {
			// Both flags come from the extended-review radio button.
			boolean ex = isAbhsEx();
			return new ABHSWordItemSourceGenerator(task, ex, ex).getItemSource();
		}
		case SELFREVIEW:
			// Self review filters by the remembered boxes; mode 0 logs as review list, and modes 1
			// and 3 log as one-by-one.
			return new RangeGroupWordItemRangeGenerator(task, selfReviewRange,
					getRememberedConditions(R.id.taskmain_sub_selfreview_check_remembered_true,
							R.id.taskmain_sub_selfreview_check_remembered_false,
							R.id.taskmain_sub_selfreview_check_remembered_null),
					studyMode == 0 ? StudyLog.STUDYTYPE_REVIEW_LIST
							: StudyLog.STUDYTYPE_REVIEW_ONEBYONE).getItemSource();
		case STRANGEWORDBASE: {
			StrangeWordBaseInfo base = getStrangeBase();
			return base == null ? null : new StrangeWordItemRangeGenerator(base,
					getRememberedConditions(
							R.id.taskmain_sub_strangewordbase_check_remembered_true,
							R.id.taskmain_sub_strangewordbase_check_remembered_false,
							R.id.taskmain_sub_strangewordbase_check_remembered_null))
					.getItemSource();
		}
		default:
			// New-group study covers only curGroup with no filter; mode 0 logs as view list, and
			// the other modes as one-by-one.
			return new RangeGroupWordItemRangeGenerator(task, curGroup, null,
					studyMode == 0 ? StudyLog.STUDYTYPE_VIEW_LIST
							: StudyLog.STUDYTYPE_VIEW_ONEBYONE).getItemSource();
		}
	}

	private ExamSource makeExamSource() {
		// Same choice as makeItemSource, but each filter is passed as one condition string.
		switch (galleryType) {
		case SYSTEMREVIEW: {
			boolean ex = isAbhsEx();
			return ExamSourceFactory.makeExamSourceFromABHS(task, ex, ex);
		}
		case SELFREVIEW:
			return ExamSourceFactory.makeExamSourceFromGroupRange(task, selfReviewRange,
					joinConditions(getRememberedConditions(
							R.id.taskmain_sub_selfreview_check_remembered_true,
							R.id.taskmain_sub_selfreview_check_remembered_false,
							R.id.taskmain_sub_selfreview_check_remembered_null)));
		case STRANGEWORDBASE:
			return ExamSourceFactory.makeExamSourceFromStrangeWordBase(getStrangeBase(),
					joinConditions(getRememberedConditions(
							R.id.taskmain_sub_strangewordbase_check_remembered_true,
							R.id.taskmain_sub_strangewordbase_check_remembered_false,
							R.id.taskmain_sub_strangewordbase_check_remembered_null)));
		default:
			return ExamSourceFactory.makeExamSourceFromGroup(task, curGroup, null);
		}
	}

	private boolean isAbhsEx() {
		return ((RadioButton) findViewById(R.id.taskmain_sub_smartreview_radiobtn_abhs_ex))
				.isChecked();
	}

	private StrangeWordBaseInfo getStrangeBase() {
		return StrangeWordSystemManager.getManager().getStrangeBase_default();
	}

	/**
	 * The "remembered" filter (starnum 1 remembered, 2 not remembered, none unmarked) of the three
	 * boxes; null when all or none are checked, which filters nothing.
	 */
	private ArrayList<String> getRememberedConditions(int idTrue, int idFalse, int idNull) {
		// Example: checking the first and third boxes gives one element, (starnum = 1 OR starnum
		// IS NULL OR starnum = 0); the outer parentheses keep the whole OR chain as one term.
		ArrayList<String> parts = new ArrayList<String>();
		if (((CheckBox) findViewById(idTrue)).isChecked()) {
			parts.add("starnum = 1");
		}
		if (((CheckBox) findViewById(idFalse)).isChecked()) {
			parts.add("starnum = 2");
		}
		if (((CheckBox) findViewById(idNull)).isChecked()) {
			parts.add("starnum IS NULL OR starnum = 0");
		}
		if (parts.size() == 0 || parts.size() == 3) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			sb.append(sb.length() == 0 ? "(" : " OR ").append(p);
		}
		ArrayList<String> result = new ArrayList<String>();
		result.add(sb.append(")").toString());
		return result;
	}

	private String joinConditions(ArrayList<String> conditions) {
		// The list holds exactly one element whenever it is non-null, so its first element is the
		// whole condition.
		return conditions == null ? null : conditions.get(0);
	}

	// ************************ shuffle ************************

	@Override
	public void notifyPrepareDisorder() {
		// Not cancelable, so it stays up until the processor reports completion or failure.
		disorderDialog = new ProgressDialog(this);
		disorderDialog.setTitle(R.string.common_pleasewait);
		disorderDialog.setMessage(getString(R.string.common_prepare));
		disorderDialog.setCancelable(false);
		disorderDialog.show();
	}

	/**
	 * The processor passes the index of the word just moved, then the number of words.
	 */
	@Override
	public void notifyDisordering(Integer index, int cnt) {
		// The dialog is null after a finish, so late progress calls are ignored. The index is
		// zero-based, so index 4 of 50 shows 5/50.
		if (disorderDialog != null) {
			disorderDialog.setMessage(getString(R.string.taskmain_disorder) + ": " + (index + 1)
					+ "/" + cnt);
		}
	}

	@Override
	public void notifyDisorderFailed(Exception e, int iteadCount) {
		dismissDisorderDialog();
		// iteadCount is shown after the failure text.
		Toast.makeText(this, getString(R.string.common_op_failed) + ":" + iteadCount,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyDisorderComplete() {
		dismissDisorderDialog();
		Toast.makeText(this, R.string.taskmain_disorder_complete, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void notifyNosuitGroup2Disorder() {
		Toast.makeText(this, R.string.taskmain_disorder_nogroup, Toast.LENGTH_SHORT).show();
	}

	private void dismissDisorderDialog() {
		if (disorderDialog != null && disorderDialog.isShowing()) {
			disorderDialog.dismiss();
		}
		// Cleared even when the dialog is not showing, so a later progress call finds nothing.
		disorderDialog = null;
	}
}
