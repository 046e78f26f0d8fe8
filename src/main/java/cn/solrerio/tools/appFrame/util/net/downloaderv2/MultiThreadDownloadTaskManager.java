/*
 * Wraps one MultiThreadDownloader thread for a download task and keeps a DownloadState and a
 * downing flag that callers can read. The inner _listener is handed to each downloader this class
 * builds. Each of its callbacks updates state and downing, then passes the event on to the outer
 * listener. The constructor works out the starting state from files on disk. startWork starts a
 * fresh downloader thread when one is needed, and pause signals that thread to stop and drops it,
 * so the next startWork builds another.
 */
package cn.solrerio.tools.appFrame.util.net.downloaderv2;

import android.util.Log;

import java.io.File;

public class MultiThreadDownloadTaskManager {

    /**
     * Read by isDownloading. It is set true by startWork and set false by pause or by the
     * exception, completion, no-connection and cancel callbacks.
     */
    private volatile boolean downing = false;

    // 任务
    private ADownloadTask task;
    // 监听器
    private IMultiThreadDownloadListener listener;
    // 真正的下载器
    private volatile MultiThreadDownloader downloader;

    /**
     * Replaced from the downloader thread through _listener callbacks, hence volatile.
     * getDownloadState returns whichever object is current.
     */
    private volatile DownloadState state;

    /**
     * Passed to every MultiThreadDownloader created here, so these callbacks run on the downloader
     * thread. Each one updates state first and only then calls the outer listener, if one is set.
     */
    private IMultiThreadDownloadListener _listener = new IMultiThreadDownloadListener() {
	@Override
	public void onDownloading(ADownloadTask task, int percent, int speed) {
	    state = DownloadState.DOWNING;
	    state.setSpeed(speed);
	    state.setDownloadPercent(percent);
	    if (listener != null) {
		listener.onDownloading(task, percent, speed);
	    }
	}

	@Override
	public void onDownloadStarted(ADownloadTask task) {
	    if (listener != null) {
		listener.onDownloadStarted(task);
	    }
	}

	@Override
	public void onDownloadException(ADownloadTask task, Exception e) {
	    // The percent is read from the current state before switching and then copied into the new
	    // state, so a failure keeps the progress reached so far.
	    int oldpercent = state.getDownloadPercent();
	    state = DownloadState.FAIL_DOWNEXCEPTION;
	    downing = false;
	    state.setDownloadPercent(oldpercent);
	    if (listener != null) {
		listener.onDownloadException(task, e);
	    }
	}

	@Override
	public void onCompleted(ADownloadTask task, boolean completed) {
	    downing = false;
	    state = DownloadState.DOWNLOADED;
	    // Completion forces 100 percent, whatever the last progress report said.
	    state.setDownloadPercent(100);
	    if (listener != null) {
		listener.onCompleted(task, completed);
	    }
	}

	@Override
	public void onCannotConnectServer(ADownloadTask task) {
	    int oldpercent = state.getDownloadPercent();
	    state = DownloadState.FAIL_CANNOTCONNECTSERVER;
	    downing = false;
	    state.setDownloadPercent(oldpercent);
	    if (listener != null) {
		listener.onCannotConnectServer(task);
	    }
	}

	@Override
	public void onCanceledByUser(ADownloadTask task, int percent) {
	    downing = false;
	    // Keeps the previously recorded percent rather than the percent argument, which is only
	    // passed on to the outer listener.
	    int oldpercent = state.getDownloadPercent();
	    state = DownloadState.DOWNEDAPART;
	    state.setDownloadPercent(oldpercent);
	    if (listener != null) {
		listener.onCanceledByUser(task, percent);
	    }
	}

	@Override
	public void onBeforeDownload2ConnectingServer(ADownloadTask task) {
	    int oldpercent = state.getDownloadPercent();
	    state = DownloadState.CONNECTING;
	    state.setDownloadPercent(oldpercent);
	    if (listener != null) {
		listener.onBeforeDownload2ConnectingServer(task);
	    }
	}

	@Override
	public void onAssembling(ADownloadTask task) {
	    int oldpercent = state.getDownloadPercent();
	    state = DownloadState.DOWNING;
	    state.setDownloadPercent(oldpercent);
	    if (listener != null) {
		listener.onAssembling(task);
	    }
	}
    };

    public MultiThreadDownloadTaskManager(ADownloadTask task, IMultiThreadDownloadListener listener) {
	this.task = task;
	this.listener = listener;
	// The downloader is created here but not started; startWork starts it.
	downloader = new MultiThreadDownloader(task, _listener);
	state = initState();
    }

    public ADownloadTask getTask() {
	return task;
    }

    public void setTask(ADownloadTask task) {
	this.task = task;
    }

    public IMultiThreadDownloadListener getListener() {
	return listener;
    }

    public void setListener(IMultiThreadDownloadListener listener) {
	this.listener = listener;
    }

    public MultiThreadDownloader getDownloader() {
	return downloader;
    }

    public void setDownloader(MultiThreadDownloader downloader) {
	this.downloader = downloader;
    }

    public DownloadState getDownloadState() {
	return state;
    }
    
    /**
     * Adds a listener to the current downloader only. A downloader rebuilt by startWork after a
     * pause or a finished run is given only _listener.
     */
    protected void regListener(IMultiThreadDownloadListener listener){
	downloader.regListener(listener);
    }

    /**
     * Looks for the finished file at destPath followed directly by destFileName, with no separator
     * added. If it is absent, the downloaded byte count decides: 250 of 1000 bytes gives
     * DOWNEDAPART at 25 percent, and 0 bytes gives UNDOWNLOAD. Also assigns the state field.
     */
    private DownloadState initState() {
	File destFile = new File(task.getDestPath() + task.getDestFileName());
	if (destFile.exists()) {
	    state = DownloadState.DOWNLOADED;
	    state.setDownloadPercent(100);
	} else {
	    long downSize = task.getDownloadedFileSiceCnt();
	    if (downSize == 0) {
		state = DownloadState.UNDOWNLOAD;
	    } else {
		state = DownloadState.DOWNEDAPART;
		state.setDownloadPercent((int) (100 * downSize / task.getDestFileSize()));
	    }
	}
	return state;
    }

    public void startWork() {
	log("todown " + task.toString());
	// A started downloader (running or ended) is stopped and dropped, and a null one is replaced
	// by one reporting to _listener. A Thread can be started only once.
	if (downloader != null && downloader.getState() != Thread.State.NEW) {
	    downloader.stopWork();
	    downloader = null;
	}
	if (downloader == null) {
	    downloader = new MultiThreadDownloader(task, _listener);
	}
	// downing stays true until pause() or the download ends, even if start() throws.
	downing = true;
	try {
	    downloader.start();
	} catch (Exception e) {
	}
    }

    private void log(String message) {
	Log.i("down", "multThDownMana:" + message);
    }

    /**
     * Only signals the thread to stop. It may still be running and can still deliver
     * onCanceledByUser through _listener. Clearing the field makes the next startWork build a new
     * downloader.
     */
    public void pause() {
	downing = false;
	if (downloader != null) {
	    downloader.stopWork();
	}
	downloader = null;
    }

    public boolean isDownloading() {
	return downing;
    }
}
