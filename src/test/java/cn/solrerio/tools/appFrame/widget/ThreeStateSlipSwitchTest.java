package cn.solrerio.tools.appFrame.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.solrerio.powerremember.R;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreeStateSlipSwitchTest {

	private static void tap(ThreeStateSlipSwitch s, float x) {
		long t = SystemClock.uptimeMillis();
		s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		s.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/** Set states are not reported; a tap on the middle state picks the tapped side, then toggles. */
	@Test
	public void userChangesAreReportedWithTheirState() {
		ThreeStateSlipSwitch s = new ThreeStateSlipSwitch(RuntimeEnvironment.getApplication(), null);
		s.setImageResource(R.drawable.tsss_common_bg, R.drawable.tsss_common_bg,
				R.drawable.tsss_common_slip, R.drawable.tsss_common_slip);
		s.layout(0, 0, 100, 30);
		final List<Boolean> reported = new ArrayList<Boolean>();
		s.setOnSwitchListener(new ThreeStateSlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(ThreeStateSlipSwitch tsss, Boolean isSwitchOn) {
				reported.add(isSwitchOn);
			}
		});
		s.updateSwitchState(null);
		assertNull(s.getSwitchState());

		tap(s, 90);
		tap(s, 90);
		assertEquals("[true, false]", reported.toString());
		assertEquals(Boolean.FALSE, s.getSwitchState());
	}
}
