/*
 * Outcome callbacks for IOfferAble.consume: one success callback with the remaining balance, a
 * separate callback for each failure kind, and one that carries a free-form message.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

public interface IOfferConsumeListener {

	public void onSuccess(Float ptLeft);
	
	public void onFailed_GetBalance();

	public void onFailed_badRequest();

	public void onFailed_Account_notExist();

	public void onFailed_unknown();

	public void onFailed_notSupported();

	public void onFailed_notEnough();

	public void onFailed_excessMax();

	public void onFailed_duplicateOrder();

	public void onFailed_msg(String msg);
}
