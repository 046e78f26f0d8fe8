/*
 * A single broadcaster that remembers the latest UserLoginState and forwards each change to the
 * registered IUserStateChangeListener instances. UserManager's login callbacks feed it. Listeners
 * are kept in a HashSet, so duplicates collapse and the order of notification is not defined.
 */
package com.obvinex.permit.worker.globalmanager.usermanager;

import java.util.HashSet;

public class UserStateChangeEventManager implements IUserStateChangeListener {
	private static UserStateChangeEventManager broadcastor;
	private volatile UserLoginState state = UserLoginState.UNLOGINED;

	public static UserStateChangeEventManager getInstance() {
		if (broadcastor == null) {
			broadcastor = new UserStateChangeEventManager();
		}
		return broadcastor;
	}

	private UserStateChangeEventManager() {
	}

	public UserLoginState getState() {
		return state;
	}

	private HashSet<IUserStateChangeListener> listeners = new HashSet<IUserStateChangeListener>();

	public void regUserStateChangeListener(IUserStateChangeListener listener) {
		listeners.add(listener);
	}

	public void unregUserStateChangeListener(IUserStateChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onLoginStateChange(UserLoginState state, String msg) {
		this.state = state;

		// Iterates over a copy, so a listener can register or unregister during notification
		// without disturbing the loop.
		for (IUserStateChangeListener l : new HashSet<IUserStateChangeListener>(listeners)) {
			l.onLoginStateChange(state, msg);
		}
	}

}
