package cn.solrerio.powerremember.ui.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.mod.news.LocalNewsItem;
import cn.solrerio.powerremember.mod.news.NewsManager;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.powerremember.uis.browser.BrowserActitivity;
import cn.solrerio.powerremember.uis.lib.ServerFolder;
import cn.solrerio.tools.appFrame.App;

/** J42: the news centre lists NewsManager's items; "more" opens the item's page. */
@RunWith(RobolectricTestRunner.class)
public class NewsCenterActivityTest {

	@Rule
	public ServerFolder env = new ServerFolder();

	@Test
	public void listsTheOnlineNewsItem() throws Exception {
		NewsManager.getInstance();
		UmengWorker.updateOnlineConfig(App.getApp());
		shadowOf(Looper.getMainLooper()).idle();
		LocalNewsItem newest = NewsManager.getInstance().getNewestItem();
		assertEquals("单词记忆新版上线", newest.getTitle());

		NewsCenterActivity a = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.news_listview);
		assertEquals(NewsManager.getInstance().getCount(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(newest.getTitle(), ((TextView) row.findViewById(R.id.item_newscenter_title)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(BrowserActitivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(env.server.getBaseUrl() + "/files/news/1.html", browser.getStringExtra("initurl"));
	}
}
