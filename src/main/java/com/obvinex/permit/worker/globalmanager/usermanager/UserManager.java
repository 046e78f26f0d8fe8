/*
 * Keeps the login state for the whole process in static fields, and only the callbacks of the
 * private listener change it. doSilentLogin starts ObvinexLoginer, which hands off to
 * NewLoginWorker, and that worker reports to the listener returned by getObvinexLoginListener.
 * Each callback sets loginState (and lastLoginTime for every outcome except the start), broadcasts
 * a UserLoginState through UserStateChangeEventManager, and then forwards the same call to each
 * watcher added with regLoginWatcher. On success it also saves the user locally and in Actions. It
 * then fetches the mail state from the server, and keeps doing so on later logins until one fetch
 * is accepted.
 */
package com.obvinex.permit.worker.globalmanager.usermanager;

import cn.solrerio.powerremember.mail.IUser_Mail_State_FetchListener;
import cn.solrerio.powerremember.mail.MailManager;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.User_Mail_State;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.login.IObvinexDeviceLoginListener;
import com.obvinex.permit.worker.login.ObvinexLoginer;

import java.util.ArrayList;

public class UserManager implements IUserManager {
	/**
	 * Starts at 0, which is none of the LOGINSTATE constants, and stays there until the first
	 * listener callback sets it.
	 */
	static volatile int loginState;
	private static UserManager manager = null;
	/**
	 * Stays -1 until a login finishes; it is set to the current millis on success and on each
	 * failure callback, but not on onPrepareLogin.
	 */
	static volatile long lastLoginTime = -1;
	private static boolean notifyed = false;

	/**
	 * Becomes true only when a server mail state is accepted in queryMailStateIfNeed; until then
	 * every successful login starts another fetch.
	 */
	volatile static boolean mailStateQueryed = false;

	private UserManager() {

	}

	/**
	 * Creates the instance on the first call; all data lives in static fields, so the instance
	 * only supplies the interface methods.
	 */
	public static IUserManager getInstance() {
		if (manager == null) {
			manager = new UserManager();
		}
		return manager;
	}

	@Override
	public String getUser_id() {
		// Uses the in-memory user id from Actions.SUserInfo first, and falls back to the id saved
		// by LocalDataFetcher when no user is loaded or that id is empty.
		return Actions.SUserInfo != null && !StrTool.isEmpty(Actions.SUserInfo.getUser_id()) ? Actions.SUserInfo.getUser_id() : LocalDataFetcher.getInstance().getUserId();
	}

	@Override
	public String getUserName() {
		// Returns null when no user has been loaded into Actions.SUserInfo.
		return Actions.SUserInfo == null ? null : Actions.SUserInfo.getUser_userName();
	}

	@Override
	public UserInfo getUserInfo() {
		return Actions.SUserInfo;
	}

	@Override
	public int getGetLoginState() {
		return loginState;
	}

	@Override
	public long getLastLoginTime() {
		return lastLoginTime;
	}

	@Override
	public void doSilentLogin() {
		_doSilentLogin();
	}

	@Override
	public IObvinexDeviceLoginListener getObvinexLoginListener() {
		// The shared static listener that the login workers call; its callbacks are the only code
		// that updates this class's state.
		return listener;
	}

	private void _doSilentLogin() {
		// A login starts only when a machine id is stored; otherwise nothing runs, no callback
		// fires and loginState stays unchanged.
		if (!StrTool.isEmpty(LocalDataFetcher.getInstance().getMachineId())) {
			ObvinexLoginer ml = new ObvinexLoginer();
			// No per-call listener is passed, so results reach this class only through the
			// worker's calls to getObvinexLoginListener.
			ml.autoLoginInAsyncTask(null);
		}
	}

	static void notifyForOneTime(UserInfo userInfo) {
	}

