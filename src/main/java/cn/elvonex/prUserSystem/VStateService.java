/*
 * Persists an integer v state in the preferences file "devs" together with its save time and a
 * UDKMaker check value over both. Reads return 0 unless the stored state, time and check value
 * agree.
 */
package cn.elvonex.prUserSystem;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;
import cn.elvonex.common.net.UDKMaker;

public class VStateService
{
	protected VStateService()
	{
	}

	// 获取当前v状态，不会格外考虑当前是否真正在v状态
	// 如果状态值无效，会返回0，相当于未v或已经v完
	protected int getVState()
	{
		SharedPreferences sp = getSP();
		// A missing state reads as -1 and becomes 0.
		int result = sp.getInt("st", -1);
		if (result == -1)
		{
			result = 0;
		} else
		{
			long time = sp.getLong("t", 0);
			if (time == 0)
			{
				result = 0;
			} else
			{
				String key = sp.getString("stc", null);
				// A check value shorter than 5 characters after trimming counts as invalid.
				if (key == null || key.trim().length() < 5)
				{
					// A stored state survives only if the check value recomputed from the same
					// state and time equals the saved one; any other case yields 0.
					result = 0;
				} else if (key.equals(getStateCheck(result, time)))
				{
				} else
				{
					result = 0;
				}
			}
		}

		return result;
	}

	// 保存当前v状态，不会格外考虑当前是否真正在v状态
	protected void saveVState(int vState)
	{
		// Example: saving 5 at time T stores st=5, t=T and stc=makeKey(5, T). A later read
		// recomputes makeKey(5, T) and compares it with stc.
		long t = System.currentTimeMillis();
		getSP().edit().putInt("st", vState).putLong("t", t)
				.putString("stc", getStateCheck(vState, t)).commit();
	}

	private SharedPreferences getSP()
	{
		App app = App.getApp();
		SharedPreferences sp = app.getSharedPreferences("devs",
				Context.MODE_PRIVATE);
		return sp;
	}

	private String getStateCheck(int val, long t)
	{
		return makeKey(val, t);
	}

	private String makeKey(Object factor1, Object factor2)
	{
		return UDKMaker.makeKey(factor1, factor2);
	}
}
