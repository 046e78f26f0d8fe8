/*
 * Keeps the activation record for the feature reported as function 100. activeData stores a true
 * flag, the time and an MD5 key in the private preferences "killadfunc". getFunctionState rebuilds
 * the key from the stored flag and time on each call, reporting 100 only on a full match and
 * otherwise 1. Nothing is cached, so every state query reads the preferences again.
 */
package cn.solrerio.powerremember.uis.functionCenter.functions;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.obvinex.permit.DAO.LocalDataFetcher;

public class Function_KillAd
{
	/********************* Singleton *****************/
	private static Function_KillAd manager = null;
	private Context context;
	
	public Function_KillAd(Context context)
	{
		this.context = context;
	}
	
	/**
	 * The first call builds the shared instance on App.getApp()'s context; later calls return it.
	 */
	public static Function_KillAd getInstance() {
		if (manager == null)
		{
			manager = new Function_KillAd(App.getApp());
		}
		
		return manager;
	}
	
	/************************* Building ********************/
	
	private ISimpleFunction function = new ISimpleFunction() {
		
		@Override
		public String getTag() {
			return "powerremember.android.funcs.killad";
		}
		
		@Override
		public String getStateInfo() {
			// This feature has no trial, so zero counts and false go with the state.
			return SimpleFunctionStates.getStateInfo(getFunctionState(), 0, 0, false);
		}
		
		@Override
		public int getId() {
			return 100;
		}
		
		@Override
		public int getFunctionState() {
			// 已激活 100，未激活 1
			return checkActived() ? 100 : 1;
		}
		
		@Override
		public String getIntro() {
			return context.getString(R.string.functionCenter_killad_intro);
		}
		
		@Override
		public String getName() {
			return context.getString(R.string.functionCenter_killad);
		}
		
		@Override
		public String getRichIntro() {
			return context.getString(R.string.functionCenter_killad_intro_rich);
		}
		
		@Override
		public int getActiveNeedPoint() {
			return 198;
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
			// The RMB price is the same as the point price, 198.
			return getActiveNeedPoint();
		}
		
		@Override
		public long getActivedTime() {
			return -1;
		}
	};
	
	private boolean checkActived()
	{
		SharedPreferences sf = context.getSharedPreferences(
				"killadfunc", Context.MODE_PRIVATE);
		// An absent time reads as -100 and ends the check before any key work.
		long activedTime = sf.getLong("killadacedt", -100);
		
		if (activedTime < 0)
		{
			return false;
		}
		
		boolean actived = sf.getBoolean("killadaced", false);
		String activedKey = sf.getString("killadacedk", null);
		
		// Three things must hold: the key exists, it matches the rebuilt one, and the flag is
		// true. A different machine id from LocalDataFetcher changes the rebuilt key.
		return activedKey != null && activedKey.equals(makeKey(actived, activedTime)) && actived;
	}
	
	private void _activeData()
	{
		long activedTime = System.currentTimeMillis();
		
		SharedPreferences sf = context.getSharedPreferences(
				"killadfunc", Context.MODE_PRIVATE);
		// The flag, the time and a key made from exactly those two are written in one commit.
		sf.edit().putBoolean("killadaced", true).putLong("killadacedt", activedTime)
				.putString("killadacedk", makeKey(true, activedTime)).commit();
	}
	
	private String makeKey(boolean activd2, long actDt) {
		// Uses the same two-round MD5 scheme as the exam activation, with its own trailing letter
		// before the first round.
		String first = StrTool.getMD5(("powerremember" + String.valueOf(activd2)
				+ String.valueOf(actDt) + "k")
				.getBytes());
		
		String imei = LocalDataFetcher.getInstance().getMachineId();
		String second = StrTool.getMD5((first + imei + String.valueOf(activd2) + String
				.valueOf(actDt)).getBytes());
		
		return second;
	}
	
	public ISimpleFunction getKillAdSimpleFunctionInfo()
	{
		return function;
	}
}
