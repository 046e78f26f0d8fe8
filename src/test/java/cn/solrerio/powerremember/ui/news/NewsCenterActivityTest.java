/*
 * Feeds news items into NewsManager through an online-settings refresh and checks that
 * NewsCenterActivity lists them. A row click starts the in-app browser on the item's page under
 * the test server. An item saved earlier is read back after the online entry is gone and the
 * manager is rebuilt. Fields left empty in the online entry stay hidden in its row.
 */
package cn.solrerio.powerremember.ui.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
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
import cn.solrerio.tools.appFrame.FreshProcess;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The news centre lists NewsManager's items; "more" opens the item's page. */
@RunWith(RobolectricTestRunner.class)
public class NewsCenterActivityTest {

	/**
	 * ServerFolder supplies the local test server; its base URL is the prefix of every news page
	 * address.
	 */
	@Rule
	public ServerFolder env = new ServerFolder();

	@Before
	public void freshProcess() {
		// Each test starts without a cached manager, so items from an earlier test do not appear.
		FreshProcess.clear(NewsManager.class, "instance");
	}

	@Test
	public void listsTheOnlineNewsItem() throws Exception {
		// The manager is created before the refresh, so it already exists when the refreshed
		// settings deliver news.
		NewsManager.getInstance();
		UmengWorker.updateOnlineConfig(App.getApp());
		// The refreshed items reach the manager through the main looper, so it is run until idle
		// before reading the newest item.
		shadowOf(Looper.getMainLooper()).idle();
		LocalNewsItem newest = NewsManager.getInstance().getNewestItem();
		assertEquals("单词记忆新版上线", newest.getTitle());

		NewsCenterActivity a = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.news_listview);
		assertEquals(NewsManager.getInstance().getCount(), list.getAdapter().getCount());
		// Builds the first row straight from the adapter, so its views can be read without a
		// layout pass.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(newest.getTitle(), ((TextView) row.findViewById(R.id.item_newscenter_title)).getText().toString());

		list.performItemClick(row, 0, 0);
		Intent browser = shadowOf(a).getNextStartedActivity();
		assertEquals(BrowserActitivity.class.getName(), browser.getComponent().getClassName());
		// The page address is the server's base URL followed by the item's path under /files/news.
		assertEquals(env.server.getBaseUrl() + "/files/news/1.html", browser.getStringExtra("initurl"));
	}

	/** An item without an address or image has neither after it is saved and read back. */
	@Test
	public void absentFieldsStayAbsentAfterARestart() throws Exception {
		NewsManager.getInstance();
		File online = new File(App.getApp().getFilesDir(), "online_config.properties");
		// Fields are separated by '#'. The two empty fields between the body and the last field
		// are the ones expected to stay absent after saving.
		Files.write(online.toPath(), "news=2#标题#副标题#<p>正文</p>###2024-06-02\n".getBytes(StandardCharsets.UTF_8));
		UmengWorker.updateOnlineConfig(App.getApp());
		shadowOf(Looper.getMainLooper()).idle();

		// a restart with the online item gone: the saved copy is read back
		online.delete();
		UmengWorker.updateOnlineConfig(App.getApp());
		// Clearing the manager singleton makes the activity build a new manager, which reads the
		// saved items back.
		FreshProcess.clear(NewsManager.class, "instance");
		NewsCenterActivity a = Robolectric.buildActivity(NewsCenterActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.news_listview);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("标题", ((TextView) row.findViewById(R.id.item_newscenter_title)).getText().toString());
		// An empty address field hides the "more" view, and an empty image field hides the image.
		assertEquals(View.GONE, row.findViewById(R.id.item_newscenter_more).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.item_newscenter_img).getVisibility());
	}
}
