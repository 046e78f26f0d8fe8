/*
 * Checks PromoteAccActivity's balance display and its refusal of withdrawals, with the
 * UserSystemEnv rule set up around each test. When logged in, the test waits until the submit
 * view's tag turns Boolean.TRUE, which it takes as the sign that the balance request has finished,
 * and only then reads the balance. When logged out, the activity shows a login toast at start, and
 * a withdrawal attempt is refused with a refresh-first message.
 */
package cn.solrerio.powerremember.uis.promoteacc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import android.widget.EditText;
import android.widget.TextView;

import cn.solrerio.powerremember.R;

import com.obvinex.permit.UserSystemEnv;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromoteAccActivityTest {
	@Rule
	public final UserSystemEnv env = new UserSystemEnv();

	/** The server holds no promote account, so the balance is 0 and a withdrawal is refused. */
	@Test
	public void noAccountShowsZeroAndWithdrawIsRefused() throws Exception {
		UserSystemEnv.loginDevice();
		final PromoteAccActivity a = Robolectric.buildActivity(PromoteAccActivity.class).setup().get();
		// Polling the tag keeps the balance check from racing the background request; reading the
		// text earlier could see the view before it is filled.
		ImportFiles.waitFor(() -> Boolean.TRUE.equals(a.findViewById(R.id.useredit_submit).getTag()));
		assertEquals("0.00", ((TextView) a.findViewById(R.id.promoteacc_acc)).getText().toString());

		((EditText) a.findViewById(R.id.promoteacc_withacc)).setText("20");
		a.btnOnClick(a.findViewById(R.id.useredit_submit));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.promote_withdr_notenough),
				ShadowToast.getTextOfLatestToast());
	}

	/** Without a login the balance is not asked for and withdrawing waits for it. */
	@Test
	public void loggedOutUserIsAskedToLogIn() throws Exception {
		PromoteAccActivity a = Robolectric.buildActivity(PromoteAccActivity.class).setup().get();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_pleaselogin),
				ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.promoteacc_withacc)).setText("20");
		// The button handler is called directly rather than through a click, so the withdrawal
		// check runs even though no balance was ever fetched.
		a.btnOnClick(a.findViewById(R.id.useredit_submit));
		assertTrue(ShadowToast.getTextOfLatestToast().equals(
				RuntimeEnvironment.getApplication().getString(R.string.promote_acc_freashfirst)));
	}
}
