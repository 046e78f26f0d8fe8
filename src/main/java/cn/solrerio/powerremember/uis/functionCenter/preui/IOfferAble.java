/*
 * Contract for a points offer provider: callers init it, query the point balance, show offers and
 * spend points, and read or set its OfferState.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

import android.content.Context;

public interface IOfferAble {

	enum OfferState {
		WAITCMD, QUERING, CONSUMING
	}

	void initOffer(Context context);

	OfferState getOfferState();

	void setOfferState(OfferState offerState);

	void queryPt(Context context, IOfferQueryWorkListener queryListener);

	void showOffer(Context context);

	void destroyOffer();

	void showTuanOffers(Context context);

	/**
	 * ointNeed is the point amount to spend, and the outcome is reported to consumeListener.
	 */
	void consume(Context context, float ointNeed,
			IOfferConsumeListener consumeListener);
}
