/*
 * Callbacks a word-base processor uses to drive the list screen: show or hide the waiting dialog
 * and deliver loaded bases.
 */
package cn.solrerio.powerremember.uis.wordbases;

import cn.solrerio.powerremember.beans.WordBase;

import java.util.ArrayList;

public interface IUI_BrowWordBases {
	public void showWaitingDialog(String title, String msg);

	public void dismissWaitingDialog();

	public void notifyTasksDataLoaded(ArrayList<WordBase> wordBases);
}
