/*
 * Robolectric tests of FunctionManageCenterActivity. After a device login the screen asks the
 * server for the user's privileges and shows both privilege lists empty. While logged out, the
 * refresh button leads through a dialog to LoginActivity, and the screen finishes.
 */
package com.obvinex.permit.uis.meiniufunctionmanagercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.solrerio.powerremember.R;

import com.obvinex.permit.UserSystemEnv;
import com.obvinex.permit.uis.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FunctionManageCenterActivityTest {
	@Rule
	public final UserSystemEnv env = new UserSystemEnv();

	/** A logged-in user's privileges are asked of the server, which holds none for him. */
	@Test
	public void serverHoldsNoPrivileges() throws Exception {
		// Logs in first so the screen's request has a user to ask about.
		UserSystemEnv.loginDevice();
		final FunctionManageCenterActivity a = Robolectric.buildActivity(FunctionManageCenterActivity.class).setup().get();
		// Waits for the processing toast as the sign that the screen has sent its request before
		// the views are read.
		ImportFiles.waitFor(() -> "正在处理...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", ((TextView) a.findViewById(R.id.usercenter_server_functions_activeted)).getText().toString());
		assertEquals("", ((TextView) a.findViewById(R.id.usercenter_local_functions_activeted)).getText().toString());
		// the offer wall's free-activation row shows
		assertEquals(View.VISIBLE, a.findViewById(R.id.funccenter_freeactive).getVisibility());
	}

	/** Asking for the server's privileges while logged out offers the login instead. */
	@Test
	public void loggedOutRefreshOffersLogin() {
		FunctionManageCenterActivity a = Robolectric.buildActivity(FunctionManageCenterActivity.class).setup().get();
		a.findViewById(R.id.usercenter_freashserver).performClick();
		// The neutral button of the latest dialog is the one that leads to login.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Runs the main looper's queued tasks, so the work posted by the click, starting
		// LoginActivity and finishing, happens before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(true, a.isFinishing());
	}
}
