/*
 * Tests of FunctionsManager's grant check for function 120, run on a plain Activity that hosts the
 * refusal dialog. A fresh function starts in the trying state. Each checkHasGrant call with
 * tipDialog true uses up one trial, and after 50 calls the state is trials-over. The next call
 * then returns false and may show a dialog. The second test writes the function's preferences
 * directly and checks that a state whose values do not agree is read as trials used up.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.solrerio.tools.appFrame.App;

/** The purchase gate, tried with the sentence function (120) from a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class FunctionsManagerTest {

	private Activity activity;
	private FunctionsManager fm;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		fm = FunctionsManager.getInstance();
	}

	@Test
	public void trialsAreCountedThenTheGateRefusesWithItsDialog() {
		ISimpleFunction func = fm.getFunctionInfo(120);
		assertEquals(ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_TRYING, func.getFunctionState());

		// All 50 trials are granted and none opens a dialog. After the third call, the state text
		// reads 3 of 50.
		for (int i = 1; i <= 50; i++) {
			assertTrue(fm.checkHasGrant(activity, 120, true));
			if (i == 3) {
				assertTrue(func.getStateInfo(), func.getStateInfo().contains("(3/50"));
			}
		}
		assertEquals(ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_TRYTIMESOVER, func.getFunctionState());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// The 51st call refuses and, with tipDialog true, shows a dialog whose message starts with
		// the function's name.
		assertFalse(fm.checkHasGrant(activity, 120, true));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(func.getName() + " 试用次数已用完"));

		// without tipDialog no dialog; the 4Dialog form hands it back unshown
		ShadowAlertDialog.reset();
		// After the reset, the false form refuses without any dialog. checkHasGrant4Dialog returns
		// a dialog that has not been shown.
		assertFalse(fm.checkHasGrant(activity, 120, false));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(fm.checkHasGrant4Dialog(activity, 120).isShowing());
	}

	@Test
	public void aTamperedStateCountsAsTrialsUsedUp() {
		// Writes the sentencefunc preferences with an activated value, zero trials, a time and a
		// verification key that do not agree. commit stores them before getFunctionInfo reads
		// them.
		App.getApp().getSharedPreferences("sentencefunc", Context.MODE_PRIVATE).edit()
				.putInt("activted", 30).putInt("tryCnt", 0).putLong("longtime", 1L)
				.putString("verkey", "0123456789abcdef").commit();
		assertEquals(ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_TRYTIMESOVER,
				fm.getFunctionInfo(120).getFunctionState());
		assertFalse(fm.checkHasGrant(activity, 120, false));
	}
}
