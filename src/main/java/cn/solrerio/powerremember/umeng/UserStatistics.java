/*
 * Builds a snapshot of the user's state and attaches it to start and payment-request analytics
 * events. getUserStatisticMap gathers the new-user flag, the days since first use, the activation
 * state of several functions from FunctionsManager and the last studied word base, and turns each
 * into a string. The log methods send this map through UmengWorker under an event ID from
 * GlobalEvents. The quit and vcenter log methods send bare events without the map.
 */
package cn.solrerio.powerremember.umeng;

import cn.solrerio.powerremember.mod.task.TasksManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.tools.appFrame.UserData;

import java.util.ArrayList;
import java.util.HashMap;

public class UserStatistics
{

	private static UserStatistics	instance;

	private UserStatistics()
	{
	}
	
	public static UserStatistics getInstance()
	{
		if (instance == null)
		{
			instance = new UserStatistics();
		}
		return instance;
	}

	public void logUserStart()
	{
		HashMap m = getUserStatisticMap();
		UmengWorker.onEvent(GlobalEvents.EventName_StartApp, m);
	}

	public void logUserClick2Payali()
	{
		HashMap m = getUserStatisticMap();
		UmengWorker.onEvent(GlobalEvents.EventName_payfromali, m);
	}
	
	public void logUserClick2Paywap()
	{
		HashMap m = getUserStatisticMap();
		UmengWorker.onEvent(GlobalEvents.EventName_payfromwap, m);
	}
	
	

	public HashMap<String, String> getUserStatisticMap()
	{
		HashMap<String,String> map = new HashMap<String, String>();
		
		UserData ud = UserData.getInstance();
		ud.getStartAppTimes();
		long aDay = 24 * 60 * 60 * 1000L;
		AcFuncDatas funcDatas = freashAcFuncs();

		boolean submit_isNewUser = ud.isNewUser();
		// Integer division truncates to whole days: a first use 36 hours ago gives 129,600,000 /
		// 86,400,000 = 1.
		int submit_days = (int) ((System.currentTimeMillis() - ud.getFirstUseTime()) / aDay);
		// 10：星级卡
		boolean submit_isStar = isAc(10);
		int submit_AcCnt = funcDatas.mAcFuncAcCnt;
		// ArrayList.toString gives a bracketed, comma-separated form such as "[A, B]", or "[]"
		// when no listed function is active.
		String submit_acFuncs = funcDatas.mAcFuncList.toString();
		
		map.put("isNewUser", ""+submit_isNewUser);
		map.put("useDays", ""+submit_days);
		map.put("isStar", ""+submit_isStar);
		map.put("acFuncCnt", ""+submit_AcCnt);
		map.put("acFuncs", ""+submit_acFuncs);
		map.put("wordbase", getWordbase());
		
		return map;
	}
	
	private String getWordbase()
	{
		// Any exception thrown along the call chain leaves this default in place.
		String wb = "unknownbase";
		try
		{
			wb = TasksManager.getInstance().getLastStudyTask().getWordBaseName();
		}catch(Exception e){}
		
		return wb;
	}
	
	private AcFuncDatas freashAcFuncs()
	{
		int cnt = 0;
		ArrayList<String> acFuncs = new ArrayList<String>();

		// 需要统计激活状态的功能ID
		int[] fs = { 150, 120, 110, 140 };
		// The IDs are checked in array order, so names appear in the list in that order and cnt
		// always equals the list size.
		for (int fid : fs)
		{
			if (isAc(fid))
			{
				acFuncs.add(FunctionsManager.getInstance()
						.getFunctionInfo(fid).getName());
				cnt++;
			}
		}

		AcFuncDatas acFuncDatas = new AcFuncDatas();
		acFuncDatas.mAcFuncAcCnt = cnt;
		acFuncDatas.mAcFuncList = acFuncs;

		return acFuncDatas;
	}

	private boolean isAc(int functionId)
	{
		// 100：功能已激活
		return FunctionsManager.getInstance().getFunctionInfo(functionId)
				.getFunctionState() == 100;
	}

	class AcFuncDatas
	{
		private ArrayList<String>	mAcFuncList;
		private int					mAcFuncAcCnt	= 0;
	}

	public void logQuitWithOutTask()
	{
		UmengWorker.onEvent(GlobalEvents.EventName_QuitWithOutTask);
	}

	public void logQuitWithOutTask_reInto()
	{
		UmengWorker.onEvent(GlobalEvents.EventName_QuitWithOutTask_reInto);
	}

	public void logVcenterInto()
	{
		UmengWorker.onEvent(GlobalEvents.EventName_VCenterInto);
	}
}
