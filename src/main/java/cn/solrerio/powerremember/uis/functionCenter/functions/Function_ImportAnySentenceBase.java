/*
 * Tracks a feature that has a free trial of TRY_MAX uses and can later be activated, exposed
 * through an ISimpleFunction. No state is cached: each interface call builds a
 * SentenceFunctionUseState from the preferences file "sentencefunc" and checks its stored digest.
 * After counting a use or activating, it writes back through save(). A digest that no longer
 * matches the stored state, count and time turns the feature into used up and inactive. No stored
 * digest at all means a fresh trial.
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

public class Function_ImportAnySentenceBase
{
	private static final int TRY_MAX = 50;
	
	private ISimpleFunction function = new ISimpleFunction() {
		
		@Override
		public String getTag() {
			return "powerremember.android.funcs.importsentencebase";
		}
		
		@Override
		public String getStateInfo() {
			SentenceFunctionUseState state = SentenceFunctionUseState
					.loadState();
			// The trial count and its 50 limit go into the text, with true, unlike the fixed-state
			// features, which pass zeros.
			return SimpleFunctionStates.getStateInfo(state.changeState2GlobalStateOfSimpleFunctionState(), state.getTryCnt(), TRY_MAX,
					true);
		}
		
		@Override
		public int getId() {
			return 120;
		}
		
		@Override
		public int getFunctionState() {
			return SentenceFunctionUseState.loadState()
					.changeState2GlobalStateOfSimpleFunctionState();
		}
		
		@Override
		public String getIntro() {
			return context.getString(R.string.functionCenter_importsentence_intro);
		}
		
		@Override
		public String getName() {
			return context.getString(R.string.functionCenter_importsentence);
		}
		
		@Override
		public String getRichIntro() {
			return context
					.getString(R.string.functionCenter_importsentence_intro_rich);
		}
		
		@Override
		public int getActiveNeedPoint() {
			return 198;
		}
		
		@Override
		public void addFunctionTryTimes() {
			// Users allowed star functions use the feature freely, so no trial use is counted for
			// them.
			if (FunctionsManager.getInstance().canUserStarFunction()
					.isCanUseStar()) {
				return;
			} else {
				SentenceFunctionUseState.loadState().addTryCnt();
			}
		}
		
		@Override
		public void activeData() {
			SentenceFunctionUseState.loadState().active();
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
	
	public static class SentenceFunctionUseState {
		public static final int USESTATE_TRYING = 10; // 试用中
		public static final int USESTATE_OUTOFTRY_AND_NOTACTIVE = 20; // 用完了，没激活
		public static final int USESTATE_ACTIVIETED = 30; // 已激活
		
		/**
		 * A new object starts in the trial with zero uses; loadState then overwrites both values.
		 */
		private int state = USESTATE_TRYING;
		
		private int tryCnt;
		
		public int getTryCnt() {
			return tryCnt;
		}
		
		public int changeState2GlobalStateOfSimpleFunctionState()
		{
			// Any stored state other than the three constants keeps this 1.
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
		
		// 例句学习时每次都会调用（试用已用完时也会），所以用完后不再计数
		public void addTryCnt() {
			if (FunctionsManager.getInstance()
					.getFunctionInfo(10)
					.getFunctionState() == 100
					|| state != USESTATE_TRYING)
				return;// 功能已经购买或试用已用完，则不计数了！
				
			// Example: at 49 uses, this call makes 50, which reaches TRY_MAX and ends the trial.
			// The count is saved either way, and later calls return early because the state is no
			// longer trying.
			tryCnt = tryCnt + 1;
			if (tryCnt >= TRY_MAX) {
				state = USESTATE_OUTOFTRY_AND_NOTACTIVE;
			}
			save();
		}
		
		private void save() {
			// The save time is part of the digest, so the stored time, state and count must stay
			// together for the next load to accept them.
			long time = System.currentTimeMillis();
			
			SharedPreferences sf = App.getApp().getSharedPreferences(
					"sentencefunc", Context.MODE_PRIVATE);
			sf.edit().putInt("activted", state).putInt("tryCnt", tryCnt)
					.putLong("longtime", time)
					.putString("verkey", makeKey(time, state, tryCnt))
					.commit();
		}
		
		/**
		 * Every call reads the preferences afresh and returns a new object, so changes reach later
		 * loads only through save().
		 */
		public static SentenceFunctionUseState loadState() {
			SentenceFunctionUseState fuctionState = new SentenceFunctionUseState();
			
			SharedPreferences sf = App.getApp().getSharedPreferences(
					"sentencefunc", Context.MODE_PRIVATE);
			
			int state = sf.getInt("activted", USESTATE_TRYING);
			int tryCnt = sf.getInt("tryCnt", 0);
			long time = sf.getLong("longtime", -1);
			String key = sf.getString("verkey", null);
			
			if (key != null) {
				if (key.equals(makeKey(time, state, tryCnt))) {
					// 利用！
					fuctionState.state = state;
					fuctionState.tryCnt = tryCnt;
				} else {
					// 被修改了！
					// 用完，没激活
					fuctionState.state = USESTATE_OUTOFTRY_AND_NOTACTIVE;
					// A mismatch reports 51 uses, one past the limit, so the state text shows the
					// trial as spent.
					fuctionState.tryCnt = TRY_MAX + 1;
				}
			} else {
				// 使用默认key
				fuctionState.tryCnt = 0;
				fuctionState.state = USESTATE_TRYING;
			}
			
			return fuctionState;
		}
		
		private void active() {
			state = USESTATE_ACTIVIETED;
			// Activation is saved at once together with the current count; from then on addTryCnt
			// returns early.
			save();
		}
	}
	
	private static String makeKey(long time, int state, int tryCnt) {
		// First an MD5 over a fixed prefix plus time, state and count, joined by the letter r.
		// Then an MD5 over that digest plus LocalDataFetcher's machine id, so a different machine
		// id yields a different key.
		String first = StrTool.getMD5(("powerremsent" + String.valueOf(time)
				+ "r" + String.valueOf(state) + "r" + String.valueOf(tryCnt))
				.getBytes());
		
		String imei = LocalDataFetcher.getInstance().getMachineId();
		String second = StrTool.getMD5((first + imei).getBytes());
		
		return second;
	}
	
	/********* Common Code *******/
	private Context context;
	
	private static Function_ImportAnySentenceBase manager = null;
	
	public Function_ImportAnySentenceBase(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Lazily creates one shared instance on the application context; the public constructor can
	 * still make other instances.
	 */
	public static Function_ImportAnySentenceBase getInstance() {
		if (manager == null)
		{
			manager = new Function_ImportAnySentenceBase(App.getApp());
		}
		
		return manager;
	}
	
	public ISimpleFunction getSimpleFunctionInfo()
	{
		return function;
	}
}
