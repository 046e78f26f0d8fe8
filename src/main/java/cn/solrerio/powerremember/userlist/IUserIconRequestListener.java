/*
 * Callback for UserInfoRequester; both methods run on the request's worker thread.
 */
package cn.solrerio.powerremember.userlist;

import com.obvinex.permit.entity.UserInfo;

public interface IUserIconRequestListener
{
	
	public void onSuccess(UserInfo userinfo);
	
	public void onFail(String errorMsg);
	
			
}
