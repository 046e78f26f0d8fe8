/*
 * Callback receiving the outcome of a mail list fetch: success flag, message and mails.
 */
package cn.solrerio.powerremember.mail;

import com.obvinex.permit.entity.User_Mail;

import java.util.List;

public interface IMailListFetchListener {
	public void onFetchMailList(boolean isSuccess, String msg,
			List<User_Mail> mailList);
}
