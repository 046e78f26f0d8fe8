/*
 * Stores and checks a one-time activation for a feature exposed through an ISimpleFunction, kept
 * in the private preferences file "examfunc". activeData writes three values: a flag, the current
 * time and a digest key. getFunctionState rebuilds the digest from the stored flag and time on
 * every call. It reports 100 only when the stored and rebuilt values agree, and otherwise 1. The
 * digest mixes in LocalDataFetcher's machine id, so reading back needs the same id that writing
 * used.
 */
package cn.solrerio.powerremember.uis.functionCenter.functions;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.obvinex.permit.DAO.LocalDataFetcher;

public class Function_Exam
{
	/********************* Singleton *****************/
	private static Function_Exam manager = null;
	private Context context;
	
	private Function_Exam(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Lazily creates the single instance on the first call, bound to the application context from
	 * App.getApp(), and returns that same instance afterwards.
	 */
	public static Function_Exam getInstance() {
		if (manager == null)
		{
			manager = new Function_Exam(App.getApp());
		}
		
		return manager;
	}
	
	/************************* Building ********************/
	
	private ISimpleFunction function = new ISimpleFunction() {
		
		@Override
		public String getTag() {
			return "powerremember.android.funcs.exam";
		}
		
		@Override
		public String getStateInfo() {
			// The two zeros and false stand in the places of try counts this feature never has, so
			// only the active or inactive state shapes the text.
			return SimpleFunctionStates.getStateInfo(getFunctionState(), 0, 0, false);
		}
		
		@Override
		public int getId() {
			return 150;
		}
		
		@Override
		public int getFunctionState() {
			// 已激活 100，未激活 1
			return checkActived() ? 100 : 1;
		}
		
		@Override
		public String getIntro() {
			return context.getString(R.string.functionCenter_exam_intro);
		}
		
		@Override
		public String getName() {
			return context.getString(R.string.functionCenter_exam);
		}
		
		@Override
		public String getRichIntro() {
			return context.getString(R.string.functionCenter_exam_intro_rich);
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
			// The same 198 is reported as both the point price and the RMB price.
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
				"examfunc", Context.MODE_PRIVATE);
		// A missing time reads as -100, so an install that was never activated returns false here
		// before the key is read.
		long activedTime = sf.getLong("examacedt", -100);
		
		if (activedTime < 0)
		{
			return false;
		}
		
		boolean actived = sf.getBoolean("examaced", false);
		String activedKey = sf.getString("examacedk", null);
		
		// Three things must hold: a key is stored, it equals the key rebuilt from the stored flag
		// and time, and the flag is true. A changed time, flag or machine id makes the digests
		// differ.
		return activedKey != null && activedKey.equals(makeKey(actived, activedTime)) && actived;
	}
	
	private void _activeData()
	{
		// The time taken here is the same value fed into makeKey, so the stored key matches the
		// stored time exactly.
		long activedTime = System.currentTimeMillis();
		
		SharedPreferences sf = context.getSharedPreferences(
				"examfunc", Context.MODE_PRIVATE);
		// commit writes synchronously, so a getFunctionState call right after activeData already
		// sees the activation.
		sf.edit().putBoolean("examaced", true).putLong("examacedt", activedTime)
				.putString("examacedk", makeKey(true, activedTime)).commit();
	}
	
	private String makeKey(boolean activd2, long actDt) {
		// Two MD5 rounds. The first covers a fixed prefix, the flag, the time and a trailing
		// letter. The second covers that digest, the machine id, the flag and the time again.
		String first = StrTool.getMD5(("powerremember" + String.valueOf(activd2)
				+ String.valueOf(actDt) + "e")
				.getBytes());
		
		String imei = LocalDataFetcher.getInstance().getMachineId();
		String second = StrTool.getMD5((first + imei + String.valueOf(activd2) + String
				.valueOf(actDt)).getBytes());
		
		return second;
	}
	
	public ISimpleFunction getSimpleFunctionInfo()
	{
		return function;
	}
}
