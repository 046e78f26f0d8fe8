package cn.solrerio.powerremember.beans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

@RunWith(RobolectricTestRunner.class)
public class AlarmInfoTest {
	@Test
	public void repeatAndTypeTextsComeFromTheArrays() {
		Context c = RuntimeEnvironment.getApplication();
		AlarmInfo a = new AlarmInfo();
		assertEquals("每天", a.getRepeatText(c));
		a.setRepeatValue(1 + 4);
		assertEquals("[周一, 周三]", a.getRepeatText(c));
		a.setAlarmType(AlarmInfo.ALARMTYPE_SHAKE);
		assertEquals("震动", a.getAlarmTypeText(c));
	}
}
