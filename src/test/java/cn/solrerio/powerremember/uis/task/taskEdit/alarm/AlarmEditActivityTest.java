/*
 * Drives the alarm editor screen under Robolectric. Each test starts it with the example morning
 * alarm and an editing position, clicks its option areas and the submit button, then checks either
 * the result it returned or that it stayed open. The open helper builds the launching intent both
 * tests share, so each one starts from the same alarm.
 */
package cn.solrerio.powerremember.uis.task.taskEdit.alarm;

import android.app.Activity;
import android.content.Intent;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.AlarmInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmEditActivityTest {

	private AlarmEditActivity open() {
		// The editor reads the extras "alarminfo" and "editingpos". Position 2 has no meaning of
		// its own, but it must come back unchanged in the result intent.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AlarmEditActivity.class)
				.putExtra("alarminfo", AlarmInfo.getExample_morning()).putExtra("editingpos", 2);
		return Robolectric.buildActivity(AlarmEditActivity.class, i).setup().get();
	}

	@Test
	public void returnsTheEditedAlarm() {
		AlarmEditActivity a = open();
		a.findViewById(R.id.taskedit_alarmedit_shakearea).performClick();
		a.findViewById(R.id.taskedit_alarmedit_progressarea).performClick();
		a.findViewById(R.id.taskedit_alarmedit_view_btn_submit).performClick();

		ShadowActivity sa = shadowOf(a);
		assertEquals(Activity.RESULT_OK, sa.getResultCode());
		// The default of -9 makes a missing extra fail the assertion instead of passing as 0.
		assertEquals(2, sa.getResultIntent().getIntExtra("editingpos", -9));
		AlarmInfo out = (AlarmInfo) sa.getResultIntent().getSerializableExtra("alarminfo");
		assertEquals(AlarmInfo.ALARMTYPE_VOICE, out.getAlarmType());
		assertTrue(out.isWorkOnlyWhenDelay());
		// The time is expected to come back as 730, untouched by the clicks.
		assertEquals(730, out.getTime());
	}

	@Test
	public void needsRingOrShake() {
		AlarmEditActivity a = open();
		a.findViewById(R.id.taskedit_alarmedit_shakearea).performClick();
		a.findViewById(R.id.taskedit_alarmedit_ringarea).performClick();
		a.findViewById(R.id.taskedit_alarmedit_view_btn_submit).performClick();
		// The activity not finishing shows that the submit was refused after these two clicks, so
		// no result was delivered.
		assertFalse(a.isFinishing());
	}
}
