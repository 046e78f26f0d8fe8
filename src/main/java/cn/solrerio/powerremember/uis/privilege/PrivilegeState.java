/*
 * Int status codes for a privilege: activated is 10, in trial is 20 and trial finished is 30.
 */
package cn.solrerio.powerremember.uis.privilege;

public class PrivilegeState {
	/**
	 * 已激活
	 */
	public final static int STATE_ACTIVED = 10;
	/**
	 * 试用中
	 */
	public final static int STATE_TRYING = 20;
	
	/**
	 * 试用完成
	 */
	public final static int STATE_TRYCOMPLETE = 30;
}
