/*
 * Callbacks a download task reports through: CommonDownloadTask calls the start, connecting,
 * progress, completion and three failure methods on the UI thread.
 */
package cn.solrerio.powerremember.uis.resources.commondownload;

import com.obvinex.permit.entity.ResourceDataOfUser;

public interface ICommonDownloadListener {

	void onStartDownLoad();

	void onDownloadComplete();

	void onDownloadFail_CannotConnect(String errorPromtMsg);

	void onServerConnecting();

	/**
	 * progress is the cumulative number of bytes written, and total is the size the caller passed
	 * to the task.
	 */
	void onDownloading(String extraInfo, int progress, int total);

	void notifyExceptionWhenConnect(String errorMsg);

	void notifyWriteException();

	void notifyCannotGetConnectSource(String errorMsg);

	void onResourceDownLoadComplete(ResourceDataOfUser resourceDataOfUser);
}
