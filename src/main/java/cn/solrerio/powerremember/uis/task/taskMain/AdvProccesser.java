/*
 * Sets a badge view's look from FunctionsManager. If function 10 reports state 100, the view shows
 * the ok icon. Otherwise it shows the month icon when the star check allows it, and is hidden when
 * it does not.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.view.View;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;

public class AdvProccesser {

	public void freashVState(View view) {

		int vState = FunctionsManager
				.getInstance()
				.getFunctionInfo(10)
				.getFunctionState();

		// State 100 takes priority; the star check runs only when the state is something else.
		if (vState == 100) {
			showVState(view);
			return;
		}

		if (FunctionsManager.getInstance().canUserStarFunction()
				.isCanUseStar()) {
			showMState(view);
		} else {
			showNState(view);
		}

	}

	private void showNState(View view) {
		view.setVisibility(View.GONE);
	}

	private void showMState(View view) {
		view.setBackgroundResource(R.drawable.ic_month);
		view.setVisibility(View.VISIBLE);
	}

	private void showVState(View view) {
		view.setBackgroundResource(R.drawable.ic_ok);
		view.setVisibility(View.VISIBLE);
	}

}
