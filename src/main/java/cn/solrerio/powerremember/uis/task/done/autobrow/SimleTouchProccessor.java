/*
 * Turns raw touch events on a view into four-direction swipe callbacks. onTouch feeds each event
 * to a GestureDetector built around onGestureListener. Only its onFling acts: it picks the
 * dominant axis and calls the matching SimpleTouchListener method. The listener given to the
 * constructor is called on every fast enough fling, so it must not be null.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

public class SimleTouchProccessor implements View.OnTouchListener {

	private GestureDetector mGestureDetector;

	public SimleTouchProccessor(SimpleTouchListener simpleTouchListener) {
		this.simpleTouchListener = simpleTouchListener;

		mGestureDetector = new GestureDetector(onGestureListener);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mGestureDetector.onTouchEvent(event);
		// Returning true claims every touch, so the view's own touch handling never sees these
		// events.
		return true;
	}

	private SimpleTouchListener simpleTouchListener;

	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			log("onFling,x=" + velocityX + ",y=" + velocityY);
			// Velocities arrive in pixels per second. A fling slower than 50 on its dominant axis
			// triggers no callback.
			float minDis = 50;
			// Equal speeds go to the horizontal branch. For example, velocityX=-300 and
			// velocityY=100 count as horizontal, and since -300 < -50 this calls onFilingLeft.
			if (Math.abs(velocityY) > Math.abs(velocityX)) {

				if (velocityY < -minDis) {
					simpleTouchListener.onFilingUp();
				} else if (velocityY > minDis) {
					simpleTouchListener.onFilingDown();
				}
			} else {

				if (velocityX < -minDis) {
					simpleTouchListener.onFilingLeft();
				} else if (velocityX > minDis) {
					simpleTouchListener.onFilingRight();
				}
			}
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}
	};

	private void log(String msg) {
		Debuger.log("touchlistener", msg);
	}

	/**
	 * Gets one call per fling that passes the speed check, named by its direction; negative
	 * velocity means up or left.
	 */
	public interface SimpleTouchListener {

		void onFilingLeft();

		void onFilingRight();

		void onFilingUp();

		void onFilingDown();

	}

}
