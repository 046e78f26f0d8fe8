/*
 * Robolectric test of the VIP centre. It reads the price, the title and an unlock panel, then
 * calls both pay handlers and reads the message each leaves in the latest dialog. The second
 * handler is checked twice: once right after its call, and once after the activity restarts,
 * because coming back re-reads the payment state. In the end function 10 must not have reached
 * state 100, and the title is unchanged.
 */
package cn.solrerio.powerremember.uis.functionCenter.preui.newv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;

/** The VIP centre shows price and state; the Alipay and Wanpu stand-ins leave it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class VCenterActivityTest {

	@Test
	public void showsPriceAndStateAndTheRefusalOfBothPayers() {
		ActivityController<VCenterActivity> c = Robolectric.buildActivity(VCenterActivity.class).setup();
		VCenterActivity a = c.get();

		assertEquals("9.92元", ((TextView) a.findViewById(R.id.vcenter_pr)).getText().toString());
		assertEquals("开通会员  ", ((TextView) a.findViewById(R.id.common_topbar_windowtitle)).getText().toString());
		// the offer wall's unlock panels show (their entry: TaskUnlockActivityTest)
		assertEquals(View.VISIBLE, a.findViewById(R.id.vcenter_p1).getVisibility());

		// vac and vwc are the two pay handlers. Each is called with a null view, and the main
		// looper is drained before its dialog is read.
		a.vac(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("支付宝未安装，未支付", messageOf(ShadowDialog.getLatestDialog()));

		a.vwc(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未支付", messageOf(ShadowDialog.getLatestDialog()));
		// coming back from the wap payment re-reads the state: still not VIP
		c.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Failed", messageOf(ShadowDialog.getLatestDialog()));

		assertTrue(FunctionsManager.getInstance().getFunctionInfo(10).getFunctionState() != 100);
		assertEquals("开通会员  ", ((TextView) a.findViewById(R.id.common_topbar_windowtitle)).getText().toString());
	}

	/**
	 * Reads the message of a dialog built on the msgdialog layout, first asserting that it is
	 * showing.
	 */
	private static String messageOf(Dialog d) {
		assertTrue(d.isShowing());
		return ((TextView) d.findViewById(R.id.msgdialog_msg)).getText().toString();
	}
}
