package cn.solrerio.powerremember.uis.functionCenter.taskunlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;
import cn.solrerio.tools.appFrame.App;

/** J46: unlock by points. This build has no offer wall, and the offer stand-in has no points. */
@RunWith(RobolectricTestRunner.class)
public class TaskUnlockActivityTest {

	@Test
	public void withoutAnOfferWallTheScreenHandsOverToTheVipCentre() {
		Intent i = new Intent(App.getApp(), TaskUnlockActivity.class).putExtra("reqfunction", 150);
		TaskUnlockActivity a = Robolectric.buildActivity(TaskUnlockActivity.class, i).setup().get();
		assertTrue(a.isFinishing());
		assertEquals(VCenterActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		TaskUnlockActivity bad = Robolectric.buildActivity(TaskUnlockActivity.class).setup().get();
		assertTrue(bad.isFinishing());
		assertEquals(App.getApp().getString(R.string.common_Illegal_call), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noPointsMeansNoUnlock() throws Exception {
		final ArrayList<String> shown = new ArrayList<String>();
		Proccessor_TaskUnlock p = new Proccessor_TaskUnlock();
		p.updateUI(new IUI_TaskUnlock() {
			public void notifyToastMsg(String msg, int length) { shown.add(msg); }
			public void notifyActiveState(boolean a) { shown.add("active=" + a); }
			public void notifyWaiting(boolean w, String msg) { }
			public void notifyJf(int jf) { shown.add("jf=" + jf); }
		});
		p.initFunctionId(150);
		p.freashFuncState();
		p.freashjf(App.getApp());
		shadowOf(Looper.getMainLooper()).idle();
		p.unlock();
		assertEquals("[active=false, jf=0, " + App.getApp().getString(R.string.coin_yebz) + "]", shown.toString());

		shown.clear();
		p.initFunctionId(100);
		p.unlock();
		assertEquals("[" + App.getApp().getString(R.string.common_Illegal_call) + "]", shown.toString());
	}
}
