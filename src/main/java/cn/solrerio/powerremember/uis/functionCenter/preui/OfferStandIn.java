/*
 * Implements IOfferAble with no backing service. Initialising, showing and destroying do nothing,
 * every points query reports success with an empty string and zero points, and every consume
 * reports too few points whatever the amount.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

import android.content.Context;

/**
 * Stand-in for the points-offer service (the offer SDK is not available here): the account has
 * no points, there are no offers to show, and every consume fails for lack of points.
 */
public class OfferStandIn implements IOfferAble {

	/**
	 * Starts as WAITCMD and changes only through setOfferState; nothing in this class acts on it.
	 */
	private OfferState offerState = OfferState.WAITCMD;

	@Override
	public void initOffer(Context context) {
	}

	@Override
	public OfferState getOfferState() {
		return offerState;
	}

	@Override
	public void setOfferState(OfferState offerState) {
		this.offerState = offerState;
	}

	@Override
	public void queryPt(Context context, IOfferQueryWorkListener queryListener) {
		queryListener.onQuerySuccessed("", 0f);
	}

	@Override
	public void showOffer(Context context) {
	}

	@Override
	public void destroyOffer() {
	}

	@Override
	public void showTuanOffers(Context context) {
	}

	@Override
	public void consume(Context context, float ointNeed,
			IOfferConsumeListener consumeListener) {
		consumeListener.onFailed_notEnough();
	}
}
