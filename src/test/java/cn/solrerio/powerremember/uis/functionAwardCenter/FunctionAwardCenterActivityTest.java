/*
 * Robolectric tests of the function centre list, its point-pay screen for function 120, and the
 * group-buy screen. The ServerFolder rule runs a loopback server for each test, so the invite-code
 * check goes over the network. APayer.setAnswer fixes what the payment step answers, and tearDown
 * sets it back after every test so a paid answer does not carry into the next one. The first test
 * goes from a list row to the pay screen and sees both refusals. The second makes payment succeed
 * and checks that the function's state turns to 100.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.active.FunctionActiveActivity_Point;
import cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.logic.APayer;
import cn.solrerio.powerremember.uis.lib.ServerFolder;
import cn.solrerio.powerremember.uis.tuan.TuanActivity;
import cn.solrerio.tools.appFrame.App;

/** The function centre opens the pay screen of a row; the invite code is checked on the server. */
@RunWith(RobolectricTestRunner.class)
public class FunctionAwardCenterActivityTest {

	/**
	 * Starts a loopback server before each test and stops it after; the pay screen's code check
	 * reaches that server.
	 */
	@Rule
	public ServerFolder env = new ServerFolder();

	@After
	public void tearDown() {
		// Puts back the refused answer, because aPaidOrderActivatesTheFunction sets a paid one.
		APayer.setAnswer(false, -1, false);
	}

	@Test
	public void aRowOpensItsPayScreenWhereTheCodeAndAlipayBothRefuse() throws Exception {
		FunctionAwardCenterActivity center = Robolectric.buildActivity(FunctionAwardCenterActivity.class).setup().get();
		ListView list = (ListView) center.findViewById(R.id.functionawardcenter_functionlist);
		// The list holds four rows. A click on position 1 with id 1 must start the point-pay
		// screen for function 120, passed in the extra spelled funcionId.
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		Intent next = shadowOf(center).getNextStartedActivity();
		assertEquals(FunctionActiveActivity_Point.class.getName(), next.getComponent().getClassName());
		assertEquals(120, next.getIntExtra("funcionId", -1));

		// The started intent is replayed into a real activity, whose name and state lines show the
		// price and a trial count of 0 out of 50.
		FunctionActiveActivity_Point pay = Robolectric.buildActivity(FunctionActiveActivity_Point.class, next).setup().get();
		assertEquals("功能名称:例句库(1.98元)",
				((TextView) pay.findViewById(R.id.functioncenter_active_point_functionName)).getText().toString());
		assertEquals("状态:试用中(0/50次)",
				((TextView) pay.findViewById(R.id.functioncenter_active_point_functionState)).getText().toString());

		((EditText) pay.findViewById(R.id.functioncenter_active_code)).setText("abc123");
		pay.findViewById(R.id.functioncenter_active_alix).performClick();
		// The code check finishes off the main thread. This loop sleeps 50 ms and drains the main
		// looper up to 100 times (about 5 s) until a dialog appears, and assertNotNull fails if
		// none came.
		AlertDialog result = null;
		for (int i = 0; i < 100 && result == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			result = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertNotNull(result);
		// Both refusals can be seen together: the invalid-code toast and the payment dialog's
		// message. The function's state stays at 10.
		assertEquals(App.getApp().getString(R.string.querycode_invalid), ShadowToast.getTextOfLatestToast());
		assertEquals("支付宝未安装，未支付", shadowOf(result).getMessage().toString());
		assertEquals(10, FunctionsManager.getInstance().getFunctionInfo(120).getFunctionState());
	}

	@Test
	public void aPaidOrderActivatesTheFunction() {
		// With the payer set to answer paid, one click and one idle of the main looper must
		// activate function 120. The state becomes 100, the pay button is hidden and a dialog
		// shows.
		APayer.setAnswer(true, 80, true);
		Intent i = new Intent(App.getApp(), FunctionActiveActivity_Point.class).putExtra("funcionId", 120);
		FunctionActiveActivity_Point pay = Robolectric.buildActivity(FunctionActiveActivity_Point.class, i).setup().get();
		pay.findViewById(R.id.functioncenter_active_alix).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, FunctionsManager.getInstance().getFunctionInfo(120).getFunctionState());
		assertEquals(View.GONE, pay.findViewById(R.id.functioncenter_active_alix).getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void groupBuyHasNoOffersAndCloses() {
		// The group-buy screen finishes during setup when it has no offers.
		assertTrue(Robolectric.buildActivity(TuanActivity.class).setup().get().isFinishing());
	}
}
