package cn.solrerio.tools.appFrame.widget.fly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedList;

@RunWith(RobolectricTestRunner.class)
public class FlyViewTest {

	/** Each page replaces the views of the last one and reports the end of its animation. */
	@Test
	public void pagesFlyInAndReportCompletion() {
		FlyView fly = new FlyView(RuntimeEnvironment.getApplication());
		final int[] completed = new int[1];
		OnFlyListener listener = new OnFlyListener() {
			@Override
			public void onPageFlyAnimateComplete() {
				completed[0]++;
			}

			@Override
			public void onFlyItemClick(int index, Object subData, View view) {
			}

			@Override
			public void onFlyAreaClick() {
			}
		};
		TextViewFlyViewAdapter adapter = new TextViewFlyViewAdapter(fly, new LinkedList<Object>(
				Arrays.asList("abandon", "ability", "absence", "absorb")), RuntimeEnvironment.getApplication(), listener);
		adapter.setmItemMAX(3);
		fly.setAdapter(adapter);

		adapter.showNextPage(IBaseFlyViewAdapter.ChangeType.IN);
		fly.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		fly.layout(0, 0, 480, 800);
		assertEquals(3, fly.getChildCount());
		assertEquals("absence", ((TextView) fly.getChildAt(2)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, completed[0]);

		adapter.showNextPage(IBaseFlyViewAdapter.ChangeType.OUT);
		assertEquals(1, fly.getChildCount());
		assertEquals("absorb", ((TextView) fly.getChildAt(0)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(2, completed[0]);
	}
}
