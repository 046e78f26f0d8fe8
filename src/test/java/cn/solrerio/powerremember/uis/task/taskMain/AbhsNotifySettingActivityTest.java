/*
 * Checks that the notification settings screen saves its shake and voice switches and the start of
 * the first quiet period. The test reads the current values first, so it asserts that they were
 * flipped rather than that they hold fixed values. After the taps and the time picker, loadConfig
 * rereads the stored configuration before the checks.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AbhsNotifySettingActivityTest {

	/**
	 * Taps with a raw down/up touch pair at (1, 1) sharing one timestamp; the two switches are
	 * driven this way rather than with performClick.
	 */
	private void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void savesShakeVoiceAndQuietHours() {
		App app = (App) RuntimeEnvironment.getApplication();
		AbhsNotifySettingActivity a = Robolectric.buildActivity(AbhsNotifySettingActivity.class).setup().get();
		AbhsConfiger configer = AbhsConfiger.getInstance(app);
		boolean shake = configer.isShake(true);
		// Whatever these starting values are, the taps are expected to invert them.
		boolean voice = configer.isVoice(true);

		tap(a.findViewById(R.id.abhsset_tsss_shake));
		tap(a.findViewById(R.id.abhsset_tsss_voice));
		a.findViewById(R.id.abhsset_btn_sleeptime1_start).performClick();
		// The start button opens a time picker. updateTime followed by the positive button acts as
		// the user choosing 22:30.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(22, 30);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		configer.loadConfig();
		assertEquals(!shake, configer.isShake(false));
		assertEquals(!voice, configer.isVoice(false));
		assertEquals(22, configer.getSleeptime1_starthh());
		assertEquals(30, configer.getSleeptime1_startmm());
		// The button label also shows the chosen time as hh:mm.
		assertEquals("22:30", ((Button) a.findViewById(R.id.abhsset_btn_sleeptime1_start)).getText().toString());
	}
}
