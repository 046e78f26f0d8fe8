/*
 * Uploads the QQ user info once both the info text and a positive UD user id are present;
 * whichever arrives last triggers the send. The two entry points and the failure callback share
 * json, userId and sent under the class lock. sent remembers the last pair sent, so repeats are
 * dropped, and a failed send clears it so that the next call retries.
 */
package cn.elvonex.prNetService;

import cn.elvonex.common.interact.clientRequest.ClientRequest;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.prUserSystem.UDActiveUser;

import java.util.HashMap;

/**
 * Hands the QQ user info (the JSON Tencent answered) to the UD server once both it and the UD user
 * id are known. The fetch of the info and the UD login finish in either order, so each side calls
 * in when it has its part; the same info is sent once per user.
 */
public class UDServerQQUserInfoUpdateService
{
	private static String json;
	private static int userId;
	private static String sent;

	public static synchronized void uploadQQUserJsonInfoIfNeed(String qqUserJsonInfo)
	{
		json = qqUserJsonInfo;
		uploadIfNeed();
	}

	public static synchronized void uploadQQUserJsonInfoIfNeed(int udUserId)
	{
		userId = udUserId;
		if (json == null)
		{
			// When no info has been handed in yet, the copy stored on the active user is used.
			json = UDActiveUser.currentUser().getQQUserJsonInfo();
		}
		uploadIfNeed();
	}

	private static void uploadIfNeed()
	{
		if (json == null || userId <= 0)
		{
			return;
		}
		// For user 42 and info X the key is "42:X"; a new user or new info gives a new key and a
		// new upload.
		final String toSend = userId + ":" + json;
		if (toSend.equals(sent))
		{
			return;
		}
		sent = toSend;

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userId);
		params.put("qqUserInfo", json);
		String udUserKey = UDActiveUser.currentUser().getLocalUserDataIO().getUdUserKey();
		UDServerCommonService.asyncSendRequest(new ACallBackListener<String>()
		{
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				synchronized (UDServerQQUserInfoUpdateService.class)
				{
					// not sent: the next call tries again
					if (toSend.equals(sent))
					{
						sent = null;
					}
				}
			}
		}, new ClientRequest("uploadQQUserInfo", udUserKey, params), UDServerLoginService.getUDServerUrl());
	}
}
