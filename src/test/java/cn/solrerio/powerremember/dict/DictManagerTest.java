/*
 * Checks DictManager's core dictionary. Nothing can be found until checkDicts has installed the
 * dictionary onto mounted external storage; after that, query returns meaning, pronunciation and
 * example sentences. When storage is removed, checkDicts throws instead of installing.
 */
package cn.solrerio.powerremember.dict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.tools.appFrame.FreshProcess;

@RunWith(RobolectricTestRunner.class)
public class DictManagerTest {

	@Before
	public void freshProcess() {
		// Resets the singleton "manager" and its loaded "dicts" before each test, so a dictionary
		// installed by one test cannot answer queries in the next.
		FreshProcess.clear(DictManager.class, "manager", "dicts");
	}

	/** The core dictionary is installed from neter.jet and answers lookups. */
	@Test
	public void queryAnswersFromTheCoreDictionary() throws Exception {
		// checkDicts only installs when external storage reports as mounted, so the state is set
		// before the manager is first used.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(Conf.getInstance().isIncludeDict());
		DictManager dm = DictManager.getDictManager();
		assertNull(dm.query("abandon")); // not before checkDicts

		// With a null argument, checkDicts returns true once the dictionary is in place. Every
		// query before this call returns null.
		assertTrue(dm.checkDicts(null));
		// The input has padding and a capital letter but still finds "abandon", so lookup ignores
		// surrounding spaces and letter case.
		AWordFromCoreDict w = dm.query(" Abandon ");
		assertEquals("v. 放弃；抛弃", w.getMeaning());
		assertEquals("[əˈbændən]", w.getPron());
		assertTrue(w.getSentences().startsWith("He had to abandon his car"));
		assertNull(dm.query("zzzz"));
	}

	/** Without a storage card the dictionary is not installed and nothing is answered. */
	@Test(expected = SDCardNotAccessAbleExcetpion.class)
	public void noStorageCardNoDictionary() throws Exception {
		// With storage removed, checkDicts throws the expected exception instead of returning
		// false.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DictManager.getDictManager().checkDicts(null);
	}
}
