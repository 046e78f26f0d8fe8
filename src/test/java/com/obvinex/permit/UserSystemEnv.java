package com.obvinex.permit;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.lib.ServerFolder;

import cn.elvonex.prUserSystem.LoginState;
import cn.elvonex.prUserSystem.UDActiveUser;

import com.google.gson.Gson;
import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.uis.login.LoginActivity;
import com.obvinex.permit.uis.reg.RegisterActivity;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule of the user system: a fresh loopback server the app's settings point at and the
 * process-wide user state of an app just started; with logging in and waiting for background work.
 */
public final class UserSystemEnv extends ServerFolder {

	@Override
	protected void before() throws Throwable {
		clearStatics();
		super.before();
	}

	public void stop() {
		server.stop();
	}

	/** Logs this device in the way a screen that needs a user does: LoginActivity, then back. */
	public static UserInfo loginDevice() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		it.putExtra(LoginActivity.Extra_IsAutoLogin, true);
		it.putExtra(LoginActivity.Extra_IsLoginThenBack, true);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, it).setup().get();
		waitFor(() -> login.isFinishing());
		return UserManager.getInstance().getUserInfo();
	}

	/** Registers this device's user with an e-mail name through the registration screen. */
	public static UserInfo register(String email) throws Exception {
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.permit_reg_username)).setText(email);
		((EditText) reg.findViewById(R.id.permit_reg_pwd)).setText("secret12");
		((EditText) reg.findViewById(R.id.permit_reg_pwd2)).setText("secret12");
		reg.findViewById(R.id.permit_reg_submit).performClick();
		waitFor(() -> reg.isFinishing());
		return UserManager.getInstance().getUserInfo();
	}

	/** Another user the server holds: the one of another machine. */
	public static UserInfo otherUser(String mid) throws Exception {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("mid", mid);
		p.put("deviceTypeId", 1);
		p.put("autoCreate", true);
		String json = CallWebServiceDAOImpl.getInstance().clientRequest(new ClientRequest("loginByMid", p));
		return new Gson().fromJson(json, UserInfo.class);
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/** Robolectric keeps static fields between tests; each app start begins without them. */
	public static void clearStatics() throws Exception {
		Actions.SUserInfo = null;
		Actions.USER_ID = null;
		Actions.USER_NAME = null;
		Actions.DEVICE_CODE = null;
		LoginState.currentState = LoginState.OFFLINE;
		nullField(UDActiveUser.currentUser(), "udDeviceInfo", "bmobUser", "qqLoginResult");
		nullStatic("com.obvinex.permit.worker.globalmanager.usermanager.UserStateChangeEventManager", "broadcastor");
		nullStatic("com.obvinex.permit.worker.globalmanager.usermanager.UserManager", "manager");
		nullStatic("cn.solrerio.powerremember.mail.MailManager", "instance");
		nullStatic("com.obvinex.permit.DAO.LocalDataFetcher", "instance");
		nullStatic("cn.elvonex.prUserSystem.LocalUserDataIO", "_instance");
		nullStatic("cn.elvonex.prUserSystem.LocalDeviceDataIO", "_instance");
		nullStatic("cn.elvonex.qq.login.QQLoginer", "instance");
		nullStatic("cn.elvonex.qq.TencentContext", "instance");
	}

	private static void nullStatic(String className, String field) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	private static void nullField(Object o, String... fields) throws Exception {
		for (String name : fields) {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, null);
		}
	}
}
