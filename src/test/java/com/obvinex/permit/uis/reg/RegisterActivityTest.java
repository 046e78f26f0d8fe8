/*
 * Robolectric tests of RegisterActivity. A valid sign-up sets the Actions session fields and opens
 * UserCenterActivity. A second sign-up with the same name gets a toast and the screen stays open.
 * The form's own checks turn bad input away with toasts before any user is set.
 */
package com.obvinex.permit.uis.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import android.content.Intent;
import android.widget.EditText;

import cn.solrerio.powerremember.R;

import com.obvinex.permit.UserSystemEnv;
import com.obvinex.permit.common.Actions;
import com.obvinex.permit.uis.usercenter.UserCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	@Rule
	public final UserSystemEnv env = new UserSystemEnv();

	/**
	 * Fills the three fields and clicks submit in one step, so each call is exactly one submit and
	 * the checks look at the toast it leaves.
	 */
	private static void fill(RegisterActivity a, String name, String pwd, String pwd2) {
		((EditText) a.findViewById(R.id.permit_reg_username)).setText(name);
		((EditText) a.findViewById(R.id.permit_reg_pwd)).setText(pwd);
		((EditText) a.findViewById(R.id.permit_reg_pwd2)).setText(pwd2);
		a.findViewById(R.id.permit_reg_submit).performClick();
	}

	/** A new e-mail name is registered and the user centre opens; the same name again is refused. */
	@Test
	public void registersANewNameAndRefusesATakenOne() throws Exception {
		final RegisterActivity first = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(first, "amy@example.com", "secret12", "secret12");
		// A successful registration ends by finishing the screen, which is what the wait depends
		// on.
		ImportFiles.waitFor(() -> first.isFinishing());
		assertEquals("amy@example.com", Actions.SUserInfo.getUser_userName());
		assertNotNull(Actions.USER_ID);
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());

		final RegisterActivity second = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		fill(second, "amy@example.com", "other123", "other123");
		// String.valueOf turns a missing toast text into "null", so contains cannot throw while
		// waiting.
		ImportFiles.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("该用户名已被使用"));
		assertEquals(false, second.isFinishing());
	}

	/** The form's rules stop a bad name, a short password and two different passwords before any request. */
	@Test
	public void formRulesStopBadInput() throws Exception {
		RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// The three bad submits run one after another on the same screen, and each toast is read
		// at once with no wait, so these checks run before any request.
		fill(a, "not-an-email", "secret12", "secret12");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请以邮箱作为账户名"));
		fill(a, "amy@example.com", "abc", "abc");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请输入密码"));
		fill(a, "amy@example.com", "secret12", "secret13");
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		// SUserInfo is still null, as UserSystemEnv left it, so none of the three submits logged
		// anyone in.
		assertNull(Actions.SUserInfo);
	}
}
