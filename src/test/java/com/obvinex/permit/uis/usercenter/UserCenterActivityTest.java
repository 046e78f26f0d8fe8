/*
 * Robolectric tests of UserCenterActivity and DeviceLoginProcessor: the login state shown on the
 * screen, a QQ silent login that brings both the UD user and the Bmob user online, and the study
 * database backed up to the Bmob cloud and restored over a broken copy. Also checked are the
 * shaken login button when the screen is opened to ask for a login, the device id kept by the
 * device login, and a backup refused while logged out. The tests wait on background work with
 * ImportFiles.waitFor and then read the views by id.
 */
package com.obvinex.permit.uis.usercenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.solrerio.powerremember.uis.lib.ImportFiles;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.elvonex.prUserSystem.LoginState;
import cn.elvonex.prUserSystem.UDActiveUser;
import cn.elvonex.qq.login.QQLoginer;
import cn.elvonex.qq.login.QQTencentLoginResult;
import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;

import com.google.gson.Gson;
import com.obvinex.permit.UserSystemEnv;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
	@Rule
	public final UserSystemEnv env = new UserSystemEnv();

	/**
	 * Reads a TextView's text. The id must belong to a TextView, or the cast throws.
	 */
	private static String text(UserCenterActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The QQ button reaches the Tencent stand-in, which cannot sign in; with the QQ login an
	 * earlier start kept, the silent login goes on to the UD server and Bmob; then the study data
	 * is backed up to the cloud and restored from it.
	 */
	@Test
	public void qqLoginThenCloudBackupAndRestore() throws Exception {
		App app = App.getApp();
		// The database file must exist so the backup has bytes to upload and the restore has
		// something to compare against.
		app.prepareDBFile(null);
		final UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals(LoginState.OFFLINE.getCnName(), text(a, R.id.userercenter_status));

		a.findViewById(R.id.usercenter_login).performClick();
		ImportFiles.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// The QQ button's login fails here, so the test sets a kept QQ result itself before the
		// silent login.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("LoginFail:"));

		// The QQ login result is built from JSON with Gson and set on the current user, because
		// doSilentLogin starts from it.
		QQTencentLoginResult qq = new Gson().fromJson(
				"{\"openid\":\"QQOPENID1\",\"access_token\":\"tok\",\"expires_in\":7776000}",
				QQTencentLoginResult.class);
		UDActiveUser.currentUser().setQQLoginResult(qq);
		QQLoginer.getInstance().doSilentLogin();
		// Waits on the UDActiveUser state and then checks that the screen shows it, so the screen
		// has to update itself from that state.
		ImportFiles.waitFor(() -> UDActiveUser.currentUser().getLoginState() == LoginState.ONLINE);
		assertEquals(LoginState.ONLINE.getCnName(), text(a, R.id.userercenter_status));
		assertFalse(text(a, R.id.userercenter_account).isEmpty());
		assertEquals(a.getString(R.string.none), text(a, R.id.userercenter_v));
		// A Bmob user is now logged in as well, which the backup needs;
		// backupWithoutLoginIsRefused shows the refusal without it.
		assertNotNull(BmobUser.getCurrentUser(app));

		File db = app.getDatabasePath("powerremember.db");
		// The file's bytes before the backup are kept for the byte-for-byte comparison after the
		// restore.
		byte[] studied = Files.readAllBytes(db.toPath());
		a.temp_upload2weiyun(null);
		ImportFiles.waitFor(() -> "操作成功！！".equals(ShadowToast.getTextOfLatestToast()));

		// Overwrites the database with three bytes, so only a real restore can bring the old
		// content back.
		Files.write(db.toPath(), new byte[] { 1, 2, 3 });
		a.temp_downfromweiyun(null);
		// The restore asks for confirmation first, and the positive button gives it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until the file is back to its saved length, then compares every byte.
		ImportFiles.waitFor(() -> db.length() == studied.length);
		assertArrayEquals(studied, Files.readAllBytes(db.toPath()));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("还原成功"));
	}

	/** A screen that sends the user here to log in (isTipLogin) has the login button shaken. */
	@Test
	public void tipLoginShakesTheLoginButton() {
		Intent it = new Intent().putExtra(UserCenterActivity.ExtraIsTipLogin, true);
		// create() alone, without start or resume, is enough, because the animation is already set
		// while the activity is created.
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class, it).create().get();
		assertNotNull(a.findViewById(R.id.usercenter_login).getAnimation());
	}

	/** The device login reads the device id under the name the UD server gives it ("id"). */
	@Test
	public void deviceLoginKeepsTheDeviceId() throws Exception {
		// Runs with no screen. The wait depends on the device name being set, and the id must then
		// be positive.
		DeviceLoginProcessor.getInstance().doLogin(App.getApp());
		ImportFiles.waitFor(() -> UDActiveUser.currentUser().getDeviceInfo().getCurrentDeviceName() != null);
		assertTrue(UDActiveUser.currentUser().getDeviceInfo().getCurrentDeviceId() > 0);
	}

	/** Backing up to the cloud needs the cloud login first. */
	@Test
	public void backupWithoutLoginIsRefused() throws Exception {
		UserCenterActivity a = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		// With no login the refusal is shown at once as a toast, so no wait is needed.
		a.temp_upload2weiyun(null);
		assertEquals("操作失败0:" + a.getString(R.string.common_loginfirst), ShadowToast.getTextOfLatestToast());
	}
}
