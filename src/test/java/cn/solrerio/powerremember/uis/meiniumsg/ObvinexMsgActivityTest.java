/*
 * Checks with Robolectric that ObvinexMsgActivity loads its fixed page into its WebView. It also
 * checks that a link on that page is handed to an outside ACTION_VIEW activity instead of loading
 * in place, and that the activity closes when its return view is clicked.
 */
package cn.solrerio.powerremember.uis.meiniumsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.solrerio.powerremember.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ObvinexMsgActivityTest {

	/** The promo page loads in the WebView; a link on it opens outside the app. */
	@Test
	public void loadsThePromoPageAndHandsLinksOut() {
		ObvinexMsgActivity a = Robolectric.buildActivity(ObvinexMsgActivity.class).setup().get();
		WebView web = (WebView) a.findViewById(R.id.meiniumsg_webview);
		ShadowWebView sw = shadowOf(web);
		assertEquals("http://promo.example/rebate.htm", sw.getLastLoadedUrl());

		// Calling the client's shouldOverrideUrlLoading directly plays the part of a tapped link,
		// and the activity started next must carry that same address as its data.
		sw.getWebViewClient().shouldOverrideUrlLoading(web, "http://promo.example/item.htm");
		Intent out = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, out.getAction());
		assertEquals("http://promo.example/item.htm", out.getDataString());

		a.findViewById(R.id.meiniumsg_return).performClick();
		assertEquals(true, a.isFinishing());
	}
}
