/*
 * Callback that GlobalHomeUIManager invokes with the registered call type and the caller's data.
 */
package cn.solrerio.powerremember.uis.home;

public interface IOnSubUICalled {

	public void onSubUICalled(int callType,Object data);
	
}
