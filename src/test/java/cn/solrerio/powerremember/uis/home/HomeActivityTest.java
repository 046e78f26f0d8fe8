/*
 * Robolectric tests of the home screen's tab host and its Back key. The first test starts home
 * with the ISABHS flag, which the course tab's intent carries on. It then checks that each foot
 * radio button swaps the content intent of the current tab. The second test resets check-in with
 * GlobalKaManagerTest.freshCheckIn, presses Back, taps the dialog's button, and reads the check-in
 * statistics that were recorded.
 */
package cn.solrerio.powerremember.uis.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.ka.GlobalKaManager;
import cn.solrerio.powerremember._global.ka.GlobalKaManagerTest;
import cn.solrerio.powerremember._global.ka.KaStatInfo;
import cn.solrerio.powerremember.uis.find.FindActivity;
import cn.solrerio.powerremember.uis.mine.MineActivity;
import cn.solrerio.powerremember.uis.task.taskMain.TaskMainActivity;
import cn.solrerio.tools.appFrame.App;

/** Home's tabs (course, find, mine) switched by the foot radio group; check-in from Back. Home is not destroyed: that ends the process. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void theFootButtonsSwitchTheTabs() {
		Intent start = new Intent(App.getApp(), HomeActivity.class).putExtra("ISABHS", true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
		Intent course = currentTab(home);
		assertEquals(TaskMainActivity.class.getName(), course.getComponent().getClassName());
		// The ISABHS extra given to home is passed on into the course tab's intent.
		assertTrue(course.getBooleanExtra("ISABHS", false));

		((RadioButton) home.findViewById(R.id.radio_button1)).setChecked(true);
		assertEquals(FindActivity.class.getName(), currentTab(home).getComponent().getClassName());

		((RadioButton) home.findViewById(R.id.radio_button2)).setChecked(true);
		assertEquals(MineActivity.class.getName(), currentTab(home).getComponent().getClassName());

		((RadioButton) home.findViewById(R.id.radio_button0)).setChecked(true);
		// Checking button 0 brings the tab host back to the tag TAB_HOME.
		assertEquals(HomeActivity.TAB_HOME, home.mth.getCurrentTabTag());
	}

	/** Back opens the check-in dialog; its button shares (the stand-in fails) and the check-in is still logged. */
	@Test
	public void backOpensCheckInAndTheCheckInIsLogged() {
		GlobalKaManagerTest.freshCheckIn();
		Intent start = new Intent(App.getApp(), HomeActivity.class);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();

		// onKeyDown returns true for Back, meaning the key was handled, and the check-in dialog is
		// the latest dialog.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog ka = ShadowDialog.getLatestDialog();
		assertTrue(ka.isShowing());
		ka.findViewById(R.id.dialog_home_ka_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// After the share attempt home is still alive. One check-in is counted with a run of one
		// day, and the next check-in text names the second check-in.
		assertFalse(home.isFinishing());
		KaStatInfo stat = KaStatInfo.getKaStatInfo();
		assertEquals(1, stat.getKaTimesCnt());
		assertEquals(1, stat.getRecentContKaDays());
		String next = GlobalKaManager.getInstance().getCommonKaContent().getContent();
		assertTrue(next, next.contains("第2次打卡"));
	}

	private static Intent currentTab(HomeActivity home) {
		// Reads the content intent of the current tab spec of the tab host field mth, through two
		// shadows.
		return shadowOf(shadowOf(home.mth).getCurrentTabSpec()).getContentAsIntent();
	}
}
