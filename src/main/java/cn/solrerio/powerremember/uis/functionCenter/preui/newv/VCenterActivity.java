/*
 * Shows the V center screen: the price with a struck-through old price, a title that marks the
 * star state, optional unlock panels, and buttons that start either payment path through
 * Proccessor_VCenter. The activity builds an IPayUi callback that the processor and its pay agents
 * use to report results. On success that callback sets successed, refreshes the title and hands
 * control back to the processor for the login follow-up. Lifecycle hooks drive the rest: onStart
 * asks for the wap result after a wap payment was started. onRestart compares the pay app's
 * install state and version with those recorded at creation, so payment restarts after the user
 * installs or updates that app.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.newv;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.adcontrol.demo.OffFact;
import cn.solrerio.powerremember.uis.common.uimode.CommonUIAdapter;
import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;
import cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.logic.APayer;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.agent.IPayUi;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.powerremember.umeng.UserStatistics;

public class VCenterActivity extends Activity {
	private ICommonUI mCommonUI;
	/**
	 * Baseline recorded in onCreate; onRestart compares against it to detect an install made while
	 * the screen was away.
	 */
	private boolean installedOnStart_ali = false;
	/**
	 * Stays null if reading the version threw, which turns off the update check in onRestart.
	 */
	private Integer versionOnStart_ali = null;

	private TextView mTitleTv;

	private IProccessor_VCenter mProccessor;
	private TextView mPrView;
	private IPayUi mPayUI;

	/**
	 * Once true, onRestart skips every install and version check.
	 */
	private boolean successed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去标题栏功能
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The processor must exist before initFrame, which refreshes the title and price through
		// it.
		mProccessor = new Proccessor_VCenter();

		initFrame();
		// initPParam runs last so the recorded pay app state reflects the moment of creation.
		mCommonUI = new CommonUIAdapter(this);
		initPayUi();
		initPParam();

		UserStatistics.getInstance().logVcenterInto();
	}

	private void initPParam() {
		installedOnStart_ali = APayer.isInstalled(this);
		try {
			versionOnStart_ali = APayer.getVersion(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		// 友盟统计相关
		super.onPause();
		UmengWorker.onPause(this);
	}

	@Override
	protected void onResume() {
		// 友盟统计相关
		super.onResume();
		UmengWorker.onResume(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	private void initPayUi() {
		mPayUI = new IPayUi() {

			@Override
			public void notifySuccessOnUI() {
				// The flag is set before the login callback so later restarts stop retrying
				// payment.
				successed = true;
				freashTitle();
				mProccessor.callBackIfNeedNotifyLoginAndFreash(mCommonUI,
						VCenterActivity.this, successed);
			}

			@Override
			public void notifyFreashStateOnUI() {
				freashTitle();
			}

			@Override
			public void notifyFailed(String msg) {
				mCommonUI.showCompleteMsgDialog(false, msg);
			}

			@Override
			public ICommonUI getCommonUI() {
				return mCommonUI;
			}
		};

	}

	private void initFrame() {
		setContentView(R.layout.vcenter);
		initOldPrice();
		initTopTitleBar();
		initFuncTable();
		initPr();

		showFuncsIfNeed();
	}

	private void showFuncsIfNeed() {
		// The four unlock panels appear only when OffFact is not NONE, matching the check in
		// gotoUnlockFunc.
		if (Conf.getInstance().getOffFact() != OffFact.NONE) {
			findViewById(R.id.vcenter_p1).setVisibility(View.VISIBLE);
			findViewById(R.id.vcenter_p2).setVisibility(View.VISIBLE);
			findViewById(R.id.vcenter_p3).setVisibility(View.VISIBLE);
			findViewById(R.id.vcenter_p4).setVisibility(View.VISIBLE);
		}
	}

	private void initOldPrice() {
		TextView op = (TextView) findViewById(R.id.vcenter_oldprice);

		// setFlags replaces all paint flags with strike-through alone, so anti-aliasing has to be
		// turned back on afterwards.
		op.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// 消除锯齿
		op.getPaint().setAntiAlias(true);
	}

	private void initPr() {
		mPrView = (TextView) findViewById(R.id.vcenter_pr);
		mPrView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		TextView tv = (TextView) findViewById(R.id.vcenter_patip);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		mProccessor.freashPr(mPrView);
	}

	private void initFuncTable() {
	}

	private void initTopTitleBar() {
		findViewById(R.id.common_topbar_img).setVisibility(View.GONE);
		mTitleTv = (TextView) findViewById(R.id.common_topbar_windowtitle);
		mTitleTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		freashTitle();
	}

	private void freashTitle() {
		// The title is the activate text and two spaces, followed by the activated text only when
		// the processor reports star.
		mTitleTv.setText(new StringBuilder(getString(R.string.vcenter_activevip))
				.append("  ")
				.append((mProccessor.isStar()) ? getString(R.string.vcenter_actived)
						: "").toString());
	}

	@Override
	protected void onStart() {
		super.onStart();
		logi("onstart...");
		// onStart also runs on first launch, but the flag stays false until a wap payment starts.
		if (mProccessor.isWapPayCalled()) {

			mProccessor.onReturnFromWap(mPayUI);
		}
	}

	private void logi(String string) {
	}

	/**
	 * vac and vwc are view click handlers that request payment type 0 and 1 respectively.
	 */
	public void vac(View view) {
		requestPa(0);
	}

	public void vwc(View view) {
		requestPa(1);

	}

	private void requestPa(int fromType) {
		mProccessor.callpac(fromType, this, mPayUI);
	}

	public void btnOnClick_funcs(View view) {
		// Each unlock button maps to a fixed function id, e.g. the query button gives 140; any
		// other view keeps -1, and nothing opens.
		int funcId = -1;
		switch (view.getId()) {
		case R.id.vcenter_unlock_manspeech:
			funcId = 110;
			break;
		case R.id.vcenter_unlock_query:
			funcId = 140;
			break;
		case R.id.vcenter_unlock_sentence:
			funcId = 120;
			break;
		case R.id.vcenter_unlock_smarttest:
			funcId = 150;
			break;
		default:
			break;
		}

		if (funcId >= 0)
			mProccessor.gotoUnlockFunc(this, funcId);
	}

	public void headbarOnClick(View view) {
		finish();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (successed) {
			// 已经成功
			return;
		}

		// If the pay app was missing at creation and is present now, payment is requested once,
		// and the baseline is updated so later restarts do not repeat it.
		boolean installed = APayer.isInstalled(this);
		if (installed) {
			if (!installedOnStart_ali) {
				installedOnStart_ali = true;
				requestPa(0);
			} else {
				log("versionOnStart :" + versionOnStart_ali);
				// Without a positive recorded version there is nothing to compare. nowVersion
				// stays -1 when reading fails, so only a strictly higher version, e.g. 120 after
				// 110, closes open dialogs and retries payment.
				if (null != versionOnStart_ali && versionOnStart_ali > 0) {
					int nowVersion = -1;
					try {
						nowVersion = APayer.getVersion(this);
					} catch (Exception e) {
					}
					if (nowVersion > 0 && nowVersion > versionOnStart_ali) {
						log("to pay after update");
						mCommonUI.dissmissAllDialog();
						requestPa(0);
					}
				}
			}
		}
	}

	private void log(String string) {
	}
}
