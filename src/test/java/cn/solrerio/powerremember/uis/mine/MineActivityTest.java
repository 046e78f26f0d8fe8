/*
 * Drives the Mine and More list screens, the help page and the about screen under Robolectric.
 * openEachItem clicks every child of the mine_groups container in order and records which activity
 * each click starts, so the expected lists pin down both the targets and their order. The help
 * test first runs with no online config. It then writes online_config.properties into the app's
 * files directory, so a freshly built HelpActivity loads the configured address instead of
 * built-in text.
 */
package cn.solrerio.powerremember.uis.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.contactus.ContactUsActivity;
import cn.solrerio.powerremember.uis.help.HelpActivity;
import cn.solrerio.powerremember.uis.more.MoreActivity;
import cn.solrerio.tools.appFrame.App;

/** Mine and More open their screens; help and about. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

	/**
	 * Relies on every child of mine_groups starting exactly one activity when clicked; a child
	 * that starts none leaves getNextStartedActivity returning null, and the test fails with a
	 * NullPointerException. Each entry is the started class's simple name, with the initurl extra
	 * added in parentheses when present, for example BrowserActitivity(...).
	 */
	private static ArrayList<String> openEachItem(Activity a) {
		ViewGroup items = (ViewGroup) a.findViewById(R.id.mine_groups);
		ArrayList<String> opened = new ArrayList<String>();
		for (int i = 0; i < items.getChildCount(); i++) {
			items.getChildAt(i).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			opened.add(next.getComponent().getShortClassName().replaceAll(".*\\.", "")
					+ (next.hasExtra("initurl") ? "(" + next.getStringExtra("initurl") + ")" : ""));
		}
		return opened;
	}

	@Test
	public void mineAndMoreOpenTheirScreens() {
		Activity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
		assertEquals(Arrays.asList("UserCenterActivity", "VCenterActivity", "WordBaseManageActivity",
				"SentenceBaseManageActivity", "StrangeWordBaseManageActivity", "ExamHistoryActivity",
				"MoreActivity"), openEachItem(mine));

		// MoreActivity uses the same mine_groups id for its item container, so the one helper
		// serves both screens.
		Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(Arrays.asList("ShareGiftActivity", "OnlineImportResourceActivity", "SpeechSetActivity",
				"BackupActivity", "BrowserActitivity(http://official.example)", "HelpActivity",
				"ContactUsActivity"), openEachItem(more));
	}

	@Test
	public void helpShowsTheOnlineIntroductionOrTheBuiltInText() throws Exception {
		WebView web = (WebView) Robolectric.buildActivity(HelpActivity.class).setup().get()
				.findViewById(R.id.help_webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("使用帮助"));

		Properties p = new Properties();
		p.setProperty("introurl", "http://help.example/intro.html");
		// The file is written before the second HelpActivity is built, so only that one can see
		// it. The first one, built without the file, filled its WebView through
		// loadDataWithBaseURL.
		try (FileOutputStream out = new FileOutputStream(new File(App.getApp().getFilesDir(), "online_config.properties"))) {
			p.store(out, null);
		}
		web = (WebView) Robolectric.buildActivity(HelpActivity.class).setup().get().findViewById(R.id.help_webview);
		assertEquals("http://help.example/intro.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aboutShowsTheVersionAndSharesThroughTheChooser() {
		ContactUsActivity about = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		assertEquals("V8.66(core 8.66)", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
		about.findViewById(R.id.contactus_share).performClick();
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}
}
