/*
 * Lazily created singleton that holds a listener list and one forwarding listener, which relays
 * each news update to every non-null listener in that list.
 */
package cn.solrerio.powerremember.mod.news;

import java.util.LinkedList;
import java.util.List;

public class GlobalNewsStateListener {
	private static GlobalNewsStateListener instance;

	private List<OnNewsUpdateListener> mListenerList;

	private OnNewsUpdateListener mListener;

	private GlobalNewsStateListener() {
		init();
	}

	public static GlobalNewsStateListener getInstance() {
		// The instance is created on the first call and the same one is returned afterwards.
		if (instance == null) {
			instance = new GlobalNewsStateListener();
		}
		return instance;
	}

	private void init() {
		mListenerList = new LinkedList<OnNewsUpdateListener>();

		// forwards each update to all registered listeners
		mListener = new OnNewsUpdateListener() {

			@Override
			public void onNewsUpdate(LocalNewsItem newestItem) {
				// Listeners are called in list order, and null entries are skipped.
				for (OnNewsUpdateListener listener : mListenerList) {
					if (listener != null) {
						listener.onNewsUpdate(newestItem);
					}
				}

			}
		};
	}
}
