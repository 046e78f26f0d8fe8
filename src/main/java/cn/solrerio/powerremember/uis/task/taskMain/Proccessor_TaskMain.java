/*
 * Drives the task main screen behind the IUI_TaskMain callbacks: it loads task state, reorders a
 * task's word table, gates study modes and group changes for free users, and shows the quit
 * dialog. Database work goes through App's table holders and DBHolder; results go back to the
 * screen through ui.notify* calls. The two AsyncTask jobs register themselves with the base class
 * so releaseResource in destroy can stop them. taskInfo and tbholoder_taskWithWords are shared
 * state: asyncFreashTaskContext fills them in the background, and isAllStudiedBeforeGroup and
 * adjustGroup read them later. Several calls cast ui to Context or Activity, so the screen object
 * must be an Activity.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.StudyLog;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.db.tables.Tbholder_studyLog;
import cn.solrerio.powerremember.db.tables.Tbholder_taskWithWords;
import cn.solrerio.powerremember.db.tables.Tbholder_tasksinfo;
import cn.solrerio.powerremember.mod.task.SimpleTaskStudyInfo;
import cn.solrerio.powerremember.mod.task.TasksManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmHelper;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.ManifestMetaData;
import cn.solrerio.tools.appFrame.util.random.RandomHelper;
import cn.elvonex.prUserSystem.UDActiveUser;

import com.wanpu.pay.PayConnect;

import java.util.ArrayList;

/**
 * Holds the screen callback, the currently loaded task and its word table holder, a lazily built
 * quit dialog, and two flags that limit how often the study-entry lock state is recomputed.
 */
