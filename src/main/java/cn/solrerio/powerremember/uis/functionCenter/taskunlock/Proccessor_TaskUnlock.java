/*
 * Drives the task-unlock screen: it loads a function record by id, queries the user's point
 * balance from the global offer source, and spends a fixed number of points to activate the
 * function. Offer results come back on callbacks and are posted through Handlers created on the
 * calling thread, so the IUI_TaskUnlock is updated from that thread. updateUI must be called
 * before any method that notifies the UI, and initFunctionId before freashFuncState or unlock,
 * which read the loaded record.
 */
package cn.solrerio.powerremember.uis.functionCenter.taskunlock;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.adcontrol.demo.OffFact;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.functionCenter.preui.GlobalOfferManager;
import cn.solrerio.powerremember.uis.functionCenter.preui.IOfferConsumeListener;
import cn.solrerio.powerremember.uis.functionCenter.preui.IOfferQueryWorkListener;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

/**
 * 任务解锁公用处理器
 */
public class Proccessor_TaskUnlock implements IProccessor_TaskUnlock {

	private IUI_TaskUnlock mUI;
	private ISimpleFunction mFunction;
	private int mFunctionId;
	/**
	 * Last known balance; -100 means not fetched yet, and any negative value skips the local
	 * balance check in unlock.
	 */
	private int mJf = -100;
	/**
	 * Set while a consume request is in flight so repeated taps start only one worker; cleared
	 * when its result is handled.
	 */
	private boolean mUnlockWorking = false;

	Proccessor_TaskUnlock() {
	}

