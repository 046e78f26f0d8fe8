/*
 * Uploads one UserClientEvent through CallWebServiceDAOImpl on a new background thread, after
 * first checking on the caller's thread that a network is available. Failures inside the thread
 * are only printed, and nothing is reported back, so each event is sent at most once with no retry
 * or queue.
 */
package cn.solrerio.powerremember.uis.event;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.entity.UserClientEvent;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class UserClientEventManager {
	private static UserClientEventManager instance;

	private UserClientEventManager() {

	}

	public static UserClientEventManager getInstance() {
		if (instance == null) {
			instance = new UserClientEventManager();
		}
		return instance;
	}

	public void logEvent(final UserClientEvent event) {
		try {
			// When the state can't be read, the exception is printed and the event is dropped, the
			// same as when no network is available.
			if (!NetStateLine.isNetworkAvailable(App.getApp())) {
				return;
			}
		} catch (CannotReadNetStateException e) {
			e.printStackTrace();
			return;
		}

		// 在后台线程中发送事件至服务器
		new Thread() {
			@Override
			public void run() {
				super.run();
				try {

					// IOException and XmlPullParserException are caught apart from the general
					// Exception, but all three are handled the same way: printed and then dropped.
					CallWebServiceDAOImpl.getInstance().uploadUserClientEvent(
							event);

				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

}
