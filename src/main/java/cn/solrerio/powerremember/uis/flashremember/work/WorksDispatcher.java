/*
 * Drives a timed flash-study session as a chain of steps. Each page starts with a FlyAnim step
 * that shows the next page and waits. Then comes one ShowWordDetail step per item, which shows the
 * item's popup, speaks the word and waits. Each wait ends in submitWorkComplete, which records the
 * next step in mWorkId_Next2Do and dispatches it only while working with no step running; pausing
 * therefore just halts the chain, and reStartIfAfterPause continues it. When the adapter has no
 * more pages, the active time goes to the IWorkRequestor and the state becomes finished.
 */
package cn.solrerio.powerremember.uis.flashremember.work;

import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.uis.flashremember.FlashAdapter;
import cn.solrerio.powerremember.uis.flashremember.IUIHelper;
import cn.solrerio.powerremember.uis.flashremember.SleepHelper;
import cn.solrerio.powerremember.uis.flashremember.SleepHelper.IOnWakeListener;
import cn.solrerio.tools.appFrame.App;

public class WorksDispatcher {
	private long mStartTime;
	private FlashAdapter mAdapter;
	private IUIHelper mUIHelper;
	/**
	 * Active milliseconds banked before the last pause. The current stretch is counted from
	 * mStartTime.
	 */
	private long mHasSpendTime = 0;

	private SleepHelper mSleepHelper;
	/**
	 * 1 means show the next item's detail and 2 means move to the next page. The initial 0 makes
	 * dispathNextWork do nothing.
	 */
	private int mWorkId_Next2Do;// 记录下一个动作定格标示
	private volatile int mStateId = 0;// 工作状态：1工作中，2暂停，3结束
	/**
	 * Raised when a step starts and lowered when its wait ends. Dispatching waits for zero, so
	 * resuming during a running step does not start a second one.
	 */
	private volatile int doingWorkCnt = 0;// 正在执行的工作数量
	private IWorkRequestor mWorkRequestor;

	public WorksDispatcher(FlashAdapter adapter,
			IWorkRequestor workRequestor, IUIHelper uiHelper) {
		this.mAdapter = adapter;
		this.mWorkRequestor = workRequestor;
		this.mUIHelper = uiHelper;
		// The page and item indices live in the SimpleWork constants rather than in this object,
		// so a new dispatcher resets both to 0.
		reset2Page0();
		reset2Item0();
		mSleepHelper = new SleepHelper();
	}

	public void destroy() {
		mSleepHelper.destroy();
	}

	private void reset2Page0() {
		SimpleWork.FlyAnim.setIndex(0);
	}

	private void reset2Item0() {
		SimpleWork.ShowWordDetail.setIndex(0);
	}

	/**
	 * 开始工作
	 */
	public void startWork() {
		mStateId = 1;

		mHasSpendTime = 0;
		mStartTime = System.currentTimeMillis();
		startNextPageWork();
	}

	public boolean isWorking() {
		return mStateId == 1;
	}

	/**
	 * Only a working session can pause. The elapsed stretch is banked so that the paused period is
	 * not counted. A step already running still finishes, but its completion does not dispatch the
	 * next step.
	 */
	public void pause() {
		if (mStateId != 1) {
			return;
		}
		mStateId = 2;
		mHasSpendTime += (System.currentTimeMillis() - mStartTime);
	}

	public void reStartIfAfterPause() {
		if (mStateId == 2) {
			mStartTime = System.currentTimeMillis();
			mStateId = 1;

			// Resuming keeps the time counters and continues with the step recorded in
			// mWorkId_Next2Do once no step is still running.
			if (doingWorkCnt == 0) {
				dispathNextWork();
			}
		}
	}

	private void dissmissPopupWindow() {
		if (mUIHelper.getPopupWindow() != null
				&& mUIHelper.getPopupWindow().isShowing()) {
			mUIHelper.getPopupWindow().dismiss();
		}
	}

