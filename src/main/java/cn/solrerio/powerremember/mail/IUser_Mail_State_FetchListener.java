/*
 * Callback receiving a server mail-state fetch result, its message and the parsed state.
 */
package cn.solrerio.powerremember.mail;

import com.obvinex.permit.entity.User_Mail_State;

public interface IUser_Mail_State_FetchListener {
	public void onUser_Mail_StateFetchResult(boolean succeed, String msg,
			User_Mail_State state);
}
