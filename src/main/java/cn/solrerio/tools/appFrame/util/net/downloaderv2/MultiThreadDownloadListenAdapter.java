/*
 * Passes every download callback on to a list of sub-listeners in the order they were registered,
 * so that one listener can stand for many.
 */
package cn.solrerio.tools.appFrame.util.net.downloaderv2;

import java.util.concurrent.CopyOnWriteArrayList;

public class MultiThreadDownloadListenAdapter implements
		IMultiThreadDownloadListener {
	/**
	 * Copy-on-write, so each registration copies the backing array while every loop below reads a
	 * fixed snapshot without locking.
	 */
	private CopyOnWriteArrayList<IMultiThreadDownloadListener> subListenerList;

	public MultiThreadDownloadListenAdapter() {
		subListenerList = new CopyOnWriteArrayList<IMultiThreadDownloadListener>();
	}

	/**
	 * Duplicates and null are accepted, and a listener added twice is called twice. A listener
	 * registered while a callback is being fanned out, from any thread, hears the next callback.
	 */
	protected void regListener(IMultiThreadDownloadListener listener) {
		subListenerList.add(listener);
	}

	@Override
	public void onDownloading(ADownloadTask task, int downloadPercent,
			int downSpeedKB) {
		if (subListenerList != null) {
			for (IMultiThreadDownloadListener listener : subListenerList) {
				// An exception thrown by one sub-listener propagates out and skips the
				// sub-listeners after it.
				listener.onDownloading(task, downloadPercent, downSpeedKB);
			}
		}
	}

	@Override
	public void onDownloadStarted(ADownloadTask task) {
		if (subListenerList != null) {
			for (IMultiThreadDownloadListener listener : subListenerList) {
				listener.onDownloadStarted(task);
			}
		}
	}

	@Override
	public void onDownloadException(ADownloadTask task, Exception e) {
		if (subListenerList != null) {
			for (IMultiThreadDownloadListener listener : subListenerList) {
				listener.onDownloadException(task, e);
			}
		}
	}

	@Override
	public void onCompleted(ADownloadTask task, boolean downLoadOrAssembleOk) {
		if (subListenerList != null) {
			for (IMultiThreadDownloadListener listener : subListenerList) {
				// Only this callback skips null entries. The other callbacks call every entry, so
				// a registered null throws NullPointerException in them.
				if (listener != null) {
					listener.onCompleted(task, downLoadOrAssembleOk);
				}
			}
		}
	}

	@Override
	public void onCannotConnectServer(ADownloadTask task) {
		if (subListenerList != null) {
			for (IMultiThreadDownloadListener listener : subListenerList) {
				listener.onCannotConnectServer(task);
			}
		}
	}

	@Override
	public void onCanceledByUser(ADownloadTask task, int downloadedPercent) {
		if (subListenerList != null) {
			for (IMultiThreadDownloadListener listener : subListenerList) {
				listener.onCanceledByUser(task, downloadedPercent);
			}
		}
	}

	@Override
	public void onBeforeDownload2ConnectingServer(ADownloadTask task) {
		if (subListenerList != null) {
			for (IMultiThreadDownloadListener listener : subListenerList) {
				listener.onBeforeDownload2ConnectingServer(task);
			}
		}
	}

	@Override
	public void onAssembling(ADownloadTask task) {
		if (subListenerList != null) {
			for (IMultiThreadDownloadListener listener : subListenerList) {
				listener.onAssembling(task);
			}
		}
	}

}
