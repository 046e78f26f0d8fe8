/*
 * Mutable, serializable record of one account entry: a user id, a time, an int amount with the
 * resulting int balance, an order type, a related record id and two free-text fields. It has no
 * logic beyond getters, setters and toString, so no rule here links amount to accountbalance, and
 * whoever fills the object keeps them consistent.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;

public class RmbAccount implements Serializable {
	/**
	 * Kept fixed so Java serialization accepts instances written by builds that carry this same
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	private String userid;
	private long accounttime;
	private int amount;
	private int accountbalance;
	private int ordertype;
	private int altertablerecordid;
	private String intro;
	private String memo;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public long getAccounttime() {
		return accounttime;
	}

	public void setAccounttime(long accounttime) {
		this.accounttime = accounttime;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getAccountbalance() {
		return accountbalance;
	}

	public void setAccountbalance(int accountbalance) {
		this.accountbalance = accountbalance;
	}

	public int getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(int ordertype) {
		this.ordertype = ordertype;
	}

	public int getAltertablerecordid() {
		return altertablerecordid;
	}

	public void setAltertablerecordid(int altertablerecordid) {
		this.altertablerecordid = altertablerecordid;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public String toString() {
		// Concatenates every field in declaration order; a null intro or memo appears as the text
		// null.
		return "RmbAccount [userid=" + userid + ", accounttime=" + accounttime + ", amount=" + amount + ", accountbalance=" + accountbalance + ", ordertype=" + ordertype + ", altertablerecordid=" + altertablerecordid + ", intro=" + intro + ", memo=" + memo + "]";
	}

}
