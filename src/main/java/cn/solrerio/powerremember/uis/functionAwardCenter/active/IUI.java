package cn.solrerio.powerremember.uis.functionAwardCenter.active;

import android.os.Message;

 /**
  * Callbacks from the activation flow to the screen. Implementations may be called off the UI
  * thread.
  */
 public interface IUI {
	/**
	 * 等待框
	 * @param msg
	 * @param otherInfo
	 */
	public void notifyWaiting(String msg, Message otherInfo);

	
	/**
	 * 取消等待框
	 */
	public void notifyDismissWaiting();

	/**
	 * 失败了
	 * 
	 * @param msg
	 * @param otherInfo
	 */
	public void notifyFailed(String msg, Message otherInfo);

	/**
	 * 成功了
	 * 
	 * @param msg
	 * @param otherInfo
	 */
	public void notifySuccess(String msg, Message otherInfo, boolean needFreash);
	
	/**
	 * 发通知
	 * @param msg
	 * @param duration 时长
	 */
	public void toastMsg(String msg,int duration);
}
