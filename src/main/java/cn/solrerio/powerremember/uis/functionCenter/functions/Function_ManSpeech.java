/*
 * Tracks a trial-then-activation state for one function and exposes it through ISimpleFunction.
 * The anonymous `function` object hands state queries, try counting and activation to
 * ManSpeechFunctionUseState. That class saves state, try count and a timestamp to the
 * "speechconfig" preferences, together with a verification key built by makeKey. loadState
 * rebuilds the state from those preferences. If the stored key does not match one recomputed from
 * the stored values, it treats the trial as used up. getInstance creates the holder lazily with
 * App.getApp(), whose context supplies the string resources.
 */
package cn.solrerio.powerremember.uis.functionCenter.functions;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.obvinex.permit.DAO.LocalDataFetcher;

public class Function_ManSpeech
{
	/**
	 * Returned by getSimpleFunctionInfo; every state-related method here goes through loadState
	 * rather than keeping its own copy.
	 */
	private ISimpleFunction function = new ISimpleFunction() {
		
		@Override
		public String getTag() {
			return "powerremember.android.funcs.manspeech";
		}
		
		@Override
		public String getStateInfo() {
			ManSpeechFunctionUseState state = ManSpeechFunctionUseState
					.loadState();
			// The limit of 1000 passed here is the same threshold addTryCnt uses to end the trial.
			return SimpleFunctionStates.getStateInfo(state.changeState2GlobalStateOfSimpleFunctionState(), state.getTryCnt(), 1000,
					true);
		}
		
		@Override
		public int getId() {
			return 110;
		}
		
		@Override
		public int getFunctionState() {
			return ManSpeechFunctionUseState.loadState()
					.changeState2GlobalStateOfSimpleFunctionState();
		}
		
		@Override
		public String getIntro() {
			return context.getString(R.string.functionCenter_manspeech_intro);
		}
		
		@Override
		public String getName() {
			return context.getString(R.string.functionCenter_manspeech);
		}
		
		@Override
		public String getRichIntro() {
			return context
					.getString(R.string.functionCenter_manspeech_intro_rich);
		}
		
		@Override
		public int getActiveNeedPoint() {
			return 198;
		}
		
		@Override
		public void addFunctionTryTimes() {
			// While FunctionsManager reports that star use is allowed, uses are not counted
			// against the trial at all.
			if (FunctionsManager.getInstance().canUserStarFunction()
					.isCanUseStar()) {
				return;
			} else {
				ManSpeechFunctionUseState.loadState().addTryCnt();
			}
		}
		
		@Override
		public void activeData() {
			ManSpeechFunctionUseState.loadState().active();
		}

		@Override
		public int getActiveNeedRmb() {
			// The money price is always the same number as the point price, 198.
			return getActiveNeedPoint();
		}

		@Override
		public long getActivedTime() {
			return -1;
		}
	};
	
	public static class ManSpeechFunctionUseState {
		public static final int USESTATE_TRYING = 10; // 试用中
		public static final int USESTATE_OUTOFTRY_AND_NOTACTIVE = 20; // 用完了，没激活
		public static final int USESTATE_ACTIVIETED = 30; // 已激活
		
		private int state = USESTATE_TRYING;
		
		private int tryCnt;
		
		public int getTryCnt() {
			return tryCnt;
		}
		
		private static ManSpeechFunctionUseState theOnlyInstance;
		
