/*
 * Holds the logic behind the V center screen: it reads the star-user function state, formats the
 * price, opens the unlock screen and starts payment through one of two lazily created pay agents.
 * callpac picks the agent by fromType and, for the wap path, sets a flag that the activity checks
 * in onStart through isWapPayCalled. onReturnFromWap then clears the flag and reports success or
 * failure to the pay UI and to the statistics service, depending on whether the state has become
 * star. On success the activity calls back into callBackIfNeedNotifyLoginAndFreash, which either
 * logs in silently or sends the user toward the user center.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.newv;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.adcontrol.demo.OffFact;
import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_StarUser;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.agent.IPayUi;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.agent.VAgentPayerali;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.agent.VAgentPayerwap;
import cn.solrerio.powerremember.uis.functionCenter.taskunlock.TaskUnlockActivity;
import cn.solrerio.powerremember.uis.task.taskMain.MsgDialog;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.powerremember.umeng.UserStatistics;
import cn.solrerio.tools.appFrame.App;
import cn.elvonex.prUserSystem.LoginState;
import cn.elvonex.prUserSystem.UDActiveUser;
import cn.elvonex.qq.login.QQLoginer;

import com.obvinex.permit.uis.usercenter.UserCenterActivity;

import java.text.DecimalFormat;

public class Proccessor_VCenter implements IProccessor_VCenter {

	/**
	 * Set when a wap payment starts and cleared in onReturnFromWap, so the result check runs once
	 * per wap attempt.
	 */
	private boolean mWapPayIntoed = false;
	/**
	 * Each agent is created on first use and reused afterwards, keeping the IPayUi it was first
	 * built with.
	 */
	private VAgentPayerali mPayAgentali;
	private VAgentPayerwap mPayAgentwap;

	@Override
	public boolean isStar() {
		// Star only when the star-user function reports state 100; any other state counts as not
		// star.
		return getFunction_starUser().getFunctionState() == 100;
	}

	private ISimpleFunction getFunction_starUser() {
		return Function_StarUser.getInstance().getStarUserSimpleFunctionInfo();
	}

	@Override
	public void freashPr(TextView mPrView) {
		int needfen = FunctionsManager.getInstance().getFunctionInfo(
				10).getActiveNeedRmb();

		String pr = getStr(needfen);
		mPrView.setText(pr);
	}

	private String getStr(int needfen) {
		DecimalFormat df = new DecimalFormat("#0.00");

		// Divides the integer amount by 100 and formats it to two decimals before appending the
		// currency string, e.g. 1990 gives 19.90 and 5 gives 0.05.
		return new StringBuilder(String.valueOf(df.format(needfen / 100D)))
				.append(App.getApp().getString(R.string.common_yuan))
				.toString();
	}

	@Override
	public void gotoUnlockFunc(Activity ac, int funcId) {
		// When the config's OffFact is NONE, a toast is shown and the unlock screen is not opened.
		if (Conf.getInstance().getOffFact() == OffFact.NONE) {
			Toast.makeText(ac,
					R.string.pleaseUpdatePayVersion2FreeVer4Function,
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			Intent i = new Intent(ac, TaskUnlockActivity.class);

			i.putExtra("reqfunction", funcId);
			ac.startActivity(i);
		}
	}

	@Override
	public void callpac(int fromType, Activity ac, IPayUi payUI) {
		// A user who is already star gets only a toast and no payment starts; fromType values
		// other than 0 and 1 do nothing.
		if (isStar()) {
			payUI.getCommonUI().toastMsg(
					ac.getString(R.string.vcenter_hasbeenvip),
					Toast.LENGTH_LONG);
		} else {
			if (fromType == 0) {
				callP_ali(ac, payUI);
			} else if (fromType == 1) {

				String msg = "亲，请勿选择充值卡!!!\n【充值卡有较大延迟!】\n【若使用了充值卡请联系客服及时升V】";
				payUI.getCommonUI().toastMsg(msg, Toast.LENGTH_LONG);
				payUI.getCommonUI().toastMsg(msg, Toast.LENGTH_LONG);

				// Setting the flag before the wap payment starts makes the activity's next onStart
				// route to onReturnFromWap.
				mWapPayIntoed = true;
				callP_wap(ac, payUI);
			}
		}
	}

	private void callP_wap(Activity ac, IPayUi payUI) {
		checkPayAgentwap(payUI);

		mPayAgentwap.startPay(ac, null);
	}

	private void checkPayAgentwap(IPayUi payUI) {
		if (null == mPayAgentwap) {
			// Both agents are built with 10, the same value freashPr looks up for the price.
			mPayAgentwap = new VAgentPayerwap(10,
					payUI);
		}
	}

	private void callP_ali(Activity ac, IPayUi payUI) {
		checkPayAgent(payUI);
		mPayAgentali.startPay(ac, null);
	}

	private void checkPayAgent(IPayUi payUI) {
		if (null == mPayAgentali) {
			mPayAgentali = new VAgentPayerali(10,
					payUI);
		}
	}

	@Override
	public void freashVStateOnUI() {
	}

	@Override
	public void onReturnFromWap(IPayUi mPayUI) {
		// Clearing the flag first keeps a later onStart without a new wap attempt from reporting
		// again.
		mWapPayIntoed = false;
		// Success is judged only by re-reading the star state at this moment.
		if (isStar()) {
			mPayUI.notifySuccessOnUI();
			log2UmserverResult(true);
		} else {
			mPayUI.notifyFailed("Failed");
			log2UmserverResult(false);
		}
	}

	private void log2UmserverResult(final boolean success) {
		// Sends event pasuc or pafail along with the current user statistics map.
		UmengWorker.onEvent(success ? "pasuc" : "pafail", UserStatistics
				.getInstance().getUserStatisticMap());
	}

	@Override
	public boolean isWapPayCalled() {
		return mWapPayIntoed;
	}

	@Override
	public void callBackIfNeedNotifyLoginAndFreash(ICommonUI commonUI,
			final VCenterActivity context, boolean successed) {
		// An online user is logged in again silently; anyone else gets a success dialog whose
		// confirm button opens the user center with isTipLogin set and closes this screen.
		LoginState ls = UDActiveUser.currentUser().getLoginState();

		if (ls == LoginState.ONLINE) {
			QQLoginer.getInstance().doSilentLogin();
		} else {
			commonUI.showCompleteMsgDialog(
					true,
					new StringBuilder(String.valueOf(App.getApp().getString(
							R.string.vcenter_success)))
							.append("\n")
							.append(context
									.getString(R.string.active_go2fucntioncenter))
							.toString(), new MsgDialog.OnBtnListener() {

						@Override
						public void onSure() {
							Toast.makeText(context, "请登录以同步VIP！",
									Toast.LENGTH_LONG).show();
							Toast.makeText(context, "请登录以同步VIP！",
									Toast.LENGTH_LONG).show();
							Toast.makeText(context, "请登录以同步VIP！",
									Toast.LENGTH_LONG).show();

							// Any exception while opening the user center or finishing this screen
							// is swallowed.
							try {
								Intent i = new Intent(context,
										UserCenterActivity.class);
								i.putExtra("isTipLogin", true);
								context.startActivity(i);
								context.finish();
							} catch (Exception e) {
							}
						}

						@Override
						public void onButtonClick(MsgDialog dialog, int btnId) {

						}
					});
		}
	}

}
