/*
 * Runs the mail features against a web service. List fetches and sends each run on a new thread
 * that builds a ClientRequest parameter map, calls CallWebServiceDAOImpl and reports to the given
 * listener; every callback is skipped when the listener is null. A mail state (total, unread, last
 * query time) is cached in one field, loaded from the AppSettings preferences on construction and
 * written back by saveMailState. getMailState_Server sends the cached last query time, accepts a
 * reply only for the current user and hands it to the watcher, while only saveMailState replaces
 * the cache.
 */
package cn.solrerio.powerremember.mail;

import android.content.SharedPreferences;

import cn.solrerio.powerremember.clientRequst.ClientRequester;
import cn.solrerio.powerremember.clientRequst.IClientRequestListener;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.User_Mail;
import com.obvinex.permit.entity.User_Mail_State;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.util.HashMap;
import java.util.List;

public class MailManager implements IMailManager {

	/**
	 * Lazily created single instance; creating it reads preferences, so App.getApp() must already
	 * return the application at the first getInstance call.
	 */
	private static MailManager instance;
	/**
	 * Preference keys shared by loadMailSate and saveMailState; renaming one leaves values stored
	 * under the old key unread.
	 */
	private static String KEY_MAIL_CNT = "mailcnt";
	private static String KEY_MAIL_CNT_UNREADED = "mailcnt_unreaded";
	private static String KEY_MAIL_TIME_LASTQUERY = "mail_lastquery";

	public static IMailManager getInstance() {
		if (instance == null) {
			instance = new MailManager();
		}
		return instance;
	}

	/**
	 * Only one watcher is held: each updateStateWatcher call replaces it, and passing null stops
	 * state notifications.
	 */
	private IMailStateWatcher mailStateWatcher;

	public void updateStateWatcher(IMailStateWatcher mailStateWatcher) {
		this.mailStateWatcher = mailStateWatcher;
	}

