/*
 * Builds a tab bar inside a RelativeLayout from an ITabViewAdapter. The adapter first sets up the
 * background. Then an optional head is pinned to the top, an optional foot to the bottom, the row
 * of tab views and dividers is placed between them, and an optional cursor view is added last.
 * Nothing happens until initOnce is called; each call adds a fresh set of children without
 * removing earlier ones, so it is meant to run once. The fixed ids let the content and cursor
 * refer to the head and foot through RelativeLayout rules.
 */
package cn.solrerio.tools.appFrame.widget.tabview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TabView extends RelativeLayout {
	private RelativeLayout mContainer = this;
	private ITabViewAdapter mAdapter;
	/**
	 * Constant ids used as targets for the BELOW and ABOVE rules.
	 */
	private final int ViewId_Head = 0x01;
	private final int ViewId_Content = 0x02;
	private final int ViewId_Foot = 0x03;
	private View mHeadView;
	private View mFootView;
	private View mContentView;
	private View mCursorView;// 指针

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TabView(Context context) {
		super(context);
		init();
	}

	private void init() {

	}

	public void initOnce(ITabViewAdapter adapter) {
		this.mAdapter = adapter;
		initFrameView();
	}

	/**
	 * 初始化外视图
	 */
	private void initFrameView() {
		// The adapter gets this view first, so anything it adds is drawn beneath the head, content
		// and cursor added afterwards.
		mAdapter.onInitBackgrond(this);
		mHeadView = mAdapter.getHeadView();
		if (mHeadView != null) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_TOP);
			addView(mHeadView, params);
			mHeadView.setId(ViewId_Head);
		}

		mFootView = mAdapter.getFootView();
		if (mFootView != null) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// The foot is aligned to the parent bottom. Content is placed above it, so the foot
			// itself must not refer to the content id.
			params.addRule(ALIGN_PARENT_BOTTOM);
			addView(mFootView, params);
			mFootView.setId(ViewId_Foot);
		}

		mContentView = getTabContentView();
		if (mContentView != null) {
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			// Without a head the content starts at the top; with one it is placed below the head's
			// id, and it stops above the foot when there is one.
			if (mHeadView == null) {
				params.addRule(ALIGN_PARENT_TOP);
			} else {
				params.addRule(BELOW, ViewId_Head);
			}
			if (mFootView != null) {
				params.addRule(ABOVE, ViewId_Foot);
			}

			addView(mContentView, params);
			mContentView.setId(ViewId_Content);
		}

		// The cursor is added last so it draws over the content. CENTER places it between head and
		// foot, and every position also centers it horizontally.
		if (mAdapter.getCursorPos() != ITabViewAdapter.CURSOR_POS_NONE) {
			mCursorView = mAdapter.getCurrsorView();
			if (mCursorView != null) {
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				switch (mAdapter.getCursorPos()) {
				case ITabViewAdapter.CURSOR_POS_BOTTOM:
					params.addRule(ALIGN_PARENT_BOTTOM);
					break;
				case ITabViewAdapter.CURSOR_POS_CENTER:
					params.addRule(BELOW, ViewId_Head);
					params.addRule(ABOVE, ViewId_Foot);
					break;
				case ITabViewAdapter.CURSOR_POS_TOP:
					params.addRule(ALIGN_PARENT_TOP);
					break;
				default:
					break;
				}
				params.addRule(CENTER_HORIZONTAL);
				addView(mCursorView, params);
			}
		}
	}

	/**
	 * 获取标签主体内容
	 */
	private View getTabContentView() {
		LinearLayout contentLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// These params are replaced when initFrameView adds the layout with its own RelativeLayout
		// params.
		contentLayout.setLayoutParams(mainParams);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);

		int cnt = mAdapter.getTabCnt();
		LinearLayout.LayoutParams layoutPrams;
		// Full-equal style gives each tab weight 1 so the tabs split the row; otherwise each tab
		// is as wide as its content. One params object is shared by all tabs.
		if (mAdapter.getStyle() == ITabViewAdapter.STYLE_FULL_EQUALLY) {
			layoutPrams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			layoutPrams.weight = 1;
		} else {
			layoutPrams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT);
		}
		layoutPrams.gravity = Gravity.CENTER;
		View sub;
		LinearLayout temp;
		View divider;
		for (int i = 0; i < cnt; i++) {
			sub = mAdapter.getSubContentView(i);
			sub.setLayoutParams(layoutPrams);
			contentLayout.addView(sub);
			// Dividers go only between tabs: with 3 tabs the adapter is asked for dividers after 0
			// and 1, not after 2. A null divider is simply left out.
			if (i + 1 < cnt) {
				divider = mAdapter.getDividerViewAfterIndex(i);
				if (divider != null) {
					// Each divider is wrapped in a full-height container that centers it
					// vertically.
					temp = new LinearLayout(getContext());
					temp.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT));
					temp.setBackgroundColor(99999);
					temp.setGravity(Gravity.CENTER_VERTICAL);
					temp.addView(divider);
					contentLayout.addView(temp);
				}
			}
		}
		return contentLayout;
	}
}
