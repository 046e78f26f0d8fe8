/*
 * Plain holder for one trade and its notification: order numbers, subject, fee, status, a
 * registration time and a return string. It does not implement Serializable, unlike RmbAccount and
 * the user and study classes in this package.
 */
package com.obvinex.permit.entity;

import java.util.Date;

public class TradeInfo {
	/**
	 * Stored and returned as the same mutable Date instance, so a caller that changes that Date
	 * also changes this object.
	 */
	private Date notify_reg_time;
	private String out_trade_no;
	private String returnString;
	private String subject;
	/**
	 * Held as a String exactly as given; nothing here parses it or checks that it is a number.
	 */
	private String total_fee;
	private int trade_id;
	private String trade_no;
	private String trade_status;

	public String getReturnString() {
		return returnString;
	}

	public void setReturnString(String returnString) {
		this.returnString = returnString;
	}

	public int getTrade_id() {
		return trade_id;
	}

	public void setTrade_id(int trade_id) {
		this.trade_id = trade_id;
	}

	public String getTrade_status() {
		return trade_status;
	}

	public void setTrade_status(String trade_status) {
		this.trade_status = trade_status;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	public Date getNotify_reg_time() {
		return notify_reg_time;
	}

	public void setNotify_reg_time(Date notify_reg_time) {
		this.notify_reg_time = notify_reg_time;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	@Override
	public String toString() {
		// Lists all eight fields in declaration order, with a null Date or String printed as null.
		return "TradeInfo [notify_reg_time=" + notify_reg_time + ", out_trade_no=" + out_trade_no + ", returnString=" + returnString + ", subject=" + subject + ", total_fee=" + total_fee + ", trade_id=" + trade_id + ", trade_no=" + trade_no + ", trade_status=" + trade_status + "]";
	}

}
