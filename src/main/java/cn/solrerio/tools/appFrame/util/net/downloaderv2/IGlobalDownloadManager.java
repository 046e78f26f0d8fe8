package cn.solrerio.tools.appFrame.util.net.downloaderv2;

/**
 * The download registry's operations, each keyed by an ADownloadTask. They register a task with a
 * listener and return its current state, start it, pause it, report whether it is downloading,
 * fetch its manager, and read its state.
 */
public interface IGlobalDownloadManager {
	/**
	 * @return 最新的下载状态
	 */
	public DownloadState addDownloadTask(ADownloadTask downloadTask,
			IMultiThreadDownloadListener listener);

	public void startADownloadTask(ADownloadTask downloadTask);

	public void pausedownloadTask(ADownloadTask downloadTask);

	public boolean isDownloadTaskDownloading(ADownloadTask downloadTask);

	public MultiThreadDownloadTaskManager getDowntaskManager(
			ADownloadTask downloadTask);

	public DownloadState getDownloadState(ADownloadTask downloadTask);

}
