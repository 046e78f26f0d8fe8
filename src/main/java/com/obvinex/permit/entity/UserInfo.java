/*
 * Serializable user profile carrying identity, login, contact, score and icon fields, plus a
 * server timestamp. Apart from getters and setters, copyInstance builds a second UserInfo from
 * selected fields of an existing one, and toString prints most fields as text. The timestamp field
 * servertTime is reached only through setServerTime and getServerTime, whose spelling differs from
 * the field's.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = 4123991882618721764L;
	private String user_id;
	private String user_userName;
	private int devicetype_id;
	private String devicecode;
	private String user_nickname;
	private String user_password;

	/**
	 * Three separate open-id fields; nothing here requires any of them, or loginType, to be set
	 * together.
	 */
	private String sina_openid;
	private String qq_openid;
	private String renren_openid;
	/**
	 * Int code kept as given; no allowed values are checked in this class.
	 */
	private int loginType;
	private int user_age;
	private String user_sex;
	private String user_telephone;
	private String user_email;
	private int user_score;
	private String msg;

	private String user_qq_account;// qq账号

	private String user_alipay_account;// 支付宝账号

	/**
	 * Read and written through setServerTime/getServerTime; copyInstance does not carry it over,
	 * so a copy starts at 0.
	 */
	private long servertTime;

	/**
	 * Raw icon bytes kept by reference: the array given to setUser_icon is the one getUser_icon
	 * returns, so changes through either show in both.
	 */
	private byte[] user_icon;
	
	private String user_icon_url;
	
	private String user_sign;
	
	
	public String getUser_icon_url() {
		return user_icon_url;
	}

	public void setUser_icon_url(String user_icon_url) {
		this.user_icon_url = user_icon_url;
	}

	public String getUser_sign() {
		return user_sign;
	}

	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
	}

	public byte[] getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(byte[] user_icon) {
		this.user_icon = user_icon;
	}

	/**
	 * Returns null for a null argument; otherwise a new UserInfo whose strings are fresh String
	 * objects with the same text and whose ints are copied directly. user_qq_account, servertTime,
	 * user_icon, user_icon_url and user_sign are not copied and keep their defaults in the result,
	 * null or 0.
	 */
	public static UserInfo copyInstance(UserInfo userInfo) {
		UserInfo result = null;
		if (userInfo != null) {
			result = new UserInfo();
			// user_id and user_userName are copied without a null check, so both must be non-null;
			// new String(null) throws NullPointerException and no copy is returned.
			result.user_id = new String(userInfo.user_id);
			result.user_userName = new String(userInfo.user_userName);
			result.devicetype_id = userInfo.devicetype_id;
			// From here each string may be null: a null source stays null in the copy, otherwise
			// its text is duplicated, e.g. a null devicecode gives a null devicecode.
			result.devicecode = userInfo.devicecode == null ? null : new String(userInfo.devicecode);
			result.user_nickname = userInfo.user_nickname == null ? null : new String(userInfo.user_nickname);
			result.user_password = userInfo.user_password == null ? null : new String(userInfo.user_password);
			result.sina_openid = userInfo.sina_openid == null ? null : new String(userInfo.sina_openid);
			result.qq_openid = userInfo.qq_openid == null ? null : new String(userInfo.qq_openid);
			result.renren_openid = userInfo.renren_openid == null ? null : new String(userInfo.renren_openid);
			result.loginType = userInfo.loginType;
			result.user_age = userInfo.user_age;
			result.user_sex = userInfo.user_sex == null ? null : new String(userInfo.user_sex);
			result.user_telephone = userInfo.user_telephone == null ? null : new String(userInfo.user_telephone);
			result.user_alipay_account = userInfo.user_alipay_account == null ? null : new String(userInfo.user_alipay_account);
			result.user_email = userInfo.user_email == null ? null : new String(userInfo.user_email);
			result.user_score = userInfo.user_score;
			result.msg = userInfo.msg == null ? null : new String(userInfo.msg);
		}
		return result;
	}

	public void setServerTime(long timestamp) {
		this.servertTime = timestamp;
	}

	public long getServerTime() {
		return this.servertTime;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_userName() {
		return user_userName;
	}

	public void setUser_userName(String user_userName) {
		this.user_userName = user_userName;
	}

	public int getDevicetype_id() {
		return devicetype_id;
	}

	public void setDevicetype_id(int devicetype_id) {
		this.devicetype_id = devicetype_id;
	}

	public String getDevicecode() {
		return devicecode;
	}

	public void setDevicecode(String devicecode) {
		this.devicecode = devicecode;
	}

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_password() {
		return user_password;
	}

	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public String getSina_openid() {
		return sina_openid;
	}

	public void setSina_openid(String sina_openid) {
		this.sina_openid = sina_openid;
	}

	public String getQq_openid() {
		return qq_openid;
	}

	public void setQq_openid(String qq_openid) {
		this.qq_openid = qq_openid;
	}

	public String getRenren_openid() {
		return renren_openid;
	}

	public void setRenren_openid(String renren_openid) {
		this.renren_openid = renren_openid;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getUser_age() {
		return user_age;
	}

	public void setUser_age(int user_age) {
		this.user_age = user_age;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public void setUser_sex(String user_sex) {
		this.user_sex = user_sex;
	}

	public String getUser_telephone() {
		return user_telephone;
	}

	public void setUser_telephone(String user_telephone) {
		this.user_telephone = user_telephone;
	}

	public String getUser_email() {
		return user_email;
	}

	public void setUser_email(String user_email) {
		this.user_email = user_email;
	}

	public int getUser_score() {
		return user_score;
	}

	public void setUser_score(int user_score) {
		this.user_score = user_score;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUser_qq_account() {
		return user_qq_account;
	}

	public void setUser_qq_account(String user_qq_account) {
		this.user_qq_account = user_qq_account;
	}

	public String getUser_alipay_account() {
		return user_alipay_account;
	}

	public void setUser_alipay_account(String user_alipay_account) {
		this.user_alipay_account = user_alipay_account;
	}

	@Override
	public String toString() {
		// Prints the fields in a fixed order ending with servertTime and user_sign; user_icon and
		// user_icon_url are left out, so icon bytes never appear in the text.
		return "UserInfo [user_id=" + user_id + ", user_userName=" + user_userName + ", devicetype_id=" + devicetype_id + ", devicecode=" + devicecode + ", user_nickname=" + user_nickname + ", user_password=" + user_password + ", sina_openid=" + sina_openid + ", qq_openid=" + qq_openid 
				 + ", renren_openid=" + renren_openid + ", loginType=" + loginType + ", user_age=" + user_age + ", user_sex=" + user_sex + ", user_telephone=" + user_telephone 
				 + ", user_email=" + user_email + ", user_score=" + user_score + ", msg=" + msg + ", user_qq_account=" + user_qq_account + ", user_alipay_account=" + user_alipay_account 
				 + ", servertTime=" + servertTime + ", user_sign=" + user_sign + "]";
	}

}
