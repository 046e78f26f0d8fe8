/*
 * Works through FindActivity's tab. A news item from an online-settings refresh shows with an
 * unread marker, which opening the news centre clears. Each area item starts its own screen, and
 * sharing fails with a toast in this environment. The flash entry goes through the course tab:
 * with no course it shows the no-course toast, and with one it opens FlashRememberActivity on that
 * course's first group.
 */
package cn.solrerio.powerremember.uis.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Properties;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.ui.news.NewsCenterActivity;
import cn.solrerio.powerremember.uis.browser.BrowserActitivity;
import cn.solrerio.powerremember.uis.flashremember.FlashRememberActivity;
import cn.solrerio.powerremember.uis.task.done.B2Data;
import cn.solrerio.powerremember.uis.task.taskMain.TaskMainActivity;
import cn.solrerio.powerremember.uis.tuan.TuanActivity;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;

/** The find tab: online news, recommendation, offers (none), share, group-buy, flash, links. */
@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

	@Test
	public void showsTheNewsThatArrivesAndOpensEachArea() throws Exception {
		// The tab is built before the refresh, so its watchers are registered when the news
		// arrives.
		FindActivity a = Robolectric.buildActivity(FindActivity.class).setup().get();

		// an online-settings refresh brings a news item after the tab has registered its watchers
		Properties p = new Properties();
		// The news entry uses '#' between fields, with "-" in the two fields that have no value.
		p.setProperty("news", "900#发现页资讯#复习提醒更准时#<p>正文</p>#-#-#2024-07-01");
		// Properties.store with a UTF-8 writer keeps the Chinese text readable. The try block
		// closes the file before the refresh reads it.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(
				new File(App.getApp().getFilesDir(), "online_config.properties")), "UTF-8")) {
			p.store(w, null);
		}
		UmengWorker.updateOnlineConfig(App.getApp());
		// The refresh is delivered through the main looper; running it until idle updates the
		// title and the unread marker.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("发现页资讯", ((TextView) a.findViewById(R.id.find_NewsTitle)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.find_news_unread).getVisibility());

		a.findViewById(R.id.find_include_news).performClick();
		assertEquals(NewsCenterActivity.class.getName(), nextStarted(a));
		// Opening the news centre marks the news as read, which hides the marker.
		assertEquals(View.GONE, a.findViewById(R.id.find_news_unread).getVisibility());

		// There is exactly one recommendation view, and the offer area stays hidden because there
		// are no offers.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.find_mult_rec)).getChildCount());
		assertEquals(View.GONE, a.findViewById(R.id.find_offer).getVisibility());

		// Area clicks go through areaItemOnClick, which is called directly with each item's view.
		a.areaItemOnClick(a.findViewById(R.id.areaItem_tuan));
		assertEquals(TuanActivity.class.getName(), nextStarted(a));
		a.areaItemOnClick(a.findViewById(R.id.areaItem_bike));
		assertEquals(BrowserActitivity.class.getName(), nextStarted(a));

		a.areaItemOnClick(a.findViewById(R.id.areaItem_share_wx));
		// The share result is posted to the main looper, so it is run until idle before the toast
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	/** The flash entry asks the course tab, which opens the flash screen on its course's group. */
	@Test
	public void flashEntryOpensTheFlashScreenOnTheCoursesGroup() {
		B2Data.prepare();
		TaskMainActivity course = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
		FindActivity a = Robolectric.buildActivity(FindActivity.class).setup().get();
		a.areaItemOnClick(a.findViewById(R.id.areaItem_flashRemember));
		// With no course, the flash entry shows the course tab's no-course text as a toast.
		assertEquals(course.getString(R.string.taskmain_notask), ShadowToast.getTextOfLatestToast());

		// The course is created before the next course tab is built, so that tab picks it up.
		B2Data.course("课程闪", 6);
		ActivityController<TaskMainActivity> tab = Robolectric.buildActivity(TaskMainActivity.class).setup();
		// The course tab loads its data in the background, so B2Data.idle lets it finish before
		// the flash entry is used.
		B2Data.idle();
		a.areaItemOnClick(a.findViewById(R.id.areaItem_flashRemember));
		// The flash screen is started from the course tab's activity, not from the find tab.
		Intent flash = shadowOf(tab.get()).getNextStartedActivity();
		assertEquals(FlashRememberActivity.class.getName(), flash.getComponent().getClassName());

		// Building the flash screen from that exact intent keeps the course and group it was
		// given.
		FlashRememberActivity f = Robolectric.buildActivity(FlashRememberActivity.class, flash).setup().get();
		B2Data.idle();
		assertFalse(f.isFinishing());
		// The first child of the flash view shows word 1, the first word of the course's group.
		assertEquals(B2Data.word(1), ((TextView) ((ViewGroup) f.findViewById(R.id.flashremember_flashview))
				.getChildAt(0)).getText().toString());
	}

	private static String nextStarted(FindActivity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}
}
