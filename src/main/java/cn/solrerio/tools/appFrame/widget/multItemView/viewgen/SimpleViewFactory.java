/*
 * Turns a ViewCrude into a View. It inflates the crude's layout, then binds each data value into
 * the child view with the matching id through ViewDataBinder.
 */
package cn.solrerio.tools.appFrame.widget.multItemView.viewgen;

import android.view.LayoutInflater;
import android.view.View;

public class SimpleViewFactory {
	private LayoutInflater layoutInflater;
	private ViewDataBinder mViewDataBinder;

	public SimpleViewFactory(LayoutInflater layoutInflater) {
		super();
		this.layoutInflater = layoutInflater;
		mViewDataBinder = new ViewDataBinder();
	}

	public View genView(ViewCrude crude) {
		View result = genFromLayout(crude.mLayoutId);
		if (result != null) {
			updateData(result, crude.mChildViewResIds, crude.datas);
		}
		return result;
	}

	/**
	 * 将数据逐一绑定到对应的子view
	 */
	private void updateData(View result, int[] childViewResIds, Object[] datas) {
		// A crude described only by its layout id leaves both arrays null and is returned just
		// inflated.
		if (result == null || childViewResIds == null || datas == null) {
			return;
		}
		// Ids and data are paired by index up to the shorter array; with 3 ids and 2 values, the
		// third child is left untouched.
		int length = Math.min(childViewResIds.length, datas.length);
		for (int i = 0; i < length; i++) {
			View v = result.findViewById(childViewResIds[i]);
			// Ids not found in this layout are skipped.
			if (v != null) {
				mViewDataBinder.bindData(v, datas[i]);
			}
		}
	}

	private View genFromLayout(int layoutId) {
		// Inflated with no parent, so the root's layout params come from whoever adds it later.
		return layoutInflater.inflate(layoutId, null);
	}

}
