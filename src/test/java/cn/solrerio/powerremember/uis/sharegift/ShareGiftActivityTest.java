/*
 * Checks that ShareGiftActivity records a share in ShareLocalDataManager only when the Frontia
 * share reports success. The SharedOk shadow replaces FrontiaSocialShare.show so that it calls
 * onSuccess at once; the failure test runs without that shadow and ends with the failure toast.
 * start() builds the activity and idles the main looper, so work queued during creation, such as
 * an automatic share, has run before the checks.
 */
package cn.solrerio.powerremember.uis.sharegift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.baidu.frontia.api.FrontiaSocialShareListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.share.ShareLocalDataManager;
import cn.solrerio.tools.appFrame.App;

/** The share gift screen shares through Frontia and records a share that went out. */
@RunWith(RobolectricTestRunner.class)
public class ShareGiftActivityTest {

	/** The share platform answering that the share went out. */
	@Implements(FrontiaSocialShare.class)
	public static class SharedOk {
		@Implementation
		public void show(View parentView, FrontiaSocialShareContent content,
				FrontiaSocialShare.FrontiaTheme theme, FrontiaSocialShareListener listener) {
			// Calls back synchronously, so the success path runs inside show without any real
			// share platform.
			listener.onSuccess();
		}
	}

	private ShareGiftActivity start(Intent i) {
		ShareGiftActivity a = Robolectric.buildActivity(ShareGiftActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Robolectric only applies the SharedOk shadow because com.baidu.frontia is instrumented. The
	 * autoShare extra makes the activity share the given content without a click.
	 */
	@Test
	@Config(shadows = SharedOk.class, instrumentedPackages = "com.baidu.frontia")
	public void anAutoShareThatWentOutIsRecorded() {
		Intent i = new Intent(App.getApp(), ShareGiftActivity.class)
				.putExtra(ShareGiftActivity.Extra_content, "我的测试成绩：95分")
				.putExtra(ShareGiftActivity.Extra_autoShare, true);
		start(i);
		assertTrue(ShareLocalDataManager.getInstance().isShared());
		assertEquals("我的测试成绩：95分", ShareLocalDataManager.getInstance().getLastMsg());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedShareIsNotRecorded() {
		ShareGiftActivity a = start(new Intent(App.getApp(), ShareGiftActivity.class));
		// no content given: the built-in share words
		assertEquals(App.getApp().getString(R.string.shareWords),
				((TextView) a.findViewById(R.id.sharegift_content)).getText().toString());
		assertFalse(ShareLocalDataManager.getInstance().isShared());

		// Without the shadow this share fails, so the flag stays false and the latest toast is the
		// failure text.
		a.findViewById(R.id.sharegift_share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertFalse(ShareLocalDataManager.getInstance().isShared());
	}
}
