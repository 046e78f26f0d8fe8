/*
 * Fetches one user's data from the web service by uid, off the calling thread. Both public methods
 * throw if the uid or the listener is null. They then start a new thread that runs
 * doRequestUserInfo with a request type of "getUserIcon" or "getUserInfo". The listener therefore
 * hears back on that thread, not on the caller's thread.
 */
package cn.solrerio.powerremember.userlist;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.UserInfo;

import java.util.HashMap;

public class UserInfoRequester
{

	public static void requestUserIcon(final String uid, final IUserIconRequestListener listener)
	{
		if (uid == null)
		{
			throw new RuntimeException("UID_NULL");
		}

		if (listener == null)
		{
			throw new RuntimeException("UID_NULL");
		}

		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				doRequestUserInfo(uid, "getUserIcon", listener);
			}
		}).start();
	}

	
	public static void requestUserInfo(final String uid, final IUserIconRequestListener listener)
	{
		if (uid == null)
		{
			throw new RuntimeException("UID_NULL");
		}

		if (listener == null)
		{
			throw new RuntimeException("UID_NULL");
		}

		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				doRequestUserInfo(uid, "getUserInfo", listener);
			}
		}).start();
	}
	
	/**
	 * Runs synchronously and blocks on the network call, which is why the public methods run it on
	 * a new thread.
	 */
	protected static void doRequestUserInfo(String uid,String getType, IUserIconRequestListener listener)
	{
		// 拼装本地获取的各种信息
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uid", uid);

		ClientRequest request = new ClientRequest(getType, map);
		try
		{
			String result = CallWebServiceDAOImpl.getInstance().clientRequest(request);
			// There are three outcomes. A null reply goes to onFail. A reply starting with "###"
			// also goes to onFail, with the raw reply appended. Any other reply is parsed as a
			// single UserInfo JSON object.
			if (result == null)
			{
				if (listener != null)
				{
					listener.onFail("null msg from server");
				}
			}
			else if (result.startsWith("###"))
			{
				if (listener != null)
				{
					listener.onFail("fail:" + result);
				}
			}
			else
			{
				// 说明返回的是一个 UserInfo
				Gson gson = new Gson();
				UserInfo resultList = gson.fromJson(result,
						new TypeToken<UserInfo>()
						{
						}.getType());
				Debuger.tempLog8("samebase result list:" + result);

				if (listener != null)
				{
					listener.onSuccess(resultList);
				}
			}

		}
		catch (Exception e)
		{
			// Exceptions, including JSON parse errors, are printed and reported through onFail.
			e.printStackTrace();
			if (listener != null)
			{
				listener.onFail("exception:" + e);
			}
		}
	}
}
