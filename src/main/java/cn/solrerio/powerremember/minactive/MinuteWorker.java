/*
 * Decides on each alarm tick whether to show, keep or clear review notifications. doWork checks
 * whether the app is in front; if it is not, notifyInHead_worker reads AbhsConfiger and clears
 * everything when tips are off or the clock is inside the configured sleep window. Otherwise it
 * compares the fresh list from ABHSNotifyMaker against the static cache of shown notifications, so
 * unchanged ones are not posted again. The cache has to match what is on screen, because clearing
 * takes the ids from it.
 */
package cn.solrerio.powerremember.minactive;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import cn.solrerio.powerremember.uis.task.taskMain.AbhsConfiger;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

public class MinuteWorker {
	/**
	 * 当前显示的通知的集合。<br/>
	 * 对于应用内部来说，这个是权威的。
	 */
	private static volatile HashSet<AAbhsNotify> showingNotifySetCache = new HashSet<AAbhsNotify>();

	/**
	 * Looks through up to 7 running tasks for the first whose top activity's package contains this
	 * app's package. taskPos 0 means the app is in front and nothing is done; -1 (not found) or
	 * any later position leads to notifying.
	 */
	public static void doWork(Context context, Intent intent) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		int taskPos = -1;
		int pos = 0;
		ActivityManager.RunningTaskInfo taski = null;
		for (ActivityManager.RunningTaskInfo rti : am.getRunningTasks(7)) {
			if (rti.topActivity.getPackageName()
					.contains(context.getPackageName())) {
				taski = rti;
				taskPos = pos;
				break;
			}
			pos++;
		}

