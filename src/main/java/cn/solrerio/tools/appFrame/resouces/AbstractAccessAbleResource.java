/*
 * Keeps a loadable resource's state and a list of requester callbacks. Registering a requester
 * records it and then does one of three things: it reports the resource if present, reports that a
 * load is running, or starts initLoad or reLoad in an AsyncTask. Subclasses supply the load
 * methods and call the two callback_ methods. Notifications made inside those loads therefore run
 * on the worker thread.
 */
package cn.solrerio.tools.appFrame.resouces;

import android.os.AsyncTask;

import java.util.ArrayList;

// 可被Loader访问的资源
abstract public class AbstractAccessAbleResource {
	public abstract boolean hasBeenLoadSuccessed();

	protected ResourceLoadState loadState = ResourceLoadState.IDLE;

	public ResourceLoadState getResourceLoadState() {
		return this.loadState;
	}

	abstract public void reLoad();

	abstract public void initLoad();

	/** 返回已加载的资源，未加载时为null。 */
	abstract public Object getResouce();

	/**
	 * 监听器集合.
	 */
	protected volatile ArrayList<IResourceRequestCallbacker> callBackers //
	= new ArrayList<IResourceRequestCallbacker>();

	/**
	 * Notifies every registered requester, not only the newest one, iterating over a copy so
	 * callbacks may register or unregister without disturbing the loop.
	 */
	protected void callback_ResouceLoaded(boolean isSuc) {
		if (callBackers != null) {
			for (IResourceRequestCallbacker cb : snapshotCallBackers()) {
				cb.notifyResourceLoadedComplete(isSuc, this);
			}
		}
	}

	private ArrayList<IResourceRequestCallbacker> snapshotCallBackers() {
		synchronized (callBackers) {
			return new ArrayList<IResourceRequestCallbacker>(callBackers);
		}
	}

	protected void callback_ResouceLoading() {
		if (callBackers != null) {
			for (IResourceRequestCallbacker cb : snapshotCallBackers()) {
				cb.notifyResourceLoading(this);
			}
		}
	}

	/** 资源使用者可以将此资源的回调监听器设置进来。 */
	public void regResourceRequester(IResourceRequestCallbacker callBacker) {
		synchronized (callBackers) {
			callBackers.add(callBacker);
		}
		// A present resource is reported at once; otherwise reLoad runs in the background when an
		// earlier load succeeded, else initLoad.
		if (getResouce() != null) {
			callback_ResouceLoaded(true);
		} else if (loadState == ResourceLoadState.LOADING) {
			callback_ResouceLoading();
		} else if (hasBeenLoadSuccessed() == true) {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					reLoad();
					return null;
				}
			}.execute();
		} else {
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					initLoad();
					return null;
				}
			}.execute();
		}
	}

	/** 资源使用者可以在onDestory()中注销监听器。 */
	public void unregResourceLoadListener(
			IResourceRequestCallbacker callBacker) {
		synchronized (callBackers) {
			callBackers.remove(callBacker);
		}
	}
}
