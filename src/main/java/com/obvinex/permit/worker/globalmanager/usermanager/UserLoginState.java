/*
 * Login outcomes broadcast through UserStateChangeEventManager; UNLOGINED is its starting state.
 */
package com.obvinex.permit.worker.globalmanager.usermanager;

public enum UserLoginState {
	UNLOGINED, LOGINING, LOGINED_SUCCESS, LOGINED_FAIL_NOTREGED, LOGINED_FAIL_NOTSUPPORTED, LOGINED_FAIL;
}
