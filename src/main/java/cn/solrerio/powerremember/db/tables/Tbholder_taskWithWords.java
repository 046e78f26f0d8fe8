/*
 * Manages one per-task word table named "task_" plus an extension. It can drop and recreate the
 * table with its columns and indexes, fill it from a word-base table in bulk or row by row,
 * overwrite one row from another table, snapshot it into a temporary copy, and record or check
 * study times. Every operation builds SQL from the current tableName and runs it through the
 * DBHolder's database service, so after setNewTaskName later calls touch a different table. A NULL
 * laststudytime marks a word never studied: copies from a word base leave it NULL, and
 * updateLastStudyTime fills it for a range of ids.
 */
package cn.solrerio.powerremember.db.tables;

import android.database.Cursor;

import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.database.TableHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tbholder_taskWithWords extends TableHolder
{

    /**
     * Cache of holders keyed by holder name; the code here only removes entries from it, through
     * removeTbholderFromList.
     */
    private static HashMap<String, Tbholder_taskWithWords> allholders = new HashMap<String, Tbholder_taskWithWords>();// holdername,
                                                                                                                     // holder

    public static void dropTb_TaskWithWords(DBHolder dbHolder, String extName)
    {
        // Static so a task table can be dropped by its extension alone without building a holder;
        // the name is built the same way as in the constructor, so extName "abc" drops task_abc.
        log("dropTable=task_" + extName);
        dbHolder.getDbService().execSql("drop table if exists 'task_" + extName + "'");
    }

    /**
     * 任务单词表，表名为 task_ 加上扩展名
     * */
    public Tbholder_taskWithWords(DBHolder dbHolder, String extName)
    {
        super(dbHolder, "task_" + extName);
    }

    public void setNewTaskName(String taskName)
    {
        // Runs no SQL: only the name used by later calls changes, and no table is renamed or
        // created here.
        this.setTableName("task_" + taskName);
    }

    public void createTaskWordsTb()
    {
        // Dropping first makes this a reset: any rows already in the task table are lost before
        // the fresh schema is created.
        dbHolder.getDbService().execSql("drop table if exists '" + tableName + "'");
        dbHolder.getDbService().execSql(getTbCreateSQL_task());
    }

    /**
     * Bulk-copies only word, pronounce and meaning from every row of sourceTbName, which is
     * spliced in unquoted. The other columns take their defaults (difficulty 1, wrongtimes and
     * righttimes 0), and laststudytime stays NULL, so each copied word counts as unstudied in
     * isAllStudiedBeforeWordId.
     */
    public void copyFromWordBase(String sourceTbName)
    {
        // 数据拷入
        String sql =
                "insert into '"
                        + tableName
                        + "' (word,pronounce,meaning )"
                        + " select word,pronounce,meaning from "
                        + sourceTbName;
        log("copy,sql=" + sql);
        dbHolder.getDbService().execSql(sql);
    }

    /**
     * 静态方法，
     * 
     * 从缓存中移除指定名称的holder
     * */
    public static void removeTbholderFromList(String name)
    {
        allholders.remove(name);
    }

    /**
     * Same column copy as copyFromWordBase but limited to the source row whose rowid equals rowId;
     * if no such row exists nothing is inserted.
     */
    public void copyARecordFromWordBaseByRowId(String sourceTbName, int rowId)
    {
        // 按rowid拷入一条数据
        String sql =
                "insert into '" + tableName + "' (word,pronounce,meaning )"
                        + " select word,pronounce,meaning from " + sourceTbName + " where rowid= " + " " + rowId;
        log("copy,sql=" + sql);
        dbHolder.getDbService().execSql(sql);
    }

    /**
     * Overwrites row updateRowId with eight columns taken from row fromRowId of fromTbName, one
     * scalar subquery per column. If fromRowId has no row, every subquery yields NULL, and because
     * word is NOT NULL ON CONFLICT FAIL the update fails instead of blanking the row.
     * laststudytimetrue and memo keep their values.
     */
    public void updateARecordFromTable(int updateRowId, String fromTbName, int fromRowId)
    {
        log("updateARecordFromTable update rowid " + updateRowId + " from " + fromTbName + " 's row " + fromRowId);
        String sql =
                "update '" + tableName + "' set " + "word=" + "(select word from '" + fromTbName + "' where rowid= "
                        + fromRowId + " )  " + ",pronounce=" + "(select pronounce from '" + fromTbName
                        + "' where rowid= " + fromRowId + " )  " + ",meaning=" + "(select meaning from '" + fromTbName
                        + "' where rowid= " + fromRowId + " )  " + ",difficulty=" + "(select difficulty from '"
                        + fromTbName + "' where rowid= " + fromRowId + " )  " + ",starnum=" + "(select starnum from '"
                        + fromTbName + "' where rowid= " + fromRowId + " )  " + ",laststudytime="
                        + "(select laststudytime from '" + fromTbName + "' where rowid= " + fromRowId + " )  "
                        + ",wrongtimes=" + "(select wrongtimes from '" + fromTbName + "' where rowid= " + fromRowId
                        + " )  " + ",righttimes=" + "(select righttimes from '" + fromTbName + "' where rowid= "
                        + fromRowId + " )  " + "where rowid= " + updateRowId;
        log("sql=" + sql);
        dbHolder.getDbService().execSql(sql);
    }

    private String getTbCreateSQL_task()
    {
        // Builds the table plus several indexes as one string of semicolon-separated statements.
        // difficulty defaults to 1, and the right/wrong counters and laststudytimetrue default to
        // 0, while laststudytime has no default, so fresh rows read as unstudied.
        return "CREATE TABLE '"
                + tableName
                + "' ("
                + "[_id] integer primary key autoincrement,[word] text NOT NULL ON CONFLICT FAIL,[pronounce] text NOT NULL ON CONFLICT FAIL,[meaning] text NOT NULL ON CONFLICT FAIL,[difficulty] integer default 1 ,[starnum] ,[laststudytime] integer ,[wrongtimes] integer  default 0,[righttimes] integer  default 0,[laststudytimetrue] integer default 0  ,[memo] text);"
                + "CREATE INDEX [" + tableName + "_index_strangebaseid] ON ["
                + tableName + "] (" + "[stangebaseid]" + ");" + "CREATE INDEX ["
                + tableName + "_index_word] ON [" + tableName
                + "] ([word]);" + "CREATE INDEX [" + tableName
                + "_index_diffiulty] ON [" + tableName
                + "] ([difficulty]);" + "CREATE INDEX [" + tableName
                + "_index_remembered] ON [" + tableName + "] ([remembered]);"
                + "CREATE INDEX [" + tableName + "_index_laststudytime] ON ["
                + tableName + "] ([laststudytime]);"
                + "CREATE INDEX [" + tableName
                + "_index_laststudytime_true] ON [" + tableName
                + "] ([laststudytimetrue]);" + "CREATE INDEX [" + tableName
                + "_index_righttimes] ON [" + tableName
                + "] ([righttimes]);" + "CREATE INDEX [" + tableName
                + "_index_wrongtimes] ON [" + tableName
                + "] ([wrongtimes]);" +

                "CREATE INDEX [" + tableName + "_index_addtime] ON ["
                + tableName + "] ([addtime]);";

    }

    private static void log(String msg)
    {
        Debuger.log("tbh_taskwithwords", msg);
    }

    /**
     * 创建临时表，复制当前表的全部数据
     * 
     * @param destTbname 目标表名
     * */
    public void copyATempTable(String destTbname)
    {
        // Dropping first keeps a leftover table of the same name from making the create fail.
        // CREATE TABLE ... AS SELECT copies columns and rows but not the source's primary key,
        // defaults or indexes.
        String sql = "drop table if exists '" + destTbname + "'";
        dbHolder.getDbService().execSql(sql);
        sql = "create table '" + destTbname + "' as select * from '" + tableName + "'";
        dbHolder.getDbService().execSql(sql);
    }

    /**
     * 删除临时表
     * 
     * @param tempTbname 临时表名
     * */
    public void deleteTempTable(String tempTbname)
    {
        String sql = "DROP TABLE IF EXISTS " + " '" + tempTbname + "'";
        dbHolder.getDbService().execSql(sql);
    }

    /**
     * Reports the answer through null rather than contents. An empty list means zero unstudied
     * rows, which is also the result when the cursor is null or empty; null means at least one
     * unstudied row was counted.
     */
    private CursorParser<Object> parser_isAllStudiedBeforeWordId = new CursorParser<Object>() {
        @Override
        public List<Object> parseCursor(Cursor c)
        {
            List<Object> ret = null;
            if (c == null || c.getCount() == 0)
            {
                ret = new ArrayList<Object>();

            }
            else
            {
                c.moveToFirst();
                int cnt = c.getInt(0);
                if (cnt == 0)
                {
                    ret = new ArrayList<Object>();
                }
            }
            return ret;
        }
    };

    /**
     * 判断是否所有在给定的遗忘点之前（不含遗忘点）的单词都学习过了
     * 
     * @return true , 则所有要检测的单词都有学习时间记录 ；false , 则有单词没有学习过记录
     * */
    public boolean isAllStudiedBeforeWordId(int wordId)
    {
        // Counts rows with _id below wordId whose laststudytime is NULL. With wordId 10 and rows
        // 1..9 all stamped, the count is 0, the parser returns a list and the result is true; one
        // NULL row among them gives count 1, a null list and false.
        String sql =
                "select count(*) as unstudiedcnt " + " from " + tableName + " where " + "laststudytime IS NULL  "
                        + " and _id < " + wordId;
        List<Object> list = dbHolder.getDbService().query(sql, null, parser_isAllStudiedBeforeWordId);
        return list != null;
    }

    public void updateLastStudyTime(int startId, int endId, long time)
    {
        // BETWEEN is inclusive, so startId 5 and endId 8 stamp rows 5, 6, 7 and 8; with startId
        // greater than endId no row changes.
        String sql = "update '" + tableName + "' set laststudytime = ? where _id between  ? and  ?";
        dbHolder.getDbService().execSql(sql, new Object[] {time, startId, endId});
    }

}
