/*
 * Serializable flat row that joins three groups of fields: user profile data, one mail entry, and
 * article data, as the section comments mark. It carries no logic linking the groups; any
 * agreement such as mail_article_id matching article_id, or user_id matching the sender or
 * receiver, holds only if whoever fills it sets them so. The user part mirrors UserInfo without
 * devicecode and user_password, and its timestamp accessors are named getServertTime and
 * setServertTime.
 */
package com.obvinex.permit.entity;

import java.io.Serializable;
import java.util.Arrays;

public class User_Mail implements Serializable {
	private static final long serialVersionUID = -5694701177840868860L;
	private String user_id;
	private String user_userName;
	/**
	 * Int id stored as given; ints never set, such as this one or user_score, read as 0.
	 */
	private int devicetype_id;
	
	private String user_nickname;

	/**
	 * Same three open-id fields as UserInfo, each independent and possibly null.
	 */
	private String sina_openid;
	private String qq_openid;
	private String renren_openid;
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
	 * Exposed as getServertTime/setServertTime, unlike UserInfo, whose accessors are spelled
	 * getServerTime/setServerTime.
	 */
	private long servertTime;

	/**
	 * Kept by reference, so the array passed in is the one returned; toString prints each byte
	 * through Arrays.toString, which gives null for a null array.
	 */
	private byte[] user_icon;
	/**
	 * Stored alongside user_icon; either, both or neither may be set, as nothing checks them
	 * against each other.
	 */
	private String user_icon_url;
	
	private String user_sign;
	
	public String getUser_sign() {
		return user_sign;
	}

	public void setUser_sign(String user_sign) {
		this.user_sign = user_sign;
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

	public String getUser_nickname() {
		return user_nickname;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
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

	public long getServertTime() {
		return servertTime;
	}

	public void setServertTime(long servertTime) {
		this.servertTime = servertTime;
	}

	public byte[] getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(byte[] user_icon) {
		this.user_icon = user_icon;
	}

	public String getUser_icon_url() {
		return user_icon_url;
	}

	public void setUser_icon_url(String user_icon_url) {
		this.user_icon_url = user_icon_url;
	}

	// 以下是mail表中的
	private int mail_id;

	/**
	 * Sender and receiver ids are strings separate from user_id; nothing here ties any of them
	 * together.
	 */
	private String user_id_sender;
	private String user_id_receiver;
	/**
	 * Mailbox ids for each side as plain ints; 0 when never set.
	 */
	private int mailboxid_sender;
	private int mailboxid_receiver;
	/**
	 * Held apart from article_id; the two may differ unless the caller sets both to the same
	 * value.
	 */
	private int mail_article_id;
	/**
	 * Send and read times are longs with no unit fixed here; a read time that was never set reads
	 * 0.
	 */
	private long mail_send_time;
	private long mail_read_time;
	/**
	 * Each of the mail and article groups has its own memo field, while the user part has only
	 * msg.
	 */
	private String mail_memo;

	// 以下是article表中的内容

	private int article_id;
	/**
	 * Author id is a String, like the other user ids in this class.
	 */
	private String article_author_user_id;
	/**
	 * Title and content are plain Strings; no length limit is applied in this class.
	 */
	private String article_title;
	private String article_content;
	/**
	 * Unlike the long mail times, the creation time is a String kept as given, with no parsing.
	 */
	private String article_createtime;

	private String article_memo;

	/**
	 * Accessors for the mail and article fields follow; each only stores or returns its field.
	 */
	public int getMail_id() {
		return mail_id;
	}

	public void setMail_id(int mail_id) {
		this.mail_id = mail_id;
	}

	public String getUser_id_sender() {
		return user_id_sender;
	}

	public void setUser_id_sender(String user_id_sender) {
		this.user_id_sender = user_id_sender;
	}

	public String getUser_id_receiver() {
		return user_id_receiver;
	}

	public void setUser_id_receiver(String user_id_receiver) {
		this.user_id_receiver = user_id_receiver;
	}

	public int getMailboxid_sender() {
		return mailboxid_sender;
	}

	public void setMailboxid_sender(int mailboxid_sender) {
		this.mailboxid_sender = mailboxid_sender;
	}

	public int getMailboxid_receiver() {
		return mailboxid_receiver;
	}

	public void setMailboxid_receiver(int mailboxid_receiver) {
		this.mailboxid_receiver = mailboxid_receiver;
	}

	public int getMail_article_id() {
		return mail_article_id;
	}

	public void setMail_article_id(int mail_article_id) {
		this.mail_article_id = mail_article_id;
	}

	public long getMail_send_time() {
		return mail_send_time;
	}

	public void setMail_send_time(long mail_send_time) {
		this.mail_send_time = mail_send_time;
	}

	public long getMail_read_time() {
		return mail_read_time;
	}

	public void setMail_read_time(long mail_read_time) {
		this.mail_read_time = mail_read_time;
	}

	public String getMail_memo() {
		return mail_memo;
	}

	public void setMail_memo(String mail_memo) {
		this.mail_memo = mail_memo;
	}

	public int getArticle_id() {
		return article_id;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public String getArticle_author_user_id() {
		return article_author_user_id;
	}

	public void setArticle_author_user_id(String article_author_user_id) {
		this.article_author_user_id = article_author_user_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticle_content() {
		return article_content;
	}

	public void setArticle_content(String article_content) {
		this.article_content = article_content;
	}

	public String getArticle_createtime() {
		return article_createtime;
	}

	public void setArticle_createtime(String article_createtime) {
		this.article_createtime = article_createtime;
	}

	public String getArticle_memo() {
		return article_memo;
	}

	public void setArticle_memo(String article_memo) {
		this.article_memo = article_memo;
	}

	@Override
	public String toString() {
		// Labels the output Mail rather than the class name and lists every field except
		// user_sign; with a large icon array or long article content the string grows accordingly.
		return "Mail [user_id=" + user_id + ", user_userName=" + user_userName + ", devicetype_id=" + devicetype_id + ", user_nickname=" + user_nickname + ", sina_openid=" + sina_openid + ", qq_openid="
				+ qq_openid + ", renren_openid=" + renren_openid + ", loginType=" + loginType + ", user_age=" + user_age + ", user_sex=" + user_sex + ", user_telephone=" + user_telephone
				+ ", user_email=" + user_email + ", user_score=" + user_score + ", msg=" + msg + ", user_qq_account=" + user_qq_account + ", user_alipay_account=" + user_alipay_account
				+ ", servertTime=" + servertTime + ", user_icon=" + Arrays.toString(user_icon) + ", user_icon_url=" + user_icon_url + ", mail_id=" + mail_id + ", user_id_sender=" + user_id_sender
				+ ", user_id_receiver=" + user_id_receiver + ", mailboxid_sender=" + mailboxid_sender + ", mailboxid_receiver=" + mailboxid_receiver + ", mail_article_id=" + mail_article_id
				+ ", mail_send_time=" + mail_send_time + ", mail_read_time=" + mail_read_time + ", mail_memo=" + mail_memo + ", article_id=" + article_id + ", article_author_user_id="
				+ article_author_user_id + ", article_title=" + article_title + ", article_content=" + article_content + ", article_createtime=" + article_createtime + ", article_memo=" + article_memo
				+ "]";
	}

}
