/*
 * Reads and writes the taskinfo table, which holds one row per study task: name, creation date,
 * group settings, progress counters and last study date. Tasks are addressed by _id or by name,
 * and getTaskId links the two by mapping a name to its _id, returning -1 when absent. Values are
 * bound as parameters, while the table name is a fixed literal. Progress is recorded by
 * synchronousTaskInfo_study, reset by clearStudyLogInfo, or reset together with new group settings
 * by updateTaskBaseInfoAndGroupSize.
 */
package cn.solrerio.powerremember.db.tables;

import android.database.Cursor;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.List;

public class Tbholder_tasksinfo extends TableHolder
{

    private boolean inited = false;

    public Tbholder_tasksinfo(DBHolder dbHolder) throws Exception
    {
        super(dbHolder, "taskinfo");
        if (inited)
        {
            throw new Exception("has inited!");
        }
        inited = true;
    }

    /**
     * createdate comes from System.currentTimeMillis() at insert time, not from the caller, and no
     * progress column is set here.
     */
    public void insertARecord(String taskName, int wordCount, int groupSize, int groupsOfOneDay, String wordBaseName)
    {
        String sql =
                "insert into '"
                        + "taskinfo"
                        + "' "
                        + " (name,createdate,wordcount,groupsize,groupsofoneday,wordbasename) values(?,?,?,?,?,?)";
        dbHolder.getDbService().execSql(
                sql,
                new Object[] {
                        taskName,
                        System.currentTimeMillis(),
                        wordCount,
                        groupSize,
                        groupsOfOneDay,
                        wordBaseName
                });
    }

    /**
     * Unpacks an ATask into the five-field insert; the ATask's id is not passed.
     */
    public void insertARecord(ATask taskInfo)
    {
        insertARecord(
                taskInfo.getName(),
                taskInfo.getWordCnt(),
                taskInfo.getGroupSize(),
                taskInfo.getGroupOfOneDay(),
                taskInfo.getWordBaseName());
    }

    public void removeTask(String taskName)
    {
        // Matches by name, so every row sharing taskName is deleted.
        String sql = "delete  from '" + "taskinfo" + "' where name = ?";
        dbHolder.getDbService().execSql(sql, new String[] {taskName});
    }

    public void clearStudyLogInfo(int taskId)
    {
        // Sets the progress fields to 0 but leaves group size, groups per day and
        // hasfinishedgroups as they were.
        String sql =
                "update '"
                        + "taskinfo"
                        + "'"
                        + " set laststudydate = 0"
                        + " , groupcnt_learned = 0 , groupcnt_passed = 0"
                        + " , groupidx_laststudy = 0"
                        + " where _id = ?";
        dbHolder.getDbService().execSql(sql, new Object[] {taskId});
    }

    public void synchronousTaskInfo_study(int taskId, int lastGroupId, int groupCnt_learned, long lastStudyDatetime)
    {
        // Bound values must follow the placeholder order: date, last group index, learned count,
        // then _id. groupcnt_passed is not written, so it keeps its earlier value.
        String sql =
                "update '"
                        + "taskinfo"
                        + "'"
                        + " set laststudydate = ?"
                        + " , groupidx_laststudy = ?"
                        + " , groupcnt_learned = ? "
                        + " where _id = ?";
        dbHolder.getDbService().execSql(
                sql,
                new Object[] {
                        lastStudyDatetime,
                        lastGroupId,
                        groupCnt_learned,
                        taskId
                });

    }

    public ATask queryTaskInfoById(int taskId)
    {
        log("queryTaskInfoById=" + taskId);
        String sql = "select * from '" + "taskinfo" + "' where _id = ? ";
        // Returns null both when no row matches and when the cursor is null, because the parser
        // returns null rather than an empty list in those cases.
        List<ATask> list = dbHolder.getDbService().query(sql, new String[] {String.valueOf(taskId)}, parser_queryTaskInfoById);
        return (list == null || list.size() == 0) ? null : list.get(0);
    }

    /**
     * Only the first row is turned into an ATask via ATask.parseFromCursorOfTaskInfo; any further
     * rows are ignored.
     */
    private CursorParser<ATask> parser_queryTaskInfoById = new CursorParser<ATask>() {

        public List<ATask> parseCursor(Cursor cursor)
        {
            List<ATask> ret = null;

            if (cursor != null)
            {
                if (cursor.getCount() != 0)
                {
                    cursor.moveToFirst();
                    ATask taskInfo = ATask.parseFromCursorOfTaskInfo(cursor);
                    ret = new ArrayList<ATask>();
                    ret.add(taskInfo);
                }
            }

            return ret;
        }
    };

    private void log(String msg)
    {
        Debuger.log("tbh_task", msg);
    }

    public int getTaskId(String taskName)
    {
        String sql = "select * " + " from '" + "taskinfo" + "' where name = ? ";
        List<Integer> list = dbHolder.getDbService().query(sql, new String[] {taskName}, parser_getTaskId);
        // -1 means not found; when several rows share the name, the first row's _id is returned.
        return (list == null || list.size() == 0) ? -1 : list.get(0);
    }

    private CursorParser<Integer> parser_getTaskId = new CursorParser<Integer>() {

        public List<Integer> parseCursor(Cursor cursor)
        {
            List<Integer> ret = null;

            if (cursor != null)
            {
                if (cursor.getCount() >= 1)
                {
                    cursor.moveToFirst();

                    // Finds _id by column name, which works because the query selects every
                    // column.
                    int result = cursor.getInt(cursor.getColumnIndex("_id"));

                    ret = new ArrayList<Integer>();
                    ret.add(result);
                }
            }

            return ret;
        }
    };

    public void updateTaskBaseInfo(ATask taskInfo)
    {
        // Changes only the two group settings and keeps the progress counters, unlike
        // updateTaskBaseInfoAndGroupSize.
        String sql = "update '" + "taskinfo" + "' set" + " groupsize = ? " + ",groupsofoneday = ? " + " where _id = ? ";
        dbHolder.getDbService().execSql(
                sql,
                new Object[] {
                        taskInfo.getGroupSize(),
                        taskInfo.getGroupOfOneDay(),
                        taskInfo.getId()
                });
    }

    public void updateTaskBaseInfoAndGroupSize(ATask taskInfo)
    {
        // Besides the new group settings, sets hasfinishedgroups and every progress counter back
        // to 0 and stamps lastmodifydate with the current time. Values bind in this order: groups
        // per day, group size, time, then _id.
        String sql = "update '" + "taskinfo" + "' set" + " groupsofoneday = ? " + ",groupsize = ? " +
                ",lastmodifydate = ? " + ",hasfinishedgroups = 0 " + ",groupcnt_learned = 0 " + ",groupcnt_passed = 0 " +
                ",groupidx_laststudy = 0  where _id = ? ";
        dbHolder.getDbService().execSql(
                sql,
                new Object[] {
                        taskInfo.getGroupOfOneDay(),
                        taskInfo.getGroupSize(),
                        System.currentTimeMillis(),
                        taskInfo.getId()
                });
    }

    public void deleteTaskById(int taskId)
    {
        String sql = "delete from '" + "taskinfo" + "'" + "  where _id = ? ";
        // Removes only the taskinfo row; no task word table is dropped here.
        getDbHolder().getDbService().execSql(sql, new Object[] {taskId});
    }

}
