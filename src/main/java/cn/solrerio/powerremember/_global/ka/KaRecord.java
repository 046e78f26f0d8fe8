/*
 * Mutable bean for one check-in row of the klog table. KaRecordSqlAdapter turns it into an insert
 * statement and rebuilds it from a cursor, and KaServer copies every field into a cloud record
 * tagged "kr".
 */
package cn.solrerio.powerremember._global.ka;

/**
 * 每次打卡的 record
 * 
 */
public class KaRecord
{
    private int id;// 每个打卡记录 自增长的id，id越小，即打卡时间越早
    private long startTime; // 打卡时间
    private long dualTime; // 打卡时间跨度
    private int wordsTimesCnt;// 打卡共学习单词次数
    private int wordsCnt; // 打卡学习的单词数量（这里指不同单词数量）
    private int mediaCode;// 打卡使用学习的辅助工具，暂时这里指发音，mp3，其他，……
    private int kaState;// 打卡状态，用于统计时快速处理
    private String memo;// 备注

    /**
     * The parameters follow the field order. The id passed here is not used when inserting,
     * because the insert statement omits it and SQLite assigns it.
     */
    public KaRecord(int id, long startTime, long dualTime, int wordsTimesCnt,
	    int wordsCnt, int mediaCode, int kaState, String memo)
    {
	super();
	this.id = id;
	this.startTime = startTime;
	this.dualTime = dualTime;
	this.wordsTimesCnt = wordsTimesCnt;
	this.wordsCnt = wordsCnt;
	this.mediaCode = mediaCode;
	this.kaState = kaState;
	this.memo = memo;
    }

    /**
     * Leaves every field at its default (0, or null for memo). KaRecordSqlAdapter.parseFromCursor
     * uses this constructor and then fills each field through the setters.
     */
    public KaRecord()
    {
	super();
    }

    public int getId()
    {
	return id;
    }

    public void setId(int id)
    {
	this.id = id;
    }

    public int getWordsTimesCnt()
    {
	return wordsTimesCnt;
    }

    public void setWordsTimesCnt(int wordsTimesCnt)
    {
	this.wordsTimesCnt = wordsTimesCnt;
    }

    public int getWordsCnt()
    {
	return wordsCnt;
    }

    public void setWordsCnt(int wordsCnt)
    {
	this.wordsCnt = wordsCnt;
    }

    public int getMediaCode()
    {
	return mediaCode;
    }

    public void setMediaCode(int mediaCode)
    {
	this.mediaCode = mediaCode;
    }

    public String getMemo()
    {
	return memo;
    }

    public void setMemo(String memo)
    {
	this.memo = memo;
    }

    public int getKaState()
    {
	return kaState;
    }

    public void setKaState(int kaState)
    {
	this.kaState = kaState;
    }

    public long getStartTime()
    {
	return startTime;
    }

    public void setStartTime(long startTime)
    {
	this.startTime = startTime;
    }

    public long getDualTime()
    {
	return dualTime;
    }

    public void setDualTime(long dualTime)
    {
	this.dualTime = dualTime;
    }

    /**
     * Lists all eight fields in declaration order. This is useful when logging a record.
     */
    @Override
    public String toString()
    {
	return "KaRecord [id=" + id + ", startTime=" + startTime
		+ ", dualTime=" + dualTime + ", wordsTimesCnt=" + wordsTimesCnt
		+ ", wordsCnt=" + wordsCnt + ", mediaCode=" + mediaCode
		+ ", kaState=" + kaState + ", memo=" + memo + "]";
    }

}
