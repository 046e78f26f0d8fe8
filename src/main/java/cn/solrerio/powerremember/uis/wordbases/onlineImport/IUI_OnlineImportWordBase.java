/*
 * Callbacks the online-import screen implements so that background work can report list loading,
 * connection problems and each import stage, from connecting and downloading with a percent
 * through unzipping and importing to cleanup, completion, failure or cancellation.
 */
package cn.solrerio.powerremember.uis.wordbases.onlineImport;

import cn.solrerio.powerremember.beans.WordBase;

import java.util.ArrayList;

public interface IUI_OnlineImportWordBase {

	void notifyTasksDataLoadFail(String errMsg);

	void notifyTasksDataLoaded(ArrayList<WordBase> dataList);

	void notifyCannotGetConnectSource();

	void notifyServerConnecting();

	void notifyWait_DowningWordBase(Integer percent);

	void notifyWait_Unzipping();

	void notifyWorkComplete_DownWordBase(String baseName);

	void notifyWorkFailed();

	void notifyCanceledImport();

	void notifyWait_IOException();

	void notifyExceptionWhenConnect();

	void notifyDeleteingTempfile();

	void notifyStartImport();

	/**
	 * ImportTask passes the running count of imported words first and the percent done second.
	 */
	void notifyWait_Importing(Integer errPercentIfFailed, Integer txtImportPercentIfSuccess);

	void notifyWaitingLoadData();

}
