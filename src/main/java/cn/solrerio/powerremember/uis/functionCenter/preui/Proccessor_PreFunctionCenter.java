/*
 * Drives the screen that converts points into VIP time. The constructor takes the shared offer
 * from GlobalOfferManager and initialises it with the view cast to a Context. queryPtAccount asks
 * the offer for the balance, and queryListener caches it as an int. requestConvert checks the
 * cached balance, the login and the server time before calling offer.consume, whose result comes
 * back through consumeListener. The view must also be an Android Context, because every toast,
 * query and consume call casts it.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

import android.content.Context;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.common.CommonDialogMaker;
import cn.solrerio.powerremember.uis.event.CommonUserClientEventMaker;
import cn.solrerio.powerremember.uis.event.EventLoger;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.functionCenter.functions.Function_Vip;
import cn.solrerio.tools.appFrame.App;

import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class Proccessor_PreFunctionCenter implements
		IProccessor_Pre {

	private IUI_PreFunctionCenter ui;

	private IOfferAble offer;

	/**
	 * Throws ClassCastException unless ui is also a Context, because initOffer receives ui cast to
	 * Context.
	 */
	public Proccessor_PreFunctionCenter(IUI_PreFunctionCenter ui) {
		this.ui = ui;
		offer = GlobalOfferManager.getInstance().getOfferOfApp();
		offer.initOffer((Context) ui);
	}

	public int getFunctionId() {
		return _getFunctionIdOfs();
	}

	/**
	 * Fixed id 10 serves both getFunctionId and the RMB price lookup.
	 */
	private int _getFunctionIdOfs() {
		return 10;
	}

	public String getRmbPriceIntro() {
		ISimpleFunction func = FunctionsManager.getInstance()
				.getFunctionInfo(_getFunctionIdOfs());
		DecimalFormat df = new DecimalFormat("#0.00");
		// getActiveNeedRmb is divided by 100.0 and formatted with two decimals, so 1990 becomes
		// 19.90 and 5 becomes 0.05.
		return App.getApp().getString(R.string.functionActive_active_alix)
				+ "(" + df.format(func.getActiveNeedRmb() / 100.0) + "元)";
	}

	/**
	 * Function info 12 supplies the point price; gotoConvert compares the balance against the same
	 * entry and _doConvert spends it.
	 */
	public String getPtPriceIntro() {
		ISimpleFunction func = FunctionsManager.getInstance()
				.getFunctionInfo(12);
		return "" + func.getActiveNeedPoint();
	}

	/**
	 * Last known point balance, truncated to int. -1 means unknown: getPtAccount then shows the
	 * failure text, and gotoConvert starts a new query instead of converting.
	 */
	private int currentPtAccCache = -1;

	public String getPtAccount() {
		// Any value from 0 up is shown as a number, so an empty account still displays 0.
		return "" + ((currentPtAccCache >= 0) ? (currentPtAccCache) : ("查询失败"));
	}

	/**
	 * FREASHING is reported before the request so the view can mark the balance as loading; the
	 * toast text and length depend on the offer state.
	 */
	public void queryPtAccount() {
		ui.notifyPtState(PTACCOUNTSTATE.FREASHING);

		String msg = "正在查询服务器...";
		int wait = Toast.LENGTH_LONG;
		// Any state other than WAITCMD selects the second message with LENGTH_SHORT.
		if (offer.getOfferState() != IOfferAble.OfferState.WAITCMD) {
			msg = "正在全力连接服务器，请稍候...";
			wait = Toast.LENGTH_SHORT;
		}

		// The result is delivered through queryListener; the toast is shown after the request is
		// issued.
		offer.queryPt((Context) ui, queryListener);

		// Toast errors are swallowed so that a display problem cannot surface after the query was
		// already issued.
		try {
			Toast.makeText((Context) ui, msg, wait).show();
		} catch (Exception e) {
		}
	}

	/**
	 * Forwards query results to the protected handlers. The account string is dropped and only the
	 * numeric balance is used.
	 */
	private IOfferQueryWorkListener queryListener = new IOfferQueryWorkListener() {

		@Override
		public void onQuerySuccessed(String ptAcc, Float pt) {
			proccessOnQuerySuccess(pt);
		}

		@Override
		public void onQueryFailed() {
			proccessOnQueryFailed();
		}
	};

	protected void proccessOnQueryFailed() {
		ui.notifyPtState(PTACCOUNTSTATE.FREASHFAILED);
	}

	protected void proccessOnQuerySuccess(Float pt) {
		// A null balance reports nothing, leaving the view at whatever state queryPtAccount set.
		// intValue truncates, so 149.7 is cached as 149.
		if (pt != null) {
			currentPtAccCache = pt.intValue();
			ui.notifyPtState(PTACCOUNTSTATE.FREASHSUCCESSED);
		}
	}

	public void destroyOffer() {
		offer.destroyOffer();
	}

	public void showOffer(Context context) {
		offer.showOffer(context);
	}

	public void requestConvert() {
		gotoConvert();
	}

	private void gotoConvert() {
		// With no cached balance, no conversion happens: the offer is reset to WAITCMD so
		// queryPtAccount picks its long message, a new query starts, and the user has to press
		// again once it succeeds.
		if (currentPtAccCache < 0) {

			try {
				Toast.makeText((Context) ui, "正在查询积分，请稍候操作.",
						Toast.LENGTH_LONG).show();
			} catch (Exception e) {

			}

			offer.setOfferState(IOfferAble.OfferState.WAITCMD);
			queryPtAccount();
			return;
		}
		// 查询实际所需积分，和目前账户积分对比
		ISimpleFunction func = FunctionsManager.getInstance().getFunctionInfo(
				12);

		int need = func.getActiveNeedPoint();
		// Example: a price of 300 with a balance of 100 gives a lack of 200, which is over 180, so
		// the toast uses 还; a balance of 250 gives 50 and uses 仅. A lack of 0 or less passes.
		int lack = need - currentPtAccCache;
		if (lack > 0) {
			Toast.makeText(
					(Context) ui,
					"账户余额" + (lack > 180 ? "还" : "仅") + "差" + lack
							+ ",请点击按钮领取！", Toast.LENGTH_LONG).show();
			return;
		}

		// Login is checked only after the balance, so a logged-out user who has too few points
		// sees the shortfall toast rather than the login tip.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo == null) {
			CommonDialogMaker.makeTip2Login4ConvertVip((Context) ui, true)
					.show();
			return;
		}

		// A server time below this fixed value stops the conversion with a toast that shows the
		// time, and nothing is consumed.
		if (userInfo.getServerTime() < 1352123402208L) {
			Toast.makeText(
					(Context) ui,
					"时间数据异常4213"
							+ userInfo.getServerTime()
							+ " 。请重新启动并登陆给力后尝试 \n 若问题依旧，请联系QQ：12345678 ",
					Toast.LENGTH_LONG).show();
			Toast.makeText(
					(Context) ui,
					"时间数据异常4213"
							+ userInfo.getServerTime()
							+ " 。请重新启动并登陆给力后尝试 \n 若问题依旧，请联系QQ：12345678 ",
					Toast.LENGTH_LONG).show();

			return;
		}

		_doConvert();
	}

	private void _doConvert() {
		// The waiting dialog is not cancelable; every consumeListener callback dismisses it before
		// showing its own result.
		ui.showWaitDialog("请稍等", "正在处理...", false);
		// Function info 12 must be a Function_Vip.VipSimpleFunction, otherwise ClassCastException
		// is thrown before any consume request.
		Function_Vip.VipSimpleFunction func = (Function_Vip.VipSimpleFunction) FunctionsManager
				.getInstance().getFunctionInfo(
						12);
		offer.consume((Context) ui,
				func.getActiveNeedPoint(), consumeListener);
	}

	/**
	 * Each failure maps to a fixed dialog text. Only onFailed_msg appends the provider's text, and
	 * only onSuccess goes on to extend the VIP.
	 */
	private IOfferConsumeListener consumeListener = new IOfferConsumeListener() {

		@Override
		public void onSuccess(Float ptLeft) {
			ui.notifyDismissWaitingDialog();
			onConvertSuccess(ptLeft);
		}

		@Override
		public void onFailed_unknown() {
			ui.notifyDismissWaitingDialog();
			ui.showDialog("提示", "兑换失败，请重试");
		}

		@Override
		public void onFailed_notSupported() {
			ui.notifyDismissWaitingDialog();
			ui.showDialog("提示", "异常:操作不支持");
		}

		@Override
		public void onFailed_notEnough() {
			ui.notifyDismissWaitingDialog();
			ui.showDialog("提示", "兑换失败，账户余额不足");
		}

		@Override
		public void onFailed_excessMax() {
			ui.notifyDismissWaitingDialog();
			ui.showDialog("提示", "兑换失败，单笔超限");
		}

		@Override
		public void onFailed_duplicateOrder() {
			ui.notifyDismissWaitingDialog();
			ui.showDialog("提示", "兑换失败,订单重复");
		}

		@Override
		public void onFailed_badRequest() {
			ui.notifyDismissWaitingDialog();
			ui.showDialog("提示", "请求兑换失败");
		}

		@Override
		public void onFailed_GetBalance() {
			ui.notifyDismissWaitingDialog();
			ui.showDialog("提示", "兑换失败，未能获取账户余额");
		}

		@Override
		public void onFailed_Account_notExist() {
			ui.notifyDismissWaitingDialog();
			ui.showDialog("提示", "兑换失败，账户不存在");
		}

		@Override
		public void onFailed_msg(String msg) {
			ui.notifyDismissWaitingDialog();
			ui.showDialog("提示", "兑换失败:" + msg);
		}
	};

	/**
	 * Formats epoch milliseconds with the shared sdf pattern in the default time zone.
	 */
	protected String geDateStr(long time) {
		return sdf.format(time);
	}

	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/**
	 * Extends function 12 by one month locally through activedAMonth, then checks the resulting
	 * active time before deciding what to report.
	 */
	private void onConvertSuccess(Float ptLeft) {
		ISimpleFunction func = FunctionsManager.getInstance().getFunctionInfo(
				12);
		((Function_Vip.VipSimpleFunction) func).activedAMonth();
		// An active time below this fixed value is reported as an exception dialog with the user
		// id (empty when logged out) and the formatted time. A new balance query then starts, and
		// a bug event goes to the server; any logging exception is swallowed.
		if (((Function_Vip.VipSimpleFunction) func)
				.getActivedTime() < -838967296L) {
			// 如果结束时间过小
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			String uid = "";
			if (userInfo == null) {
				uid = "";
			} else {
				uid = userInfo.getUser_id();
			}

			ui.showDialog("请务必仔细！", "兑换异常4214" + uid + "_"
					+ geDateStr(((Function_Vip.VipSimpleFunction) func).getActivedTime())
					+ "】\n( 请联系QQ：12345678 为您处理！ )");
			queryPtAccount();

			try {
				EventLoger.getInstance().log2Server(
						CommonUserClientEventMaker.makeABugEvent(
								"convertMonthvip", "func_active_time too small ="
										+ ((Function_Vip.VipSimpleFunction) func)
												.getActivedTime()));
			} catch (Exception e) {
			}
		} else {
			// 如果结束时间正常
			if (ptLeft == null) {
				// 如果未能获取剩余积分
				ui.showDialog("请务必仔细阅读",
						"恭喜成功！\n您的VIP有效期至:\n  【"
								+ geDateStr(((Function_Vip.VipSimpleFunction) func)
										.getActivedTime()) + "】\n"
								+ "(建议稍后到用户中心同步VIP到服务器)");
				// The remaining balance is unknown here, so it is fetched again rather than left
				// stale.
				queryPtAccount();
			} else {
				// 如果结束时间正常 并且 剩余积分可用
				currentPtAccCache = ptLeft.intValue();
				ui.notifyPtState(PTACCOUNTSTATE.FREASHSUCCESSED);

				// More points than the price invites another renewal. Above 20 but not above the
				// price shows the shortfall: a price of 300 with 120 left shows 180. At 20 or
				// less, no dialog is shown.
				if (ptLeft > func.getActiveNeedPoint()) {
					ui.showDialog("请务必仔细阅读",
							"恭喜成功！\n您的VIP有效期至:\n  【"
									+ geDateStr(((Function_Vip.VipSimpleFunction) func)
											.getActivedTime()) + "】\n"
									+ "您还剩余" + ptLeft.intValue()
									+ ",可以再次点击按钮往后续期\n"
									+ "(建议稍后到用户中心同步VIP到服务器)");
				} else if (ptLeft > 20) {
					// 积分不足以再兑换一个月，但大于20
					ui.showDialog("请务必仔细阅读",
							"恭喜成功！\n您的VIP有效期至:\n  【"
									+ geDateStr(((Function_Vip.VipSimpleFunction) func)
											.getActivedTime()) + "】\n"
									+ "您还剩余" + ptLeft.intValue() + ",还差"
									+ (func.getActiveNeedPoint() - ptLeft.intValue())
									+ "可以再续期1个月。\n" + "(建议稍后到用户中心同步VIP到服务器)");
				}
			}
		}
	}

}
