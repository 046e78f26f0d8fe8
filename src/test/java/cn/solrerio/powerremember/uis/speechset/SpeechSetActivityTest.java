/*
 * Checks SpeechSetActivity's man-speech setup and its iFly download state. setUp resets app data,
 * clears the SpeechConfig and SpeechManager singletons so each test builds them afresh, and mounts
 * external storage, where the .prps base and the download parts live. The first test picks a base
 * and checks its parsed word map. It then takes the activity through pause, stop, restart and
 * resume, and checks the settings written to the speechconfig preferences. The second test plants
 * a partial download file before the download manager is created, so the manager starts in the
 * partly downloaded state.
 */
package cn.solrerio.powerremember.uis.speechset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.speech.SpeechConfig;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.tools.appFrame.AppService;
import cn.solrerio.tools.appFrame.FreshProcess;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.DownloadState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SpeechSetActivityTest {

	@Before
	public void setUp() {
		ImportFiles.freshApp();
		FreshProcess.clear(SpeechConfig.class, "instance");
		FreshProcess.clear(SpeechManager.class, "manSpeeker");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Counts onActivityStarted calls in a one-element array shared with the test, so the count can
	 * be read after the lifecycle calls; every other callback does nothing.
	 */
	private static class StartCounter implements Application.ActivityLifecycleCallbacks {
		private final int[] started;

		StartCounter(int[] started) {
			this.started = started;
		}

		public void onActivityStarted(Activity a) {
			started[0]++;
		}

		public void onActivityCreated(Activity a, Bundle b) {
		}

		public void onActivityResumed(Activity a) {
		}

		public void onActivityPaused(Activity a) {
		}

		public void onActivityStopped(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}

		public void onActivityDestroyed(Activity a) {
		}
	}

	/**
	 * Reads the speechconfig preferences file, the same one the activity's saved settings are
	 * checked in.
	 */
	private SharedPreferences config() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("speechconfig", Context.MODE_PRIVATE);
	}

	/**
	 * "Man only" is chosen, a .prps base is picked on the card and parsed, the screen pauses
	 * (saving the settings) and comes back from the background, and the system TTS settings open.
	 */
	@Test
	public void manSpeechBaseIsPickedParsedAndKept() throws Exception {
		// The .prps holds one entry named hello with three bytes, so the parsed base's map must
		// then contain hello.
		File base = ImportFiles.prps(new File(Environment.getExternalStorageDirectory(), "voice.prps"),
				"hello", new byte[] { 1, 2, 3 });
		ActivityController<SpeechSetActivity> c = Robolectric.buildActivity(SpeechSetActivity.class).setup();
		SpeechSetActivity a = c.get();

		a.findViewById(R.id.speechset_radio_man).performClick();
		a.findViewById(R.id.speechset_manset_btn_changepath).performClick();
		ImportFiles.choose(ShadowDialog.getLatestDialog(), "voice.prps");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(SpeechManager.getManSpeeker().getBaseInfo().getMap().containsKey("hello"));

		int[] started = { 0 };
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new StartCounter(started));
		// The counter was registered after setup had already started the activity, so only the
		// restart's start is counted and started ends at 1. The preference checks after this line
		// rely on the pause having saved the settings.
		c.pause().stop().restart().resume();
		assertEquals(1, started[0]);
		assertEquals(SpeechConfig.SPEECHTYPE_ONLY_MAN, config().getInt("speechtype", 0));
		assertEquals(base.getAbsolutePath(), config().getString("datapath", null));
		assertTrue(config().getBoolean("iszip", false));

		a.findViewById(R.id.speechset_ttscheck).performClick();
		assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
	}

	/** A part left by an earlier iFly download opens as partly downloaded while the service still binds. */
	@Test
	public void partlyDownloadedIFlyOpensBeforeTheServiceBinds() throws Exception {
		// SAVE_DEST_PATH is private, so it is read through reflection, and the part file's name is
		// appended straight onto that path.
		Field path = IFlyTtsDownloadManager.class.getDeclaredField("SAVE_DEST_PATH");
		path.setAccessible(true);
		File part = new File(path.get(null) + "iflyspeechservice.apk.part0");
		part.getParentFile().mkdirs();
		Files.write(part.toPath(), new byte[1000]);
		// The singleton is cleared after the part is written, so the next getInstance builds a
		// manager that already sees the file.
		FreshProcess.clear(IFlyTtsDownloadManager.class, "instance");
		Application app = RuntimeEnvironment.getApplication();
		// Registers AppService's real binder for bindService, so the activity can bind to it while
		// the state is being checked.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AppService.class),
				Robolectric.buildService(AppService.class).create().get().onBind(new Intent()));

		SpeechSetActivity a = Robolectric.buildActivity(SpeechSetActivity.class).setup().get();
		assertEquals(DownloadState.DOWNEDAPART, IFlyTtsDownloadManager.getInstance().getState());
		assertEquals(View.VISIBLE, a.findViewById(R.id.speechset_btn_ifly_down).getVisibility());
	}
}
