/*
 * Checks how SpeechManager picks the source of a word: letter files, the basic voice, a man-speech
 * base, or the Chinese path. All playback is observed through the shadowed MediaPlayer stored in
 * MediasPlayerHelper's static "mp". setUp clears every speech singleton, so each test's
 * SpeechManager.init rebuilds configuration and players from shared preferences. Robolectric
 * decodes no audio, so each expected data source is registered with a media info. File descriptors
 * opened at an offset are renamed to "name@offset", which lets a test tell which slice of a file
 * was played. A custom shadow makes the first prepare fail, to check that later words still play.
 */
package cn.solrerio.powerremember.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import cn.solrerio.powerremember.speech.basicvoice.BasicVoiceDbHelper;
import cn.solrerio.powerremember.speech.basicvoice.BasicVoiceFilePrepareHelper;
import cn.solrerio.powerremember.speech.basicvoice.BasicVoiceSpeecker;
import cn.solrerio.powerremember.speech.mediaplayerhelper.MediasPlayerHelper;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;
import cn.solrerio.tools.appFrame.LetterSpeekSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {

	@Before
	public void setUp() {
		((App) RuntimeEnvironment.getApplication()).prepareDBFile(null);
		// These clears reset the config, both speakers, the file helper's paths and the shared
		// player, so nothing from an earlier test survives into init().
		FreshProcess.clear(SpeechConfig.class, "instance");
		FreshProcess.clear(SpeechManager.class, "manSpeeker", "basicSpeeker");
		FreshProcess.clear(BasicVoiceFilePrepareHelper.class, "helper", "file_db", "file_data", "destPath");
		FreshProcess.clear(BasicVoiceSpeecker.class, "instance");
		FreshProcess.clear(BasicVoiceDbHelper.class, "instance");
		FreshProcess.clear(MediasPlayerHelper.class, "helper", "mp");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * With "man only" and a .prps base set, a word is played from its place in the base
	 * (OFFSET 8192 + 0); then the function-110 check counts it as one more trial.
	 */
	@Test
	public void wordIsPlayedFromManSpeechBase() throws Exception {
		// Writes a .prps base to the card with a single entry "zyxq" holding three bytes.
		File base = ImportFiles.prps(new File(Environment.getExternalStorageDirectory(), "voice.prps"),
				"zyxq", new byte[] { 1, 2, 3 });
		// These preferences are what SpeechConfig reads. They set man-only speech, a zipped base
		// and the base's path. commit() writes at once, so init() sees them.
		RuntimeEnvironment.getApplication().getSharedPreferences("speechconfig", Context.MODE_PRIVATE).edit()
				.putInt("speechtype", SpeechConfig.SPEECHTYPE_ONLY_MAN).putBoolean("iszip", true)
				.putString("datapath", base.getAbsolutePath()).commit();
		// The shadow names a descriptor-based data source through this transform, so reading at
		// offset 8192 becomes "base@8192".
		DataSource.setFileDescriptorTransform((fd, offset) -> "base@" + offset);
		// MediaInfo(100, 0) gives a 100 ms clip with no preparation delay, so prepare and start
		// complete at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("base@8192"), new ShadowMediaPlayer.MediaInfo(100, 0));
		SpeechManager.init();
		ISimpleFunction manSpeech = FunctionsManager.getInstance().getFunctionInfo(110);
		// Taken before speaking, so a change in the state text can show that a trial was counted.
		String before = manSpeech.getStateInfo();

		// The last argument here must never run: a man-only word in trial state must play without
		// asking for activation.
		assertTrue(SpeechManager.speech(SpeechLANG.EN, RuntimeEnvironment.getApplication(), null, "zyxq", 0,
				null, null, null, () -> fail("a trial needs no activation")));

		// The player lives in the helper's static field, so it is read by reflection after speech
		// created it.
		MediaPlayer player = ReflectionHelpers.getStaticField(MediasPlayerHelper.class, "mp");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_TRYING, manSpeech.getFunctionState());
		assertNotEquals(before, manSpeech.getStateInfo());
	}

	/**
	 * A single letter plays its .vo file installed from letters.jet; a word of the basic voice
	 * (bvdv01.jet, "ability" at offset 1004) plays its slice of bvdv1.bvdd before any speech type
	 * is asked; a Chinese word goes to the iFly stand-in, which is not installed and answers false.
	 */
	@Test
	public void lettersAndBasicVoiceAreTriedFirstAndChineseGoesToTts() throws Exception {
		// Initialised first so the letter .vo files exist on the card before any letter is spoken;
		// the check just after confirms it.
		LetterSpeekSystem.getInstance().init();
		SpeechManager.init();
		File letter = new File(Environment.getExternalStorageDirectory(), "morenx/prr/letters/x.vo");
		assertTrue(letter.isFile());
		DataSource.setFileDescriptorTransform((fd, offset) -> "bvdd@" + offset);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(letter.getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("bvdd@1004"), new ShadowMediaPlayer.MediaInfo(100, 0));
		Context app = RuntimeEnvironment.getApplication();

		// A single letter is played from its file path, not through a descriptor, so its source is
		// the plain path.
		assertTrue(SpeechManager.speech(SpeechLANG.EN, app, null, "x", 0, null, null, null, null));
		MediaPlayer player = ReflectionHelpers.getStaticField(MediasPlayerHelper.class, "mp");
		assertEquals(DataSource.toDataSource(letter.getPath()), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		// The spaces around the word do not stop the lookup; the same player object then holds the
		// basic voice's slice at offset 1004.
		assertTrue(SpeechManager.speech(SpeechLANG.EN, app, null, " ability ", 0, null, null, null, null));
		assertEquals(DataSource.toDataSource("bvdd@1004"), shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

		// A one-element array lets the lambda record the completion call.
		boolean[] completed = { false };
		// The Chinese path returns false here, yet it still calls the completion listener, so a
		// caller waiting for the end is released.
		assertFalse(SpeechManager.speech(SpeechLANG.CN, app, null, "能力", 0, null, null, mp -> completed[0] = true, null));
		assertTrue("the caller is not left waiting", completed[0]);
	}

	/**
	 * A player whose first prepare fails, as for a clip the decoder can't read; from then on calls
	 * made in a state that doesn't allow them throw, as on a device.
	 */
	@Implements(MediaPlayer.class)
	public static class FirstPrepareFails extends ShadowMediaPlayer {
		/**
		 * Static so the test can reset it before speaking and check afterwards that the failure
		 * happened.
		 */
		static boolean failed;

		@Implementation
		@Override
		protected void prepare() {
			// Only the first prepare fails; every later one behaves as the normal shadow.
			if (!failed) {
				failed = true;
				// The ERROR state together with EMULATE makes any later call that the state
				// forbids throw, so a player left in this state cannot be reused unnoticed.
				setState(State.ERROR);
				setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
				// E is inferred as RuntimeException, so the compiler accepts the throw, while the
				// IOException itself is what the caller receives.
				throw FirstPrepareFails.<RuntimeException>unchecked(new IOException("Prepare failed."));
			}
			super.prepare();
		}

		@SuppressWarnings("unchecked")
		private static <E extends Exception> E unchecked(Exception e) throws E {
			// The cast to E is unchecked and erased at runtime, so the original exception passes
			// through unchanged.
			throw (E) e;
		}
	}

	/** After the very first clip fails to prepare, the next word still plays. */
	@Test
	@Config(shadows = FirstPrepareFails.class)
	public void wordPlaysAfterTheFirstClipFailed() throws Exception {
		SpeechManager.init();
		DataSource.setFileDescriptorTransform((fd, offset) -> "bvdd@" + offset);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("bvdd@1004"), new ShadowMediaPlayer.MediaInfo(100, 0));
		Context app = RuntimeEnvironment.getApplication();
		// Reset just before speaking, so this test's first prepare is the one that fails.
		FirstPrepareFails.failed = false;

		// The result is ignored; only the failed prepare matters here.
		SpeechManager.speech(SpeechLANG.EN, app, null, "ability", 0, null, null, null, null);
		assertTrue(FirstPrepareFails.failed);
		// Under EMULATE the player left in ERROR would throw, so a true result means a usable
		// player was prepared and started.
		assertTrue(SpeechManager.speech(SpeechLANG.EN, app, null, "ability", 0, null, null, null, null));
		MediaPlayer player = ReflectionHelpers.getStaticField(MediasPlayerHelper.class, "mp");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}
}
