/*
 * Operations the pre-function-center screen calls: price texts, point balance query and display,
 * offer lifecycle, and starting a points conversion.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

import android.content.Context;

public interface IProccessor_Pre {

	int getFunctionId();

	String getRmbPriceIntro();

	String getPtPriceIntro();

	String getPtAccount();

	void queryPtAccount();

	void destroyOffer();

	void showOffer(Context context);

	void requestConvert();

}
