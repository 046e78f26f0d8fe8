/*
 * Holds the action type ids and a shared static File slot. isActionTypeValid accepts only
 * ActiveTypeId_waps and ActiveTypeId_alipay.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter;

import java.io.File;

public class ActiveConfig {

	//////动作类型
	public static final int ActiveTypeId_waps = 10;
	public static final int ActiveTypeId_youmi = 20;
	public static final int ActiveTypeId_midi = 30;
	public static final int ActiveTypeId_juzhi = 40;
	public static final int ActiveTypeId_alipay = 100;
	
	
	public static File File_4OpenAlix = null;
	
	/**
	 * Every other id returns false, including the declared youmi, midi and juzhi values. For
	 * example, 20 gives false.
	 */
	public static boolean isActionTypeValid(int actionTypeId){
		
		boolean re = true;
		switch (actionTypeId) {
		case ActiveTypeId_waps:
		case ActiveTypeId_alipay:
			break;
		default:
			re = false;
			break;
		}
		
		return re ;
	}
	
}
