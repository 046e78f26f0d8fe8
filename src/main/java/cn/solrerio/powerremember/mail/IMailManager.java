/*
 * Contract for mail operations: fetching a page of a mailbox, sending mail, and keeping an
 * unread-mail state both locally and from the server, with one watcher told when a newer state
 * arrives.
 */
package cn.solrerio.powerremember.mail;

import com.obvinex.permit.entity.User_Mail_State;

public interface IMailManager {

	public void fetchMailList(String user_id, int mailBoxId, int limit,
			int offset, IMailListFetchListener listener);

	public void sendMail(String userId_sender, String userId_receiver,
			String mailtitle, String mailcontent, IMailSendListener listener);

	public void updateStateWatcher(IMailStateWatcher mailStateWatcher);

	public User_Mail_State getMailState_Local();

	public void getMailState_Server(IUser_Mail_State_FetchListener listener);

	public void saveMailState(User_Mail_State mailState);

}
