/*
 * Builds a vertical list of grouped, clickable rows from an IMultGroupedItemAdapter. freashShow
 * clears the layout and walks every group and item index. For each item it asks the adapter for
 * the view, tags it with its (group, item) position, picks a background by the item's place in the
 * group, and adds it straight into this layout. The first row of each group gets layout params
 * with a top margin, which is what separates groups visually. One shared click listener reads the
 * tag back and forwards the position to the OnMultGroupedItemClickListener, if one is set. Set the
 * adapter before calling freashShow; without one it only clears.
 */
package cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.solrerio.powerremember.R;

/**
 * 这样
 * 
 * <pre>
 * ___|-组
 *   |___|-组
 *   |   |___条目
 *   |   |___条目
 *   |   |___条目
 *   |
 *   |___|-组
 *   |   |___条目
 *   |   |___条目
 * </pre>
 * 
 * @see {@link IMultGroupedItemAdapter}
 */
public class MultGroupedItemView extends LinearLayout {
	/**
	 * Position of an item view, stored as the view's tag so the click listener can report which
	 * group and item was tapped.
	 */
	private static class ItemInfo {
		int groupIndex;
		int subItemIndex;

		public ItemInfo(int groupIndex, int subItemIndex) {
			super();
			this.groupIndex = groupIndex;
			this.subItemIndex = subItemIndex;
		}
	}

	/**
	 * Alias for this view; every row is added directly into it, not into per-group layouts.
	 */
	private LinearLayout mContainer = this;

	/**
	 * Shared params instances; the group params carry a 15-pixel top margin and are used only for
	 * each group's first row.
	 */
	private LinearLayout.LayoutParams mLayoutParamsOfSubItem, mLayoutParamsOfGroup;

	private IMultGroupedItemAdapter mAdapter;

	public MultGroupedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public MultGroupedItemView(Context context) {
		super(context);

		init();
	}

	private OnClickListener mOnClickListener;

	private void init() {
		mContainer.setOrientation(LinearLayout.VERTICAL);
		mLayoutParamsOfSubItem = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLayoutParamsOfGroup = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mLayoutParamsOfGroup.setMargins(0, 15, 0, 0);
		// A single listener instance is attached to every item view; it depends on
		// initAMultGroupItem having set an ItemInfo tag.
		mOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getTag() == null) {
					return; // 点击的孙子view,必须存在 ItemInfo
				}
				ItemInfo itemInfo = (ItemInfo) v.getTag();
				// The listener is read at click time, so one set after freashShow still receives
				// clicks; mContainer is passed as the parent view.
				if (MultGroupedItemView.this.getOnItemClickListener() != null) {
					MultGroupedItemView.this.getOnItemClickListener()
							.onItemClick(itemInfo.groupIndex, mContainer, v,
									itemInfo.subItemIndex);
				}
			}
		};
	}

	/**
	 * 条目(adapter中最小的view)事件
	 */
	public OnMultGroupedItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemClickListener(
			OnMultGroupedItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	private OnMultGroupedItemClickListener mOnItemClickListener;

	public void freashShow() {
		// Removing first matters because an adapter may hand back the same cached View
		// (SimpleMultGroupedItemAdapter does), and Android refuses to add a view that already has
		// a parent.
		mContainer.removeAllViews();
		initSubGroups();
		invalidate();
	}

	public IMultGroupedItemAdapter getAdapter() {
		return mAdapter;
	}

	private void initSubGroups() {
		if (getAdapter() == null) {
			return;
		} else {
			int groupCnt = getAdapter().getGroupCnt();
			for (int i = 0; i < groupCnt; i++) {
				initAGroup(i);
			}
		}
	}

	private void initAGroup(int groupIndex) {
		fillGroup(null, groupIndex);
	}

	/**
	 * 将某个组的所有条目，添加到某组去
	 * 
	 * @param parent
	 *            某个组的layout
	 * @param groupIndex
	 *            组的索引
	 */
	private void fillGroup(LinearLayout parent, int groupIndex) {
		// A group with zero items adds no rows, so it leaves no gap either.
		int itemCntOfThisGroup = getAdapter().getItemCntOfGroup(groupIndex);
		logi("group " + groupIndex + " ItemCnt ===" + itemCntOfThisGroup);
		for (int subItemIndex = 0; subItemIndex < itemCntOfThisGroup; subItemIndex++) {
			View v = initAMultGroupItem(groupIndex, subItemIndex,
					itemCntOfThisGroup);
			// Index 0 starts a new group, so it takes the params with the top margin; later rows
			// sit flush beneath it.
			if (subItemIndex == 0) {
				mContainer.addView(v, mLayoutParamsOfGroup);
			} else {
				mContainer.addView(v, mLayoutParamsOfSubItem);
			}
			logi(groupIndex + " to add Sub " + subItemIndex + " ,add Successed!");
		}
	}

	/**
	 * 获取某组的某条目
	 * 
	 * @param groupIndex
	 *            组索引
	 * @param subItemIndex
	 *            条目索引
	 * @param itemCnt
	 *            某组的条目总数
	 */
	private View initAMultGroupItem(int groupIndex, int subItemIndex,
			int itemCnt) {
		View v = getAdapter().getSubItemView(groupIndex, subItemIndex);
		logi("getSubItemView " + groupIndex + " - " + subItemIndex + " ->" + v);
		v.setOnClickListener(mOnClickListener);

		int resId = 0;
		// Background follows position: in a group of 3, item 0 gets the first-item drawable, item
		// 1 the plain one and item 2 the last-item one, while a group of 1 gets the single-item
		// drawable.
		if (subItemIndex == 0) {
			if (itemCnt == 1) {
				logi("res 1");
				resId = R.drawable.preference_single_item;
			} else {
				logi("res 2");
				resId = R.drawable.preference_first_item;
			}
		} else if (subItemIndex == getAdapter().getItemCntOfGroup(groupIndex) - 1) {
			logi("res 3");
			resId = R.drawable.preference_last_item;
		} else {
			logi("res 4");
			resId = R.drawable.preference_item;
		}

		v.setBackgroundResource(resId);
		// Without this tag the click listener ignores the view, so it must be set for the item to
		// report clicks.
		v.setTag(new ItemInfo(groupIndex, subItemIndex));
		v.setOnClickListener(mOnClickListener);
		return v;
	}

	/**
	 * Only stores the adapter; nothing is built until freashShow is called.
	 */
	public void setAdapter(IMultGroupedItemAdapter adapter) {
		setmdapter(adapter);
	}

	private void logi(String string) {
	}

	public void setmdapter(IMultGroupedItemAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}
}
