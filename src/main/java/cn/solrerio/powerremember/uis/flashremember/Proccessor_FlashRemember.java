/*
 * Connects a flash-study session to phone calls and the study log. The constructor registers a
 * call-state listener that pauses the given WorksDispatcher when the phone rings and resumes it
 * when the line goes idle. destroy() removes that registration, so it must be called to stop the
 * callbacks. notifyStudyLog writes one study-log row for each group in a group word source's
 * range.
 */
package cn.solrerio.powerremember.uis.flashremember;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.solrerio.powerremember.adcontrol.demo.BanFact;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.db.tables.Tbholder_studyLog;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider_AWords.groupstudy.GroupWordItemSource;
import cn.solrerio.powerremember.uis.flashremember.work.WorksDispatcher;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;
import cn.solrerio.tools.appFrame.App;

public class Proccessor_FlashRemember implements IProccessor_flashremember{
	//======phone call==========
	MyPhoneCallListener myPhoneCallListener = null;
	
	private WorksDispatcher mWorksDispatcher;
	
	public Proccessor_FlashRemember(
			 WorksDispatcher worksDispatcher
			) {
		// The dispatcher is set first: the call listener may be told the current state at once.
		mWorksDispatcher = worksDispatcher;
		registerCallReceiver();
	}
	
	@Override
	public void destroy() {
		unRegisterCallReceiver();
	}
	
	//===========phonecall===================
	public void registerCallReceiver() {
		TelephonyManager tm = (TelephonyManager) App.getApp()
				.getSystemService(Context.TELEPHONY_SERVICE);
		myPhoneCallListener = new MyPhoneCallListener();
		tm.listen(myPhoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * The null check covers a listener that was never created. Only the registration is cleared;
	 * the field keeps its reference.
	 */
	private void unRegisterCallReceiver() {
		if (myPhoneCallListener != null) {
			TelephonyManager tm = (TelephonyManager) App.getApp()
					.getSystemService(Context.TELEPHONY_SERVICE);
			tm.listen(myPhoneCallListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	public class MyPhoneCallListener extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			// RINGING pauses and IDLE resumes. OFFHOOK changes nothing, so a paused session stays
			// paused through an answered call, and an outgoing call does not pause it.
			// reStartIfAfterPause acts only on a paused dispatcher, so an IDLE report with no call
			// before it has no effect.
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:

				mWorksDispatcher.reStartIfAfterPause();
				break;
			case TelephonyManager.CALL_STATE_RINGING:

				mWorksDispatcher.pause();
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
	
	@Override
	public void notifyStudyLog(ItemSource itemSource, ATask taskInfo,
			long usetime, long usetime_str) {
		notifyStudyLogV2(itemSource, taskInfo, usetime, usetime_str);
	}

	private void notifyStudyLogV2(ItemSource itemSource, ATask taskInfo,
			long useTime, long useTime_str) {
		// Only GroupWordItemSource is logged. Any other source returns without writing anything.
		if (itemSource instanceof GroupWordItemSource) {
			GroupWordItemSource gwi = (GroupWordItemSource) itemSource;
			Tbholder_studyLog tbholder_study = App.getApp()
					.getAllTableHolders().getTbholder_studyLog();
			if (tbholder_study != null) {
				// Any exception raised while reading the range or logging is caught and ignored,
				// so the caller never sees a logging error.
				try {
					ASimpleRange rgDo = gwi.getGroupRange();

					// A range with a null end point is skipped. Each group number from start to
					// end, inclusive, gets its own row with the same task id, study type and both
					// time values. For example, range 3..5 writes three rows for groups 3, 4 and
					// 5, each with the full time.
					if (!rgDo.isContainNullValue()) {
						// 循环操作组名（组号），在传给数据库
						for (int i = rgDo.getStartPoint().pointValue; i <= rgDo
								.getEndPoint().pointValue; i++) {

							tbholder_study.log(taskInfo.getId(), i,
									gwi.getStudyType(), useTime, useTime_str);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * 初始化广告
	 */
	@Override
	public void initAd(Context act, ViewGroup adearea, ViewGroup mConvAdArea) {
		// Only users who cannot use the star function enter this branch, which reads the ban
		// setting from the Conf singleton.
		if (!FunctionsManager.getInstance().canUserStarFunction()
				.isCanUseStar()) {
			Conf instance = Conf.getInstance();
			BanFact banFact = instance.getBanFact();
			banFact = BanFact.BD;
		}
	}
}
