/*
 * Turns plain clicks into single-click or double-click callbacks. The first click starts a thread
 * that waits for the configured interval and reports a single click unless a second click has
 * reset the shared waitDouble flag in the meantime. Both callbacks run on newly started background
 * threads, not on the UI thread.
 */
package cn.solrerio.tools.appFrame.util.ui;

import android.view.View;

public class DoubleClickAdapter implements View.OnClickListener {

	/**
	 * True while no first click is pending; the click handler writes it and the waiting thread
	 * reads it.
	 */
	private boolean waitDouble = true;

	/**
	 * Wait window in milliseconds; the one-argument constructor keeps this default.
	 */
	private int mDoubleClickTime = 200;

	private DoubleClickListener mDoubleClickListener;

	public DoubleClickAdapter(int doubleClicktime,
			DoubleClickListener doubleClickListener) {
		super();
		this.mDoubleClickTime = doubleClicktime;
		this.mDoubleClickListener = doubleClickListener;
	}

	public DoubleClickAdapter(DoubleClickListener doubleClickListener) {
		this.mDoubleClickListener = doubleClickListener;
	}

	@Override
	public void onClick(final View view) {

		if (waitDouble) {

			waitDouble = false;

			Thread t = new Thread() {
				public void run() {
					try {
						sleep(mDoubleClickTime);

						if (!waitDouble) {// 时间内没双击

							waitDouble = true;
							mDoubleClickListener.singleClick(view);

						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			};
			t.start();

		} else {

			waitDouble = true;
			Thread t = new Thread() {

				@Override
				public void run() {
					try {

						mDoubleClickListener.doubleClick(view);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			t.start();

		}
	}

	public interface DoubleClickListener {
		public void singleClick(View v);

		public void doubleClick(View v);

	}
}
