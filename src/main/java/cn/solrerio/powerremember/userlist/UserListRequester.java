/*
 * Requests lists of other users from the web service, either users in the same city or users
 * studying the same word bases. Each public method starts a new thread. That thread builds a
 * parameter map, sends a "getUserList" ClientRequest through CallWebServiceDAOImpl and reports to
 * the listener on the same thread. A null or "###"-prefixed reply fails, and any other reply is
 * parsed by Gson into a List of User_Base_Location. offset and limit are passed through unchanged
 * for paging on the server.
 */
package cn.solrerio.powerremember.userlist;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.User_Base_Location;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class UserListRequester
{
	public static void requestUserList_sameCity(final String province, final String city,
			final String cityCode, final int offset, final int limit, final boolean withIcon,
			final IUserListRequestListener listener)
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				doRequestUserList_sameCity(province, city, cityCode, offset, limit, withIcon,
						listener);
			}
		}).start();
	}

	/**
	 * Runs synchronously on the caller's thread; the public wrapper supplies the background thread
	 * so that its caller is not blocked.
	 */
	protected static void doRequestUserList_sameCity(String province, String city, String cityCode,
			int offset, int limit, boolean withIcon, IUserListRequestListener listener)
	{
		// 拼装本地获取的各种信息
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", "sameCity");
		// For each location field, the caller's value is sent unless StrTool.isEmpty rejects it.
		// In that case the local lookup is used instead, and the lookups shown here return null.
		map.put("province", StrTool.isEmpty(province) ? getLocalProvince() : province);
		map.put("city", StrTool.isEmpty(city) ? getLocalCity() : city);
		map.put("cityCode", StrTool.isEmpty(cityCode) ? getLocalCityCode() : cityCode);
		// The uid from UserManager and the mid from LocalDataFetcher.getMachineId are sent with
		// both list types.
		map.put("uid", getLocalUid());
		map.put("mid", LocalDataFetcher.getInstance().getMachineId());
		map.put("offset", offset);
		map.put("limit", limit);
		map.put("withUserIcon", withIcon);

		ClientRequest request = new ClientRequest("getUserList", map);
		try
		{
			String result = CallWebServiceDAOImpl.getInstance().clientRequest(request);
			Debuger.tempLog8("samebase result :" + result);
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
				// 说明返回的是一个 userList
				Gson gson = new Gson();
				List<User_Base_Location> resultList = gson.fromJson(result,
						new TypeToken<List<User_Base_Location>>()
						{
						}.getType());
				Debuger.tempLog8("samebase result list:" + result);

				if (listener != null)
				{
					listener.onSuccess(resultList);
				}
			}

		} catch (Exception e)
		{
			// Exceptions, including JSON parse errors, reach onFail, as in the sameBase request.
			e.printStackTrace();

			if (listener != null)
			{
				// The "Ex1:" prefix marks a failure in the sameCity path and the sameBase path
				// uses "Ex2:", so each message shows which request failed.
				listener.onFail("Ex1:" + e.getMessage());
			}
		}
	}

	/**
	 * Like the sameCity request, this returns at once, and the results arrive later on the new
	 * thread.
	 */
	public static void requestUserList_sameBase(final int offset, final int limit,
			final boolean withIcon, final IUserListRequestListener listener)
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				doRequestUserList_sameBase(offset, limit, withIcon, listener);
			}
		}).start();

	}

	/**
	 * Same flow as the sameCity request, but it filters by the word bases of the cached tasks
	 * instead of by location, and it adds tempLog9 traces at each branch.
	 */
	protected static void doRequestUserList_sameBase(int offset, int limit, boolean withIcon,
			IUserListRequestListener listener)
	{
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", "sameBase");
		// This value can be null when the task cache is empty or missing; see getBaseNamesStr.
		map.put("baseNames", getBaseNamesStr());
		map.put("uid", getLocalUid());
		map.put("mid", LocalDataFetcher.getInstance().getMachineId());
		map.put("offset", offset);
		map.put("limit", limit);
		map.put("withUserIcon", withIcon);

		final ClientRequest request = new ClientRequest("getUserList",
				map);

		try
		{
			Debuger.tempLog9("samebase to call :");

			String result = CallWebServiceDAOImpl.getInstance().clientRequest(request);

			Debuger.tempLog9("samebase result :" + result);

			if (result == null)
			{
				Debuger.tempLog9("samebase result 10:");

				if (listener != null)
				{
					listener.onFail("null msg from server");
				}
			}
			else if (result.startsWith("###"))
			{
				Debuger.tempLog9("samebase result 20:");

				if (listener != null)
				{
					listener.onFail("fail:" + result);
				}
			}
			else
			{
				Debuger.tempLog9("samebase result 30:");

				// 说明返回的是一个 userList
				Gson gson = new Gson();
				List<User_Base_Location> resultList = gson.fromJson(result,
						new TypeToken<List<User_Base_Location>>()
						{
						}.getType());
				Debuger.tempLog8("samebase result list:" + result);

				if (listener != null)
				{
					listener.onSuccess(resultList);
				}
			}

		} catch (Exception e)
		{
			e.printStackTrace();

			Debuger.tempLog9("samebase result 40:" + e.getMessage());

			if (listener != null)
			{
				listener.onFail("Ex2:" + e.getMessage());
			}
		}
	}

	private static String getLocalCityCode()
	{
		return null;
	}

	private static String getLocalCity()
	{
		return null;
	}

	private static String getLocalProvince()
	{
		return null;
	}

	private static String getLocalUid()
	{
		String u = UserManager.getInstance().getUser_id();
		return u;
	}

	/**
	 * Joins the distinct word base names of the cached tasks with "||" in first-seen order; for
	 * example, tasks with bases A, B, A give "A||B". An empty or missing cache gives null, and a
	 * single task returns its name without going through the join loop.
	 */
	private static String getBaseNamesStr()
	{
		List<ATask> ts = App.getApp().getTasksManager().getTaskListFromCache();
		String result;
		if (ts == null || ts.size() == 0)
		{
			result = null;
		}
		else if (ts.size() == 1)
		{
			result = ts.get(0).getWordBaseName();
		}
		else
		{
			HashSet<String> baseNames = new HashSet<String>();
			result = "";
			boolean hasData = false;
			for (ATask t : ts)
			{
				if (!baseNames.contains(t.getWordBaseName()))
				{
					// hasData adds the separator only between names, so the result never has a
					// leading or trailing "||".
					if (hasData)
					{
						result += "||";
					}
					result += (t.getWordBaseName());
					baseNames.add(t.getWordBaseName());
					hasData = true;
				}
			}
		}

		return result;
	}

}
