package cn.solrerio.powerremember.share;

/**
 * Mirrors the Frontia share callbacks that ShareWorker forwards.
 */
public interface CommonShareListener {
	public void onSuccess();

	/**
	 * 
	 * @param errCode
	 *            ShareErrCode
	 * @param errMsg
	 */
	public void onFailure(int errCode, String errMsg);

	public void onCancel();

}
