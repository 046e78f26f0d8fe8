package cn.solrerio.powerremember.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;

import cn.solrerio.powerremember.speech.mediaplayerhelper.MediasPlayerHelper;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.lib.ImportFiles;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.FreshProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {

	@Before
	public void setUp() {
		((App) RuntimeEnvironment.getApplication()).prepareDBFile(null);
		FreshProcess.clear(SpeechConfig.class, "instance");
		FreshProcess.clear(SpeechManager.class, "manSpeeker");
		FreshProcess.clear(MediasPlayerHelper.class, "helper", "mp");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * J29: with "man only" and a .prps base set, a word is played from its place in the base
	 * (OFFSET 8192 + 0); then the function-110 check counts it as one more trial.
	 */
	@Test
	public void wordIsPlayedFromManSpeechBase() throws Exception {
		File base = ImportFiles.prps(new File(Environment.getExternalStorageDirectory(), "voice.prps"),
				"zyxq", new byte[] { 1, 2, 3 });
		RuntimeEnvironment.getApplication().getSharedPreferences("speechconfig", Context.MODE_PRIVATE).edit()
				.putInt("speechtype", SpeechConfig.SPEECHTYPE_ONLY_MAN).putBoolean("iszip", true)
				.putString("datapath", base.getAbsolutePath()).commit();
		DataSource.setFileDescriptorTransform((fd, offset) -> "base@" + offset);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("base@8192"), new ShadowMediaPlayer.MediaInfo(100, 0));
		SpeechManager.init();
		ISimpleFunction manSpeech = FunctionsManager.getInstance().getFunctionInfo(110);
		String before = manSpeech.getStateInfo();

		assertTrue(SpeechManager.speech(SpeechLANG.EN, RuntimeEnvironment.getApplication(), null, "zyxq", 0,
				null, null, null, () -> fail("a trial needs no activation")));

		MediaPlayer player = ReflectionHelpers.getStaticField(MediasPlayerHelper.class, "mp");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_TRYING, manSpeech.getFunctionState());
		assertNotEquals(before, manSpeech.getStateInfo());
	}
}
