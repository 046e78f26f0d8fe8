/*
 * A process-wide registry that maps each ADownloadTask to the MultiThreadDownloadTaskManager
 * running it. addDownloadTask creates or reuses a manager, and the start, pause and query calls
 * look one up. ADownloadTask does not override equals or hashCode, so lookups only match the very
 * same task instance. Pausing removes the entry, so afterwards the task reads as not downloading
 * and its state reads as null until it is added again.
 */
package cn.solrerio.tools.appFrame.util.net.downloaderv2;

import java.util.HashMap;

public class GlobalDownloadManager implements IGlobalDownloadManager {

	private static IGlobalDownloadManager manager;

	private HashMap<ADownloadTask, MultiThreadDownloadTaskManager> downLoadManagerMap;

	private GlobalDownloadManager() {
		downLoadManagerMap = new HashMap<ADownloadTask, MultiThreadDownloadTaskManager>();
	}

	/**
	 * Creates the single instance on the first call.
	 */
	public static IGlobalDownloadManager getInstance() {
		if (manager == null) {
			manager = new GlobalDownloadManager();
		}

		return manager;
	}

	@Override
	public DownloadState addDownloadTask(ADownloadTask downloadTask,
			IMultiThreadDownloadListener listener) {
		MultiThreadDownloadTaskManager theManager = null;

		if (downLoadManagerMap.containsKey(downloadTask)) {
			theManager = downLoadManagerMap.get(downloadTask);

			if (theManager == null) {
				theManager = new MultiThreadDownloadTaskManager(downloadTask,
						listener);
			} else {
				// An existing manager gains the new listener in addition to the ones it already
				// has.
				if (listener != null) {
					theManager.regListener(listener);
				}
			}

		} else {
			theManager = new MultiThreadDownloadTaskManager(downloadTask,
					listener);
			downLoadManagerMap.put(downloadTask, theManager);
		}

		DownloadState result = theManager.getDownloadState();

		// Sets 100 on the shared DOWNLOADED constant before returning it.
		if (result == DownloadState.DOWNLOADED) {
			result.setDownloadPercent(100);
		}

		return result;
	}

	@Override
	public void startADownloadTask(ADownloadTask downloadTask) {
		MultiThreadDownloadTaskManager theManager = downLoadManagerMap
				.get(downloadTask);
		if (theManager != null) {
			theManager.startWork();
		}
	}

	@Override
	public void pausedownloadTask(ADownloadTask downloadTask) {
		MultiThreadDownloadTaskManager theManager = downLoadManagerMap
				.get(downloadTask);
		if (theManager != null) {
			theManager.pause();
		}

		// Removal happens even when no manager was found, so a paused task must be added again
		// before it can be started.
		downLoadManagerMap.remove(downloadTask);
	}

	@Override
	public boolean isDownloadTaskDownloading(ADownloadTask downloadTask) {
		MultiThreadDownloadTaskManager theManager = downLoadManagerMap
				.get(downloadTask);

		// A task that is not registered counts as not downloading.
		return (theManager != null ? theManager.isDownloading() : false);
	}

	@Override
	public MultiThreadDownloadTaskManager getDowntaskManager(
			ADownloadTask downloadTask) {

		return downLoadManagerMap.get(downloadTask);
	}

	@Override
	public DownloadState getDownloadState(ADownloadTask downloadTask) {
		MultiThreadDownloadTaskManager theManager = downLoadManagerMap
				.get(downloadTask);

		// Returns null for a task that is not registered.
		return (theManager == null ? null : theManager.getDownloadState());
	}

}
