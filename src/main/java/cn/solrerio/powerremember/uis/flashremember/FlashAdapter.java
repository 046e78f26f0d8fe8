/*
 * Feeds a FlyView with word views one page at a time. onPrepareDataBeforeNextPageData asks the
 * FlyItemProvider for up to mMaxPageSize words starting at offset (mPageIndex + 1) * mMaxPageSize,
 * and it advances mPageIndex only when words come back. genSubView fills slot index of
 * mContainer4Current with a cached or newly inflated view and styles it with a random color and
 * size. It also records the text width that getMeasureWidth later reports. Views removed from the
 * FlyView go back to mContainer4Cache for reuse, and reset2Head rewinds paging to the start.
 */
package cn.solrerio.powerremember.uis.flashremember;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.tools.appFrame.widget.fly.AbstractSimpleFlyViewAdapter;
import cn.solrerio.tools.appFrame.widget.fly.FlyView;
import cn.solrerio.tools.appFrame.widget.fly.OnFlyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;

@SuppressLint("UseSparseArrays")
public class FlashAdapter extends AbstractSimpleFlyViewAdapter {

	/**
	 * -1 means no page has been loaded, so the first fetch starts at offset 0. With a page size of
	 * 10, after two successful fetches it is 1 and the next offset is 20.
	 */
	private int mPageIndex = -1;
	private int mMaxPageSize;
	private FlyItemProvider mItemProvider;

	/**
	 * Text width in pixels per slot index, written when a slot is styled. Entries are overwritten,
	 * not cleared, between pages.
	 */
	private HashMap<Integer, Integer> mMeasureWidth;
	/**
	 * Views handed back through onRemoveView, which genSubView reuses before inflating new ones.
	 */
	private LinkedList<View> mContainer4Cache;

	private ArrayList<AWord> mCurrentPageWords;
	private View[] mContainer4Current;

	private Random mRandom;

	public FlashAdapter(FlyView flyView, Context context,
			OnFlyListener flyListener, FlyItemProvider itemProvider,
			int maxSize) {
		super(flyView, context, flyListener);
		mItemProvider = itemProvider;

		mMaxPageSize = maxSize;
		// One slot per position on a page, so any index passed to genSubView must be below
		// maxSize.
		mContainer4Current = new View[mMaxPageSize];
		mMeasureWidth = new HashMap<Integer, Integer>();
		mContainer4Cache = new LinkedList<View>();

		mRandom = new Random();
	}

	/**
	 * Afterwards getMeasureWidth and genSubView would reach nulled fields, so destroy must be the
	 * last call.
	 */
	public void destroy() {
		mMeasureWidth.clear();
		mMeasureWidth = null;
		if (mCurrentPageWords != null) {
			mCurrentPageWords.clear();
			mCurrentPageWords = null;
		}
		if (mContainer4Cache != null) {
			mContainer4Cache.clear();
			mContainer4Cache = null;
		}
	}

	@Override
	public int getMeasureWidth(int subIndex) {
		// Adds a fixed 30 px margin to the measured text width. A word measuring 120 px yields
		// 150. The slot must already have been styled by genSubView.
		int measureWidth = mMeasureWidth.get(subIndex) + 30;
		return measureWidth;
	}

	public View getSubView(int index) {
		View result = mContainer4Current[index];

		return result;
	}

	public AWord getAWordOfIndex(int index) {
		// Returns null for an index past the current page instead of throwing.
		return index >= mCurrentPageWords.size() ? null : mCurrentPageWords
				.get(index);
	}

	@Override
	public View genSubView(int index) {
		// 查询缓存
		if (mContainer4Cache.isEmpty()) {
			mContainer4Current[index] = inflateANewItemView();
		} else {
			// 从缓存中查询
			mContainer4Current[index] = mContainer4Cache.poll();
			mContainer4Current[index].setVisibility(View.VISIBLE);
		}
		this.freashItemDataAndStyleOnUI(index);
		return mContainer4Current[index];
	}

	private View inflateANewItemView() {
		View result = LayoutInflater.from(mContext).inflate(
				R.layout.item_flashremember, null);
		return result;
	}

	private void freashItemDataAndStyleOnUI(int index) {
		AWord word = mCurrentPageWords.get(index);
		if (word != null) {
			String wordStr = word.getWord();
			TextView tv_word = (TextView) mContainer4Current[index]
					.findViewById(R.id.item_flashremember_word);
			tv_word.setText(wordStr);
			// Alpha is forced to 0xff and the RGB part is drawn from 0 to 0x77fffe. This keeps the
			// red channel at or below 0x77.
			int ranColor = 0xff << 24 | mRandom.nextInt(0x77ffff);
			tv_word.setTextColor(ranColor);
			// Random size from 15 to 25 sp inclusive.
			float fontSize = mRandom.nextInt(11) + 15;
			tv_word.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
			tv_word.setShadowLayer(1, 1, 1, 0xdd696969);
			tv_word.setGravity(Gravity.CENTER);
			Paint paint = tv_word.getPaint();
			// Measured after setTextSize because the width depends on the paint's text size.
			// Rounding up with ceil keeps the width from falling short of the text.
			int strWidth = (int) Math.ceil(paint.measureText(wordStr));
			mMeasureWidth.put(index, strWidth);
		}
	}

	@Override
	public Object querySubData(int index) {
		return mCurrentPageWords.get(index);
	}

	@Override
	public boolean hashMore() {
		logi("query hasMore?");
		// Asks whether data exists at the next page's offset. With a page size of 10 and
		// mPageIndex 0, offset 10 is checked.
		return mItemProvider.hasMore((mPageIndex + 1) * mMaxPageSize);
	}

	@Override
	public int getItemCountOfCurrentPage() {
		int result = 0;

		if (mCurrentPageWords != null) {
			// 如果有数据
			result = mCurrentPageWords.size();
		}

		logi("currentPageCnt:" + result);

		return result;
	}

	@Override
	protected void onPrepareDataBeforeNextPageData() {
		if (mCurrentPageWords != null) {
			mCurrentPageWords.clear();
			mCurrentPageWords = null;
		}
		logi("fetchNextPage");
		mCurrentPageWords = fetchNextPageData();

	}

	private ArrayList<AWord> fetchNextPageData() {
		ArrayList<AWord> result;
		result = mItemProvider.getNextPartData((mPageIndex + 1) * mMaxPageSize,
				mMaxPageSize);
		// A null or empty batch becomes null and leaves mPageIndex unchanged.
		// getItemCountOfCurrentPage then reports 0, and a later fetch retries the same offset.
		if (result == null || result.size() == 0) {
			// 未获取到下一页数据
			result = null;
		} else {
			// 获取到了下一页的数据
			// 记录索引增1
			mPageIndex++;
		}
		return result;
	}

	private void logi(String i) {
	}

	@Override
	public void onRemoveView(FlyView flyView, int position, View childView) {
		// Removed views are pooled without any reset, and genSubView restyles them on reuse.
		mContainer4Cache.add(childView);
	}

	@Override
	public void reset2Head() {
		// Only the page counter is rewound; the current words and cached views stay until the next
		// fetch.
		mPageIndex = -1;
	}

}
