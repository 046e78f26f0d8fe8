package cn.solrerio.tools.appFrame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 三态滑动开关：true为开（滑块在右），false为关（滑块在左），null为中间（未知）态。
 * 用户点按或滑动改变状态时回调OnSwitchListener；updateSwitchState不回调。
 */
public class ThreeStateSlipSwitch extends View {

	public interface OnSwitchListener {
		/** 用户改变了开关；isSwitchOn为新状态 */
		void onSwitched(ThreeStateSlipSwitch tsss, Boolean isSwitchOn);
	}

	private Drawable bgOn;
	private Drawable bgOff;
	private Drawable slipOn;
	private Drawable slipOff;

	private Boolean switchState = null;
	private OnSwitchListener onSwitchListener;

	private float downX;

	public ThreeStateSlipSwitch(Context context) {
		super(context);
		setClickable(true);
	}

	public ThreeStateSlipSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * 背景与滑块图片：bg、slip用于开，bg2、slip2用于关与中间态。
	 */
	public void setImageResource(int bg, int bg2, int slip, int slip2) {
		bgOn = getResources().getDrawable(bg);
		bgOff = getResources().getDrawable(bg2);
		slipOn = getResources().getDrawable(slip);
		slipOff = getResources().getDrawable(slip2);
		requestLayout();
		invalidate();
	}

	/** 设置状态（null为中间态），不回调监听 */
	public void updateSwitchState(Boolean state) {
		switchState = state;
		invalidate();
	}

	public Boolean getSwitchState() {
		return switchState;
	}

	public void setOnSwitchListener(OnSwitchListener listener) {
		onSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = bgOn != null ? bgOn.getIntrinsicWidth() : 0;
		int h = bgOn != null ? bgOn.getIntrinsicHeight() : 0;
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()),
				widthMeasureSpec), resolveSize(Math.max(h,
				getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean on = Boolean.TRUE.equals(switchState);
		Drawable bg = on ? bgOn : bgOff;
		Drawable slip = on ? slipOn : slipOff;
		int w = getWidth();
		int h = getHeight();
		if (bg != null) {
			bg.setBounds(0, 0, w, h);
			bg.draw(canvas);
		}
		if (slip != null) {
			int sw = Math.min(w, slip.getIntrinsicWidth() > 0 ? slip
					.getIntrinsicWidth() : h);
			int left;
			if (switchState == null) {
				left = (w - sw) / 2;
			} else if (on) {
				left = w - sw;
			} else {
				left = 0;
			}
			slip.setBounds(left, 0, left + sw, h);
			slip.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			return true;
		case MotionEvent.ACTION_UP:
			Boolean newState;
			float dx = event.getX() - downX;
			if (Math.abs(dx) > getWidth() / 4f) {
				// 滑动：向右为开，向左为关
				newState = dx > 0;
			} else if (switchState == null) {
				// 中间态下点按：点在右半为开，左半为关
				newState = event.getX() >= getWidth() / 2f;
			} else {
				newState = !switchState;
			}
			performClick();
			setStateByUser(newState);
			return true;
		default:
			return true;
		}
	}

	private void setStateByUser(Boolean newState) {
		if (newState.equals(switchState)) {
			return;
		}
		switchState = newState;
		invalidate();
		if (onSwitchListener != null) {
			onSwitchListener.onSwitched(this, newState);
		}
	}
}
