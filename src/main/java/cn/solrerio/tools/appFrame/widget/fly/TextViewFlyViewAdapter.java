/*
 * Fly adapter that shows words as TextViews with a random color and size. Keywords wait in a
 * queue, and each page preparation polls up to mItemMAX of them into the current page list,
 * consuming them, so hashMore turns false once the queue is empty. genSubView builds the view for
 * one current item and records its text width, which getMeasureWidth returns later. A width
 * therefore exists only after the view for that index has been generated on the current page.
 */
package cn.solrerio.tools.appFrame.widget.fly;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class TextViewFlyViewAdapter extends AbstractSimpleFlyViewAdapter {

	protected boolean mRepeatAble = true;
	
	private int mItemMAX = 8;
	
	protected Random mRandom = new Random();
	
	protected List<Object> mCurrentDataObject;

	/**
	 * Text widths keyed by page index, filled in genSubView and cleared on each page preparation.
	 */
	protected HashMap<Integer, Integer> mMeasureWidth = new HashMap<Integer, Integer>();
	
	/**
	 * When a non-null list is passed in, this is the caller's own list, and polling removes items
	 * from it.
	 */
	protected LinkedList<Object> mSourceDataLinkedList ;

	public TextViewFlyViewAdapter(FlyView flyView, LinkedList<Object>  keyWords, Context context ,OnFlyListener itemOnClickListener) {
		super(flyView,context,itemOnClickListener);
		if (keyWords == null)
			mSourceDataLinkedList = new LinkedList<Object> ();
		else
			mSourceDataLinkedList = keyWords;
		
		mCurrentDataObject = new ArrayList<Object>();
	}

	@Override
	public boolean hashMore() {
		return mSourceDataLinkedList.size() > 0;
	}

	@Override
	public int getItemCountOfCurrentPage() {
		return mCurrentDataObject.size();
	}

	@Override
	public Object querySubData(int index) {
		return mCurrentDataObject.get(index);
	}

	@Override
	public int getMeasureWidth(int index) {
		return mMeasureWidth.get(index);
	}

	@Override
	public void onPrepareDataBeforeNextPageData() {
		mCurrentDataObject.clear();
		mMeasureWidth.clear(); 
		int i = 0;
		// Stops at the page cap or when the queue runs out. For example, 11 keywords with a cap of
		// 8 give a page of 8, then a page of 3, and then hashMore is false.
		while (i < getmItemMAX() && mSourceDataLinkedList.size() != 0) {
			mCurrentDataObject.add( mSourceDataLinkedList.poll());
			i++;
		}
		
		logi("after parepareNextPage,curr:" + mCurrentDataObject);
		
	};
	
	private void logi(String string) {
	}

	public void addKeywords(String keyWord) {
		mSourceDataLinkedList.add(keyWord);
	}
	public void addKeywords(List<String> keyWords) {
		mSourceDataLinkedList.addAll(keyWords);
	}
		 
	@Override
	public View genSubView(int index) {
		if (index >= mCurrentDataObject.size())// 界限设定
			return null;

		TextView view;

		String keyWord = mCurrentDataObject.get(index).toString();
		// Alpha is forced to 255. nextInt(0x77FFFF) keeps the RGB part below 0x77FFFF, so the red
		// channel never exceeds 0x77 while green and blue can take any value.
		int ranColor = (255 << 24) | (mRandom.nextInt(0x77FFFF));
		// Text size in sp ranges from 15 to 25 inclusive.
		int txtSize = 15 + mRandom.nextInt(11);
		
		view = new TextView(mContext);
		view.setText(keyWord);
		view.setTextColor(ranColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);
		float radius = 1;
		float dx = 1, dy = 1;
		int shadowColor =  0xDD696969;
		
		view.setShadowLayer(radius, dx, dy,
				shadowColor);
			
			view.setGravity(Gravity.CENTER);

			Paint paint = view.getPaint();
			// Pixel width of the text under this view's paint, rounded up. It is measured after
			// setTextSize, so it reflects the random size.
			int strWidth = (int) Math.ceil(paint.measureText(keyWord));// 计算字符宽度
			mMeasureWidth.put(index, strWidth);
			return view;
		 
	};

	public int getmItemMAX() {
		return mItemMAX;
	}

	public void setmItemMAX(int mItemMAX) {
		this.mItemMAX = mItemMAX;
	}

	@Override
	public void onRemoveView(FlyView flyView ,int index,View childView) {
		flyView.removeView(childView);
	}

	@Override
	public void reset2Head() {
	}
}
