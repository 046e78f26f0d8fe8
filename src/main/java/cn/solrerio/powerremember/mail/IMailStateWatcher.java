/*
 * Callback receiving the previous and the newly fetched mail state together.
 */
package cn.solrerio.powerremember.mail;

import com.obvinex.permit.entity.User_Mail_State;

public interface IMailStateWatcher {
	public void onMailSateChange(User_Mail_State oldState,
			User_Mail_State newState);
}
