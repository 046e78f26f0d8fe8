/*
 * Integer mailbox ids passed to MailManager and used to pick a box's adapter.
 */
package cn.solrerio.powerremember.uis.mailcenter;

public class MailContants {
	
	public static final int MAILBOXID_WIPEBOX = 1;
	public static final int MAILBOXID_OUTBOX = 2;
	public static final int MAILBOXID_INBOX = 3;
	public static final int MAILBOXID_GARBAGEBOX = 4;
	public static final int MAILBOXID_DRAFTBOX = 5;

}
