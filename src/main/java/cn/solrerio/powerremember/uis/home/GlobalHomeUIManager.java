/*
 * Routes calls by integer type to at most one IOnSubUICalled listener per type, held in a map
 * inside a lazily created singleton. Registering a type again replaces the earlier listener, and
 * unregistering drops it.
 */
package cn.solrerio.powerremember.uis.home;

import java.util.HashMap;

public class GlobalHomeUIManager {
	
	private static GlobalHomeUIManager instance;
	
	public static GlobalHomeUIManager getInstance() {
		if (instance == null) {
			instance = new GlobalHomeUIManager();
		}
		return instance;
	}
	
	private GlobalHomeUIManager() {
		
	}
	
	
	
	/***************************************************基本方法****************************************************/
	private HashMap<Integer, IOnSubUICalled> listenerMap = new HashMap<Integer, IOnSubUICalled>();
	
	public void regSubUiListener(int callType,IOnSubUICalled listener){
		if (listenerMap != null) {
			listenerMap.put(callType, listener);
		}
	}
	
	public void unregSubUiListener(int callType){
		if (listenerMap != null) {
			listenerMap.remove(callType);
		}
	}
	
	/**
	 * The listener runs synchronously on the caller's thread. A type with no registered listener
	 * is silently ignored.
	 */
	public void notifySubUiCalled(int callType,Object data){
		IOnSubUICalled listener = listenerMap.get(callType);
		if (listener != null) {
			listener.onSubUICalled(callType, data);
		}
	}


}
