/*
 * Serves grouped item views from a two-dimensional array of ViewCrude descriptions, with the outer
 * index as the group and the inner index as the item. Views are built lazily through
 * SimpleViewFactory on first request and cached per group. Repeated getSubItemView calls therefore
 * return the same View instance, and querySubItemView can return it without building anything.
 */
package cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.solrerio.tools.appFrame.widget.multItemView.viewgen.SimpleViewFactory;
import cn.solrerio.tools.appFrame.widget.multItemView.viewgen.ViewCrude;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SimpleMultGroupedItemAdapter implements IMultGroupedItemAdapter {
	/**
	 * Row i describes group i; its length is that group's item count.
	 */
	private ViewCrude[][] mItemViewCruds;
	private HashMap<Integer, HashMap<Integer, View>> mSubViews;
	private LinearLayout.LayoutParams mLayoutParams;
	private SimpleViewFactory mViewFactory;

	public SimpleMultGroupedItemAdapter(Context mContext,
			ViewCrude[][] mItemViewCruds) {
		super();
		this.mItemViewCruds = mItemViewCruds;

		// One inner map is made per group up front, so lookups for a group index in 0..length-1
		// always find a map.
		mSubViews = new HashMap<Integer, HashMap<Integer, View>>();
		for (int i = 0; i < mItemViewCruds.length; i++) {
			mSubViews.put(i, new HashMap<Integer, View>());
		}

		mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mViewFactory = new SimpleViewFactory(LayoutInflater.from(mContext));
	}

	@Override
	public int getGroupCnt() {
		return mItemViewCruds.length;
	}

	@Override
	public View getSubItemView(int groupIndex, int subItemIndex) {
		HashMap<Integer, View> groupMap = mSubViews.get(groupIndex);
		// Inflates and binds only on a cache miss; afterwards the stored view is returned,
		// including any state the caller changed on it.
		View result = groupMap.get(subItemIndex);
		if (result == null) {
			result = mViewFactory.genView(mItemViewCruds[groupIndex][subItemIndex]);
			groupMap.put(subItemIndex, result);
		}
		return result;
	}

	@Override
	public int getItemCntOfGroup(int groupIndex) {
		int result = mItemViewCruds[groupIndex].length;
		logi("group " + groupIndex + " itemCnt = " + result);
		return result;
	}

	private void logi(String string) {
	}

	@Override
	public View querySubItemView(int groupIndex, int subItemIndex) {
		HashMap<Integer, View> groupMap = mSubViews.get(groupIndex);
		// Returns null for a group index with no map or for an item not yet built; it never
		// inflates.
		return groupMap == null?null:groupMap.get(subItemIndex);
	}
}
