package cn.solrerio.powerremember.uis.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.find.FindActivity;
import cn.solrerio.powerremember.uis.mine.MineActivity;
import cn.solrerio.powerremember.uis.task.taskMain.TaskMainActivity;
import cn.solrerio.tools.appFrame.App;

/** J40: Home's tabs (course, find, mine) switched by the foot radio group. Home is not destroyed: that ends the process. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void theFootButtonsSwitchTheTabs() {
		Intent start = new Intent(App.getApp(), HomeActivity.class).putExtra("ISABHS", true);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, start).setup().get();
		Intent course = currentTab(home);
		assertEquals(TaskMainActivity.class.getName(), course.getComponent().getClassName());
		assertTrue(course.getBooleanExtra("ISABHS", false));

		((RadioButton) home.findViewById(R.id.radio_button1)).setChecked(true);
		assertEquals(FindActivity.class.getName(), currentTab(home).getComponent().getClassName());

		((RadioButton) home.findViewById(R.id.radio_button2)).setChecked(true);
		assertEquals(MineActivity.class.getName(), currentTab(home).getComponent().getClassName());

		((RadioButton) home.findViewById(R.id.radio_button0)).setChecked(true);
		assertEquals(HomeActivity.TAB_HOME, home.mth.getCurrentTabTag());
	}

	private static Intent currentTab(HomeActivity home) {
		return shadowOf(shadowOf(home.mth).getCurrentTabSpec()).getContentAsIntent();
	}
}
