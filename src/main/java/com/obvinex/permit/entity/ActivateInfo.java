/*
 * Data holder filled by Gson from the server's answer to queryActivateInfo. It has only getters,
 * since Gson sets the fields directly.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * One function activation the server holds for a user: the function's grade tag and when it was
 * activated.
 */
public class ActivateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String activate_gradeTag;
	private Date activate_createtime;

	public String getActivate_gradeTag() {
		return activate_gradeTag;
	}

	public Date getActivate_createtime() {
		return activate_createtime;
	}
}
