/*
 * Starts the launcher activity and checks that start-up halts at the licence check. The status
 * text must repeat the sup string, no other activity may start, the database must not be created,
 * and a tap must report compatible mode as off.
 */
package cn.solrerio.powerremember;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import cn.solrerio.tools.appFrame.App;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {

	/** The launcher screen shows the start-up status and stays at the genuine-copy check. */
	@Test
	public void startShowsStatusAndStaysAtTheLicenceCheck() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LogoActivity.class.getName(), launch.getComponent().getClassName());

		LogoActivity activity = Robolectric.buildActivity(LogoActivity.class, launch).setup().get();
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The status view is taken as the second child of the layout's root, so a change in that
		// layout's order breaks this cast.
		TextView status = (TextView) root.getChildAt(1);

		String sup = app.getString(R.string.sup);
		// Polls up to 100 times, 100 ms apart, about ten seconds in all, until the status begins
		// with the sup text twice; the looper is idled after each wait.
		for (int i = 0; i < 100 && !status.getText().toString().startsWith(sup + sup); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The check refuses, so its message repeats and start-up goes no further.
		assertTrue(status.getText().toString(), status.getText().toString().startsWith(sup + sup));
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
		assertFalse(app.getDatabasePath("powerremember.db").exists());
		// a tap on the screen tells whether compatible mode is on: it is set only past the check
		root.performClick();
		assertEquals("兼容模式：未开启", ShadowToast.getTextOfLatestToast());
		activity.finish(); // the check's loop never ends; a finishing screen ignores its messages
	}
}
