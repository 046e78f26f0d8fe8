/*
 * Processor side of the word-base list screen: it reads the list from the WordBasesManager
 * singleton and pushes it to the IUI_BrowWordBases it was built with. asyncLoadData runs on the
 * calling thread; it shows the waiting dialog, fetches the list and calls notifyTasksDataLoaded
 * before returning.
 */
package cn.solrerio.powerremember.uis.wordbases;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;

import java.util.ArrayList;

public class Proccessor_BrowWordBases extends AbstractProccessor implements
		IProccessor_BrowWordBases {
	private IUI_BrowWordBases ui;

	public Proccessor_BrowWordBases(IUI_BrowWordBases ui) {
		this.ui = ui;
	}

	@Override
	public void asyncLoadData() {
		ui.showWaitingDialog(null, App.getApp().getString(
				R.string.common_watingloaddata));
		WordBasesManager wbm = WordBasesManager.getManager();
		ArrayList<WordBase> result = wbm.getAllWordBases();
		ui.notifyTasksDataLoaded(result);
	}

	@Override
	public void destroy() {
		releaseResource();
	}

	@Override
	public void delWorBase(String wordBaseName, String tbExtName) {
		WordBasesManager.getManager().removeWordBase(wordBaseName, tbExtName);
		// Redelivers the refreshed list so the screen notifies its adapter.
		asyncLoadData();
	}
}
