/*
 * Declares what each paid function exposes: identity, texts, state, point and money cost, a try
 * counter and an activation time. SimpleFunctionStates defines four state codes and turns a code
 * plus try counts into localized state text.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;

public interface ISimpleFunction {

	public String getTag() ; 
	public int getId();
	public String getName();
	public String getIntro();
	public String getRichIntro();
	public String getStateInfo(); 
	public int getFunctionState();
	public int getActiveNeedPoint();
	public int getActiveNeedRmb();
	public void addFunctionTryTimes();
	public void activeData() ; 
	public long getActivedTime() ; 
	
	
	public static class SimpleFunctionStates {
		/**
		 * 试用中
		 */
		final static public int FUNCTIONSTATE_TRYING = 10;
	
		/**
		 * 未激活
		 */
		final static public int FUNCTIONSTATE_UNACTIVED = 1;
	
		/**
		 * 已激活
		 */
		final static public int FUNCTIONSTATE_ACTIVED = 100;
	
		/**
		 * 限免次数已用尽
		 */
		final static public int FUNCTIONSTATE_TRYTIMESOVER = 20;
	
		
		/**
		 * For TRYING with 2 of 5 tries and includeTimes set, returns the trying text followed by
		 * "(2/5", the times word and ")". TRYTIMESOVER gives the unactived text plus the maximum
		 * tries and the used-up note. Unknown codes return "wrong call".
		 */
		public static String getStateInfo(int stateId, int hasTryTimes, int tryTimesMax, boolean includeTimes){
	
			String infoStr  ; 
			switch (stateId) {
			case FUNCTIONSTATE_UNACTIVED:
				infoStr = App.getApp().getString(
						R.string.functionstate_unactived);
				break;
				
			case FUNCTIONSTATE_ACTIVED:
				infoStr = App.getApp().getString(
						R.string.functionstate_actived);
				break;
				
			case FUNCTIONSTATE_TRYING:
				String timesStr = App.getApp().getString(
						R.string.functionstate_times);
				
				infoStr = new StringBuilder(App.getApp()
						.getString(R.string.functionstate_trying))
						.append(
								includeTimes ? "("+hasTryTimes+"/"+tryTimesMax+timesStr+")" : "")
								.toString();
				break ; 
				
			case FUNCTIONSTATE_TRYTIMESOVER:
				
				infoStr = new StringBuilder(App.getApp()
						.getString(R.string.functionstate_unactived))
						.append(
								includeTimes ? "("+tryTimesMax+App.getApp().getString(
										R.string.functionstate_times)+App.getApp().getString(
										R.string.functionstate_trytimesover)+")":"")
						.toString();
				break ; 
				
			default:
				infoStr = "wrong call" ; 
				break;
			}
	
			return infoStr ; 
		}
		
	
	}

}
