/*
 * Turns an array of views into tabs. init tags each view with its array index and gives them all
 * one shared click listener. A click reports the previous and the clicked index to
 * TabActionListener.onTabChanged and remembers the clicked one. Clicks do nothing until init has
 * run, and freashUI is never called from here.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.view.View;

public class Taber {

	private int mInitSelectedIdx;

	private int mLastSelectedIdx;

	private TabActionListener mListener;

	private View[] mSubViews;

	private View.OnClickListener mSubViewOnClickListener;

	public void init(View[] subViews, int initSelectedIdx,
			TabActionListener tabActionListener) {
		mSubViews = subViews;
		mListener = tabActionListener;

		mInitSelectedIdx = initSelectedIdx;
		mLastSelectedIdx = initSelectedIdx;

		mSubViewOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the Integer index set by initOnClickListeners.
				int idx = (Integer) v.getTag();

				// Without a listener the click is ignored and mLastSelectedIdx is not updated.
				if (mListener != null) {

					// With last index 0, tapping view 2 reports (0, 2) and then records 2; tapping
					// it again reports (2, 2).
					mListener.onTabChanged(mLastSelectedIdx, idx);

					mLastSelectedIdx = idx;
				}

			}
		};

		initOnClickListeners();

	}

	private void initOnClickListeners() {

		for (int i = 0; i < mSubViews.length; i++) {
			mSubViews[i].setTag(Integer.valueOf(i));
			mSubViews[i].setOnClickListener(mSubViewOnClickListener);
		}
	}

	public static interface TabActionListener {
		/**
		 * 切换标签时回调
		 * 
		 * @param oldidx
		 * @param newidx
		 */
		public void onTabChanged(int oldidx, int newidx);

		/**
		 * 刷新UI
		 */
		public void freashUI(int newidx);
	}

}