	private void doAWork(final SimpleWork work) {
		// While the UI is limited, nothing is scheduled and the counter is not raised, so no
		// completion follows this call.
		if (mUIHelper.isUILimited()) {
			return;
		}
		doingWorkCnt++;

		if (work == SimpleWork.FlyAnim) {
			dissmissPopupWindow();

			mAdapter.showNextPage(null);

			
			// The page wait reads the configured time on each page, so a changed setting applies
			// from the next page.
			mSleepHelper.sleep(FlashConfiger.getInstance().getTime_watchAllWord(), new IOnWakeListener() {

				@Override
				public void onWake() {
					submitWorkComplete(SimpleWork.FlyAnim);
				}
			});
		} else if (work == SimpleWork.ShowWordDetail) {
			
			dissmissPopupWindow();

			// The popup is shown for the current item index, and the wait starts before speech.
			// Speech errors are ignored, so the timer still completes the step.
			mUIHelper.showPopOfItem(SimpleWork.ShowWordDetail.getIndex(),
					mAdapter.getSubView(SimpleWork.ShowWordDetail.getIndex()));
	
			mSleepHelper.sleep(FlashConfiger.getInstance().getTime_watchAWord(),
					new IOnWakeListener() {
						@Override
						public void onWake() {
							submitWorkComplete(work);
						}
					});
			
			try {
				SpeechManager.speech(SpeechLANG.EN,
						App.getApp(), null, mAdapter.getAWordOfIndex(work.getIndex()).getWord(), 0, null, null, null, null);
			} catch (Exception e) {
			}

		}

	}

	public void submitWorkComplete(SimpleWork work) {
		doingWorkCnt--;
		// After a page, the item index returns to 0 and the next step is the first item's detail.
		if (work == SimpleWork.FlyAnim) {
			reset2Item0();

			mWorkId_Next2Do = 1;

			// Dispatches only while working. When paused, the recorded step waits for
			// reStartIfAfterPause.
			if (mStateId == 1 && doingWorkCnt == 0) {
				dispathNextWork();
			}
		} else if (work == SimpleWork.ShowWordDetail) {
			// Items advance until the page's last index. With 4 items, completing index 0, 1 or 2
			// moves to the next item, and completing index 3 records step 2 so the next page
			// starts.
			if (work.getIndex() < mAdapter.getItemCountOfCurrentPage() - 1) {
				SimpleWork.ShowWordDetail.addIndex();

				mWorkId_Next2Do = 1;

				if (mStateId == 1 && doingWorkCnt == 0) {
					dispathNextWork();
				}
			} else {
				mWorkId_Next2Do = 2;

				if (mStateId == 1 && doingWorkCnt == 0) {
					dispathNextWork();
				}
			}
		}
	}

	/**
	 * Any value other than 1 or 2, including the initial 0, dispatches nothing.
	 */
	private void dispathNextWork() {
		switch (this.mWorkId_Next2Do) {
		case 1:
			doAWork(SimpleWork.ShowWordDetail);
			break;
		case 2:
			startNextPageWork();
			break;
		}
	}

	private void startNextPageWork() {
		// With no more pages the session ends. Active time is the banked total plus the current
		// stretch; for example, 40 s before a pause and 20 s after it give 60 s. An adapter with
		// no pages completes at once.
		if (mAdapter.hashMore()) {
			logi("dispatcher hasMore true");
			doAWork(SimpleWork.FlyAnim);
		} else {
			logi("dispatcher hasMore false");

			long spendTime = mHasSpendTime
					+ (System.currentTimeMillis() - mStartTime);
			this.mWorkRequestor.notifyWorkAllComplete(spendTime);
			// 标记当前工作停止
			mStateId = 3;
		}
	}

	private void logi(String msg) {
	}

	public boolean isFinished() {
		return mStateId == 3;
	}
}
