/*
 * Sizes the sliding children from a reference view. onGlobalLayout caches that view's measured
 * width, then every child gets the full scroll width and the callback's height. Child 0 instead
 * gets the width minus the cached width; for example, 480 minus 120 gives 360.
 */
package cn.solrerio.tools.appFrame.widget.exscrollview;

import android.util.Log;
import android.view.View;

public class SizeCallbackFromWidget implements SizeCallback {
	public SizeCallbackFromWidget(View widget, IHeightCallBack heightCallbacker) {
		super();
		this.view = widget;
		this.cacheView = widget;
		heightCallback = heightCallbacker;
	}
	private View view;
	private View cacheView;
	private IHeightCallBack heightCallback;
	private int cacheWidth;

	@Override
	public void onGlobalLayout() {
		cacheWidth = view.getMeasuredWidth();
	}

	@Override
	public void getViewSize(int idx, int w, int h, int[] dims) {
		dims[0] = w;
		dims[1] = heightCallback.getHeight();
		log("########inGetViewSize fromCallBack:" + heightCallback.getHeight());

		if (idx == 0)
			dims[0] = w - cacheWidth;
	}

	private void log(String string) {
		Log.i("tm", string);
	}

}
