/*
 * Screen that lets the user spend points to unlock one function, chosen by the int extra
 * "reqfunction". onCreate rejects a missing or negative id, sends the user to VCenterActivity when
 * the processor reports no offer source, and otherwise builds the unlock UI only for ids 110, 120,
 * 140 and 150. The activity gives the processor an anonymous IUI_TaskUnlock whose callbacks are
 * dropped once the activity is finishing. Opening the offer wall sets a flag so that returning to
 * the screen through onRestart re-queries the balance.
 */
package cn.solrerio.powerremember.uis.functionCenter.taskunlock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;
import cn.solrerio.powerremember.umeng.UmengWorker;

/**
 * 任务解锁屏
 * 
 */
public class TaskUnlockActivity extends Activity {
	/**
	 * Intent extra key under which callers put the function id.
	 */
	public static final String Extra_RequestFromFunction = "reqfunction";
	/**
	 * -1 is the default when the extra is absent; onCreate rejects it.
	 */
	private int mRequsetFromFunction = -1;

	private Context mContext;
	private IProccessor_TaskUnlock mProccessor;

	/**
	 * UI刷新接口.
	 */
	private IUI_TaskUnlock mUI;
	private TextView mJfView;
	/**
	 * Set by showOffer and cleared in onRestart after one refresh.
	 */
	private boolean mNeedFreashJf = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRequsetFromFunction = getIntent().getIntExtra(
				Extra_RequestFromFunction, -1);
		if (mRequsetFromFunction < 0) {
			Toast.makeText(this, R.string.common_Illegal_call, Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			mContext = this;
			mProccessor = new Proccessor_TaskUnlock();
			// gotoVcenter also finishes this activity.
			if (mProccessor.isNeedFinish2pay(this)) {
				gotoVcenter();
			} else {
				switch (mRequsetFromFunction) {
				case 110:
					showUI4JfFunction();
					break;
				case 120:
					showUI4JfFunction();
					break;
				case 140:
					showUI4JfFunction();
					break;
				case 150:
					showUI4JfFunction();
					break;
				// finish() does not end onCreate, so the entry event below still runs for a
				// rejected id.
				default:
					Toast.makeText(
							this,
							getString(R.string.common_Illegal_call) + ":"
									+ mRequsetFromFunction,
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				}

				// umeng event
				UmengWorker.onEvent("taskUnlock_into",
						mProccessor.getFunctionName());
			}
		}
	}

	protected void onRestart() {
		super.onRestart();
		log("needFreashJf:" + mNeedFreashJf);
		// Only a return from the offer wall triggers a refresh, not a return from other screens.
		if (mNeedFreashJf) {
			mProccessor.freashjf(mContext);
			mNeedFreashJf = false;
		}
	}

	protected void onPause() {
		super.onPause();
		// 统计
		UmengWorker.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		// 统计
		UmengWorker.onResume(this);
	}

	private void log(String msg) {
	}

	/**
	 * Order matters: the layout must exist before views are looked up, the UI must be bound before
	 * freashFuncState and initJf notify it, and the function must be loaded before the title and
	 * state use it.
	 */
	private void showUI4JfFunction() {
		setContentView(R.layout.taskunlock);
		initFrame_jfzh();
		initMUI();
		mProccessor.updateUI(mUI);
		try {
			mProccessor.initFunctionId(mRequsetFromFunction);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this,
					getString(R.string.common_Illegal_call) + ":idEx2033_"
							+ mRequsetFromFunction, Toast.LENGTH_SHORT).show();
			finish();
			// Stops here so no view setup runs against an unknown function.
			return;
		}
		initTopBar();
		mProccessor.freashFuncState();
		initJf();
		initVipChannel();
	}

	private void initVipChannel() {
		TextView tv = (TextView) findViewById(R.id.taskunlock_2vip);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	private void initTopBar() {
		// 图标
		findViewById(R.id.common_topbar_img).setBackgroundResource(
				R.drawable.unlock38);

		// 标题 window title
		((TextView) findViewById(R.id.common_topbar_windowtitle))
				.setText(getString(R.string.common_unlocak_task) + ": "
						+ mProccessor.getFunctionName());
	}

	/**
	 * 初始化积分
	 */
	private void initJf() {
		// 初始化积分类
		mProccessor.freashjf(mContext);
	}

	private void initFrame_jfzh() {
		mJfView = (TextView) findViewById(R.id.taskunlock_jfzh);
	}

	private void initMUI() {
		mUI = new IUI_TaskUnlock() {

			public void notifyJf(int jf) {
				log("notifyJf:" + jf);
				// Balance results arrive asynchronously and may come after the user has left; they
				// are ignored once the activity is finishing.
				if (!isRestricted() && !isFinishing()) {
					log("notifyJf do:" + jf);
					freashJfOnUI(jf);
				}
			}

			public void notifyToastMsg(String msg, int length) {
				if (!isRestricted() && !isFinishing()) {
					Toast.makeText(mContext, msg, length).show();
				}
			}

			public void notifyActiveState(boolean isActivied) {
				if (!isRestricted() && !isFinishing()) {
					View v = findViewById(R.id.taskunlock_state);
					// When activated, the badge is shown and the unlock button disabled, so the
					// same function cannot be unlocked twice from this screen.
					v.setVisibility(isActivied ? View.VISIBLE : View.GONE);
					findViewById(R.id.taskunlock_unlockbtn).setClickable(
							!isActivied);
					findViewById(R.id.taskunlock_unlockbtn).setEnabled(
							!isActivied);
				}
			}

			public void notifyWaiting(boolean needWaiting, String msg) {
				if (!isRestricted() && !isFinishing()) {
					waiting(needWaiting, msg);
				}
			}
		};
	}

	/**
	 * Created lazily on first use and reused for later waits.
	 */
	private ProgressDialog waitDialog = null;

	public void onClick_toVip(View view) {
		gotoVcenter();
	}

	/**
	 * go to vipCenter
	 */
	private void gotoVcenter() {
		Intent i = new Intent(this, VCenterActivity.class);
		startActivity(i);
		finish();
	}

	/**
	 * 显示或关闭等待框
	 */
	protected void waiting(boolean waiting, String msg) {
		if (waiting) {
			if (waitDialog == null) {
				waitDialog = new ProgressDialog(mContext);
			}

			waitDialog
					.setMessage(msg == null ? getString(R.string.common_wait)
							: msg);

			waitDialog.show();
		} else {
			if (waitDialog != null && waitDialog.isShowing()) {
				waitDialog.dismiss();
			}
		}

	}

	protected void freashJfOnUI(int jf) {
		mJfView.setText("" + jf);
		// A balance of zero or less hides the view, e.g. 0 sets the text "0" but leaves it
		// invisible.
		mJfView.setVisibility(jf > 0 ? View.VISIBLE : View.GONE);
	}

	public void headbarOnClick(View view) {
		finish();
	}

	public void onClick_support(View view) {
		showOffer();
	}

	public void onClick_showoffer(View view) {
		showOffer();
	}

	public void onClick_unlock(View view) {
		mProccessor.unlock();
	}

	private void showOffer() {
		// Set before opening the wall so onRestart refreshes the balance when the user comes back.
		mNeedFreashJf = true;
		mProccessor.showOffer(mContext);
	}
}
