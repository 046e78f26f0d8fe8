/*
 * Lazily created singleton that keeps a list of IAdPreparedListener objects and an internal
 * dispatcher that forwards one onPrepared result to each of them in order. Its constructor runs a
 * one-time network check and marks startup as done only when the network is available.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.rec;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

import java.util.ArrayList;

public class WapssAdhelper {
	private static WapssAdhelper instance;

	private boolean startInited = false;
	private boolean mDestroy = false;

	private ArrayList<IAdPreparedListener> mListenerList = new ArrayList<IAdPreparedListener>();

	/**
	 * The first call constructs the instance, which runs the network check.
	 */
	public static WapssAdhelper getInstance() {
		if (instance == null) {
			instance = new WapssAdhelper();
		}
		return instance;
	}

	/**
	 * Drops every listener and the dispatcher; a later regListener recreates the list, but the
	 * dispatcher stays null.
	 */
	public void requestDestroy() {
		mDestroy = true;
		mListenerList.clear();
		mListenerList = null;
		mListener = null;
	}

	private WapssAdhelper() {
		initAd();
	}

	private IAdPreparedListener mListener = new IAdPreparedListener() {
		public void onPrepared(boolean isSuccess) {
			logi("Listener listened");
			// The list is null after requestDestroy, so it is checked before iterating.
			if (mListenerList != null && mListenerList.size() > 0) {
				logi("to call sub listeners");
				for (IAdPreparedListener l : mListenerList) {
					logi("listener call isSuccess");
					l.onPrepared(isSuccess);
				}
			}
		};
	};

	protected void logi(String string) {
	}

	public void regListener(IAdPreparedListener l) {
		if (mListenerList == null) {
			mListenerList = new ArrayList<IAdPreparedListener>();
		}
		mListenerList.add(l);
	}

	public void unregListener(IAdPreparedListener l) {
		if (mListenerList != null) {
			mListenerList.remove(l);
		}
	}

	private void initAd() {
		initAdInfoOnce();
	}

	private void initAdInfoOnce() {
		// startInited stays false when offline or when reading the network state throws.
		if (!startInited) {
			try {
				if (NetStateLine.isNetworkAvailable(App.getApp())) {
					logi("onLine,to call waps initADInfo");
					startInited = true;
				}
			} catch (CannotReadNetStateException e) {
				e.printStackTrace();
			}
		}
	}

}
