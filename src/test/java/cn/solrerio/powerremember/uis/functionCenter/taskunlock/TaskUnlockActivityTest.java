/*
 * Tests of the points unlock screen. Reached from the VIP centre's smart-test unlock button, it
 * shows a point balance of 0 and refuses the unlock with a low-balance toast. Started without a
 * function, it finishes at once with an illegal-call toast.
 */
package cn.solrerio.powerremember.uis.functionCenter.taskunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;
import cn.solrerio.tools.appFrame.App;

/** Unlock by points through the offer wall, whose stand-in has no points. */
@RunWith(RobolectricTestRunner.class)
public class TaskUnlockActivityTest {

	@Test
	public void fromTheVipCentreUnlockIsRefusedForLackOfPoints() {
		VCenterActivity v = Robolectric.buildActivity(VCenterActivity.class).setup().get();
		// The click handler is called directly with the button's view, and the intent it starts is
		// replayed into the unlock screen.
		v.btnOnClick_funcs(v.findViewById(R.id.vcenter_unlock_smarttest));
		Intent i = shadowOf(v).getNextStartedActivity();
		assertEquals(TaskUnlockActivity.class.getName(), i.getComponent().getClassName());

		TaskUnlockActivity a = Robolectric.buildActivity(TaskUnlockActivity.class, i).setup().get();
		// The balance is loaded after setup, so the looper is drained before the balance field is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.isFinishing());
		assertEquals("0", ((TextView) a.findViewById(R.id.taskunlock_jfzh)).getText().toString());
		a.findViewById(R.id.taskunlock_unlockbtn).performClick();
		assertEquals(App.getApp().getString(R.string.coin_yebz), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAFunctionItIsAnIllegalCall() {
		TaskUnlockActivity bad = Robolectric.buildActivity(TaskUnlockActivity.class).setup().get();
		// With no function in the intent, the screen is finishing by the end of setup, and the
		// latest toast names the illegal call.
		assertTrue(bad.isFinishing());
		assertEquals(App.getApp().getString(R.string.common_Illegal_call), ShadowToast.getTextOfLatestToast());
	}
}
