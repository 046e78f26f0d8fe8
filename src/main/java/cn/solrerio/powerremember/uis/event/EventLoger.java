/*
 * Sends an event to the server on a best-effort basis through UserClientEventManager. It returns
 * early when the network is down or its state cannot be read, and it swallows any exception thrown
 * by the send, so callers never see a failure. The singleton is created lazily.
 */
package cn.solrerio.powerremember.uis.event;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

import com.obvinex.permit.entity.UserClientEvent;

/**
 * 轻量级的日志记录
 * 
 */
public class EventLoger {
	private static EventLoger instance;

	private EventLoger() {

	}

	/**
	 * Lazy creation with no locking; the object holds no state, so every instance behaves the
	 * same.
	 */
	public static EventLoger getInstance() {
		if (instance == null) {
			instance = new EventLoger();
		}
		return instance;
	}

	/**
	 * 日志记录到服务器
	 * 
	 * @param event
	 */
	public void log2Server(final UserClientEvent event) {
		try {
			// A network check before handing off; logEvent repeats the same check.
			if (!NetStateLine.isNetworkAvailable(App.getApp())) {
				return;
			}
		} catch (CannotReadNetStateException e) {
			e.printStackTrace();
			return;
		}

		// 发送事件至服务器
		try {
			UserClientEventManager.getInstance().logEvent(event);
		} catch (Exception e) {
		}
	};

}