public class Proccessor_TaskMain extends AbstractProccessor implements
		IProccessor_TaskMain {
	private IUI_TaskMain ui;

	private Tbholder_taskWithWords tbHolder_task = null;

	// beans
	private ATask taskInfo;

	private Tbholder_taskWithWords tbholoder_taskWithWords;

	private Dialog quitDialog = null;

	private boolean hasFreashedAsVip = false;
	private boolean hasProccessedThisRequest = false;

	public Proccessor_TaskMain(IUI_TaskMain ui) {
		this.ui = ui;

		// Caching the starting state means that a user who is already in this state never takes
		// the unlock branch of requestReComputeStudyEntry.
		hasFreashedAsVip = isStar();

		initWpPa();
	}

	private void initWpPa() {
		// Initialises the payment SDK with an app id, a channel id and the screen as its Context;
		// the screen must therefore be a Context.
		PayConnect.getInstance(getID(), getPID(), (Context) ui);
	}

	/**
	 * Channel id read from the manifest meta-data of the running application.
	 */
	private String getPID() {
		return ManifestMetaData.getString(App.getApp(), "UMENG_CHANNEL");
	}

	private String getID() {
		return "YOUR_WANPU_APP_ID";
	}

	@Override
	public void destroy() {
		log("s");
		super.releaseResource();
	}

	@Override
	public void deleteTask(ATask taskInfo) {
		// Removal order: the task row, then the task's word table (found by task name), then its
		// study logs, then its registered alarms and their stored rows; finally the screen reloads
		// its task list.
		int taskId = taskInfo.getId();
		// 1、数据库中删除记录
		App.getApp().getAllTableHolders().getTbholder_tasksinfo()
				.deleteTaskById(taskId);
		// 2、删除对应的词表
		Tbholder_taskWithWords.dropTb_TaskWithWords(App.getApp()
				.getDBHolder(), taskInfo.getName());
		// 3、学习记录删除
		App.getApp().getAllTableHolders().getTbholder_studyLog()
				.deleteByTaskId(taskId);
		// 4、闹钟任务取消
		AlarmHelper alarmHelper = new AlarmHelper(App.getApp());
		// Cancels the alarms registered with the system before their rows are deleted, so no alarm
		// is left firing for a task that no longer exists.
		alarmHelper.unRegAlarmsByTaskid(taskId);

		App.getApp().getAllTableHolders().getTbholder_alarmsinfo()
				.delByTaskId(taskId);

		ui.notifyReloadTasks();
	}

	@Override
	public String getShortStateOfManSpeech() {
		String state = "";
		// Maps the state code of function 110 to a display label: 1, 10, 20 and 100 each get a
		// label, and any other code gives an empty string.
		ISimpleFunction function = FunctionsManager.getInstance()
				.getFunctionInfo(110);
		int s = function.getFunctionState();
		switch (s) {
		case 1:
			state = "未激活";
			break;
		case 10:
			state = "未激活(试用中)";
			break;
		case 20:
			state = "未激活(试用完)";
			break;
		case 100:
			state = "已激活";
			break;

		default:
			break;
		}
		return state;
	}

	private void updateTaskInfo(ATask task) {
		taskInfo = task;
		// Keeps the word table holder bound to the same task name as taskInfo, so the two are
		// always replaced together.
		tbholoder_taskWithWords = new Tbholder_taskWithWords(App.getApp()
				.getDBHolder(), task.getName());
	}

	@Override
	public void asyncFreashTaskContext(final int taskId, long waitTimeBefore) {
		// Loads the task's learned groups and last study log on a worker thread, then publishes
		// them on the UI thread. The waiting notice is shown before loading starts.
		new AsyncTask<Void, Void, Void>() {

			// Written in doInBackground and read in onPostExecute, which AsyncTask runs after the
			// background step has finished.
			ArrayList<Integer> learnedGroups = new ArrayList<Integer>();
			StudyLog lastStudyLog;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Registration lets the base class cancel this job when releaseResource runs.
				regAsyncTask(this);
				ui.notifyWaitingLoadData();
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// taskInfo stays null when no row exists for taskId. In that case the screen gets
				// no data-loaded callback, but the job still unregisters itself.
				if (taskInfo != null) {
					SimpleTaskStudyInfo stsi = new SimpleTaskStudyInfo(taskInfo
							.getId(), taskInfo, learnedGroups, lastStudyLog);
					TasksManager.getInstance().getTasksStudyInfoManager()
							.freashTaskStudyInfo(taskInfo.getId(), stsi);
					ui.notifyDataLoaded(taskInfo, learnedGroups, lastStudyLog);
				}
				unRegAsyncTask(this);
			}

			@Override
			protected Void doInBackground(Void... params) {// 耗时操作
				long s = System.currentTimeMillis();
				Tbholder_tasksinfo tbh_taskinfo = App.getApp()
						.getAllTableHolders().getTbholder_tasksinfo();
				Tbholder_studyLog tbh_log = App.getApp().getAllTableHolders()
						.getTbholder_studyLog();
				// 已经学习过的词group
				learnedGroups = tbh_log.queryLearnedGroupByTaskId(taskId);
				// A null result from the query counts as zero learned groups.
				int groupCnt_learned = learnedGroups == null ? 0
						: learnedGroups.size();
				// 最近学习情况
				lastStudyLog = tbh_log.queryLastLog(taskId);
				// 修正最近的记录
				if (lastStudyLog != null) {
					// Writes the last studied group, the learned group count, and the last log's
					// end time (start datetime plus cost time) back into the task row before that
					// row is read again below.
					tbh_taskinfo.synchronousTaskInfo_study(taskId,
							lastStudyLog.getGroupId(), groupCnt_learned,
							lastStudyLog.getDatetime() + lastStudyLog.getCostTime());
				}

				// Reading the row after the sync means the returned task already holds the
				// corrected values.
				taskInfo = tbh_taskinfo.queryTaskInfoById(taskId);
				Debuger.tempLog6("taskId:" + taskId + ",taskInfo:" + taskInfo);
				if (taskInfo != null) {
					updateTaskInfo(taskInfo);
				}

				log("back complete!");
				long e = System.currentTimeMillis();
				return null;
			}
		}.execute();

	}

	private void log(String msg) {
		Debuger.log("proc_taskmain", msg);
	}

	// 乱序转化成以组为单位：
	// 乱序规则：选择完后，把选择中所有word，进行乱序
	@Override
	public void disorderGroups(ATask taskInfo, ArrayList<Integer> disorderGroupIds) {
		log("disorder groupids=" + disorderGroupIds);
		if (disorderGroupIds.size() != 0) {
			ui.notifyPrepareDisorder();
			ArrayList<Integer> rowIds = new ArrayList<Integer>();
			log("has copy temp table");
			for (int group : disorderGroupIds) {
				// Turns each group id into its 1-based word row range. For example, with groupSize
				// 20 and wordCnt 50, group 3 gives rows 41 to min(60, 50) = 50.
				int max = Math.min(taskInfo.getGroupSize() * group, taskInfo.getWordCnt());
				for (int i = (group - 1) * taskInfo.getGroupSize() + 1; i <= max; i++) {
					rowIds.add(i);
				}
			}

			// Row ids from every selected group are shuffled together as one pool, so words can
			// move between the selected groups.
			disorderRowids(taskInfo, rowIds);
		} else {
			ui.notifyNosuitGroup2Disorder();
		}
	}

	private void disorderRowids(final ATask taskInfo,
			final ArrayList<Integer> disorderRowIds) {
		// Shuffles word rows in place. It copies the table to a temp table, then overwrites each
		// target row with the temp copy of a shuffled source row, and finally drops the temp
		// table.
		new AsyncTask<Void, Integer, Void>() {
			int cnt;
			// what is -1 until every step succeeds, and arg1 counts the steps reached. If an error
			// occurs, arg1 tells the screen how far the job got.
			volatile Message resultMsg = new Message();
			final int state_doing = 1;
			final int state_complete = 2;

			@Override
			protected Void doInBackground(Void... params) {
				regAsyncTask(this);
				resultMsg.what = -1;
				try {
					// Worked example: arg1 rises 1000 to 1004 before copyATempTable, so a failure
					// in that copy reports 1004.
					resultMsg.arg1 = 1000;
					// 1,备份task表（新建临时表）
					DBHolder dbHolder = App.getApp().getDBHolder();
					resultMsg.arg1++;
					String name = taskInfo.getName();
					resultMsg.arg1++;
					Tbholder_taskWithWords tbHolder = new Tbholder_taskWithWords(dbHolder, name);
					resultMsg.arg1++;
					String tempTbname = taskInfo.getName() + "_temp";
					resultMsg.arg1++;
					// The temp copy keeps the original records, so source rows can still be read
					// after their slots in the live table have been overwritten.
					tbHolder.copyATempTable(tempTbname);
					resultMsg.arg1++;
					log("has copy temp table");

					// 2，产生乱序id
					ArrayList<Integer> rowIds_op = new ArrayList<Integer>();
					resultMsg.arg1++;
					// Copied before shuffling so that the target ids keep their original order,
					// while newRowids holds the shuffled source ids at the same indexes.
					for (int rowid : disorderRowIds) {
						rowIds_op.add(rowid);
					}

					resultMsg.arg1++;
					RandomHelper randomHelper = new RandomHelper(disorderRowIds);
					resultMsg.arg1++;
					ArrayList<Integer> newRowids = randomHelper.disorder();
					resultMsg.arg1++;

					// 2，从temp中，复原到新task表
					cnt = rowIds_op.size();
					resultMsg.arg1++;
					log("disorder words=" + cnt + " newRowids size" + newRowids.size());
					resultMsg.arg1++;
					for (int i = 0; i < cnt; i++) {
						log("the " + (i + 1) + " - " + rowIds_op.get(i) + " <- "
								+ newRowids.get(i));

						// Position i: row rowIds_op[i] takes the record that sat at row
						// newRowids[i] before the shuffle.
						tbHolder.updateARecordFromTable(rowIds_op.get(i), tempTbname,
								newRowids.get(i));

						// Each step reports its index, and onProgressUpdate pairs it with cnt as a
						// total.
						publishProgress(state_doing, i);
					}

					// 3，删除temp表
					resultMsg.arg1++;
					tbHolder.deleteTempTable(tempTbname);
					resultMsg.arg1++;
					// Success reaches the screen only through this progress state; onPostExecute
					// reports failures alone.
					publishProgress(state_complete);
					resultMsg.arg1++;
					resultMsg.what = 1;
				} catch (Exception e) {
					// A failure skips the remaining steps, including the temp table drop, and
					// keeps what at -1 so onPostExecute reports the exception together with the
					// arg1 step count.
					resultMsg.obj = e;
				}

				return null;
			}

			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				unRegAsyncTask(this);
				if (resultMsg.what < 0) {
					ui.notifyDisorderFailed((Exception) resultMsg.obj, resultMsg.arg1);
				}
			};

			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				switch (values[0]) {
				case state_doing: {
					ui.notifyDisordering(values[1], cnt);
					break;
				}

				case state_complete: {
					ui.notifyDisorderComplete();
					break;
				}
				}
			};

		}.execute();

	}

	@Override
	public boolean isAllStudiedBeforeGroup(int groupId) {
		boolean isAllStudied = false;
		Debuger.tempLog2("proccessor isAllStudiedBeforeGroup?:" + groupId);
		// Group 0 or lower has no earlier words, so the check passes.
		if (groupId <= 0) {
			isAllStudied = true;
		} else if (taskInfo == null) {
			Toast.makeText(App.getApp(), "请选择课程后学习", Toast.LENGTH_SHORT).show();
			ui.notifyReloadTasks();
		} else {
			// Creates the holder on demand when a task is loaded but its holder is not yet set.
			if (tbholoder_taskWithWords == null) {
				tbholoder_taskWithWords = new Tbholder_taskWithWords(App.getApp()
						.getDBHolder(), taskInfo.getName());
			}
			// First word row of the group. For example, groupSize 20 and groupId 3 give word 41,
			// and the check covers words 1 to 40.
			int wordStart = (groupId - 1) * taskInfo.getGroupSize() + 1;
			isAllStudied = tbholoder_taskWithWords
					.isAllStudiedBeforeWordId(wordStart);
		}
		return isAllStudied;
	}

	@Override
	public boolean checkCanUseOnlyStarUserUse() {
		return true;
	}

	@Override
	public void alphaberAll(ATask task) {
		if (task != null) {

			DBHolder dbHolder = App.getApp().getDBHolder();
			String name = task.getName();
			name = AllTables.getTbName_task(name);

			String tempExt = "_temp_alphabet";
			String errCode = "1001";

			try {
				// Runs synchronously on the calling thread. errCode names the step now running: a
				// failure in this drop shows 1001, and a failure in CREATE shows 10020.
				String sql = "drop table  if exists " + name + tempExt;
				dbHolder.getDbService().execSql(sql);
				errCode = "10020";

				// Builds a copy of the word table sorted by the word, ignoring case.
				sql = "CREATE TABLE " + name + tempExt + " AS " + "SELECT * FROM  "
						+ name + " order by LOWER(word)";
				log("copy,sql=" + sql);
				dbHolder.getDbService().execSql(sql);
				errCode = "10030";

				// Renumbers _id from the new table's rowid, so ids follow the sorted order.
				sql = " update " + name + tempExt + " set _id = rowid";
				dbHolder.getDbService().execSql(sql);
				errCode = "10040";

				// 删除备份表（如果有）
				sql = "drop table  if exists " + name + "_bk_alphabet";
				dbHolder.getDbService().execSql(sql);
				errCode = "10050";
				// 备份本表
				sql = "alter table  " + name + " rename to " + name
						+ "_bk_alphabet";
				// The current table is kept under a backup name rather than dropped before the
				// swap.
				dbHolder.getDbService().execSql(sql);

				errCode = "10060";
				// 重排表变成主表
				sql = "alter table  " + name + tempExt + " rename to " + name;
				// The sorted copy takes the original name, so other code keeps finding the word
				// table under the same name.
				dbHolder.getDbService().execSql(sql);

				Toast.makeText(((Context) ui), "操作成功", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(((Context) ui), "操作失败:" + errCode, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void disorderAll(ATask task) {
		if (task != null) {

			DBHolder dbHolder = App.getApp().getDBHolder();
			String name = task.getName();
			name = AllTables.getTbName_task(name);

			String tempExt = "_temp_disorder";
			String errCode = "2001";

			try {
				String sql = "drop table  if exists " + name + tempExt;
				dbHolder.getDbService().execSql(sql);
				errCode = "20020";

				long s = System.currentTimeMillis();
				// Same swap as alphaberAll, but the copy is ordered by SQLite random(), and its
				// ids are then renumbered to follow the shuffled order.
				sql = "CREATE TABLE " + name + tempExt + " AS " + "SELECT * FROM  "
						+ name + " order by random()";
				log("copy,sql=" + sql);
				dbHolder.getDbService().execSql(sql);
				errCode = "20030";

				sql = " update " + name + tempExt + " set _id = rowid";
				dbHolder.getDbService().execSql(sql);
				errCode = "20040";

				// 删除备份表（如果有）
				sql = "drop table  if exists " + name + "_bk_alphabet";
				dbHolder.getDbService().execSql(sql);
				errCode = "20050";
				// 备份本表
				sql = "alter table  " + name + " rename to " + name
						+ "_bk_alphabet";
				dbHolder.getDbService().execSql(sql);

				errCode = "20060";
				// 乱序表变成主表
				sql = "alter table  " + name + tempExt + " rename to " + name;
				dbHolder.getDbService().execSql(sql);

				Toast.makeText(((Context) ui), "操作成功", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				Toast.makeText(((Context) ui), "操作失败:" + errCode, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	@Override
	public void onUserQuitReuest(Context context) {
		showQuitDialog(context);
	}

	private void showQuitDialog(Context context) {
		Dialog dialog = getQuitDialog(context);
		if (dialog != null) {
			dialog.show();
		}
	}

	private Dialog getQuitDialog(Context context) {
		// Built once and cached, so later calls reuse a dialog tied to the first Context passed
		// in.
		if (quitDialog == null) {
			MsgDialog.DataModel model = new MsgDialog.DataModel();
			model.setTitle("☞ 退出给力");
			model.setMsg("您确定要退出给力背单词吗？");
			model.setShowCancel(true);

			// Confirming finishes the screen by casting ui to Activity; the other buttons do
			// nothing.
			quitDialog = new MsgDialog(context, R.style.dialog,
					new MsgDialog.OnBtnListener() {

						@Override
						public void onButtonClick(MsgDialog dialog, int btnId) {

						}

						@Override
						public void onSure() {
							((Activity) ui).finish();
						}
					}, model);
		}

		return quitDialog;
	}

	@Override
	public boolean isStar() {
		return UDActiveUser.currentUser().getVStateService().isInV();
	}

	@Override
	public void adjustGroup(boolean isAllowJump, int now, int skip, int groupCnt) {
		// newId can fall outside 1 to groupCnt. The unstudied check runs first, and because
		// isAllStudiedBeforeGroup returns true for ids 0 or lower, those ids fall through to the
		// range toast.
		int newId = now + skip;
		if (!isAllowJump && !isAllStudiedBeforeGroup(newId)) {
			Toast.makeText(((Context) ui),
					App.getApp().getString(R.string.hassomewordsnotlearned)
							+ newId + "组", Toast.LENGTH_SHORT).show();
		} else if (newId < 1 || newId > groupCnt) {
			Toast.makeText(
					((Context) ui),
					App.getApp().getString(R.string.grouprange) + "(1-"
							+ groupCnt + ")", Toast.LENGTH_SHORT).show();
		} else {

			// When the configuration enables limiting, the free-group limit is applied to the
			// move. Otherwise the move always happens, and free users get a refresh of the entry
			// lock state.
			boolean limitHere = Conf.getInstance().getExtraFuncLimit()
					.isLimitWhenAdjust();
			if (limitHere) {
				proccessLimitWhenAdjustGroup(newId);
			} else {
				ui.notifyGroupId(newId);
				// 改变组时入口按钮刷新
				if (!FunctionsManager.getInstance().canUserStarFunction()
						.isCanUseStar()) {
					freashStudyEntryBtn(newId);
				}
			}
		}
	}

	private void freashStudyEntryBtn(int newId) {
		// Checks modes 1 to 3 as initial study at the new group and locks each entry that fails.
		// Mode 0 is not part of this array.
		boolean[] lockEntry = new boolean[3];
		for (int i = 1; i <= lockEntry.length; i++) {
			lockEntry[i - 1] = !checkWorkAble(i,
					TaskMainActivity.GallerySeletctType.INITSTUDY, newId, null).workAble;
		}
		ui.freashStudyEntryLockState(lockEntry);
	}

	private void proccessLimitWhenAdjustGroup(int newId) {
		// canGo stays true unless group limiting is on, the user cannot use star functions, and
		// newId is above the free group count; in that case the user gets a notice instead of the
		// move.
		boolean canGo = true;
		// 判断过程：
		Conf c = Conf.getInstance();
		// 1,判断，要限制，
		if (c.getExtraFuncLimit().isLimitGroupWhenAdjust()) {
			// 2，判断，有权限
			if (FunctionsManager.getInstance().canUserStarFunction()
					.isCanUseStar()) {
				// 3，允许进入
				canGo = true;
			} else {
				// 4，判断，超出限制
				int freeGroupCnt = getFreeGroupCntOfGroupAdjustLimitMode();
				if (newId > freeGroupCnt) {
					canGo = false;
					ui.notifyV(App.getApp().getString(R.string.common_freeuser)
							+ App.getApp().getString(R.string.viptip_pleasetaste)

							+ getFreeGroupStr(freeGroupCnt));
				} else {
					canGo = true;
				}
			}
		}

		if (canGo) {
			ui.notifyGroupId(newId);
		}
	}

	private int getFreeGroupCntOfGroupAdjustLimitMode() {
		return Conf.getInstance().getExtraFuncLimit()
				.getFreeGroupCntOfGroupAdjustLimitMode();
	}

	private String getFreeGroupStr(int studyMode) {
		String f = null;
		int freeGroupCnt = getFreeGroupCnt(studyMode);
		// Uses a singular phrasing when the count is 1 and a "first N groups" phrasing otherwise,
		// with the count taken from getFreeGroupCnt of the argument.
		if (freeGroupCnt == 1) {
			f = App.getApp().getString(R.string.common_theNum) + freeGroupCnt
					+ App.getApp().getString(R.string.common_group);
		} else {
			f = App.getApp().getString(R.string.common_before)
					+ freeGroupCnt
					+ App.getApp().getString(R.string.common_group);
		}
		return f;
	}

	@Override
	public boolean isValidVersion() {
		return checkValidVersion();
	}

	/**
	 * 检测当前版本是否在在线参数 killvers 的禁用列表中
	 * 
	 * @return true=合法版本, false=非法版本
	 */
	private boolean checkValidVersion() {
		String killVers = UmengWorker.getConfigParams(App.getApp(), "killvers");
		// The version is rejected only when the online parameter exists, has at least 2 characters
		// and contains the literal checked here.
		if (killVers == null || killVers.length() < 2
				|| !killVers.contains("8660")) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void requestStudy(int studyMode, TaskMainActivity.GallerySeletctType galleryType,
			int singleSelectGroupIdOfInitStudy, ASimpleRange selfReview_groupsRange) {
		// Either starts the chosen study mode or shows the reason it is locked.
		WorkAbleResult workAbleResult = checkWorkAble(studyMode, galleryType,
				singleSelectGroupIdOfInitStudy, selfReview_groupsRange);
		if (workAbleResult.workAble) {
			ui.doProccess(studyMode);
		} else {
			ui.notifyV(workAbleResult.notifyVStr);
		}
	}

	private String getStrOfTipVOfCommonStudyMode(int studyMode) {
		return getStudyModeName(studyMode) + "\n"
				+ App.getApp().getString(R.string.common_freeuser)
				+ App.getApp().getString(R.string.viptip_pleasetaste)
				+ getFreeGroupStr(studyMode);
	}

	private String getStudyModeName(int studyMode) {
		String name = null;
		switch (studyMode) {
		case 0: {
			name = getString(R.string.studymode_list);
			break;
		}

		case 1: {
			name = getString(R.string.studymode_auto);
			break;
		}

		case 2: {
			name = getString(R.string.studymode_exam);
			break;
		}
		case 3: {
			name = getString(R.string.studymode_flash);
			break;
		}
		}
		return "【" + name + "】";
	}

	private String getString(int resId) {
		return App.getApp().getString(resId);
	}

	/**
	 * Outcome of a study permission check. ABLE is one shared instance for every allowed case, and
	 * a locked result carries its notice text.
	 */
	static class WorkAbleResult {

		public WorkAbleResult(boolean workAble, String notifyVStr) {
			super();
			this.workAble = workAble;
			this.notifyVStr = notifyVStr;
		}

		static WorkAbleResult ABLE = new WorkAbleResult(true, null);
		boolean workAble = false;
		String notifyVStr = null;
	}

	private WorkAbleResult checkWorkAble(int studyMode,
			TaskMainActivity.GallerySeletctType galleryType, int singleSelectGroupIdOfInitStudy,
			ASimpleRange selfReview_groupsRange) {

		// Users in the state checked by isInV pass all checks. Otherwise mode 0 uses the list
		// rules, and every other mode compares group ids with the free group count for that mode.
		WorkAbleResult result = null;

		// VIP用户任何情况都能进入
		if (UDActiveUser.currentUser().getVStateService().isInV()) {
			result = WorkAbleResult.ABLE;
		} else {
			if (studyMode == 0) {
				result = checkWorkAble_List(studyMode, galleryType,
						singleSelectGroupIdOfInitStudy, selfReview_groupsRange);
			} else {
				switch (galleryType) {
				// The strange-word base, system review and initial study cases all use the same
				// rule: the selected group id must not exceed the free count.
				case STRANGEWORDBASE: {
					// 生词本--计算方法
					result = singleSelectGroupIdOfInitStudy <= getFreeGroupCnt(studyMode) ? WorkAbleResult.ABLE
							: new WorkAbleResult(false,
									getStrOfTipVOfCommonStudyMode(studyMode));
					break;
				}
				case SYSTEMREVIEW: {
					// 复习--计算方法
					result = singleSelectGroupIdOfInitStudy <= getFreeGroupCnt(studyMode) ? WorkAbleResult.ABLE
							: new WorkAbleResult(false,
									getStrOfTipVOfCommonStudyMode(studyMode));
					break;
				}
				case INITSTUDY: {
					result = singleSelectGroupIdOfInitStudy <= getFreeGroupCnt(studyMode) ? WorkAbleResult.ABLE
							: new WorkAbleResult(false,
									getStrOfTipVOfCommonStudyMode(studyMode));
					break;
				}
				case SELFREVIEW: {
					// Self review needs a range whose start and end are both within the free
					// count. A missing range, or an error while reading it, counts as locked.
					if (selfReview_groupsRange == null) {
						result = new WorkAbleResult(false,
								getStrOfTipVOfCommonStudyMode(studyMode));
					} else {
						try {
							int v = getFreeGroupCnt(studyMode);
							result = (selfReview_groupsRange.getEndPoint().pointValue <= v && selfReview_groupsRange
									.getStartPoint().pointValue <= v) ? WorkAbleResult.ABLE
									: new WorkAbleResult(false,
											getStrOfTipVOfCommonStudyMode(studyMode));
						} catch (Exception e) {
							result = new WorkAbleResult(false,
									getStrOfTipVOfCommonStudyMode(studyMode));
						}

					}
					break;
				}
				default: {
					result = new WorkAbleResult(false,
							getStrOfTipVOfCommonStudyMode(studyMode));
				}
				}
			}
		}

		return result;
	}

	private int getFreeGroupCnt(int studyMode) {
		// The config value is capped at studyMode + 9. For example, mode 2 with a config value of
		// 30 gives 11, and with a config value of 5 gives 5.
		int v = Math.min(studyMode + 9, Conf.getInstance().getExtraFuncLimit()
				.getFreeGroupCnt(studyMode));
		return v;
	}

	private WorkAbleResult checkWorkAble_List(int studyMode,
			TaskMainActivity.GallerySeletctType galleryType, int singleSelectGroupIdOfInitStudy,
			ASimpleRange selfReview_groupsRange) {

		boolean workAble = false;
		String notify = null;
		if (studyMode == 0) {
			try {
				// 1)--背词行为
				int max = Conf.getInstance().getExtraFuncLimit()
						.getFreeGroupCnt(studyMode);
				// Limits between 1 and 9999 are enforced. Any limit of 0 or lower, or 10000 and
				// above, means no limit.
				if (max > 0 && max < 10000) {
					if (singleSelectGroupIdOfInitStudy <= max) {
						workAble = true;
					} else {
						workAble = false;
					}
				} else {
					workAble = true;
				}
				if (!workAble) {

					notify = getStudyModeName(studyMode)
							+ "\n"
							+ App.getApp().getString(R.string.common_freeuser)
							+ App.getApp().getString(
									R.string.viptip_pleasetaste)

							+ App.getApp().getString(R.string.common_before)
							+ max
							+ App.getApp().getString(R.string.common_group);
				}
			} catch (Exception e) {
				// An error while reading the config allows the study instead of blocking it.
				workAble = true;
			}
		}

		WorkAbleResult result = null;
		if (workAble) {
			result = WorkAbleResult.ABLE;
		} else {
			// A locked result always carries non-null text, using "-" when no notice was built.
			if (notify == null) {
				notify = "-";
			}
			result = new WorkAbleResult(false, notify);
		}

		return result;
	}

	@Override
	public void requestReComputeStudyEntry(int singleSelectGroupIdOfInitStudy) {
		logi("recompute," + singleSelectGroupIdOfInitStudy);
		// Runs at most one real recompute per processor. If the user has become a star user, all
		// three entries are unlocked and hasFreashedAsVip stops further calls; otherwise only the
		// first call rebuilds the lock state.
		if (!hasFreashedAsVip) {
			logi("hasFreashedAsVip false");
			if (FunctionsManager.getInstance().canUserStarFunction()
					.isCanUseStar()) {
				logi("is vip now!!");
				hasFreashedAsVip = true;

				// A new boolean[3] is all false, meaning no entry is locked.
				ui.freashStudyEntryLockState(new boolean[3]);
			} else {
				if (!hasProccessedThisRequest) {
					logi("first time call");
					hasProccessedThisRequest = true;
					freashStudyEntryBtn(singleSelectGroupIdOfInitStudy);
				}
			}
		}
	}

	private void logi(String string) {
	}
}