	/**
	 * Watchers hear each callback after UserManager has updated its own state, in the order they
	 * were registered.
	 */
	static ArrayList<IObvinexDeviceLoginListener> watcherList = new ArrayList<IObvinexDeviceLoginListener>();
	static private IObvinexDeviceLoginListener listener = new IObvinexDeviceLoginListener() {

		@Override
		public void onPrepareLogin() {
			// The state is set before the broadcast, so a listener that reads getGetLoginState
			// already sees LOGIN_ING.
			loginState = IUserManager.LOGINSTATE_LOGIN_ING;
			UserStateChangeEventManager.getInstance().onLoginStateChange(UserLoginState.LOGINING, null);
			for (IObvinexDeviceLoginListener listener : watcherList) {
				listener.onPrepareLogin();
			}
		}

		@Override
		public void onLoginSuccess(UserInfo userInfo) {
			Debuger.tempLog11("loginSuccess :" + userInfo.getUser_id() + ",url=" + userInfo.getUser_icon_url());
			Debuger.tempLog11("watcherList :" + watcherList.size());
			loginState = IUserManager.LOGINSTATE_LOGIN_SUCCESSED;
			Debuger.tempLog11("watcher 11");
			lastLoginTime = System.currentTimeMillis();
			// The user is saved and placed in Actions before the LOGINED_SUCCESS broadcast below,
			// so listeners that call getUserInfo or getUser_id see the new user.
			LocalDataFetcher.getInstance().saveUserInfo(userInfo);
			Actions.SUserInfo = userInfo;
			Debuger.tempLog11("watcher 21");
			if (userInfo != null) {
				Actions.USER_ID = userInfo.getUser_id();
			}

			UserStateChangeEventManager.getInstance().onLoginStateChange(UserLoginState.LOGINED_SUCCESS, null);
			notifyForOneTime(userInfo);

			Debuger.tempLog11("watcher 31");
			// The mail fetch completes asynchronously; the watchers below are notified without
			// waiting for it.
			queryMailStateIfNeed();

			Debuger.tempLog11("watcher 41");
			for (IObvinexDeviceLoginListener listener : watcherList) {
				listener.onLoginSuccess(userInfo);
				Debuger.tempLog11(" xx loginSuccess :" + userInfo.getUser_id() + ",url=" + userInfo.getUser_icon_url());
			}
			Debuger.tempLog11("watcher 51");

		}

		private void queryMailStateIfNeed() {

			// Once a fetch has been accepted, later successful logins skip the request entirely.
			if (!mailStateQueryed) {

				IUser_Mail_State_FetchListener l = new IUser_Mail_State_FetchListener() {

					@Override
					public void onUser_Mail_StateFetchResult(boolean fetchSuccessed, String failMsg, User_Mail_State mailState) {
						if (fetchSuccessed && mailState != null) {
							User_Mail_State mailState_old = MailManager.getInstance().getMailState_Local();

							// The server state is accepted only if its mail count is not lower
							// than the local one. For example, server 5 against local 7 is
							// ignored, mailStateQueryed stays false, and the next successful login
							// fetches again.
							if (mailState.getMailCnt() >= mailState_old.getMailCnt()) {
								mailStateQueryed = true;
								int unreadedCntDiff = mailState.getMailUnreadedCnt() - mailState_old.getMailUnreadedCnt();

								MailManager.getInstance().saveMailState(mailState);

							}
						}
					}
				};

				MailManager.getInstance().getMailState_Server(l);
			}
		}

		@Override
		public void onLoginFail_CannotAutoLogin_NeverLogined(String msg) {
			// A device that has never logged in is stored as NOTlOGINED but broadcast as
			// LOGINED_FAIL_NOTREGED.
			loginState = IUserManager.LOGINSTATE_NOTlOGINED;
			lastLoginTime = System.currentTimeMillis();

			UserStateChangeEventManager.getInstance().onLoginStateChange(UserLoginState.LOGINED_FAIL_NOTREGED, msg);
			for (IObvinexDeviceLoginListener listener : watcherList) {
				listener.onLoginFail_CannotAutoLogin_NeverLogined(msg);
			}
		}

		@Override
		public void onLoginFail_CannotAutoLogin_DeviceNotSupport(String msg) {
			loginState = IUserManager.LOGINSTATE_LOGIN_FAILED_DEVICENOTSUPORTED;
			lastLoginTime = System.currentTimeMillis();

			UserStateChangeEventManager.getInstance().onLoginStateChange(UserLoginState.LOGINED_FAIL_NOTSUPPORTED, msg);
			for (IObvinexDeviceLoginListener listener : watcherList) {
				listener.onLoginFail_CannotAutoLogin_DeviceNotSupport(msg);
			}
		}

		@Override
		public void onLoginFail(String msg) {
			loginState = IUserManager.LOGINSTATE_LOGIN_FAILED;
			lastLoginTime = System.currentTimeMillis();

			UserStateChangeEventManager.getInstance().onLoginStateChange(UserLoginState.LOGINED_FAIL, msg);
			for (IObvinexDeviceLoginListener listener : watcherList) {
				listener.onLoginFail(msg);
			}
		}
	};

	public static void regLoginWatcher(IObvinexDeviceLoginListener listener) {
		// A listener already in the list, by equals, is not added again, so it is never notified
		// twice.
		if (!watcherList.contains(listener))
			watcherList.add(listener);
	}

	public static void unregLoginWathcer(IObvinexDeviceLoginListener listener) {
		// Does nothing if the listener was never registered.
		watcherList.remove(listener);
	}

	public static void cleanLoginWathcer() {
		watcherList.clear();
	}

}
