package cn.solrerio.powerremember.uis.sentencebases.localimport;

/**
 * 本地导入例句库的ui接口
 * 
 */
public interface IUI_LocalImportSentenceBase {

	/**
	 * 提示处理已开始，可能需要较长时间，请等待
	 * @param msg
	 */
	public void notifyWaiting(String msg);

	/**
	 * 处理失败，提醒msg原因
	 * @param msg
	 */
	public void notifyFailed(String msg);

	/**
	 * 处理成功，提醒处理结果
	 * @param msg
	 */
	public void notifySuccess(String baseName,String msg);
	
}