		/**
		 * Maps local codes to global ones: 30 becomes 100, 20 becomes 20 and 10 becomes 10. Any
		 * other stored value falls through to 1.
		 */
		public int changeState2GlobalStateOfSimpleFunctionState()
		{
			log("manspeech state=" + state);
			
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
		
		public void addTryCnt() {
			// Counting stops if the function with id 10 (the id Function_StarUser's getId returns)
			// reports state 100, or if this function is already activated.
			if (FunctionsManager.getInstance()
					.getFunctionInfo(10)
					.getFunctionState() == 100
					|| state == USESTATE_ACTIVIETED)
				return;// 功能已经购买，则不计数了！
				
			// Counting after the trial is exhausted throws, so callers must check the state before
			// calling.
			if (state == USESTATE_OUTOFTRY_AND_NOTACTIVE)
				throw new RuntimeException("outoftry can not search!");
			if (state == USESTATE_TRYING) {
				tryCnt = tryCnt + 1;
				// Example: a tryCnt of 999 becomes 1000, the state switches to out-of-try, and
				// both are written by the same save.
				if (tryCnt >= 1000) {
					state = USESTATE_OUTOFTRY_AND_NOTACTIVE;
				}
				save();
			}
		}
		
		public void save() {
			// Without an App instance nothing is written, and the change lives only in this
			// object.
			if (App.getApp() == null)// 为空时，不保存。
				return;
			
			// The save time goes into the key as well, so the stored key changes on every save.
			long time = System.currentTimeMillis();
			
			SharedPreferences sf = App.getApp().getSharedPreferences(
					"speechconfig", Context.MODE_PRIVATE);
			// commit writes synchronously, so the values and their key are on disk before save
			// returns.
			sf.edit().putInt("activted", state).putInt("tryCnt", tryCnt)
					.putLong("longtime", time)
					.putString("verkey", makeKey(time, state, tryCnt))
					.commit();
		}
		
		/**
		 * The shown code never assigns theOnlyInstance, so each call builds a fresh instance from
		 * preferences. Changes made through one instance reach later calls only through save.
		 */
		public static ManSpeechFunctionUseState loadState() {
			// 如果已有，则直接返回
			if (theOnlyInstance != null) {
				return theOnlyInstance;
			}
			
			ManSpeechFunctionUseState fuctionState = new ManSpeechFunctionUseState();
			
			SharedPreferences sf = App.getApp().getSharedPreferences(
					"speechconfig", Context.MODE_PRIVATE);
			
			int state = sf.getInt("activted", USESTATE_TRYING);
			log("load,state=" + state);
			int tryCnt = sf.getInt("tryCnt", 0);
			log("load,tryCnt=" + tryCnt);
			long time = sf.getLong("longtime", -1);
			String key = sf.getString("verkey", null);
			
			if (key != null) {
				// The key is recomputed from the stored time, state and count plus this device's
				// machine id. Changing any of them makes the comparison fail.
				if (key.equals(makeKey(time, state, tryCnt))) {
					// 利用！
					fuctionState.state = state;
					fuctionState.tryCnt = tryCnt;
				} else {
					// 被修改了！
					// 用完，没激活
					fuctionState.state = USESTATE_OUTOFTRY_AND_NOTACTIVE;
					// A count of 1001 is above the 1000 limit, matching the forced out-of-try
					// state.
					fuctionState.tryCnt = 1001;
				}
			} else {
				// 使用默认key
				fuctionState.tryCnt = 0;
				// No stored key means nothing was ever saved, so a fresh trial starts at zero.
				fuctionState.state = USESTATE_TRYING;
			}
			
			return fuctionState;
		}
		
		/**
		 * Reachable only through the function object's activeData; it marks the function activated
		 * and saves at once.
		 */
		private void active() {
			state = USESTATE_ACTIVIETED;
			save();
		}
		
		@Override
		public String toString() {
			return "FuctionState [state=" + state + ", tryCnt=" + tryCnt + "]";
		}
	}
	
	/**
	 * Two MD5 passes: the first over a fixed prefix plus time, state and count separated by "r",
	 * the second over that hash joined with the machine id. The stored key is therefore valid only
	 * on the same device.
	 */
	private static String makeKey(long time, int state, int tryCnt) {
		String first = StrTool.getMD5(("powerrememb" + String.valueOf(time)
				+ "r" + String.valueOf(state) + "r" + String.valueOf(tryCnt))
				.getBytes());
		
		String imei = LocalDataFetcher.getInstance().getMachineId();
		String second = StrTool.getMD5((first + imei).getBytes());
		
		return second;
	}
	
	/********* Common Code *******/
	private Context context;
	
	private static Function_ManSpeech manager = null;
	
	public Function_ManSpeech(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Created on first call with the application context; later calls return the same object.
	 */
	public static Function_ManSpeech getInstance() {
		if (manager == null)
		{
			manager = new Function_ManSpeech(App.getApp());
		}
		
		return manager;
	}
	
	public ISimpleFunction getSimpleFunctionInfo()
	{
		return function;
	}
	
	/**
	 * All messages go to Debuger under the "manspeech" tag.
	 */
	private static void log(String msg)
	{
		Debuger.log("manspeech", msg);
	}
}
