/*
 * Builds a two-layer sliding screen inside a FrameLayout. It inflates a template, fills the back
 * LinearLayout with the caller's side layout plus a blank spacer of the hidden width, then gives
 * the scroll view a transparent edge view and the caller's foreground layout. The state calls
 * delegate to that ExHorizontalScrollView, which is set only by initView, so initView must run
 * before any of them.
 */
package cn.solrerio.tools.appFrame.widget.exscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solrerio.powerremember.R;

public class ExSlidingView extends FrameLayout implements IExSlidingView 
{
	private int mLayout_layer0left = -100;// 侧边布局的id
	private int mLayout_view1 = -100;// 交互时的显示布局的id
	private int mWidth_rightCache = -100;//缓存布局宽
	private int mWidth_Layer0Left;

	private LinearLayout mLayer0;
	private ExHorizontalScrollView mForeScorll;
	private View mLayer0_right_cacheView;

	public ExSlidingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public ExSlidingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public ExSlidingView(Context context)
	{
		super(context);
		init();
	}

	public ExHorizontalScrollView getForeScorll()
	{
		return mForeScorll;
	}
	
	private void init()
	{
		if (mLayout_layer0left < 0 || mLayout_view1 < 0 || mWidth_rightCache >= 0)
		{
		}
	}

	public void initView(int layoutId_layer0, int width_hide_layer0, int layoutId_view1, boolean init_open, boolean init_open_smooth,
			Integer allowTouchViewId,IHeightCallBack heightCallback )
	{
		log("initView, params:layoutId_layer0" + layoutId_layer0
				+ ",width_hide_layer0:" + width_hide_layer0
				+ ",layoutId_view1 :" + layoutId_view1);
		// Any negative layout id or width leaves this view empty and mForeScorll null.
		if (layoutId_layer0 < 0 || width_hide_layer0 < 0 || layoutId_view1 < 0)
		{
		
		} else
		{
			// Attached to this frame so the template's views become children that findViewById can
			// reach.
			LayoutInflater.from(getContext()).inflate(R.layout.widget_exscrollview, this, true);
			initLayer0(layoutId_layer0,width_hide_layer0);
			initFore(width_hide_layer0,layoutId_view1,init_open,init_open_smooth,allowTouchViewId,heightCallback);
		}
	}

	private void initFore(int width_hide_layer0, int layoutId_view1, boolean init_open, boolean init_open_smooth,
			Integer allowTouchViewId,IHeightCallBack heightCallback)
	{
		mForeScorll = (ExHorizontalScrollView) findViewById(R.id.exsrollview_scrollview);
		
		View transparent = new TextView(getContext());
		transparent.setBackgroundResource(R.drawable.ic_edge);

		View fore = LayoutInflater.from(getContext()).inflate(layoutId_view1, null);

		// Order matters. Index 0 is the transparent edge; its width from SizeCallbackFromWidget is
		// the scroll width minus the spacer width, and it becomes the open scroll position. With a
		// width of 480 and a spacer of 120, the edge is 360, the panel opens at scroll 360, and
		// the foreground is 480.
		View[] children = new View[] {  transparent,fore};
		int scrollToViewIdx=0;
		
		// mWidth_Layer0Left is only the starting reveal width; the scroll view replaces it with
		// the edge view's width after layout.
		mForeScorll.initViews(children,scrollToViewIdx,new SizeCallbackFromWidget(mLayer0_right_cacheView, heightCallback),
				mWidth_Layer0Left,init_open,init_open_smooth,allowTouchViewId);
	}

	private void initLayer0(int layoutId_layer0, int width_hide_layer0)
	{
		mLayer0 = (LinearLayout) findViewById(R.id.exscrollview_layer0);

		View layer0_left = LayoutInflater.from(getContext()).inflate(
				layoutId_layer0, null);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);	
		// Weight on a WRAP_CONTENT width lets the side layout take the space left beside the
		// fixed-width spacer.
		lp.weight=10;									 
		mLayer0.addView(layer0_left,lp);

		// The spacer has the hidden width. Its measured width is what SizeCallbackFromWidget
		// subtracts from the edge view.
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(width_hide_layer0, LayoutParams.MATCH_PARENT);	
		mLayer0_right_cacheView = new TextView(getContext());//显露的缓存区
		mLayer0.addView(mLayer0_right_cacheView,lp2);


		mWidth_Layer0Left = layer0_left.getMeasuredWidth();
	}
	private void log(String string)
	{
	}
	

	@Override
	public void changeState(boolean smooth) {
		mForeScorll.changeState(smooth);
	}
	@Override
	public void open(boolean smooth) {
		mForeScorll.open(smooth);
	}
	@Override
	public boolean isOpen() {
		return mForeScorll.isOpen();
	}
	@Override
	public boolean isClose() {
		return mForeScorll.isClose();
	}
	@Override
	public void close(boolean smooth) {
		mForeScorll.close(smooth);
	}
	/**
	 * mForeScorll is set only by initView, so this must come after it.
	 */
	public void setOnSlidingListener(ISlidingListener slidingListener) {
		mForeScorll.setOnSlidingListener(slidingListener);
	}
}
