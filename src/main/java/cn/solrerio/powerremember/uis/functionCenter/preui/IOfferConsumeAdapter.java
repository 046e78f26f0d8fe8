/*
 * Implements every IOfferConsumeListener callback as an empty method. A subclass can override only
 * the outcomes it handles, and every other outcome is silently ignored.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

public class IOfferConsumeAdapter implements IOfferConsumeListener {

	@Override
	public void onSuccess(Float ptLeft) {
	}

	@Override
	public void onFailed_GetBalance() {
	}

	@Override
	public void onFailed_badRequest() {
	}

	@Override
	public void onFailed_Account_notExist() {
	}

	@Override
	public void onFailed_unknown() {
	}

	@Override
	public void onFailed_notSupported() {
	}

	@Override
	public void onFailed_notEnough() {
	}

	@Override
	public void onFailed_excessMax() {
	}

	@Override
	public void onFailed_duplicateOrder() {
	}

	@Override
	public void onFailed_msg(String msg) {
	}

}
