/*
 * Receives the result of IOfferAble.queryPt: either failure or the account with its point balance.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui;

public interface IOfferQueryWorkListener{

	public void onQueryFailed();

	public void onQuerySuccessed(String ptAcc,Float pt);
}
