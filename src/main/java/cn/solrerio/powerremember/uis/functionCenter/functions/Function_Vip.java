/*
 * Manages a time-limited activation whose expiry is kept in activedTime. VipSimpleFunction extends
 * the expiry one month at a time from UserManager's server time, and persists the flag, expiry and
 * a machine-bound key to the "monst" preferences through _activeData. checkActived reloads and
 * verifies those values. The constructor refreshes prices once from online parameters, using the
 * same key-and-window scheme as Function_StarUser. activeData is disabled; extensions go through
 * activedAMonth or activeWithEndValidTime.
 */
package cn.solrerio.powerremember.uis.functionCenter.functions;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.text.SimpleDateFormat;

public class Function_Vip
{
	private static int activeNeedPoint = 199;
	private static int activeNeedRmb = 198;
	
	/********************* Singleton *****************/
	private static Function_Vip manager = null;
	private Context context;
	
	/**
	 * 31 days in milliseconds: 31 × 24 × 3600 × 1000 = 2,678,400,000.
	 */
	private static long mon = 31L * 24 * 3600 * 1000;
	
	private Function_Vip(Context context)
	{
		this.context = context;
		freashActiveNeed();
	}
	
	public static Function_Vip getInstance() {
		if (manager == null)
		{
			manager = new Function_Vip(App.getApp());
		}
		
		return manager;
	}
	
	/************************* Building ********************/
	
	private ISimpleFunction function;
	
	public ISimpleFunction getSimpleFunctionInfo()
	{
		if (function == null)
		{
			function = new VipSimpleFunction();
		}
		
		return function;
	}
	
	public class VipSimpleFunction implements ISimpleFunction {
		public void activedAMonth()
		{
			// The base is server time from UserManager, not the device clock.
			long time = UserManager.getInstance().getUserInfo()
					.getServerTime();
			
			// checkActived also reloads activedTime, so the max below sees the stored expiry.
			// Example: with 10 days left, the new expiry is the old one plus 31 days; once
			// expired, it is server time plus 31 days.
			if (checkActived())
			{
				//已经买过，在后面加
				time = Math.max(time, activedTime) + mon;
			} else {
				//没买过，从现在开始
				time += mon;
			}
			
			activeWithEndValidTime(time);
		}
		
		public void activeWithEndValidTime(long time)
		{
			// Never shortens the expiry. An end time earlier than the activedTime last loaded or
			// written is ignored.
			if (time >= activedTime)
			{
				_activeData(time);
			}
		}
		
		public boolean isActivedAndValide() {
			// Reads the in-memory fields without reloading them; the expiry moment itself still
			// counts as valid.
			return actived
					&& UserManager.getInstance().getUserInfo()
							.getServerTime() <= activedTime;
		}
		
		/**
		 * 废弃！ 统一使用：activedAMonth() 或 activeWithEndValidTime() 开通VIP
		 */
		@Override
		public void activeData() {
			throw new RuntimeException("this method has been KILLED!!!!");
		}
		
		@Override
		public int getFunctionState() {
			// 已激活 100，未激活 1
			return checkActived() ? 100 : 1;
		}
		
		@Override
		public String getStateInfo() {
			return SimpleFunctionStates.getStateInfo(getFunctionState(), 0, 0, false);
		}
		
		@Override
		public int getId() {
			return 12;
		}
		
		@Override
		public String getTag() {
			return "powerremember.android.funcs.vip";
		}
		
		@Override
		public String getIntro() {
			return context.getString(R.string.functionCenter_vip_intro);
		}
		
		@Override
		public String getName() {
			// Formats the activedTime held in memory, so it shows whatever the last checkActived
			// or _activeData call left.
			long time = activedTime;
			SimpleDateFormat sf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			return context.getString(R.string.functionCenter_vip)
					+ "( 有效期至："
					+ sf.format(time) + " )";
		}
		
		@Override
		public String getRichIntro() {
			return context.getString(R.string.functionCenter_vip_intro_rich);
		}
		
		@Override
		public int getActiveNeedPoint() {
			return activeNeedPoint;
		}
		
		@Override
		public void addFunctionTryTimes() {
			
		}
		
