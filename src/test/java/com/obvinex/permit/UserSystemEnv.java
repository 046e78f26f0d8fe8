/*
 * JUnit rule, built on ServerFolder, that gives each user-system test the state of a newly started
 * app, plus helpers for reaching a logged-in or registered user. before clears the session fields
 * and static singletons first and only then runs the ServerFolder setup. loginDevice and register
 * drive the real screens, wait until they finish, and then read the user from UserManager.
 * otherUser sends its request straight to the server with no screen. stop shuts the server down so
 * tests can check failures.
 */
package com.obvinex.permit;

import android.content.Intent;
import android.widget.EditText;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.mail.MailManager;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.powerremember.uis.lib.ServerFolder;
import cn.solrerio.tools.appFrame.FreshProcess;

import cn.elvonex.prUserSystem.LocalDeviceDataIO;
import cn.elvonex.prUserSystem.LocalUserDataIO;
import cn.elvonex.prUserSystem.LoginState;
import cn.elvonex.prUserSystem.UDActiveUser;
import cn.elvonex.qq.TencentContext;
import cn.elvonex.qq.login.QQLoginer;

import com.google.gson.Gson;
import com.obvinex.permit.DAO.CallWebServiceDAOImpl;
import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.ClientRequest;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.uis.login.LoginActivity;
import com.obvinex.permit.uis.reg.RegisterActivity;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;
import com.obvinex.permit.worker.globalmanager.usermanager.UserStateChangeEventManager;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test rule of the user system: a fresh loopback server the app's settings point at and the
 * process-wide user state of an app just started; with logging in and waiting for background work.
 */
public final class UserSystemEnv extends ServerFolder {

	@Override
	protected void before() throws Throwable {
		// Statics are cleared before the superclass setup, so whatever that setup creates is not
		// wiped out afterwards.
		clearStatics();
		super.before();
	}

	public void stop() {
		// server is inherited from ServerFolder. LoginActivityTest stops it so that every request
		// after this fails.
		server.stop();
	}

	/** Logs this device in the way a screen that needs a user does: LoginActivity, then back. */
	public static UserInfo loginDevice() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		// Auto login together with return-after-login makes the activity finish by itself, which
		// is what the isFinishing wait below depends on.
		it.putExtra(LoginActivity.Extra_IsAutoLogin, true);
		it.putExtra(LoginActivity.Extra_IsLoginThenBack, true);
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, it).setup().get();
		ImportFiles.waitFor(() -> login.isFinishing());
		// After a failed login this reads no user; LoginActivityTest asserts null in that case.
		return UserManager.getInstance().getUserInfo();
	}

	/** Registers this device's user with an e-mail name through the registration screen. */
	public static UserInfo register(String email) throws Exception {
		// Types the same fields a user would, with a password that passes the form's checks, so
		// the submit click always sends a request.
		final RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.permit_reg_username)).setText(email);
		((EditText) reg.findViewById(R.id.permit_reg_pwd)).setText("secret12");
		((EditText) reg.findViewById(R.id.permit_reg_pwd2)).setText("secret12");
		reg.findViewById(R.id.permit_reg_submit).performClick();
		ImportFiles.waitFor(() -> reg.isFinishing());
		return UserManager.getInstance().getUserInfo();
	}

	/** Another user the server holds: the one of another machine. */
	public static UserInfo otherUser(String mid) throws Exception {
		// Asks for the user of the given machine id through CallWebServiceDAOImpl with the
		// loginByMid request and parses the JSON reply directly into UserInfo.
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("mid", mid);
		p.put("deviceTypeId", 1);
		p.put("autoCreate", true);
		String json = CallWebServiceDAOImpl.getInstance().clientRequest(new ClientRequest("loginByMid", p));
		return new Gson().fromJson(json, UserInfo.class);
	}

	/** Robolectric keeps static fields between tests; each app start begins without them. */
	public static void clearStatics() throws Exception {
		// The session fields in Actions go back to null and the login state goes back to OFFLINE,
		// the values of a new start.
		Actions.SUserInfo = null;
		Actions.USER_ID = null;
		Actions.USER_NAME = null;
		Actions.DEVICE_CODE = null;
		LoginState.currentState = LoginState.OFFLINE;
		// The UDActiveUser object itself is kept and only three of its fields are set to null.
		// currentUser must therefore already return an object, or getClass throws.
		nullField(UDActiveUser.currentUser(), "udDeviceInfo", "bmobUser", "qqLoginResult");
		// Each class's singleton field is cleared, so no instance built in a previous test is
		// still held there.
		FreshProcess.clear(UserStateChangeEventManager.class, "broadcastor");
		FreshProcess.clear(UserManager.class, "manager");
		FreshProcess.clear(MailManager.class, "instance");
		FreshProcess.clear(LocalDataFetcher.class, "instance");
		FreshProcess.clear(LocalUserDataIO.class, "_instance");
		FreshProcess.clear(LocalDeviceDataIO.class, "_instance");
		FreshProcess.clear(QQLoginer.class, "instance");
		FreshProcess.clear(TencentContext.class, "instance");
	}

	/**
	 * Unlike FreshProcess.clear, this works on an instance and looks only in the object's own
	 * class, so a field declared in a superclass throws NoSuchFieldException.
	 */
	private static void nullField(Object o, String... fields) throws Exception {
		for (String name : fields) {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, null);
		}
	}
}
