/*
 * Describes one item view: a layout resource, ids of child views inside it, and data values
 * matched to those ids by index.
 */
package cn.solrerio.tools.appFrame.widget.multItemView.viewgen;

public class ViewCrude {
	public int mLayoutId;
	public int[] mChildViewResIds;
	public Object[] datas;

	public ViewCrude(int mLayoutId, int[] mResIds, Object[] datas) {
		super();
		this.mLayoutId = mLayoutId;
		this.mChildViewResIds = mResIds;
		this.datas = datas;
	}

	/**
	 * Leaves both arrays null, so the factory inflates the layout without binding anything.
	 */
	public ViewCrude(int mLayoutId) {
		super();
		this.mLayoutId = mLayoutId;
	}

	public ViewCrude(int layoutId, int resId, Object data) {
		mLayoutId = layoutId;
		mChildViewResIds = new int[] { resId };
		datas = new Object[] { data };
	}
}
