/*
 * Callback pair for an async request: the answer string or the thrown exception.
 */
package cn.solrerio.powerremember.clientRequst;

public interface IClientRequestListener {
	public void onRequsetResult(String result);
	public void onLocalException(Exception e);
}
