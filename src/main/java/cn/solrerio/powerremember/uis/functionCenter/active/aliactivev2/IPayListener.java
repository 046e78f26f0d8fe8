/*
 * Callback receiving a payment's final success flag, its message, and progress text.
 */
package cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2;

public interface IPayListener {
	void notifyResult(boolean success,String resultMsg);
	
	void notifyProgress(String progress);
	  
}