	/**
	 * Returns at once; the listener is called later on the new thread, so any UI work inside it
	 * has to be posted to the main thread.
	 */
	public void fetchMailList(final String user_id, final int mailBoxId,
			final int limit, final int offset, final IMailListFetchListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				getUserMailList(user_id, mailBoxId, limit, offset, listener);

			}
		}).start();
	}

	/**
	 * Reply handling: null becomes the failure "NullBack"; a reply starting with "##" is a server
	 * error passed back as "Fail#:" plus the reply; anything else is parsed by Gson as a JSON
	 * array of User_Mail. Network or Gson exceptions reach the catch and are reported as
	 * "Exception12:" plus the message.
	 */
	private void getUserMailList(String user_id, int mailBoxId, int limit,
			int offset, IMailListFetchListener listener) {
		try {
			Debuger.tempLog9("call mail user_id:" + user_id + " ,boxid:"
					+ mailBoxId + " ,limit:" + limit + " ,offset:" + offset);
			String back = doFetchMailList(user_id, mailBoxId, limit, offset);
			Debuger.tempLog9("back mail:" + back);
			if (back == null) {
				if (listener != null) {
					listener.onFetchMailList(false, "NullBack", null);
				}
			} else {
				if (!back.startsWith("##")) {
					if (listener != null) {

						// Parsing happens only when a listener exists, since the list has no other
						// consumer here.
						Gson gson = new Gson();
						List<User_Mail> mailList = gson.fromJson(
								back,
								new TypeToken<List<User_Mail>>() {
								}.getType());
						listener.onFetchMailList(true, null, mailList);
					}
				} else {
					if (listener != null) {
						listener.onFetchMailList(false, "Fail#:" + back, null);
					}
				}
			}

		} catch (Exception e) {
			Debuger.tempLog9("Exception12:" + e.getMessage());
			if (listener != null) {
				listener.onFetchMailList(false, "Exception12:" + e.getMessage(),
						null);
			}
		}
	}

	/**
	 * Builds the getMailList request; user_id and mailboxid are sent on every call.
	 */
	private String doFetchMailList(String user_id, int mailBoxId, int limit,
			int offset) throws Exception {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("user_id", user_id);
		map.put("mailboxid", mailBoxId);

		// Zero means the key is left out, so limit 0 or offset 0 is never sent; e.g. limit 20 with
		// offset 0 sends only limit=20.
		if (limit != 0) {
			map.put("limit", limit);
		}
		if (offset != 0) {
			map.put("offset", offset);
		}
		Debuger.tempLog9("--doFetchMailList:" + map.toString());
		ClientRequest request = new ClientRequest("getMailList", map);
		Debuger.tempLog9("--doFetchMailList:" + request);

		String result = CallWebServiceDAOImpl.getInstance().clientRequest(
				request);

		Debuger.tempLog9("--doFetchMailList result:" + result);

		return result;
	}

	@Override
	public void sendMail(final String userId_sender,
			final String userId_receiver, final String mailtitle,
			final String mailcontent, final IMailSendListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String back = doSendMail(userId_sender, userId_receiver,
							mailtitle, mailcontent);
					// Success requires the reply to equal "success" ignoring case, so "SUCCESS"
					// counts; a null reply gives "Fail:null" because equalsIgnoreCase(null) is
					// false.
					if ("success".equalsIgnoreCase(back)) {
						if (listener != null) {
							listener.onSendMailResult(true, null);
						}
					} else {
						if (listener != null) {
							listener.onSendMailResult(false, "Fail:" + back);
						}
					}
				} catch (Exception e) {
					if (listener != null) {
						listener.onSendMailResult(false,
								"Exception:" + e.getMessage());
					}
				}

			}

		}).start();
	}

	/**
	 * Sends the four values under the keys of the sendMail request and returns the service reply
	 * unchanged.
	 */
	private String doSendMail(String userId_sender, String userId_receiver,
			String mailtitle, String mailcontent) throws Exception {

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userid_sender", userId_sender);
		map.put("userid_receiver", userId_receiver);
		map.put("mailtitle", mailtitle);
		map.put("mailcontent", mailcontent);

		ClientRequest request = new ClientRequest("sendMail", map);

		String result = CallWebServiceDAOImpl.getInstance().clientRequest(
				request);

		return result;
	}

	/**
	 * Cached state; the constructor fills it and saveMailState only ever replaces it with a
	 * non-null object.
	 */
	private User_Mail_State mailState = null;

	/**
	 * Private so getInstance is the only way in; loading here fills the cache before any caller
	 * can read it.
	 */
	private MailManager() {
		loadLocalData();
	}

	private void loadLocalData() {
		loadMailSate();
	}

	/**
	 * Mode 0 opens AppSettings privately; keys never written read as 0, so a fresh install starts
	 * with 0 mails, 0 unread and last query time 0. An existing cache object is reused and
	 * overwritten rather than replaced.
	 */
	private void loadMailSate() {
		SharedPreferences sp = App.getApp().getSharedPreferences("AppSettings",
				0);
		if (mailState == null) {
			mailState = new User_Mail_State();
		}
		mailState.setMailCnt(sp.getInt(KEY_MAIL_CNT, 0));
		mailState.setMailUnreadedCnt(sp.getInt(KEY_MAIL_CNT_UNREADED, 0));
		mailState.setLastTimeQueryTime(sp.getLong(KEY_MAIL_TIME_LASTQUERY, 0));
	}

	@Override
	public void saveMailState(User_Mail_State mailState) {
		// Null is ignored so the cache never becomes null.
		if (mailState != null) {
			this.mailState = mailState;
			// The time of the query that produced this state becomes the stored last query time:
			// saving a state whose thisTimequeryTime is T stores T, and the next
			// getMailState_Server request carries lastQueryTime=T. The passed object itself is
			// modified and kept by reference.
			this.mailState.setLastTimeQueryTime(this.mailState
					.getThisTimequeryTime());
			SharedPreferences sp = App.getApp().getSharedPreferences(
					"AppSettings", 0);
			// commit writes synchronously and blocks until the values are stored.
			sp.edit().putInt(KEY_MAIL_CNT, this.mailState.getMailCnt())
					.putInt(KEY_MAIL_CNT_UNREADED,
							this.mailState.getMailUnreadedCnt())
					.putLong(KEY_MAIL_TIME_LASTQUERY,
							this.mailState.getLastTimeQueryTime()).commit();
		}
	}

	@Override
	public void getMailState_Server(final IUser_Mail_State_FetchListener listener) {
		// Sends -1 when no state is cached, otherwise the last saved query time.
		long l = (mailState == null ? -1 : mailState.getLastTimeQueryTime());

		HashMap<String, Object> map = new HashMap<String, Object>();
		// The current user id is sent here and the reply's user_id is later checked against it.
		map.put("user_id", UserManager.getInstance().getUser_id());
		map.put("lastQueryTime", l);

		ClientRequest clientRequest = new ClientRequest("getUserMailState", map);
		new ClientRequester().asyncDoRequest(clientRequest,
				new IClientRequestListener() {

					@Override
					public void onRequsetResult(String resultStr) {
						try {
							Debuger.tempLog8("fetchUserMailState "
									+ resultStr);
							// Three reply shapes: null, text starting with "###" for a server-side
							// failure, or a JSON User_Mail_State.
							if (resultStr == null) {
								if (listener != null) {
									listener.onUser_Mail_StateFetchResult(
											false, "fetch Mail Failed", null);
								}
							} else if (resultStr.startsWith("###")) {
								// TODO 更新失败 <判断是否要清空本地缓存>
								if (listener != null) {
									listener.onUser_Mail_StateFetchResult(
											false, "fetch Mail Server:"
													+ resultStr, null);
								}
							} else {
								Gson gson = new Gson();
								User_Mail_State state = gson.fromJson(
										resultStr,
										new TypeToken<User_Mail_State>() {
										}.getType());
								// The parsed state is accepted only if its user_id matches the
								// current user; a state for another user is reported as "fetch
								// Mail Failed99" and never reaches the watcher.
								if (UserManager.getInstance().getUser_id() != null) {
									if (state != null
											&& UserManager.getInstance()
													.getUser_id()
													.equals(state.getUser_id())) {
										// The watcher is told before the listener; neither call
										// stores the new state in the cache.
										updateNewMailState(state);

										if (listener != null) {
											listener.onUser_Mail_StateFetchResult(
													true, null, state);
										}
									} else {
										if (listener != null) {
											listener.onUser_Mail_StateFetchResult(
													false,
													"fetch Mail Failed99", null);
										}
									}
								}
							}

						} catch (Exception e) {
							// Gson parse errors and exceptions thrown by the watcher or by the
							// success callback land here and reach the listener as a "fetchEx:"
							// failure.
							Debuger.tempLog8("fetchUserUnreaded num ex2 :"
									+ e.getMessage());

							if (listener != null) {
								listener.onUser_Mail_StateFetchResult(false,
										"fetchEx:" + e.getMessage(), null);
							}
						}
					}

					// Exceptions reported by ClientRequester itself reach the listener with the
					// "fetch_Local_Ex:" prefix.
					@Override
					public void onLocalException(Exception excepion) {
						Debuger.tempLog8("fetchUserUnreaded num ex :"
								+ excepion.getMessage());
						if (listener != null) {
							listener.onUser_Mail_StateFetchResult(false,
									"fetch_Local_Ex:" + excepion.getMessage(),
									null);
						}
					}
				});
	}

	/**
	 * Passes the cached state as old and the fetched one as new; the cache is replaced only by
	 * saveMailState.
	 */
	protected void updateNewMailState(User_Mail_State state) {
		if (mailStateWatcher != null) {
			mailStateWatcher.onMailSateChange(mailState, state);
		}
	}

	/**
	 * Reloads from preferences only if the cache is null; otherwise it returns the cached object
	 * itself, so changes the caller makes to it are seen here.
	 */
	@Override
	public User_Mail_State getMailState_Local() {
		if (mailState == null) {
			loadMailSate();
		}
		return mailState;
	}
}
