package cn.solrerio.tools.appFrame.util.net.downloaderv2;

/**
 * Percent runs from 0 to 100 and speed is in KB/s. CommonResourceDownloadManager copies each
 * callback into its DownloadState before forwarding it.
 */
public interface IMultiThreadDownloadListener {
	/**
	 * 当某个下载任务进度更新后被调用
	 * 
	 * @param task
	 *            : 现在进度更新的任务
	 * @param downloadPercent
	 *            : 0-100, 下载了百分之多少
	 * @param downSpeedKB
	 *            : 当前下载速度 单位 KB/s
	 */
	public void onDownloading(ADownloadTask task, int downloadPercent,
			int downSpeedKB);

	/**
	 * 刚开始下载
	 */
	public void onDownloadStarted(ADownloadTask task);

	/**
	 * 当出现意外导致下载终止时调用
	 */
	public void onDownloadException(ADownloadTask task, Exception e);

	/**
	 * 文件全部下载完毕，合并过程已经结束
	 */
	public void onCompleted(ADownloadTask task, boolean downLoadOrAssembleOk);

	/**
	 * 在开始连接服务器之前
	 */
	public void onBeforeDownload2ConnectingServer(ADownloadTask task);

	/**
	 * 文件正在组装中
	 */
	public void onAssembling(ADownloadTask task);

	/**
	 * 不能连接服务器
	 */
	public void onCannotConnectServer(ADownloadTask task);

	/**
	 * 下载过程被用户取消暂停
	 */
	public void onCanceledByUser(ADownloadTask task, int downloadedPercent);
}
