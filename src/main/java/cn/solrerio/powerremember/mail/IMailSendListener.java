/*
 * Callback told whether sending a mail succeeded, with a failure message.
 */
package cn.solrerio.powerremember.mail;

public interface IMailSendListener {
	public void onSendMailResult(boolean success, String msg);
}
