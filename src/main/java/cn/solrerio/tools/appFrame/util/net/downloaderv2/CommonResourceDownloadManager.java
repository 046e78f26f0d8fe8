/*
 * Links one download task, supplied by a subclass, to the app service. It works out a
 * DownloadState from what is on disk, starts or pauses the task through the service, and passes
 * each service callback on to one UI listener and one background listener while updating its own
 * state. The field initializer for mState calls freashTaskState, which calls the abstract
 * getDownloadTask while the superclass is still being constructed. So the subclass implementation
 * must work before the subclass's own fields are set. States are shared enum constants, so the
 * percent and speed written on them are seen by every holder of the same state.
 */
package cn.solrerio.tools.appFrame.util.net.downloaderv2;

import android.util.Log;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.IAppService;

import java.io.File;

public abstract class CommonResourceDownloadManager {
	private IMultiThreadDownloadListener listenerFromUi;
	private IMultiThreadDownloadListener listenerFromBackgound;

	/**
	 * The only listener handed to the service. It is built in the constructor, and rebuilt in
	 * downResource if it is null.
	 */
	private IMultiThreadDownloadListener downListener = null;

	/**
	 * Volatile because the callbacks write it from the service's threads while callers read it
	 * through getState.
	 */
	protected volatile DownloadState mState = freashTaskState();

	protected CommonResourceDownloadManager() {
		initDownLoadListener();
	}

	public abstract ADownloadTask getDownloadTask();

	public DownloadState getState() {
		return mState;
	}

	public DownloadState reFreashStateFromFileSystem() {
		mState = freashTaskState();

		return mState;

	}

	/**
	 * Checks in this order. If the finished destination file exists, the state is DOWNLOADED. If
	 * the part files hold no bytes, it is UNDOWNLOAD. Otherwise it is DOWNING when the service
	 * reports the task as running, else DOWNEDAPART, and both of these get a percent computed from
	 * the parts.
	 */
	public DownloadState freashTaskState() {
		DownloadState result;

		File destFile = new File(getDownloadTask().getDestPath()
				+ getDownloadTask().getDestFileName());

		if (destFile.exists()) {
			result = DownloadState.DOWNLOADED;
		} else if (getDownloadTask().getDownloadedFileSiceCnt() == 0) {
			result = DownloadState.UNDOWNLOAD;
		} else {
			IAppService service = App.getApp().getAppService();
			if (service != null
					&& service.isDownloadTaskDownloading(getDownloadTask())) {
				result = DownloadState.DOWNING;

				result.setDownloadPercent(getCurrentDownloadedPercent());
			} else {
				result = DownloadState.DOWNEDAPART;

				result.setDownloadPercent(getCurrentDownloadedPercent());
			}

		}

		return result;
	}

	/**
	 * Multiplies in long arithmetic so that times 100 cannot overflow an int. For example, 512000
	 * of 2048000 bytes gives 25. With the size still at -1 the result is negative, and a size of 0
	 * throws ArithmeticException.
	 */
	public int getCurrentDownloadedPercent() {
		return (int) (getDownloadTask().getDownloadedFileSiceCnt() * 100 / getDownloadTask()
				.getDestFileSize());
	}

	public void regUIListener(
			IMultiThreadDownloadListener listenerOfUI) {
		this.listenerFromUi = listenerOfUI;
	}

	public void unregUIListener() {
		listenerFromUi = null;
	}

	public void regBackgroundListener(
			IMultiThreadDownloadListener listenerOfBackground) {
		listenerFromBackgound = listenerOfBackground;
	}

	public void unregBackgroundListener() {
		listenerFromBackgound = null;
	}

	/**
	 * Keeps a background listener that is already registered rather than replacing it.
	 */
	public void regBackgroundListenerIfNull(
			IMultiThreadDownloadListener listenerOfBackground) {
		if (this.listenerFromBackgound == null) {
			this.listenerFromBackgound = listenerOfBackground;
		}
	}

	/**
	 * Throws when the app service is not available, using a message from a string resource.
	 * Otherwise it hands the task and downListener to the service.
	 */
	public void downResource() throws Exception {

		if (downListener == null) {
			initDownLoadListener();
		}

		IAppService service = App.getApp().getAppService();
		if (service == null) {
			throw new Exception(App.getApp().getString(
					R.string.extip_call_service));
		}

		service.downloadTask(getDownloadTask(), downListener);
	}

