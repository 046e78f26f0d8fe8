/*
 * Manages a one-time activation function. The `function` object reports state 100 or 1 from
 * checkStarUser. That check reads the "fctioncent" preferences and accepts the stored activation
 * flag only when the stored key matches makeKey over the flag, the activation time and the machine
 * id. _activeData writes all three at once. Prices start from static defaults; freashActiveNeed
 * may replace them with online parameters when their key matches and the current time is inside
 * their window.
 */
package cn.solrerio.powerremember.uis.functionCenter.functions;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.obvinex.permit.DAO.LocalDataFetcher;

public class Function_StarUser
{
	/**
	 * Static, so a price set by freashActiveNeed lasts for the process and is shared by every
	 * instance.
	 */
	private static int activeNeedPoint = 499;
	private static int activeNeedRmb = 992;
	
	/********************* Singleton *****************/
	private static Function_StarUser manager = null;
	private Context context;
	
	private Function_StarUser(Context context)
	{
		this.context = context;
	}
	
	public static Function_StarUser getInstance() {
		if (manager == null)
		{
			manager = new Function_StarUser(App.getApp());
		}
		
		return manager;
	}
	
	/************************* Building ********************/
	
	private ISimpleFunction function = new ISimpleFunction() {
		
		@Override
		public String getTag() {
			return "powerremember.android.funcs.staruser";
		}
		
		@Override
		public String getStateInfo() {
			// This function has no try counts, so the count and limit passed are 0.
			return SimpleFunctionStates.getStateInfo(getFunctionState(), 0, 0, false);
		}
		
		@Override
		public int getId() {
			return 10;
		}
		
		@Override
		public int getFunctionState() {
			// 已激活 100，未激活 1
			return checkStarUser() ? 100 : 1;
		}
		
		@Override
		public String getIntro() {
			return context.getString(R.string.functionCenter_2activestaruser_intro);
		}
		
		@Override
		public String getName() {
			return context.getString(R.string.functionCenter_2activestaruser);
		}
		
		@Override
		public String getRichIntro() {
			return context.getString(R.string.functionCenter_2activestaruser_intro_rich);
		}
		
		@Override
		public int getActiveNeedPoint() {
			return activeNeedPoint;
		}
		
		@Override
		public void addFunctionTryTimes() {
		}
		
		@Override
		public void activeData() {
			_activeData();
		}
		
		@Override
		public int getActiveNeedRmb() {
			// 因为要动态刷新，所以这里必须刷一下
			freashActiveNeed();
			
			return activeNeedRmb;
		}
		
		@Override
		public long getActivedTime() {
			return -1;
		}
	};
	
	protected void freashActiveNeed() {
		String needPt = App.getApp().getOnlineParam_Umeng().getActiveStarUserNeedPt();
		String needRmb = App.getApp().getOnlineParam_Umeng().getActiveStarUserNeedRmb();
		String needPt_Key = App.getApp().getOnlineParam_Umeng().getActiveStarUserNeedPt_key();
		
		// Only needPt and its key are checked for null or empty. The money price and the time
		// bounds are parsed as they come, and Integer.valueOf or Long.valueOf throw
		// NumberFormatException on non-numeric text.
		if (needPt != null && needPt_Key != null && !needPt.equals("")
				&& !needPt_Key.equals(""))
		{
			int need = Integer.valueOf(needPt);
			int rmb = Integer.valueOf(needRmb);
			long startTime = Long.valueOf(App.getApp().getOnlineParam_Umeng()
					.getActiveStarUserNeedPt_valideTime_start());
			long endTime = Long.valueOf(App.getApp().getOnlineParam_Umeng()
					.getActiveStarUserNeedPt_valideTime_end());
			
			// The new prices apply only when a key recomputed from them and their window equals
			// the supplied key; otherwise the previous values stay.
			if (needPt_Key.equals(makeKeyOfActiveStarUserNeedPtAndRmb(need, rmb, startTime,
					endTime)))
			{
				long now = System.currentTimeMillis();
				// The window is inclusive at both ends and is measured against the device clock.
				if (now >= startTime && now <= endTime)
				{
					//可用
					activeNeedPoint = need;
					activeNeedRmb = rmb;
				}
			}
		}
		
	}
	
	public int getActiveAtVersion() {
		return 10;
	}
	
	/**
	 * Two MD5 passes over a string that mixes both prices and both bounds. No machine id is used,
	 * so the same key is valid on every device.
	 */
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
	private long activedTime;
	private String activedKey;
	
	private boolean checkStarUser()
	{
		boolean reAct = false;
		
		// 从配置文件中获取数据
		SharedPreferences sf = context.getSharedPreferences(
				"fctioncent", Context.MODE_PRIVATE);
		// The default of -100 is negative, so a store never written returns false before the flag
		// or key are read.
		activedTime = sf.getLong("staracedt", -100);
		
		if (activedTime < 0)
		{
			return false;
		}
		
		actived = sf.getBoolean("staraced", false);
		
		activedKey = sf.getString("staracedk", null);
		if (activedKey != null)
		{
			// The stored flag counts only when the key recomputed from the flag and time matches
			// the stored key.
			if (activedKey.equals(makeKey(actived, activedTime)))
			{
				reAct = actived;
			}
		}
		
		return reAct;
	}
	
	private void _activeData()
	{
		actived = true;
		// The activation time comes from the device clock, and it is folded into the key written
		// alongside.
		activedTime = System.currentTimeMillis();
		activedKey = makeKey(actived, activedTime);
		
		SharedPreferences sf = context.getSharedPreferences(
				"fctioncent", Context.MODE_PRIVATE);
		sf.edit().putBoolean("staraced", actived).putLong("staracedt", activedTime)
				.putString("staracedk", activedKey).commit();
	}
	
	/**
	 * Hashes the flag and time, then hashes that result with the machine id, flag and time again.
	 * A record copied from another device fails validation.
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
	
	public ISimpleFunction getStarUserSimpleFunctionInfo()
	{
		return function;
	}
}
