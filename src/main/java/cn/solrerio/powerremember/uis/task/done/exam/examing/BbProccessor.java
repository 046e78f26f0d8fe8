/*
 * Implements IBdProccessor and keeps the IBdUI it is built with. initAd only calls
 * FunctionsManager's canUserStarFunction().isCanUseStar(), dropping the result and swallowing any
 * exception.
 */
package cn.solrerio.powerremember.uis.task.done.exam.examing;

import android.content.Context;
import android.view.ViewGroup;

import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;

public class BbProccessor implements IBdProccessor {

	private IBdUI ui;

	BbProccessor(IBdUI bdui) {
		ui = bdui;
	}

	@Override
	public void initAd(Context context, final ViewGroup parent,
			final ViewGroup banner) {
		try {
			FunctionsManager.getInstance().canUserStarFunction().isCanUseStar();
		} catch (Exception e) {
		}
	}
}
