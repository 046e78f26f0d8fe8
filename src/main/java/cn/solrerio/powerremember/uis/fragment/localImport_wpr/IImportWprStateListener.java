package cn.solrerio.powerremember.uis.fragment.localImport_wpr;

/**
 * 
 * wpr导入过程的监听接口，用于向上层通知一些状态
 */
public interface IImportWprStateListener {
	/**
	 * 等待中
	 * 
	 * @param msg
	 */
	public void notifyWaiting(String msg);

	/**
	 * 成功
	 */
	public void notifySuccess(String baseName, String msg);

	/**
	 * 失败
	 * 
	 * @param msg
	 */
	public void notifyFailed(String msg);

	/**
	 * 功能未激活导致的失败
	 */
	public void notifyFailed4function();
}
