/*
 * Vertical LinearLayout that builds a grouped list from an IMultItemAdapter. freashShow removes
 * all children and, for each position from 0 to getItemCnt()-1, takes the adapter's view, sets a
 * background by position, tags the view with its position and adds it. setAdapter alone draws
 * nothing until freashShow is called. An item click reads the position tag back and passes it to
 * the OnMultItemClickListener, with this layout as the container.
 */
package cn.solrerio.tools.appFrame.widget.multItemView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.solrerio.powerremember.R;

public class MultItemView extends LinearLayout {

	private IMultItemAdapter mAdapter;
	private LinearLayout mContainer = this;

	private OnMultItemClickListener mOnItemClickListener;

	private LayoutParams mLayoutParams;
	
	private OnClickListener mOnClickListener;

	public MultItemView(Context context) {
		super(context);
		init();
	};

	public MultItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mContainer.setOrientation(VERTICAL);
		mLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		mOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The plain tag holds the position set in addSubView.
				final int index = (Integer) view.getTag();
				if (getOnItemClickListener() != null)
					getOnItemClickListener().onItemClick(mContainer, view, index);
			}
		};
		
	}

	/**
	 * Rebuilds all rows from scratch, so it must be called again after the adapter or its data
	 * changes.
	 */
	public void freashShow() {
		mContainer.removeAllViews();
		initSubItems();
		invalidate();
	}

	private void initSubItems() {
		logi("initSubItems");
		if (getAdapter() == null)
			return;
		int cnt = getAdapter().getItemCnt();
		if (cnt == 0)
			return;
		int i = 0;
		while (i < cnt) {
			logi("initAmultPart,i:" + i + ",cnt:" + cnt);
			initAMultPart(i, cnt);
			i++;
		}
	}
	
	private void logi(String msg){
		Log.i("multitem", msg);
	}

	private void initAMultPart(int index, int cnt) {
		View item = getAdapter().getSubView(index);
		item.setOnClickListener(mOnClickListener);
		int resId;
		// A lone item gets the single-item background; otherwise the first, last and middle rows
		// each get their own. For 3 items the rows are first, middle and last.
		if (index == 0) {
			if (cnt == 1){
				resId = R.drawable.preference_single_item;
				logi("res 1");
			}else{
				resId = R.drawable.preference_first_item;
				logi("res 2");
			}
		} else if (index == getAdapter().getItemCnt() - 1){
			resId = R.drawable.preference_last_item;
			logi("res 3");
		}else{
			resId = R.drawable.preference_item;
			logi("res 4");
		}
			
		item.setBackgroundResource(resId);
		addSubView(index, item);
	}

	private void addSubView(int index, View subView) {
		subView.setTag(index);
		// Every row shares one params object, with MATCH_PARENT width and WRAP_CONTENT height.
		mContainer.addView(subView, mLayoutParams);
	}

	public OnMultItemClickListener getOnItemClickListener() {
		return mOnItemClickListener;
	}

	public void setOnItemClickListener(
			OnMultItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	private IMultItemAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(IMultItemAdapter adapter) {
		this.mAdapter = adapter;
	}
}
