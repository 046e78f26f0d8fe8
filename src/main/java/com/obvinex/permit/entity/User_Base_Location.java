/*
 * Read-only data holder for the user lists, filled through its fields rather than setters. The
 * icon getter hands out the stored byte array itself, not a copy.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;

/**
 * A user as the user lists show him: id, nickname, sign and icon.
 */
public class User_Base_Location implements Serializable {
	private static final long serialVersionUID = 1L;
	private String user_id;
	private String user_nickname;
	private String user_sign;
	private byte[] user_icon;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public String getUser_sign() {
		return user_sign;
	}

	public byte[] getUser_icon() {
		return user_icon;
	}
}
