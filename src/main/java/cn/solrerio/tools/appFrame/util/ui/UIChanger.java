/*
 * Swaps two views that share one place by hiding one and showing the other, pairing each switch
 * with an animation: an alpha fade, a scale about the center, a horizontal slide, a rotation, or a
 * random pick among fade, scale and rotation. Each public switch method first asks isNeedChange
 * and does nothing when the new view is already shown and the old one hidden. The underscore
 * methods do the animating. falshView stands apart and plays a single alpha animation on one view.
 */
package cn.solrerio.tools.appFrame.util.ui;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

public class UIChanger {

	public static void falshView(View view ,long inter2Show,float fromAlpha,float toAlpha){
		Animation myAnimationAlpha = new AlphaAnimation(fromAlpha, toAlpha);
		// Without fill-after, the view goes back to its own alpha once the animation ends.
		myAnimationAlpha.setDuration(inter2Show);
		view.startAnimation(myAnimationAlpha);
	}
	
	private static void _changeViewAtSamePos_alpha(View newView, View oldView) {

		// Default timing is one second to fade out and one second to fade in.
		_changeViewAtSamePos_alpha(newView, oldView, 1000, 1000);
	}

	private static void _changeViewAtSamePos_alpha(View newView, View oldView,
			int inter2Hide, int inter2Show) {

		// The old view fades from full to 0.1 opacity and is marked INVISIBLE, while the new view
		// fades up from 0.1 and is marked VISIBLE. Both animations start together, so inter2Hide
		// and inter2Show only set the length of each side.
		Animation myAnimationAlpha = new AlphaAnimation(1, 0.1f);
		myAnimationAlpha.setDuration(inter2Hide);
		oldView.startAnimation(myAnimationAlpha);
		oldView.setVisibility(View.INVISIBLE);// 消失 变完全透明

		myAnimationAlpha = new AlphaAnimation(0.1f, 1);
		myAnimationAlpha.setDuration(inter2Show);
		newView.startAnimation(myAnimationAlpha);
		newView.setVisibility(View.VISIBLE);// 显示 不透明

	}

	public static void changeViewAtSamePos_alpha(View newView, View oldView) {
		if (isNeedChange(newView, oldView)) {
			_changeViewAtSamePos_alpha(newView, oldView);
		}

	}

	public static void changeViewAtSamePos_alpha(View newView, View oldView,
			int inter2Hide, int inter2Show) {
		if (isNeedChange(newView, oldView)) {

			_changeViewAtSamePos_alpha(newView, oldView, inter2Hide, inter2Show);
		}

	}

	// *******************************************************************************************************

	private static void _changeViewAtSamePos_scale(View newView,
			View oldView) {

		// The old view shrinks from full size to nothing around its center while the new view
		// grows from nothing to full size, both over one second.
		Animation myAnimationScale = new ScaleAnimation(1, 0, // X方向上缩放比例（倍数）
				1, 0, // Y方向上缩放比例（倍数）
				Animation.RELATIVE_TO_SELF, 0.5f, // 以自身为基准，中间点
				Animation.RELATIVE_TO_SELF, 0.5f);// 以自身为基准，中间点
		myAnimationScale.setDuration(1000);
		oldView.startAnimation(myAnimationScale);

		oldView.setVisibility(View.INVISIBLE);

		myAnimationScale = new ScaleAnimation(0, 1, // X方向上缩放比例（倍数）
				0, 1, // Y方向上缩放比例（倍数）
				Animation.RELATIVE_TO_SELF, 0.5f, // 以自身为基准，中间点
				Animation.RELATIVE_TO_SELF, 0.5f);// 以自身为基准，中间点
		myAnimationScale.setDuration(1000);
		newView.startAnimation(myAnimationScale);

		newView.setVisibility(View.VISIBLE);

	}

	public static void changeViewAtSamePos_scale(View newView, View oldView) {
		if (isNeedChange(newView, oldView)) {
			_changeViewAtSamePos_scale(newView, oldView);
		}
	}

	// *******************************************************************************************************
	private static void _changeViewAtSamePos_translate(Activity activity,View newView, View oldView) {

		WindowManager wm = activity.getWindowManager();
		Display d = wm.getDefaultDisplay();
		// The display width in pixels is the start offset, so the new view begins just past the
		// right edge and slides into place in one second, while the old view is hidden at once
		// without animation.
		int width = d.getWidth();

		// 从屏幕右侧水平移入
		Animation myAnimationTranslate = new TranslateAnimation(width, 0, 0, 0);
		myAnimationTranslate.setDuration(1000);
		newView.startAnimation(myAnimationTranslate);
		oldView.setVisibility(View.INVISIBLE);
		newView.setVisibility(View.VISIBLE);
	}

	public static void changeViewAtSamePos_translate(Activity activity,View newView, View oldView) {
		if (isNeedChange(newView, oldView)) {
			_changeViewAtSamePos_translate(activity,newView, oldView);
			

		}

	}

	// *******************************************************************************************************
	private static void _changeViewAtSamePos_rotate(View newView,
			View oldView) {

		// The new view turns 350 degrees about its center over three seconds, while the old view
		// is hidden at once.
		Animation myAnimationRotate = new RotateAnimation(0, 350, // 旋转的过程
				Animation.RELATIVE_TO_SELF, 0.5f, // 以自身为基准，中间点
				Animation.RELATIVE_TO_SELF, 0.5f);// 以自身为基准，中间点
		myAnimationRotate.setDuration(3000);

		oldView.setVisibility(View.INVISIBLE);
		newView.startAnimation(myAnimationRotate);
		newView.setVisibility(View.VISIBLE);
	}

	public static void changeViewAtSamePos_rotate(View newView, View oldView) {
		if (isNeedChange(newView, oldView)) {
			_changeViewAtSamePos_rotate(newView, oldView);
		}
	}

	// *******************************************************************************************************
	public static void changeViewAtSamePos_random(View newView, View oldView) {
		if (isNeedChange(newView, oldView)) {

			int animationStyleCount = 3;
			// nextInt(3) yields 0, 1 or 2; the slide is not among the choices because it needs an
			// Activity.
			switch (new Random().nextInt(animationStyleCount)) {
			case 0:
				_changeViewAtSamePos_alpha(newView, oldView);
				break;

			case 1:
				_changeViewAtSamePos_scale(newView, oldView);
				break;

			case 2:
				_changeViewAtSamePos_rotate(newView, oldView);
				break;

			default:
				_changeViewAtSamePos_alpha(newView, oldView);
				break;
			}
		}

	}

	// *******************************************************************************************************
	private static boolean isNeedChange(View newView, View oldView) {
		// False only when newView is already visible and oldView is not; e.g. new GONE with old
		// VISIBLE gives true, and new VISIBLE with old INVISIBLE gives false.
		return newView.getVisibility() != View.VISIBLE
				|| oldView.getVisibility() == View.VISIBLE;
	}
}
