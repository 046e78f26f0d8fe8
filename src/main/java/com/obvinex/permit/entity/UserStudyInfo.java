/*
 * Serializable record of one study session: a mid, base and range names, a study type, a word
 * count, time spent, a right rate, extra text, a submit time and a memo. It is a plain bean with
 * no checks; every field is read and written as given, and numbers never set read as 0.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;

public class UserStudyInfo implements Serializable {
	private static final long serialVersionUID = -6125380890534228069L;
	private String mid;
	private String basename;
	private String rangetype;
	private String studytype;
	private int wordnum;
	/**
	 * costtime and submittime are longs with no unit fixed by this class.
	 */
	private long costtime;
	/**
	 * An int set as given; no range such as 0 to 100 is enforced here.
	 */
	private int rightrate;
	private String extraInfo;
	private long submittime;
	private String memo;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getBasename() {
		return basename;
	}

	public void setBasename(String basename) {
		this.basename = basename;
	}

	public String getRangetype() {
		return rangetype;
	}

	public void setRangetype(String rangetype) {
		this.rangetype = rangetype;
	}

	public String getStudytype() {
		return studytype;
	}

	public void setStudytype(String studytype) {
		this.studytype = studytype;
	}

	public int getWordnum() {
		return wordnum;
	}

	public void setWordnum(int wordnum) {
		this.wordnum = wordnum;
	}

	public long getCosttime() {
		return costtime;
	}

	public void setCosttime(long costtime) {
		this.costtime = costtime;
	}

	public int getRightrate() {
		return rightrate;
	}

	public void setRightrate(int rightrate) {
		this.rightrate = rightrate;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public long getSubmittime() {
		return submittime;
	}

	public void setSubmittime(long submittime) {
		this.submittime = submittime;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	@Override
	public String toString() {
		// Prints all ten fields in declaration order; null strings show as null.
		return "UserStudyInfo [mid=" + mid + ", basename=" + basename + ", rangetype=" + rangetype + ", studytype=" + studytype + ", wordnum=" + wordnum + ", costtime=" + costtime + ", rightrate=" + rightrate
				+ ", extraInfo=" + extraInfo + ", submittime=" + submittime + ", memo=" + memo + "]";
	}

}