	/**
	 * Throws when FunctionsManager has no record for the id; mFunctionId is assigned only after a
	 * record is found.
	 */
	public void initFunctionId(int functionId) throws Exception {
		mFunction = FunctionsManager.getInstance().getFunctionInfo(functionId);
		if (mFunction == null) {
			throw new Exception("null function:" + 3021);
		}
		mFunctionId = functionId;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cn.solrerio.powerremember.uis.functionCenter.taskunlock.IProccessor_TaskUnlock
	 * #freashFuncState()
	 */
	public void freashFuncState() {
		// 100: activated
		if (mFunction.getFunctionState() == 100) {
			// Reads mUI and mFunction, so updateUI and a successful initFunctionId must come
			// first.
			mUI.notifyActiveState(true);
		} else {
			// notify
			mUI.notifyActiveState(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cn.solrerio.powerremember.uis.functionCenter.taskunlock.IProccessor_TaskUnlock
	 * #getFunctionName()
	 */
	public String getFunctionName() {
		// Falls back to a lookup by mFunctionId when no record is loaded; before a successful
		// initFunctionId that id is still 0.
		if (mFunction == null) {
			mFunction = FunctionsManager.getInstance().getFunctionInfo(
					mFunctionId);
		}
		return mFunction.getName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cn.solrerio.powerremember.uis.functionCenter.taskunlock.IProccessor_TaskUnlock
	 * #showOffer(android.content.Context)
	 */
	public void showOffer(Context context) {
		// 统计
		UmengWorker.onEvent("wall_open_waps");
		// Only opens the wall; the balance is re-queried later through freashjf.
		GlobalOfferManager.getInstance().getOffer(context).showOffer(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cn.solrerio.powerremember.uis.functionCenter.taskunlock.IProccessor_TaskUnlock
	 * #freashjf(android.content.Context)
	 */
	public void freashjf(Context context) {
		doInitJf(context);
	}

	/**
	 * The Handler binds to the caller's thread, so query results reach the UI there whatever
	 * thread the offer source calls back on.
	 */
	private void doInitJf(Context context) {
		final Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// arg1 carries the balance as an int.
				case 1:
					// 刷新 .初始化积分类对象
					mUI.notifyJf(msg.arg1);
					break;
				case -1:
					// 简单弹出
					mUI.notifyToastMsg(
							App.getApp().getString(R.string.coin_freash_failed),
							Toast.LENGTH_SHORT);
				// The failure case falls into default, which does nothing more.
				default:
					break;
				}
			};
		};

		GlobalOfferManager.getInstance().getOffer(context).queryPt(context,
				new IOfferQueryWorkListener() {

					public void onQuerySuccessed(String name, Float pt) {
						// The float balance is truncated, e.g. 12.7 becomes 12, and cached before
						// posting so unlock can compare it.
						mJf = new Float(pt).intValue();
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.arg1 = mJf;
						handler.sendMessage(msg);
					}

					public void onQueryFailed() {
						Message msg = handler.obtainMessage();
						msg.what = -1;
						handler.sendMessage(msg);
					}
				});
	}

	@Override
	public void unlock() {
		// Function id 100 is rejected outright with an illegal-call toast.
		if (mFunctionId == 100) {
			mUI.notifyToastMsg(
					App.getApp().getString(R.string.common_Illegal_call),
					Toast.LENGTH_SHORT);
		} else {
			// 100: activated
			if (mFunction.getFunctionState() == 100) {
				mUI.notifyToastMsg(
						App.getApp().getString(
								R.string.taskunlock_donotopagain),
						Toast.LENGTH_LONG);
			} else {
				try {
					if (!NetStateLine.isNetworkAvailable(App.getApp())) {
						mUI.notifyToastMsg(
								App.getApp().getString(
										R.string.common_net_fail_closed),
								Toast.LENGTH_SHORT);
						return;
					}
				} catch (CannotReadNetStateException e1) {
					// When the network state cannot be read, the toast is shown but unlocking
					// still proceeds to the balance check.
					e1.printStackTrace();
					mUI.notifyToastMsg(
							App.getApp().getString(
									R.string.common_net_access_exception),
							Toast.LENGTH_SHORT);
				}

				// A cached balance of 7 is below the cost of 10 and only shows the not-enough
				// toast; -100 (never fetched) skips this check and leaves the decision to the
				// consume call.
				if (mJf >= 0 && mJf < getNeed()) {
					mUI.notifyToastMsg(
							App.getApp().getString(R.string.coin_yebz),
							Toast.LENGTH_LONG);
				} else {
					doUnlock(mFunctionId);
				}
			}
		}
	}

	/**
	 * 获取需要的功夫点
	 * 
	 * @return
	 */
	private int getNeed() {
		// Fixed cost used both for the local check and as the amount passed to consume.
		return 10;
	}

	/**
	 * The parameter is the function id to activate once points are spent.
	 */
	final private void doUnlock(final int mRequsetFromFunction) {
		if (!mUnlockWorking) {
			mUnlockWorking = true;
			mUI.notifyWaiting(true, null);

			// Created on the thread that called unlock; the consume call runs on a worker thread
			// and its callbacks post here.
			final Handler handler = new Handler() {
				public void handleMessage(android.os.Message msg) {
					// Reset on every outcome so the next tap can retry.
					mUnlockWorking = false;
					mUI.notifyWaiting(false, null);

					// Code 1 with arg1 as the remaining balance: activates the record fetched
					// again from FunctionsManager, then shows the new balance and activated state.
					if (msg.what == 1) {
						// success
						FunctionsManager.getInstance()
								.getFunctionInfo(mRequsetFromFunction)
								.activeData();
						mJf = msg.arg1;
						mUI.notifyJf(mJf);
						mUI.notifyActiveState(true);

						// umeng
						UmengWorker.onEvent("taskUnlock_unlock",
								getFunctionName());
					} else if (msg.what == 0) {
						// not enough
						mUI.notifyToastMsg(
								App.getApp().getString(R.string.coin_yebz),
								Toast.LENGTH_LONG);
					} else {
						// Any other code is appended to the failure text, e.g. a duplicate order
						// shows the message followed by ":1107".
						mUI.notifyToastMsg(
								App.getApp().getString(
										R.string.common_op_failed)
										+ ":"
										+ msg.what,
								Toast.LENGTH_LONG);
					}
					super.handleMessage(msg);
				};
			};

			// 消费
			Thread worker = new Thread(new Runnable() {
				public void run() {
					GlobalOfferManager
							.getInstance()
							.getOffer(App.getApp())
							.consume(App.getApp(),
									getNeed(),
									new IOfferConsumeListener() {

										public void onSuccess(Float ptLeft) {
											int left = new Float(ptLeft)
													.intValue();
											// arg1 (and arg2) hold the remaining balance; the
											// handler reads only arg1.
											handler.sendMessage(handler
													.obtainMessage(1, left,
															left));
										}

										public void onFailed_unknown() {
											handler.sendMessage(handler
													.obtainMessage(1102));
										}

										public void onFailed_notSupported() {
											handler.sendMessage(handler
													.obtainMessage(1103));
										}

										public void onFailed_notEnough() {
											handler.sendMessage(handler
													.obtainMessage(0));
										}

										// The failure text is discarded; only code 1105 is posted.
										public void onFailed_msg(String msg) {
											handler.sendMessage(handler
													.obtainMessage(1105));
										}

										public void onFailed_excessMax() {
											handler.sendMessage(handler
													.obtainMessage(1106));
										}

										public void onFailed_duplicateOrder() {
											handler.sendMessage(handler
													.obtainMessage(1107));
										}

										public void onFailed_badRequest() {
											handler.sendMessage(handler
													.obtainMessage(1108));
										}

										public void onFailed_GetBalance() {
											handler.sendMessage(handler
													.obtainMessage(1109));
										}

										public void onFailed_Account_notExist() {
											handler.sendMessage(handler
													.obtainMessage(1110));
										}
									});
				}
			});
			worker.start();
		}
	}

	@Override
	public boolean isNeedFinish2pay(Context context) {
		// True only when the configured offer factory is OffFact.NONE, in which case the screen
		// sends the user to the VIP center.
		if (Conf.getInstance().getOffFact() == OffFact.NONE) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void updateUI(IUI_TaskUnlock ui) {
		// Must be set before any method that notifies the UI.
		mUI = ui;
	}
}
