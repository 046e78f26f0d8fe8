/*
 * Aggregate check-in statistics, stored as one row of the kastate table. The static instance is
 * replaced by freashData with whatever KaDataOperator.getStatInfo returns. Both getInstance and
 * getKaStatInfo reload it on every call, so an object obtained earlier is not updated by a later
 * reload.
 */
package cn.solrerio.powerremember._global.ka;

public class KaStatInfo
{
    /**
     * Overwritten on every freashData call and never cached between calls.
     */
    private static KaStatInfo instance;
    private int id;// 唯一的标记id = 1 ,便于更新
    private long lastKaTime; // 上次打卡时间点
    private long lastKaDualTime; // 上次打卡时间点跨度
    private long firstKaTime; // 第一次打卡时间点
    private int kaTimesCnt; // 总共打卡次数
    private int kaDaysCnt; // 总共打卡天数
    private int maxContKaDays;// 最大连续打卡天数
    private int recentContKaDays;// 最近连续打卡天数
    private String memo; // 预留

    /**
     * Protected, so classes in this package can construct it. KaStatInfoSqlAdapter.parseFromCursor
     * does so and then fills the fields through the setters.
     */
    protected KaStatInfo()
    {

    }

    /**
     * An instance method, so it needs an existing object. It performs the same reload as
     * getKaStatInfo and ignores the receiver's own fields.
     */
    public KaStatInfo getInstance()
    {
	freashData();
	return instance;
    }

    /**
     * Static entry point. It queries KaDataOperator each time it is called.
     */
    public static KaStatInfo getKaStatInfo()
    {
	freashData();
	return instance;
    }

    @Override
    public String toString()
    {
	return "KaStatInfo [id=" + id + ", lastKaTime=" + lastKaTime
		+ ", lastKaDualTime=" + lastKaDualTime + ", firstKaTime="
		+ firstKaTime + ", kaTimesCnt=" + kaTimesCnt + ", kaDaysCnt="
		+ kaDaysCnt + ", maxContKaDays=" + maxContKaDays
		+ ", recentContKaDays=" + recentContKaDays + ", memo=" + memo
		+ "]";
    }

    /**
     * Reassigns the shared static field and returns the new value in the same step.
     */
    public static KaStatInfo freashData()
    {
	instance = KaDataOperator.getInstance().getStatInfo();
	return instance;
    }

    public int getId()
    {
	return id;
    }

    public void setId(int id)
    {
	this.id = id;
    }

    public long getLastKaTime()
    {
	return lastKaTime;
    }

    public void setLastKaTime(long lastKaTime)
    {
	this.lastKaTime = lastKaTime;
    }

    public long getLastKaDualTime()
    {
	return lastKaDualTime;
    }

    public void setLastKaDualTime(long lastKaDualTime)
    {
	this.lastKaDualTime = lastKaDualTime;
    }

    public long getFirstKaTime()
    {
	return firstKaTime;
    }

    public void setFirstKaTime(long firstKaTime)
    {
	this.firstKaTime = firstKaTime;
    }

    public int getKaTimesCnt()
    {
	return kaTimesCnt;
    }

    public void setKaTimesCnt(int kaTimesCnt)
    {
	this.kaTimesCnt = kaTimesCnt;
    }

    public int getKaDaysCnt()
    {
	return kaDaysCnt;
    }

    public void setKaDaysCnt(int kaDaysCnt)
    {
	this.kaDaysCnt = kaDaysCnt;
    }

    public int getMaxContKaDays()
    {
	return maxContKaDays;
    }

    public void setMaxContKaDays(int maxContKaDays)
    {
	this.maxContKaDays = maxContKaDays;
    }

    public int getRecentContKaDays()
    {
	return recentContKaDays;
    }

    public void setRecentContKaDays(int recentContKaDays)
    {
	this.recentContKaDays = recentContKaDays;
    }

    public String getMemo()
    {
	return memo;
    }

    public void setMemo(String memo)
    {
	this.memo = memo;
    }

}
