/*
 * Robolectric test that a registered user's profile, edited in UserInfoEditActivity, is saved on
 * the server and read back, and that a new icon goes through gallery pick, crop and upload.
 * readBack turns the callback of UserInfoRequester.requestUserInfo into a blocking call using an
 * AtomicReference and waitFor. The screen is opened with a pending route, so after saving it must
 * finish and start PromoteAccActivity.
 */
package com.obvinex.permit.uis.usercenter.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.RadioButton;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.common.GlobalConditionIntents;
import cn.solrerio.powerremember.uis.promoteacc.PromoteAccActivity;
import cn.solrerio.powerremember.userlist.IUserIconRequestListener;
import cn.solrerio.powerremember.userlist.UserInfoRequester;

import com.obvinex.permit.UserSystemEnv;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEditActivityTest {
	@Rule
	public final UserSystemEnv env = new UserSystemEnv();

	private static UserInfo readBack(String uid) throws Exception {
		// The AtomicReference hands the callback's result over to the waiting test, whichever
		// thread the callback runs on.
		final AtomicReference<UserInfo> got = new AtomicReference<UserInfo>();
		UserInfoRequester.requestUserInfo(uid, new IUserIconRequestListener() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				got.set(userInfo);
			}

			// onFail is ignored, so a failed request leaves the reference empty and the wait never
			// sees a result.
			@Override
			public void onFail(String msg) {
			}
		});
		ImportFiles.waitFor(() -> got.get() != null);
		return got.get();
	}

	/**
	 * A registered user's profile, edited on the way to the promote account, is saved on the
	 * server and read back from it, the new icon too; then the pending route goes on.
	 */
	@Test
	public void editedProfileAndIconAreReadBack() throws Exception {
		// Registers through the screen so the server holds the user whose id is read back below.
		UserInfo me = UserSystemEnv.register("amy@example.com");
		Intent it = new Intent(RuntimeEnvironment.getApplication(), UserInfoEditActivity.class);
		it.putExtra(GlobalConditionIntents.EXTRA_INTENT_NAME, GlobalConditionIntents.INTENT_NAME_PROMOTE_ACC);
		final UserInfoEditActivity a = Robolectric.buildActivity(UserInfoEditActivity.class, it).setup().get();
		((EditText) a.findViewById(R.id.useredit_nickname)).setText("Amy");
		((EditText) a.findViewById(R.id.useredit_email)).setText("amy@example.com");
		((EditText) a.findViewById(R.id.useredit_sign)).setText("learning");
		((EditText) a.findViewById(R.id.useredit_alipay)).setText("amy@pay.example");
		((RadioButton) a.findViewById(R.id.useredit_rb_sex_female)).setChecked(true);
		// btnOnClick is called directly with the submit view instead of performing a click.
		a.btnOnClick(a.findViewById(R.id.useredit_submit));
		ImportFiles.waitFor(() -> a.isFinishing());

		assertEquals(PromoteAccActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		UserInfo back = readBack(me.getUser_id());
		assertEquals("Amy", back.getUser_nickname());
		assertEquals("f", back.getUser_sex());
		assertEquals("learning", back.getUser_sign());
		assertEquals("amy@pay.example", back.getUser_alipay_account());

		// the icon: picked from the gallery, cropped, then uploaded
		final UserInfoEditActivity b = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
		// The icon button opens a choice dialog. Its negative button starts the pick activity once
		// the main looper has run.
		b.btnOnClick(b.findViewById(R.id.useredit_icon));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(b).getNextStartedActivity();
		// The pick's result comes back as a content URI, and the screen answers by starting a crop
		// activity.
		shadowOf(b).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(b).getNextStartedActivity();
		// The crop's result carries a 100 by 100 bitmap in the "data" extra, and the screen
		// uploads it as the new icon.
		shadowOf(b).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		// Waits until UserManager's user holds an icon, then checks that the copy read from the
		// server is not empty.
		ImportFiles.waitFor(() -> UserManager.getInstance().getUserInfo().getUser_icon() != null);
		assertTrue(readBack(me.getUser_id()).getUser_icon().length > 0);
	}
}
