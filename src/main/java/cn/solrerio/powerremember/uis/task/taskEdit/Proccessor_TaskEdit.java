/*
 * Runs the task-editing screen's database and alarm work off the main thread and reports back
 * through the IUI_TaskEdit callbacks. Each of the three AsyncTasks registers itself with
 * regAsyncTask in onPreExecute and unregisters in onPostExecute, so destroy can hand any
 * still-running ones to releaseResource. Loading word bases and loading a task's alarms only read
 * tables. asyncSubmit writes the task row, builds the word table for a new task, then replaces the
 * task's alarms in the table and in the system. isTaskNameExist is a synchronous lookup on the
 * calling thread.
 */
package cn.solrerio.powerremember.uis.task.taskEdit;

import android.database.Cursor;
import android.os.AsyncTask;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.tables.Tbholder_taskWithWords;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmHelper;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.random.RandomHelper;

import java.util.ArrayList;
import java.util.List;

public class Proccessor_TaskEdit extends AbstractProccessor implements
        IProccessor_TaskEdit {

    /**
     * Receives every result and progress notice; the notify calls made from onPreExecute,
     * onProgressUpdate and onPostExecute run on the main thread.
     */
    private IUI_TaskEdit ui;

    public Proccessor_TaskEdit(IUI_TaskEdit ui) {
        this.ui = ui;
    }

    @Override
    public void destroy() {
        super.releaseResource();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void asyncLoadWordBases() {

        new AsyncTask<Void, Void, Void>() {

            // Filled by the cursor parser on the background thread and read in onPostExecute. It
            // stays empty when the query yields no cursor or no rows, so the UI gets an empty list
            // rather than null.
            volatile ArrayList<WordBase> wordbases = new ArrayList<WordBase>();

            // ================前置===================
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                regAsyncTask(this);

            }

            // =============后置=======================

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                ui.notifyWordBasesLoaded(wordbases);
                unRegAsyncTask(this);

            }

            // =============后台===================

            @Override
            protected Void doInBackground(Void... params) {
                App
                        .getApp()
                        .getAllTableHolders()
                        .getTbholder_wordbaseinfo()
                        .queryAll(new CursorParser<WordBase>() {
                            // Collects rows into the enclosing wordbases list as a side effect;
                            // the parser's own return value is null on every path.
                            @Override
                            public List<WordBase> parseCursor(Cursor cursor) {
                                if (cursor != null) {
                                    if (cursor.getCount() == 0) {
                                        cursor.close();

                                        return null;

                                    }

                                    // Walks every row from first to past-last, turning each into a
                                    // WordBase.
                                    cursor.moveToFirst();
                                    while (!cursor.isAfterLast()) {
                                        WordBase wbi = WordBase
                                                .parseAWordBaseFromCursor(cursor);
                                        wordbases.add(wbi);
                                        cursor.moveToNext();
                                    }

                                    cursor.close();
                                }

                                return null;
                            }
                        });
                return null;
            }

        }.execute();

    }

    @Override
    public void asyncLoadAlarms(final int taskId) {
        new AsyncTask<Void, Void, Void>() {

            // Holds whatever queryByTaskId returns, which is passed to notifyAlarmsLoaded
            // unchanged, null included.
            ArrayList<AlarmInfo> alarms;

            // ================前置===================
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                regAsyncTask(this);

            }

            // =============后置=======================

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                ui.notifyAlarmsLoaded(alarms);
                unRegAsyncTask(this);
            }

            // =============后台===================

            @Override
            protected Void doInBackground(Void... params) {
                alarms = App.getApp().getAllTableHolders()
                        .getTbholder_alarmsinfo().queryByTaskId(taskId);
                return null;
            }

        }.execute();
    }

    @Override
    public boolean isTaskNameExist(String taskName) {
        // Any id above zero counts as an existing task; zero or a negative id means the name was
        // not found.
        int id = App.getApp().getAllTableHolders().getTbholder_tasksinfo()
                .getTaskId(taskName);
        if (id > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void asyncSubmit(final int taskMode, final int oldGroupSize,
            final ATask taskInfo, final ArrayList<AlarmInfo> allAlarms,
            final String wordBaseTbName, final boolean disorder) {
        new AsyncTask<Void, Integer, Void>() {

            // ================前置===================

            final int state_delDB = 10;
            // Codes sent through publishProgress as values[0] and dispatched in onProgressUpdate.
            final int state_updateDB = 20;
            final int state_unRegAllSystemAlarm = 30;
            final int state_regAlarm2Ssytem = 40;
            final int state_disorder = 50;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                regAsyncTask(this);
                ui.notifyWaitingSubmit();

            }

            // =============后置=======================

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                ui.notifySubmited();
                unRegAsyncTask(this);

            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);

                // Only the disorder code carries a second value, the 1-based count of rows copied
                // so far.
                switch (values[0]) {
                case state_delDB:
                    ui.notifyDelOldDbing();

                    break;

                case state_updateDB:
                    ui.notifyUpdateDbing();
                    break;

                case state_unRegAllSystemAlarm:
                    ui.notifyUnRegAllSystemAlarming();
                    break;

                case state_regAlarm2Ssytem:
                    ui.notifyRegAlarm2Ssytem();
                    break;

                case state_disorder:
                    ui.notifyDisordering(values[1]);
                    break;

                default:
                    break;
                }

            }

            // =============后台===================

            @Override
            protected Void doInBackground(Void... params) {

                publishProgress(state_updateDB);
                int taskId;
                // Mode 2 edits an existing task whose id is already in taskInfo; any other mode
                // creates a new one.
                if (taskMode == 2) { // 是否是编辑模式
                    taskId = taskInfo.getId();
                    log("edit task,id=" + taskId);
                    // A changed group size goes through updateTaskBaseInfoAndGroupSize and also
                    // deletes the task's study log rows; an unchanged size only updates the base
                    // info and keeps the log.
                    if (oldGroupSize != taskInfo.getGroupSize()) {
                        // 改变了分组大小
                        App.getApp().getAllTableHolders()
                                .getTbholder_tasksinfo()
                                .updateTaskBaseInfoAndGroupSize(taskInfo);

                        // 删除相对应的学习记录
                        App.getApp().getAllTableHolders()
                                .getTbholder_studyLog()
                                .deleteByTaskId(taskInfo.getId());
                    } else {
                        App.getApp().getAllTableHolders()
                                .getTbholder_tasksinfo()
                                .updateTaskBaseInfo(taskInfo);
                    }

                } else { // 新建模式
                    // ==========提交到数据库并注册到系统===================================
                    log("insert2DbandReg");

                    App.getApp().getAllTableHolders().getTbholder_tasksinfo()
                            .insertARecord(taskInfo); // 丢到数据库
                    log("getTaskId");
                    // The new row's id is read back by name, so the lookup relies on the name
                    // being unique among tasks, which isTaskNameExist lets the caller check
                    // beforehand.
                    taskId = App.getApp().getAllTableHolders()
                            .getTbholder_tasksinfo()
                            .getTaskId(taskInfo.getName());
                    log("newTask taskId=" + taskId);

                    // New alarms have no task id until the row exists, so each one is stamped here
                    // before being stored.
                    for (AlarmInfo ai : allAlarms) {
                        ai.setTaskId(taskId);
                    }

                    {
                        // The per-task word table is named after the task and filled from the word
                        // base table wordBaseTbName.
                        Tbholder_taskWithWords tbh = new Tbholder_taskWithWords(
                                App.getApp().getDBHolder(), taskInfo.getName());
                        tbh.createTaskWordsTb();

                        if (disorder) {
                            // Builds row ids 1..cnt, lets RandomHelper reorder them, and copies
                            // rows in that order. For example, cnt 3 and an order of [2,3,1] copy
                            // rows 2, 3 and 1 while publishing progress 1, 2 and 3.
                            int cnt = taskInfo.getWordCnt();

                            ArrayList<Integer> oldorder = new ArrayList<Integer>();
                            for (int i = 1; i <= cnt; i++) {
                                oldorder.add(i);
                            }

                            ArrayList<Integer> newOrder = new RandomHelper(
                                    oldorder).disorder();
                            int proId = 1;
                            for (int num : newOrder) {
                                publishProgress(state_disorder, proId++);
                                tbh.copyARecordFromWordBaseByRowId(
                                        wordBaseTbName, num);
                            }

                        } else {
                            tbh.copyFromWordBase(wordBaseTbName);
                        }
                    }
                }

                log("to proccess alarm,taskId=" + taskId);

                AlarmHelper alarmHelper = new AlarmHelper(App.getApp());
                // In edit mode the task's old alarms are unregistered from the system and removed
                // from the table before the current list is inserted, so old and new entries don't
                // both remain.
                if (taskMode == 2) {// 若是修改模式，下面两个先做
                    alarmHelper.unRegAlarmsByTaskid(taskId); // 从系统后台移除本task的alarm
                    alarmHelper.delAlarmsFromTbByTaskid(taskId); // 从数据库移除本task的alarm
                }

                alarmHelper.insertAlarms2TbAndReg2System(taskId, allAlarms);

                return null;
            }

        }.execute();
    }

    /**
     * Writes debug messages under a fixed tag.
     */
    private void log(String msg) {
        Debuger.log("procceser_taskedit", msg);
    }
}
