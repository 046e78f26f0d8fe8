/*
 * Callback for UserListRequester results; both methods are invoked on the request's background
 * thread.
 */
package cn.solrerio.powerremember.userlist;

import com.obvinex.permit.entity.User_Base_Location;

import java.util.List;

public interface IUserListRequestListener
{           
	
	public void onSuccess(List<User_Base_Location> userList);
	
	public void onFail(String errorMsg);
	
			
}
