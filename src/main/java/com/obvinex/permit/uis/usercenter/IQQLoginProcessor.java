/*
 * Screen-facing login operations; QQLoginProcessor implements them by delegating to QQLoginer,
 * with doFreash reporting problems through IFreashUI.
 */
package com.obvinex.permit.uis.usercenter;

import android.content.Context;

public interface IQQLoginProcessor {

	public abstract void regLoginListener(ILoginStateListener l);

	public abstract void unregLoginListener(ILoginStateListener l);

	public abstract void doLogin(Context context);

	public abstract void doFreash(UserCenterActivity usercenterActivity,
			IFreashUI freashUI);

}
