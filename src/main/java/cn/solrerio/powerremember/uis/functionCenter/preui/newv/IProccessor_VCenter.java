/*
 * Declares what the V center screen hands to its processor: star state, price display, unlock and
 * payment flows, and reporting a result after the wap payment returns.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.newv;

import android.app.Activity;
import android.widget.TextView;

import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.agent.IPayUi;

public interface IProccessor_VCenter {
	boolean isStar();
	boolean isWapPayCalled();
	void freashPr(TextView mPrView);
	void gotoUnlockFunc(Activity ac,int funcId);
	void callpac(int fromType, Activity ac, IPayUi payUI);
	void freashVStateOnUI();
	void onReturnFromWap(IPayUi mPayUI);
	void callBackIfNeedNotifyLoginAndFreash(ICommonUI mCommonUI,
			VCenterActivity vCenterActivity, boolean successed);
}
