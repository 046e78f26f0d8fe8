/*
 * Checks that BrowserActitivity loads the URL passed in its initurl extra with JavaScript enabled.
 * Its WebViewClient refuses links whose query contains act=m and loads other links. A start value
 * of "ab" leads to no load at all. It also checks the forum screen's desktop-version button, which
 * starts the browser and finishes itself.
 */
package cn.solrerio.powerremember.uis.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.bbs.BbsActivity;
import cn.solrerio.tools.appFrame.App;

/** The in-app browser (initurl) and the forum links that lead to it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActitivityTest {

	/**
	 * Builds the activity through its full lifecycle with the extra set, then returns its WebView
	 * for the shadow checks.
	 */
	private static WebView open(String url) {
		Intent i = new Intent(App.getApp(), BrowserActitivity.class).putExtra(BrowserActitivity.Extra_initUrl, url);
		return (WebView) Robolectric.buildActivity(BrowserActitivity.class, i).setup().get()
				.findViewById(R.id.bbsbrowser_webview);
	}

	@Test
	public void loadsTheInitialUrlAndBlocksKilledLinks() {
		WebView web = open("http://bbs.example");
		assertEquals("http://bbs.example", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// A link containing act=m is not loaded, so the last loaded URL stays the initial one.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://bbs.example/x?a=1&act=m");
		assertEquals("http://bbs.example", shadowOf(web).getLastLoadedUrl());
		// An ordinary link is loaded and becomes the last loaded URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://bbs.example/forum.php");
		assertEquals("http://bbs.example/forum.php", shadowOf(web).getLastLoadedUrl());

		// A start value of "ab" leaves the WebView with no URL loaded.
		assertNull(shadowOf(open("ab")).getLastLoadedUrl());
	}

	@Test
	public void aForumLinkOpensTheBrowserAndCloses() {
		BbsActivity bbs = Robolectric.buildActivity(BbsActivity.class).setup().get();
		// The button starts the browser on the forum address and finishes the forum screen in the
		// same click.
		bbs.findViewById(R.id.bbs_pcversion).performClick();
		Intent next = shadowOf(bbs).getNextStartedActivity();
		assertEquals(BrowserActitivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://bbs.example", next.getStringExtra("initurl"));
		assertTrue(bbs.isFinishing());
	}
}
