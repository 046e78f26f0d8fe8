/*
 * Callbacks through which registration logic reports progress and its outcome.
 */
package com.obvinex.permit.uis.reg;

import com.obvinex.permit.entity.UserInfo;

public interface IUI_Reg {
	void notifyWait(String msg);

	void notifyWaitCompleted(String msg);

	void notifyRegFailed(String msg);

	void notifyRegSuccess(UserInfo userInfo);
}
