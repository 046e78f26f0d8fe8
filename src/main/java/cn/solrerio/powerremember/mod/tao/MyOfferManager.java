/*
 * Keeps a lazily created single instance and a list of data listeners; getMyOffers always returns
 * null, so callers must handle a missing list.
 */
package cn.solrerio.powerremember.mod.tao;

import java.util.ArrayList;

/**
 * Stand-in for the offer service of the Find screen (the offer SDK is not available here): it
 * has no offers, so getMyOffers answers null and no listener is ever called.
 */
public class MyOfferManager {

	private static MyOfferManager instance;

	private ArrayList<IDataUpdateListener> listeners = new ArrayList<IDataUpdateListener>();

	public static MyOfferManager getInstance() {
		if (instance == null) {
			instance = new MyOfferManager();
		}
		return instance;
	}

	private MyOfferManager() {
	}

	public ArrayList<SimpleItemInfo> getMyOffers() {
		return null;
	}

	public void regDataListener(IDataUpdateListener l) {
		// Null listeners and listeners already registered (compared by equals) are ignored, so
		// each listener is held once.
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void unregDataListner(IDataUpdateListener l) {
		listeners.remove(l);
	}
}
