/*
 * Gson fills only trans_result from the answer; it is null when the answer has no such array.
 */
package cn.solrerio.powerremember._global.search.baidu;

/**
 * The translation service's answer, {"from":"en","to":"zh","trans_result":[{"src":..,"dst":..}]},
 * as Gson reads it.
 */
public class BDTranslateResponse {
	private TransResult[] trans_result;

	public TransResult[] getTrans_result() {
		return trans_result;
	}
}