	public void pauseDown() {
		App.getApp().getAppService().pausedownloadTask(getDownloadTask());
	}

	private void initDownLoadListener() {
		// Each callback sets mState to the matching constant and fills in its percent (and speed
		// while downloading). It then forwards to the UI listener first and the background
		// listener second, skipping either one when it is unregistered.
		downListener = new IMultiThreadDownloadListener() {

			@Override
			public void onDownloading(ADownloadTask task, int progress,
					int downSpeed) {

				log("listener.ondownloading...");

				mState = DownloadState.DOWNING;
				mState.setSpeed(downSpeed);
				mState.setDownloadPercent(progress);

				if (listenerFromUi != null) {
					listenerFromUi.onDownloading(task, progress, downSpeed);
				}

				if (listenerFromBackgound != null) {
					listenerFromBackgound
							.onDownloading(task, progress, downSpeed);
				}

			}

			@Override
			public void onDownloadStarted(ADownloadTask task) {
				log("listener.onDownloadStarted...");

				if (listenerFromUi != null) {
					listenerFromUi.onDownloadStarted(task);
				}

				if (listenerFromBackgound != null) {
					listenerFromBackgound.onDownloadStarted(task);
				}

			}

			@Override
			public void onDownloadException(ADownloadTask task, Exception e) {
				log("listener.onDownloadExce:" + e.getMessage());

				mState = DownloadState.FAIL_DOWNEXCEPTION;
				mState.setDownloadPercent(getCurrentDownloadedPercent());

				if (listenerFromUi != null) {
					listenerFromUi.onDownloadException(task, e);
				}

				if (listenerFromBackgound != null) {
					listenerFromBackgound.onDownloadException(task, e);
				}

			}

			@Override
			public void onCompleted(ADownloadTask task,
					boolean downLoadOrAssembleOk) {
				log("listener.onDownloadComplete");

				// Marks the task DOWNLOADED at 100 percent whatever value downLoadOrAssembleOk
				// has.
				mState = DownloadState.DOWNLOADED;
				mState.setDownloadPercent(100);

				if (listenerFromUi != null) {
					listenerFromUi.onCompleted(task, downLoadOrAssembleOk);
				}

				if (listenerFromBackgound != null) {
					listenerFromBackgound.onCompleted(task,
							downLoadOrAssembleOk);
				}

			}

			@Override
			public void onBeforeDownload2ConnectingServer(ADownloadTask task) {
				log("listener.onBeforeDownload2ConnectingServer");

				mState = DownloadState.CONNECTING;
				mState.setDownloadPercent(getCurrentDownloadedPercent());

				if (listenerFromUi != null) {
					listenerFromUi.onBeforeDownload2ConnectingServer(task);
				}

				if (listenerFromBackgound != null) {
					listenerFromBackgound
							.onBeforeDownload2ConnectingServer(task);
				}

			}

			@Override
			public void onAssembling(ADownloadTask task) {
				log("listener.onAssembling");

				mState = DownloadState.ASSEMBLING;
				mState.setDownloadPercent(100);

				if (listenerFromUi != null) {
					listenerFromUi.onAssembling(task);
				}

				if (listenerFromBackgound != null) {
					listenerFromBackgound.onAssembling(task);
				}

			}

			@Override
			public void onCanceledByUser(ADownloadTask task,
					int downloadedPercent) {
				log("listener.onCanceledByUser");

				// A user cancel counts as a partial download, at the percent the service reports.
				mState = DownloadState.DOWNEDAPART;
				mState.setDownloadPercent(downloadedPercent);

				if (listenerFromUi != null) {
					listenerFromUi.onCanceledByUser(task, downloadedPercent);
				}

				if (listenerFromBackgound != null) {
					listenerFromBackgound.onCanceledByUser(task,
							downloadedPercent);
				}
			}

			@Override
			public void onCannotConnectServer(ADownloadTask task) {
				log("listener.onCannotConnectServer");

				// The percent comes from the part files, so bytes already kept from earlier runs
				// are still shown after a failure.
				mState = DownloadState.FAIL_CANNOTCONNECTSERVER;
				mState.setDownloadPercent(getCurrentDownloadedPercent());

				if (listenerFromUi != null) {
					listenerFromUi.onCannotConnectServer(task);
				}
				if (listenerFromBackgound != null) {
					listenerFromBackgound.onCannotConnectServer(task);
				}

			}

		};

	}

	protected void log(String msg) {
		Log.i("speechst", msg);
	}

}
