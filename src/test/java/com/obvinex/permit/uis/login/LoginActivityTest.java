/*
 * Robolectric tests of LoginActivity. One automatic machine-id login stores the user and goes on
 * to the route named in the intent. One login against a stopped server leaves everything logged
 * out. Both wait on background work with ImportFiles.waitFor and then inspect UserManager,
 * LocalDataFetcher and the activity's shadow.
 */
package com.obvinex.permit.uis.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import android.content.Intent;

import cn.solrerio.powerremember.uis.common.GlobalConditionIntents;
import cn.solrerio.powerremember.uis.mailcenter.MailCenterActivity;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.UserSystemEnv;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Rule
	public final UserSystemEnv env = new UserSystemEnv();

	/** A route that needs a login (the mail centre) logs the device in and then goes on. */
	@Test
	public void autoLoginByMachineIdThenResumesThePendingRoute() throws Exception {
		Intent it = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		it.putExtra("autologin", true);
		// The pending route travels as a name extra, and once the login succeeds the activity must
		// start MailCenterActivity for it.
		it.putExtra(GlobalConditionIntents.EXTRA_INTENT_NAME, GlobalConditionIntents.INTENT_NAME_MailCENTER);
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, it).setup().get();

		ImportFiles.waitFor(() -> activity.isFinishing());
		UserInfo user = UserManager.getInstance().getUserInfo();
		assertNotNull(user.getUser_id());
		// The device code stored for the user must equal this device's machine id, which shows the
		// login went by machine id.
		assertEquals(LocalDataFetcher.getInstance().getMachineId(), user.getDevicecode());
		// kept on the device for the next start
		assertEquals(user.getUser_id(), LocalDataFetcher.getInstance().getUserId());
		// getNextStartedActivity takes the first activity started, so the pending route must be
		// the first one the login screen starts.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(MailCenterActivity.class.getName(), next.getComponent().getClassName());
	}

	/** A server that cannot be reached leaves the user logged out and says so. */
	@Test
	public void failedLoginKeepsTheScreenAndTellsTheError() throws Exception {
		// The server is stopped before the screen is built, so every request it sends fails.
		env.stop();
		final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(cn.solrerio.powerremember.R.id.login_auto).performClick();

		// Waits for any toast, because a failed login reports only through a toast.
		ImportFiles.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(true, ShadowToast.getTextOfLatestToast().startsWith("抱歉，登陆失败"));
		assertNull(UserManager.getInstance().getUserInfo());
		// The screen must stay open after the failure, unlike the successful auto login, which
		// finishes it.
		assertEquals(false, activity.isFinishing());
	}
}
