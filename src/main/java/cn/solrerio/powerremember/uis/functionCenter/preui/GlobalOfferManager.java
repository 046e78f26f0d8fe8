/*
 * Hands out one shared IOfferAble: the lazily created singleton manager builds an OfferStandIn on
 * the first getOffer call and returns that same object on every later call.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

import android.content.Context;

import cn.solrerio.tools.appFrame.App;

public class GlobalOfferManager {

	private static GlobalOfferManager instance;

	public static GlobalOfferManager getInstance() {
		if (null == instance) {
			instance = new GlobalOfferManager();
		}
		return instance;
	}

	private GlobalOfferManager() {
	}

	public IOfferAble getOfferOfApp() {
		return getOffer(App.getApp());
	}

	private IOfferAble offer;

	/**
	 * getOfferOfApp passes the application context here, but the shown body does not read the
	 * argument.
	 */
	public IOfferAble getOffer(Context context) {
		if (offer == null) {
			offer = new OfferStandIn();
		}
		return offer;
	}
}
