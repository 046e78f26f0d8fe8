/*
 * Logs the current local user into Bmob, records the resulting BmobUser on UDActiveUser, and
 * reports either the user name or a failure through the listener. login checks the local id and
 * key first. When the cached Bmob session already has the same user name, login reuses it;
 * otherwise it tries a login and, after any login failure, a sign-up with the same name and
 * password. Every success path ends in onLogined.
 */
package cn.elvonex.bmob;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.prUserSystem.ILocalUserDataIO;
import cn.elvonex.prUserSystem.UDActiveUser;

/**
 * Logs the UD user into Bmob (where the cloud backups live), as "ud" plus his UD user id with his
 * UD user key as password; a user Bmob does not know yet is signed up. Afterwards
 * BmobUser.getCurrentUser is this user.
 */
public class BmobLoginer
{
	public static void login(final ACallBackListener<String> listener)
	{
		ILocalUserDataIO lud = UDActiveUser.currentUser().getLocalUserDataIO();
		// The name is built before the check below, so an id of 0 would give "ud0" but is never
		// sent; id 1234 gives "ud1234".
		final String userName = "ud" + lud.getUserId();
		final String password = lud.getUdUserKey();
		if (lud.getUserId() <= 0 || StrTool.isEmpty(password))
		{
			if (listener != null)
			{
				// The throwable is null, the error number is 0 and the message names the reason.
				listener.onFailure(null, 0, "noUdUser");
			}
			return;
		}

		BmobUser current = BmobUser.getCurrentUser(App.getApp());
		// A session already held for the same name skips the network and answers at once.
		if (current != null && userName.equals(current.getUsername()))
		{
			onLogined(current, listener);
			return;
		}

		final BmobUser bu = new BmobUser();
		bu.setUsername(userName);
		bu.setPassword(password);
		bu.login(App.getApp(), new SaveListener()
		{
			@Override
			public void onSuccess()
			{
				onLogined(bu, listener);
			}

			@Override
			public void onFailure(int code, String msg)
			{
				// not known yet: sign up, which also logs in
				bu.signUp(App.getApp(), new SaveListener()
				{
					@Override
					public void onSuccess()
					{
						onLogined(bu, listener);
					}

					@Override
					public void onFailure(int code, String msg)
					{
						// Only the sign-up's code and message reach the listener; the failed
						// login's are not passed on.
						if (listener != null)
						{
							listener.onFailure(null, code, msg);
						}
					}
				});
			}
		});
	}

	private static void onLogined(BmobUser bu, ACallBackListener<String> listener)
	{
		// Stored first, so a listener that reads the active user in onSuccess already sees this
		// Bmob user.
		UDActiveUser.currentUser().setBmobUser(bu);
		if (listener != null)
		{
			listener.onSuccess(bu.getUsername());
		}
	}
}
