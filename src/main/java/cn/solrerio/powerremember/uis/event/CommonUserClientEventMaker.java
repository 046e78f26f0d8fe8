/*
 * Builds UserClientEvent objects for the app's analytics events so callers need not fill fields by
 * hand. Every maker starts from getCommonEvent, which stamps the current time and the machine id,
 * then sets the event name from CommonEventName and fills param1 to param3 and memo. Some makers
 * read the current user from UserManager, and the startup event also reads the star-user and VIP
 * function states to tag the user tier. The returned event is only built, not sent; EventLoger or
 * UserClientEventManager sends it.
 */
package cn.solrerio.powerremember.uis.event;

import cn.solrerio.powerremember.uis.functionCenter.functions.Function_StarUser;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_Vip;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.UserClientEvent;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

/**
 * 客户端常见的事件生成器
 * 
 */
public class CommonUserClientEventMaker {
	/**
	 * Shared base for every event: the time is epoch milliseconds from System.currentTimeMillis
	 * and the machine id comes from LocalDataFetcher.
	 */
	public static UserClientEvent getCommonEvent() {
		UserClientEvent uce = new UserClientEvent();

		uce.setEventTime(System.currentTimeMillis());
		uce.setMid(LocalDataFetcher.getInstance().getMachineId());

		return uce;
	}

	/**
	 * 下载了一次资源包事件
	 * 
	 * @param resourcetype
	 * @param resourcename
	 * @return
	 */
	public static UserClientEvent makeADown_ResCenterEvent(
			final String resourcetype, final String resourcename) {
		UserClientEvent uce = getCommonEvent();

		uce.setEventName(CommonEventName.EVENTNAME_DOWN_RESCENTER);

		uce.setParam1(resourcetype);
		uce.setParam2(resourcename);

		return uce;
	}

	/**
	 * 导入了一次本地文件
	 * 
	 * @param resourcetype
	 * @param basename
	 * @param isSuccess
	 * @return
	 */
	public static UserClientEvent makeLocalImportEvent(
			final String resourcetype, String basename,
			final Boolean isSuccess) {
		UserClientEvent uce = getCommonEvent();

		uce.setEventName(CommonEventName.EVENTNAME_LOCALIMPORT);

		uce.setParam1(resourcetype);
		uce.setParam2(basename);
		// A null Boolean leaves param3 unset rather than writing the text "null"; true or false
		// become "true" or "false".
		if (isSuccess != null) {
			uce.setParam3(isSuccess.toString());
		}

		return uce;
	}

	/**
	 * 导入了一次在线文件
	 * 
	 * @param resourcetype
	 * @param basename
	 * @param isSuccess
	 * @return
	 */
	public static UserClientEvent makeOnlineImportEvent(
			final String resourcetype, final String basename,
			final Boolean isSuccess) {
		UserClientEvent uce = getCommonEvent();

		uce.setEventName(CommonEventName.EVENTNAME_ONLINEIMPORT);
		uce.setParam1(resourcetype);
		uce.setParam2(basename);
		if (isSuccess != null) {
			uce.setParam3(isSuccess.toString());
		}

		return uce;
	}

	/**
	 * 创建了一次任务
	 * 
	 * @param taskName
	 * @param basename
	 * @return
	 */
	public static UserClientEvent makeACreateTaskEvent(final String taskName,
			final String basename) {
		UserClientEvent uce = getCommonEvent();

		uce.setEventName(CommonEventName.EVENTNAME_CREATE_TASK);

		// The argument order is reversed on purpose: basename goes to param1 and taskName to
		// param2, matching the field layout documented for EVENTNAME_CREATE_TASK.
		uce.setParam1(basename);
		uce.setParam2(taskName);

		return uce;
	}

