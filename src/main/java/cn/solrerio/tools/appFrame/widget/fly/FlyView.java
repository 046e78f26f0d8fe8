/*
 * Scatters the adapter's current page of child views over the area and animates them in. go2Show
 * removes the old children and passes each one to the adapter's onRemoveView. It then adds the new
 * children with a scale-and-fade animation, clears the cached positions and posts the completion
 * callback on the main looper after ANIM_DURATION. The next layout pass gives each child a random
 * spot inside its own horizontal band. Those spots are kept until go2Show runs again or the child
 * count changes.
 */
package cn.solrerio.tools.appFrame.widget.fly;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import java.util.Random;

/**
 * 飞入飞出的词区：go2Show时移除上一页的子view（每个都交给adapter.onRemoveView），
 * 把adapter本页的子view（fetchSubItemView）随机散布在区域内，
 * 以飞入（1，由小变大）或飞出（2，由大变小）的动画显示，动画结束时回调
 * OnFlyListener.onPageFlyAnimateComplete。
 */
public class FlyView extends ViewGroup {

	/** 一页动画的时长（毫秒） */
	private static final int ANIM_DURATION = 800;

	private IBaseFlyViewAdapter mAdapter;

	private final Random mRandom = new Random();

	/** 本页各子view的左上角位置；null表示待下次布局时计算 */
	private int[][] mPositions;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public FlyView(Context context) {
		super(context);
	}

	public FlyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(IBaseFlyViewAdapter adapter) {
		mAdapter = adapter;
	}

	/**
	 * 显示adapter当前页：type为1飞入，为2飞出。
	 */
	public void go2Show(int type) {
		if (mAdapter == null) {
			return;
		}
		// Removing from the last child down keeps the indices of the children not yet removed
		// unchanged, so the index passed to onRemoveView is the one the child had on the page.
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			removeView(child);
			mAdapter.onRemoveView(this, i, child);
		}
		// Forces the next onLayout to draw new random positions for the new page.
		mPositions = null;

		int count = mAdapter.getItemCountOfCurrentPage();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.fetchSubItemView(i);
			// A null view is skipped, so the view may hold fewer children than the page count;
			// onLayout divides the height by the children actually added.
			if (child == null) {
				continue;
			}
			addView(child);
			child.startAnimation(makeAnimation(type));
		}

		// The callback runs on a timer, not at the animations' end. Each go2Show posts its own
		// callback, so two calls within 800 ms report completion twice.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mAdapter instanceof AbstractSimpleFlyViewAdapter) {
					OnFlyListener l = ((AbstractSimpleFlyViewAdapter) mAdapter).mFlyListener;
					if (l != null) {
						l.onPageFlyAnimateComplete();
					}
				}
			}
		}, ANIM_DURATION);
	}

	private Animation makeAnimation(int type) {
		// Type 2 scales from 3x down to full size and any other type scales from 0 up. Both fade
		// in from transparent and pivot on the child's centre.
		float from = type == 2 ? 3f : 0f;
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(from, 1f, from, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(ANIM_DURATION);
		return set;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured without limits so they report their natural size, while the view
		// itself takes the size its parent's spec gives.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(unspecified, unspecified);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int count = getChildCount();
		if (count == 0) {
			return;
		}
		// Positions are kept across layout passes so a relayout does not move children. Once a
		// count is smaller than the height, rowHeight is at least 1; otherwise it is 0 and every
		// child starts at y 0.
		boolean newPositions = mPositions == null || mPositions.length != count;
		if (newPositions) {
			mPositions = new int[count][2];
		}
		// 每个子view占一行（高度平分），行内横向位置随机
		int rowHeight = height / count;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// The width comes from the adapter when one is set, else from measuring, and is capped
			// at the view's width.
			int w = Math.min(width, mAdapter != null ? mAdapter.getMeasureWidth(i)
					: child.getMeasuredWidth());
			int h = Math.min(height, child.getMeasuredHeight());
			if (newPositions) {
				// Example: in a 480-wide view a 100-wide child gets maxX 380 and x from 0..380.
				// With rowHeight 200 and a 50-high child, row 2's y lies in 400..550. A child as
				// wide as its span sits at 0.
				int maxX = Math.max(0, width - w);
				mPositions[i][0] = maxX == 0 ? 0 : mRandom.nextInt(maxX + 1);
				int maxY = Math.max(0, rowHeight - h);
				mPositions[i][1] = i * rowHeight
						+ (maxY == 0 ? 0 : mRandom.nextInt(maxY + 1));
			}
			child.layout(mPositions[i][0], mPositions[i][1], mPositions[i][0] + w,
					mPositions[i][1] + h);
		}
	}
}
