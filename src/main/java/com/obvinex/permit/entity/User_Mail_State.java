/*
 * Serializable snapshot of one user's mail counters: total, unread, and unread added since the
 * previous query, together with the previous and current query times and a memo. It only stores
 * values; the class never computes the counts or moves thisTimequeryTime into lastTimeQueryTime,
 * so callers set each field themselves.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;

public class User_Mail_State implements Serializable {
	private static final long serialVersionUID = -3348528929181860020L;
	/**
	 * No check keeps mailUnreadedCnt within mailCnt or mailUnreadedCnt_afterLastQuery within
	 * mailUnreadedCnt; all three default to 0.
	 */
	private int mailCnt; // 邮件总数
	private int mailUnreadedCnt; //未读邮件数
	private int mailUnreadedCnt_afterLastQuery;//自从上次查询以来，新增的未读邮件数
	private long lastTimeQueryTime;//上次查询的查询时间 
	private String user_id;// 用户id
	/**
	 * A long like lastTimeQueryTime, with no unit fixed here.
	 */
	private long thisTimequeryTime;
	private String memo;
	
	public long getLastTimeQueryTime() {
		return lastTimeQueryTime;
	}

	public void setLastTimeQueryTime(long lastTimeQueryTime) {
		this.lastTimeQueryTime = lastTimeQueryTime;
	}

	public long getThisTimequeryTime() {
		return thisTimequeryTime;
	}

	public void setThisTimequeryTime(long thisTimequeryTime) {
		this.thisTimequeryTime = thisTimequeryTime;
	}

	public int getMailCnt() {
		return mailCnt;
	}

	public void setMailCnt(int mailCnt) {
		this.mailCnt = mailCnt;
	}

	public int getMailUnreadedCnt() {
		return mailUnreadedCnt;
	}

	public void setMailUnreadedCnt(int mailUnreadedCnt) {
		this.mailUnreadedCnt = mailUnreadedCnt;
	}

	public int getMailUnreadedCnt_afterLastQuery() {
		return mailUnreadedCnt_afterLastQuery;
	}

	public void setMailUnreadedCnt_afterLastQuery(int mailUnreadedCnt_afterLastQuery) {
		this.mailUnreadedCnt_afterLastQuery = mailUnreadedCnt_afterLastQuery;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public String toString() {
		// Prints all seven fields in declaration order.
		return "User_Mail_State [mailCnt=" + mailCnt + ", mailUnreadedCnt=" + mailUnreadedCnt + ", mailUnreadedCnt_afterLastQuery=" + mailUnreadedCnt_afterLastQuery + ", lastTimeQueryTime=" + lastTimeQueryTime + ", user_id=" + user_id + ", thisTimequeryTime=" + thisTimequeryTime + ", memo=" + memo + "]";
	}

}
