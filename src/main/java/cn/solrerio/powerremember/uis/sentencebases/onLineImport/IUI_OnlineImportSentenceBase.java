package cn.solrerio.powerremember.uis.sentencebases.onLineImport;

import cn.solrerio.powerremember.beans.SentenceBase;

import java.util.ArrayList;

/**
 * ImportTask calls these from onProgressUpdate on the UI thread.
 */
public interface IUI_OnlineImportSentenceBase {

	/**
	 * 通知等待下载语句数据
	 */
	void notifyWaitingLoadData();

	/**
	 * 通知等待下载回调
	 * @param downedSize
	 * @param totalSize
	 */
	void notifyWait_DowningWordBase(Integer downedSize, Integer totalSize);

	/**
	 * 通知解压缩回调
	 */
	void notifyWait_Unzipping();

	/**
	 * 通知导入，回调
	 * @param processedCount
	 * @param totalCount
	 */
	void notifyWait_Importing(Integer processedCount, Integer totalCount);

	/**
	 * 通知执行完成，回调
	 * @param wordbaseName
	 */
	void notifyWorkComplete_DownWordBase(String wordbaseName);

	/**
	 * 通知IO异常
	 */
	void notifyWait_IOException();

	/**
	 * 通知完成,将删除零时文件
	 */
	void notifyDeleteingTempfile();

	/**
	 * 通知数据库访问失败
	 */
	void notifyDatabaseAccessFail();

	/**
	 * 通知已取消导入的回调
	 */
	void notifyCanceledImport();

	/**
	 * 通知连接异常
	 */
	void notifyExceptionWhenConnect();

	/**
	 * 通知告诉用户，无法获取连接资源
	 */
	void notifyCannotGetConnectSource();

	/**
	 * 通知开始导入了
	 */
	void notifyStartImport();

	/**
	 * 底层已经准备好连接服务器，开始进行操作了
	 */
	void notifyServerConnecting();

	/**
	 * 通知 任务数据 错误
	 * 
	 * @param msg
	 */
	void notifyTasksDataLoadFail(String msg);

	/**
	 * 通知 任务数据 加载完毕
	 * 
	 * @param result
	 */
	void notifyTasksDataLoaded(ArrayList<SentenceBase> result);

}