		if (taskPos != 0) {
			if (taski != null) {
				notifyInHead(context);
			} else {
				notifyInHead(context);
			}
		}
	}

	private static void notifyInHead(Context context) {
		// 避免其中一次抛出了异常之后面的就再也运行不到了
		try {
			notifyInHead_worker(context);
		} catch (Exception e) {
		}
	}

	public static void notifyInHead_worker(Context context) {
		AbhsConfiger configer = AbhsConfiger.getInstance(context);
		configer.loadConfig();

		boolean tip = configer.isTip();
		// Tips off: every shown notification is cleared and the cache emptied.
		if (!tip) {
			if (showingNotifySetCache != null
					&& showingNotifySetCache.size() != 0) {
				for (AAbhsNotify notify : showingNotifySetCache) {
					NotifyHelper.clearNotify(context, notify.regNotifyID);
				}
				showingNotifySetCache.clear();
			}
			return;
		}

		long now = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(now);
		int nowHH = c.get(Calendar.HOUR_OF_DAY);
		int nowMM = c.get(Calendar.MINUTE);

		// Times are packed as HH*100+MM, e.g. 22:30 becomes 2230, so integer comparison orders
		// them within one day.
		int compute = nowHH * 100 + nowMM;
		int startHH = configer.getSleeptime1_starthh();
		int startMM = configer.getSleeptime1_startmm();
		int endHH = configer.getSleeptime1_endhh();
		int endMM = configer.getSleeptime1_endmm();

		int computeStart = startHH * 100 + startMM;
		int computeEnd = endHH * 100 + endMM;

		Debuger.tempLog6("cmputer:" + compute + ", cStart=" + computeStart
				+ " ,cEnd=" + computeEnd);

		boolean inNotifyTime;
		// Start before end, e.g. 1200 to 1400: quiet from 1200 through 1400 inclusive, notifying
		// otherwise.
		if (computeStart < computeEnd) {
			if (compute < computeStart || compute > computeEnd) {
				inNotifyTime = true;
			} else {
				inNotifyTime = false;
			}
		} else if (computeStart > computeEnd) {
			// Window crossing midnight, e.g. 2300 to 0700: 2330 and 0630 are quiet, 1200 notifies.
			if (compute <= computeEnd || compute >= computeStart) {
				inNotifyTime = false;
			} else {
				inNotifyTime = true;
			}
		} else {
			// Equal start and end: only that single minute is quiet.
			if (compute == computeStart) {
				inNotifyTime = false;
			} else {
				inNotifyTime = true;
			}
		}

		if (!inNotifyTime) {
			// 到清除旧的通知
			if (showingNotifySetCache != null
					&& showingNotifySetCache.size() != 0) {
				for (AAbhsNotify notify : showingNotifySetCache) {
					NotifyHelper.clearNotify(context, notify.regNotifyID);
				}
				showingNotifySetCache.clear();
			}

		} else {
			// 到复习
			// 先获取新的数据
			ArrayList<AAbhsNotify> newAbhsNotifyList = ABHSNotifyMaker
					.getCurrentNotify(context, 123459);

			// Nothing due: every shown notification is cleared and the cache emptied.
			if (newAbhsNotifyList == null || newAbhsNotifyList.size() == 0) {
				// 要清除所有旧的通知
				if (showingNotifySetCache != null
						&& showingNotifySetCache.size() != 0) {
					Debuger.tempLog7("to clear OldNotifyList");
					for (AAbhsNotify notify : showingNotifySetCache) {
						NotifyHelper.clearNotify(context, notify.regNotifyID);
					}
				}
				showingNotifySetCache.clear();

				Debuger.tempLog7("newAbhsNotifyList :" + newAbhsNotifyList
						+ ",size = "
						+ (newAbhsNotifyList == null ? 0 : newAbhsNotifyList
								.size()));
			} else {
				// 有新的；
				// 要清除旧的通知，对于新的通知，要去重；
				// 最后要把新的通知显示出来；
				if (showingNotifySetCache != null
						&& showingNotifySetCache.size() != 0) {
					// 要比较；
					ArrayList<AAbhsNotify> delSubList_newAbhsNotifyList = new ArrayList<AAbhsNotify>();
					ArrayList<AAbhsNotify> delSubList_showingNotifySetCache = new ArrayList<AAbhsNotify>();
					// Old notifications still present with the same task and count stay on screen
					// and are dropped from the new list so they are not posted twice; the rest are
					// cleared. E.g. shown {A:5} and new {A:5, B:3}: only B is posted; if A's count
					// were 6 instead, A:5 is cleared and A:6 posted.
					for (AAbhsNotify oldNotify : showingNotifySetCache) {
						if (newAbhsNotifyList.contains(oldNotify)) {
							delSubList_newAbhsNotifyList.add(oldNotify);
						} else {
							// 清除原来的通知，并从cache里面移除
							NotifyHelper.clearNotify(context,
									oldNotify.regNotifyID);
							delSubList_showingNotifySetCache.add(oldNotify);
						}
					}

					newAbhsNotifyList.removeAll(delSubList_newAbhsNotifyList);
					showingNotifySetCache
							.removeAll(delSubList_showingNotifySetCache);
					showingNotifySetCache.addAll(newAbhsNotifyList);
					// 最后要把新的通知显示出来；
					notifyList(context, newAbhsNotifyList);
				} else {
					// 如果原来没有的话，就添加到cache；然后就显示；
					showingNotifySetCache.addAll(newAbhsNotifyList);
					// 最后要把新的通知显示出来；
					notifyList(context, newAbhsNotifyList);
				}
			}

		}
	}

	private static void notifyList(Context context,
			ArrayList<AAbhsNotify> abhsNotifyList) {
		if (abhsNotifyList == null || abhsNotifyList.size() == 0) {
		} else {
			for (ANotify abhsNotify : abhsNotifyList) {
				NotifyHelper.notifyUser4Abhs(context, abhsNotify, 0);
			}
		}
	}

	/**
	 * Only forgets the cache: notifications already on screen stay, and later runs can no longer
	 * clear them because their ids are gone.
	 */
	public static void notifyClearShowingNotifyCache() {
		showingNotifySetCache.clear();
	}
}
