/*
 * Tracks a trial-then-activation state for another function, in the same way as
 * Function_ManSpeech, but with a 50-use limit and the "searchfunc" preferences. The `function`
 * object sends state, counting and activation through QueryFuctionUseState. loadState caches the
 * first instance it builds, so after the first load the in-memory object is what counts, and save
 * keeps the preferences and their verification key in step. makeKey binds the stored values to the
 * device's machine id.
 */
package cn.solrerio.powerremember.uis.functionCenter.functions;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.obvinex.permit.DAO.LocalDataFetcher;

public class Function_Query
{
	private ISimpleFunction function = new ISimpleFunction() {
		
		@Override
		public String getTag() {
			return "powerremember.android.funcs.query";
		}
		
		@Override
		public String getStateInfo() {
			QueryFuctionUseState state = QueryFuctionUseState
					.loadState();
			// The limit of 50 here matches the threshold in addTryCnt.
			return SimpleFunctionStates.getStateInfo(state.changeState2GlobalStateOfSimpleFunctionState(), state.getTryCnt(), 50,
					true);
		}
		
		@Override
		public int getId() {
			return 140;
		}
		
		@Override
		public int getFunctionState() {
			return QueryFuctionUseState.loadState()
					.changeState2GlobalStateOfSimpleFunctionState();
		}
		
		@Override
		public String getIntro() {
			return context.getString(R.string.functionCenter_query_intro);
		}
		
		@Override
		public String getName() {
			return context.getString(R.string.functionCenter_query);
		}
		
		@Override
		public String getRichIntro() {
			return context
					.getString(R.string.functionCenter_query_intro_rich);
		}
		
		@Override
		public int getActiveNeedPoint() {
			return 198;
		}
		
		@Override
		public void addFunctionTryTimes() {
			// Uses are not counted while FunctionsManager reports that star use is allowed.
			if (FunctionsManager.getInstance()
					.canUserStarFunction()
					.isCanUseStar())
			{
				return;
			} else {
				QueryFuctionUseState.loadState().addTryCnt();
			}
		}
		
		@Override
		public void activeData() {
			QueryFuctionUseState.loadState().active();
		}

		@Override
		public int getActiveNeedRmb() {
			return getActiveNeedPoint();
		}

		@Override
		public long getActivedTime() {
			return -1;
		}
	};
	
	public static class QueryFuctionUseState {
		public static final int USESTATE_TRYING = 10; // 试用中
		public static final int USESTATE_OUTOFTRY_AND_NOTACTIVE = 20; // 用完了，没激活
		public static final int USESTATE_ACTIVIETED = 30; // 已激活
		
		private int state = USESTATE_TRYING;
		
		/**
		 * loadState sets tryCnt in both of its branches, so this initial 50 never survives a load.
		 */
		private int tryCnt = 50;
		
		public int getTryCnt() {
			return tryCnt;
		}
		
		private static QueryFuctionUseState theOnlyInstance;
		
		public void addTryCnt() {
			// Counting stops when the function with id 10 is at state 100 or this function is
			// already activated.
			if (FunctionsManager.getInstance().getFunctionInfo(10)
					.getFunctionState() == 100
					 || state == USESTATE_ACTIVIETED)
				return;// 功能已经购买，则不计数了！
				
			// After exhaustion any further count throws, so callers check the state first.
			if (state == USESTATE_OUTOFTRY_AND_NOTACTIVE)
				throw new RuntimeException("outoftry can not search!");
			if (state == USESTATE_TRYING) {
				tryCnt = tryCnt + 1;
				// Example: a tryCnt of 49 becomes 50, which switches the state to out-of-try
				// before saving.
				if (tryCnt >= 50) {
					state = USESTATE_OUTOFTRY_AND_NOTACTIVE;
				}
				save();
			}
		}
		
		/**
		 * Local 30, 20 and 10 map to global 100, 20 and 10; any other value gives 1.
		 */
		public int changeState2GlobalStateOfSimpleFunctionState()
		{
			int reval = 1;
			
			// 转换为全局功能状态：未激活 1，试用中 10，用完未激活 20，已激活 100
			switch (state)
			{
			case USESTATE_ACTIVIETED:
				reval = 100;
				break;
			case USESTATE_OUTOFTRY_AND_NOTACTIVE:
				reval = 20;
				break;
			case USESTATE_TRYING:
				reval = 10;
				break;
			}
			
			return reval;
		}
		
		private void active() {
			state = USESTATE_ACTIVIETED;
			save();
		}
		
		/**
		 * Writes state, count, time and a key derived from all three in one synchronous commit.
		 */
		private void save() {
			long time = System.currentTimeMillis();
			
			SharedPreferences sf = App.getApp().getSharedPreferences(
					"searchfunc", Context.MODE_PRIVATE);
			sf.edit().putInt("activted", state).putInt("tryCnt", tryCnt)
					.putLong("longtime", time)
					.putString("verkey", makeKey(time, state, tryCnt))
					.commit();
		}
		
		/**
		 * Caches the first instance built, so later calls return it without reading the
		 * preferences again.
		 */
		public static QueryFuctionUseState loadState() {
			// 如果已有，则直接返回
			if (theOnlyInstance != null) {
				return theOnlyInstance;
			} else {
				theOnlyInstance = new QueryFuctionUseState();
			}
			
			SharedPreferences sf = App.getApp().getSharedPreferences(
					"searchfunc", Context.MODE_PRIVATE);
			
			int state = sf.getInt("activted", USESTATE_TRYING);
			// The default of -1 marks a store that was never written.
			int tryCnt = sf.getInt("tryCnt", -1);
			long time = sf.getLong("longtime", -1);
			String key = sf.getString("verkey", "");
			
			// Only a positive stored count is checked against the key. A count of 0 or below,
			// including the -1 default, starts a fresh trial at 0.
			if (tryCnt > 0) {
				if (key.equals(makeKey(time, state, tryCnt))) {
					// 利用！
					theOnlyInstance.state = state;
					theOnlyInstance.tryCnt = tryCnt;
				} else {
					// 被修改了！
					// 用完，没激活
					theOnlyInstance.state = USESTATE_OUTOFTRY_AND_NOTACTIVE;
					// The count is set to 51, one above the limit, matching the forced out-of-try
					// state.
					theOnlyInstance.tryCnt = 50 + 1;
				}
			} else {
				// 使用默认key
				theOnlyInstance.tryCnt = 0;
				theOnlyInstance.state = USESTATE_TRYING;
			}
			
			return theOnlyInstance;
		}
		
		@Override
		public String toString() {
			return "FuctionState [state=" + state + ", tryCnt=" + tryCnt + "]";
		}
	}
	
	private static String makeKey(long time, int state, int tryCnt) {
		// The prefix differs from the one in Function_ManSpeech, so keys from one store never
		// validate in the other.
		String first = StrTool.getMD5(("powerremember" + String.valueOf(time)
				+ "r" + String.valueOf(state) + "r" + String.valueOf(tryCnt))
				.getBytes());
		
		String imei = LocalDataFetcher.getInstance().getMachineId();
		String second = StrTool.getMD5((first + imei).getBytes());
		
		return second;
	}
	
	/********* Common Code *******/
	private Context context;
	
	private static Function_Query manager = null;
	
	public Function_Query(Context context)
	{
		this.context = context;
	}
	
	public static Function_Query getInstance() {
		if (manager == null)
		{
			manager = new Function_Query(App.getApp());
		}
		
		return manager;
	}
	
	public ISimpleFunction getSimpleFunctionInfo()
	{
		return function;
	}
}
