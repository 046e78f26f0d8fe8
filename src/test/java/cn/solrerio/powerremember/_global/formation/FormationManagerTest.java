/*
 * Tests the word-formation lookup. The singletons are reset before each test, so init reads the
 * storage state that test sets.
 */
package cn.solrerio.powerremember._global.formation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import cn.solrerio.remembermethod.beans.sence.WordSence;
import cn.solrerio.tools.appFrame.FreshProcess;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormationManagerTest {

	@Before
	public void freshProcess() {
		// Each cleared static field makes the next getInstance build a new object, so the state of
		// one test cannot leak into the next.
		FreshProcess.clear(FormationManager.class, "instance");
		FreshProcess.clear(FormationFileHelper.class, "instance");
		FreshProcess.clear(DbHelper.class, "map");
	}

	/** Word formations come from formv01.jet, with the other words of the same element. */
	@Test
	public void queryWordAnswersFromTheFormationFile() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FormationManager fm = FormationManager.getInstance();
		fm.init();
		assertTrue(fm.isWorkAble());

		// abandon belongs to element ab-, which lists it with two other words. comfortable is in
		// no element, so its lookup is empty.
		List<WordSence> found = fm.queryWord("abandon");
		assertEquals(1, found.size());
		assertEquals("放弃；抛弃", found.get(0).getMeaning());
		assertEquals("ab-", found.get(0).getWordFormationElement().getElementStr());
		List<String> like = new ArrayList<String>();
		for (WordSence ws : found.get(0).getWordFormationElement().getWordSences()) {
			like.add(ws.getWord());
		}
		assertEquals("[abandon, absence, absorb]", like.toString());
		assertTrue(fm.queryWord("comfortable").isEmpty());
		fm.release();
	}

	/** Without a storage card the formations are not usable. */
	@Test
	public void noStorageCardNotWorkable() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		FormationManager.getInstance().init();
		assertFalse(FormationManager.getInstance().isWorkAble());
	}
}
