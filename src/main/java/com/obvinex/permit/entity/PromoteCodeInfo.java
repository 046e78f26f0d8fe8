/*
 * Plain data filled by Gson from the server's promote-code answer. Only the code has a setter;
 * every other field is only read back.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;

/**
 * What the server knows of a promote (invite) code: whether it exists and is valid, the price it
 * gives in fen, and a memo (":" followed by the owner's user id).
 */
public class PromoteCodeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String promotecode;
	private String memo;
	/**
	 * In fen, so 100 is one yuan.
	 */
	private int promotePrice;
	private boolean existPromoteCode;
	private boolean valid;

	public String getPromotecode() {
		return promotecode;
	}

	public void setPromotecode(String promotecode) {
		this.promotecode = promotecode;
	}

	public String getMemo() {
		return memo;
	}

	public int getPromotePrice() {
		return promotePrice;
	}

	public boolean isExistPromoteCode() {
		return existPromoteCode;
	}

	public boolean isValid() {
		return valid;
	}
}