	/**
	 * bug日志
	 * 
	 * @param bugName
	 * @param bugMsg
	 * @return
	 */
	public static UserClientEvent makeABugEvent(String bugName, String bugMsg) {
		UserClientEvent uce = getCommonEvent();

		uce.setEventName(CommonEventName.EVENTNAME_BUG);
		uce.setParam1(bugName);
		uce.setParam2(bugMsg);

		// With no logged-in user, param3 stays unset; otherwise it is "uid=" plus the id, for
		// example "uid=42".
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			uce.setParam3("uid=" + userInfo.getUser_id());
		}

		return uce;
	}

	/**
	 * 查词 事件
	 * 
	 * @param word
	 * @param times
	 * @return
	 */
	public static UserClientEvent makeAQueryWordEvent(String word, int times) {
		UserClientEvent uce = getCommonEvent();

		uce.setEventName(CommonEventName.EVENTNAME_QUERYWORD);
		uce.setParam1(word);
		// The count is stored as text, so 3 becomes "3".
		uce.setParam2(times + "");

		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			uce.setParam3("uid=" + userInfo.getUser_id());
		}

		return uce;
	}

	/**
	 * 启动一次应用
	 * 
	 * @param startTimes
	 * @param startTimes_offline
	 * @param totalUseTimes
	 * @return
	 */
	public static UserClientEvent makeAUserStartApp(int startTimes,
			int startTimes_offline, long totalUseTimes) {
		UserClientEvent uce = getCommonEvent();

		uce.setEventName(CommonEventName.EVENTNAME_STARTAPP);

		uce.setParam1(startTimes + "");
		uce.setParam2(startTimes_offline + "");
		// Total usage time is written as its raw long value in whatever unit the caller passes.
		uce.setParam3(totalUseTimes + "");

		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			// Here the user id goes into its own field instead of param3 as in the bug and query
			// events.
			uce.setUser_id(userInfo.getUser_id());
		}

		// 100 = 已激活
		if (Function_StarUser.getInstance().getStarUserSimpleFunctionInfo()
				.getFunctionState() == 100) {
			uce.setMemo("staruser");
		} else if (Function_Vip.getInstance().getSimpleFunctionInfo()
				.getFunctionState() == 100) {
			// An active VIP is "monthvip_valid" only while getActivedTime is later than now; an
			// equal or earlier time gives "monthvip_expired".
			if (Function_Vip.getInstance().getSimpleFunctionInfo()
					.getActivedTime() > System.currentTimeMillis()) {
				uce.setMemo("monthvip_valid");
			} else {
				uce.setMemo("monthvip_expired");
			}
		} else {
			uce.setMemo("normaluser");
		}

		return uce;
	}

	/**
	 * 背了一次单词
	 * 
	 * @param rangeType
	 * @param studyType
	 * @param extra4Param3
	 * @param memo
	 * @return
	 */
	public static UserClientEvent makeAUserStudyEvent(final String rangeType,
			final String studyType, String extra4Param3, String memo) {
		UserClientEvent uce = getCommonEvent();

		uce.setEventName(CommonEventName.EVENTNAME_LEARN);

		uce.setParam1(rangeType);
		uce.setParam2(studyType);

		// Null optional values are skipped, so those fields keep whatever UserClientEvent starts
		// with.
		if (extra4Param3 != null) {
			uce.setParam3(extra4Param3);
		}
		if (memo != null) {
			uce.setMemo(memo);
		}

		return uce;
	}

	/**
	 * 特殊事件
	 * 
	 * @param eventname
	 * @param param2
	 * @param param3
	 * @param memo
	 * @return
	 */
	public static UserClientEvent makeASpecialEvent(String eventname,
			String param2, String param3, String memo) {
		UserClientEvent uce = getCommonEvent();

		uce.setEventName(CommonEventName.EVENTNAME_SPECIAL);

		// All special events share one event name; the caller's eventname goes into param1 to tell
		// them apart.
		uce.setParam1(eventname);

		if (param2 != null) {
			uce.setParam2(param2);
		}
		if (param3 != null) {
			uce.setParam3(param3);
		}
		if (memo != null) {
			uce.setMemo(memo);
		}

		return uce;
	}
}