		@Override
		public int getActiveNeedRmb() {
			// Unlike Function_StarUser, this does not refresh the price; prices are refreshed only
			// in the constructor.
			return activeNeedRmb;
		}
		
		@Override
		public long getActivedTime() {
			return activedTime;
		}
		
	}
	
	protected void freashActiveNeed() {
		String needPt = App.getApp().getOnlineParam_Umeng().getActiveMonthVipNeedPt();
		String needRmb = App.getApp().getOnlineParam_Umeng().getActiveMonthVipNeedRmb();
		String needPt_Key = App.getApp().getOnlineParam_Umeng().getActiveMonthStarUserNeedPt_key();
		
		if (needPt != null && needPt_Key != null && !needPt.equals("") && !needPt_Key.equals(""))
		{
			int need = Integer.valueOf(needPt);
			int rmb = Integer.valueOf(needRmb);
			long startTime = Long.valueOf(App.getApp().getOnlineParam_Umeng()
					.getActiveMonthStarUserNeedPt_valideTime_start());
			long endTime = Long.valueOf(App.getApp().getOnlineParam_Umeng()
					.getActiveMonthStarUserNeedPt_valideTime_end());
			
			// Prices change only if the supplied key matches the values and the device clock is
			// inside the inclusive window.
			if (needPt_Key.equals(makeKeyOfActiveStarUserNeedPtAndRmb(need, rmb, startTime,
					endTime)))
			{
				long now = System.currentTimeMillis();
				if (now >= startTime && now <= endTime)
				{
					// 可用
					activeNeedPoint = need;
					activeNeedRmb = rmb;
				}
			}
			
		}
		
	}
	
	public int getActiveAtVersion() {
		return 10;
	}
	
	private String makeKeyOfActiveStarUserNeedPtAndRmb(int needPt, int needRmb, long startTime,
			long endTime)
	{
		String need = "power" + needPt + "remember" + needRmb + "startt=" + startTime + needPt
				+ "haha" + needRmb
				+ "endt="
				+ endTime;
		
		return StrTool.getMD5((StrTool.getMD5(need.getBytes())).getBytes());
	}
	
	// 功能是否被使用
	private boolean actived;
	private long activedTime; // 有效期至
	private String activedKey;
	
	private boolean checkActived()
	{
		boolean reAct = false;
		
		// 从配置文件中获取数据
		SharedPreferences sf = context.getSharedPreferences(
				"monst", Context.MODE_PRIVATE);
		// A negative default means nothing was stored, and the check ends before the flag is read.
		activedTime = sf.getLong("monstaracedt", -100);
		
		if (activedTime < 0)
		{
			return false;
		}
		
		actived = sf.getBoolean("monstaraced", false);
		
		// The key name matches one used by Function_StarUser, but it lives in a different
		// preferences file, so the two never collide.
		activedKey = sf.getString("staracedk", null);
		if (activedKey != null)
		{
			if (activedKey.equals(makeKey(actived, activedTime)))
			{
				reAct = actived;
			}
		}
		
		return reAct;
	}
	
	/**
	 * Stores the expiry moment rather than the purchase time, and keys it with the flag.
	 */
	private void _activeData(long endValideTime)
	{
		actived = true;
		activedTime = endValideTime;
		activedKey = makeKey(actived, activedTime);
		
		SharedPreferences sf = context.getSharedPreferences(
				"monst", Context.MODE_PRIVATE);
		sf.edit().putBoolean("monstaraced", actived)
				.putLong("monstaracedt", activedTime)
				.putString("staracedk", activedKey).commit();
	}
	
	/**
	 * Same two-pass MD5 as in Function_StarUser, binding the expiry to the machine id.
	 */
	private String makeKey(boolean activd2, long actDt) {
		String first = StrTool.getMD5(("powerremember" + String.valueOf(activd2)
				+ String.valueOf(actDt) + "r")
				.getBytes());
		
		String imei = LocalDataFetcher.getInstance().getMachineId();
		String second = StrTool.getMD5((first + imei + String.valueOf(activd2) + String
				.valueOf(actDt)).getBytes());
		
		return second;
	}
}
