/*
 * Wraps VStateService behind IVStateService. State 5 means "in v". When the stored state is not 5,
 * it checks whether FunctionsManager function 10 has state 100 and, if so, persists 5 so later
 * reads succeed directly.
 */
package cn.elvonex.prUserSystem;

import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;

public class VStateServiceAgent implements IVStateService
{
	private static VStateServiceAgent instance = null;
	private VStateService service = new VStateService();

	static IVStateService getInstance()
	{
		if (instance == null)
		{
			instance = new VStateServiceAgent();
		}

		return instance;
	}

	private VStateServiceAgent()
	{
	}

	// 5 表示处于v状态，0 表示未知
	@Override
	public int getVState()
	{
		int state = service.getVState();
		if (state == 5)
		{
			return 5;
		}

		// 判断是否已经从弃用的v功能中获得了v
		if (!getDeprecatedV())
		{
			return 0;
		} else
		{
			state = 5;
			// Storing 5 here means the next getVState returns on the first check without asking
			// FunctionsManager again.
			saveVState(state);
			return state;
		}
	}

	@Override
	public boolean isInV()
	{
		return getVState() == 5;
	}

	private boolean getDeprecatedV()
	{
		return FunctionsManager.getInstance()
				.getFunctionInfo(10).getFunctionState() == 100;
	}

	@Override
	public void saveVState(int vState)
	{
		// A 0 is never written, so this method cannot reset a stored state.
		if (vState == 0)
		{
			return;
		}
		service.saveVState(vState);
	}

}
