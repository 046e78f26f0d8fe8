/*
 * Turns a horizontal scroll view into a two-state sliding panel: scroll X 0 counts as closed, and
 * scroll X equal to the first child's width counts as open. initViews adds the caller's children
 * invisibly, then a one-shot global layout listener re-adds them at sizes from the SizeCallback,
 * records the reveal width and the allowed-touch band, and posts the first scroll. On DOWN, touch
 * handling records the state; on UP it snaps open or closed by distance. Each open or close
 * reports to the ISlidingListener and is posted to a Handler, so it runs after pending layout.
 */
package cn.solrerio.tools.appFrame.widget.exscrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

/**
 * <pre>
 * 1、可由外界调用的方法
 * <b>open(boolean smooth)</b>
 * <b>changeState(boolean smooth)</b>
 * <b>close(boolean smooth)</b>
 * <b>isOpen()</b>
 * <b>isClose()</b>
 * 
 * 2、显露部分宽度一旦初始化便不可更改
 * </pre>
 */
public class ExHorizontalScrollView extends HorizontalScrollView  {

	public ExHorizontalScrollView(Context context) {
		super(context);
		init(context);
	}
	public ExHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public ExHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	//初始化一些例如褪色边框等设置
	void init(Context context){
		this.setHorizontalFadingEdgeEnabled(false);
		this.setVerticalFadingEdgeEnabled(false);
	}
	/**
	 * Scroll X used as the open position. The value passed to initViews is replaced by the first
	 * child's width once layout runs.
	 */
	private int mTransientWidth = -1;//用于显露部分的宽度
	private boolean mInit_open = true;//是否初始化为展开
	private boolean mInit_open_smooth = false;//初始化为展开时是否平滑展开
	/**
	 * Set after the first initial open, so a listener from a later initViews call takes the
	 * scrollBy branch instead of reopening.
	 */
	private boolean mInited = false;//是否第一次初始化

	private ISlidingListener mSlidingListener;
	/**
	 * Together with the bottom, this marks a Y band relative to this view's top where touches are
	 * not intercepted. -1 means it was never measured, which turns the pass-through off.
	 */
	private int mAllowTouchTop = -1;//允许获取触角的控件的视图顶
	private int mAllowTouchBottom = -1;//允许获取触角的控件的视图底

	private Integer allowTouchViewId;//允许获取触角的控件


	public void setOnSlidingListener(ISlidingListener slidingListener){
		mSlidingListener = slidingListener;
	}
	/**
	 * Child 0 of this scroll view must be a ViewGroup, because it is cast. The children are added
	 * hidden so they can be measured; the listener then resizes and shows them.
	 */
	public void initViews(View[] children,int scrollToViewIdx,SizeCallback sizeCallback,
			int transientWidth,boolean init_open,boolean init_open_smooth,Integer allowTouchViewId){
		this.mTransientWidth=transientWidth;
		this.mInit_open=init_open;
		this.mInit_open_smooth=init_open_smooth;
		this.allowTouchViewId=allowTouchViewId;

		ViewGroup parent=(ViewGroup) getChildAt(0);
		this.children=children;
		for(int i=0;i<children.length;i++){
			children[i].setVisibility(View.INVISIBLE);
			parent.addView(children[i]);//需要先添加进去，才能计算出尺寸来，不过在显露page中重设了尺寸（是从外接定义）
		}

		ViewTreeObserver.OnGlobalLayoutListener listener = new MyOnGlobalLayoutListener( parent, children, scrollToViewIdx, sizeCallback);
		getViewTreeObserver().addOnGlobalLayoutListener(listener);
	}
	private View[] children;
	class MyOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		/**
		 *  ExSlidingView 只有两个
		 */
		ViewGroup parent;
		public MyOnGlobalLayoutListener(ViewGroup parent,View[] children,int scrollToViewIdx,SizeCallback sizeCallback) {
			super();
			this.parent = parent;
			this.children = children;
			this.scrollToViewIdx=scrollToViewIdx;
			this.sizeCallback=sizeCallback;

		}
		View[] children;
		int scrollToViewPos=0;
		int scrollToViewIdx;
		SizeCallback sizeCallback;

		@Override
		public void onGlobalLayout() {
			final HorizontalScrollView view=ExHorizontalScrollView.this;
			// Removed first, so the re-adding below, which causes another layout, does not run
			// this again.
			getViewTreeObserver().removeGlobalOnLayoutListener(this);
			//先计算好部件尺寸 供外部定制
			sizeCallback.onGlobalLayout();
			// Removes the first children.length views of the parent so they can be re-added with
			// explicit sizes.
			parent.removeViewsInLayout(0, children.length);
			int w=getMeasuredWidth();
			int h=getMeasuredHeight();
			int[] size=new int[2];//第一个元素为宽，第二个元素为高
			scrollToViewPos=0;
			for(int i=0;i<children.length;i++){
				sizeCallback.getViewSize(i,w, h, size);//感觉不太合理，中间顺序都乱了，一般来说其实第一个尺寸应该是算出所有尺寸之后再用减法算出来的，
				//这样就需要知道所有部件的尺寸，让他们能实现方法同时拿到，让他们互动！所以严格来说需要到最后一个尺寸算出来后，再来赋值给第一个
				//不过其实也不用，可以把最后一个部件或中间部件当成参考！这样才比较严谨
				if(i==0)
					mTransientWidth=size[0];
				children[i].setVisibility(View.VISIBLE);
				parent.addView(children[i],size[0],size[1]);
				// scrollToViewPos sums the widths of children before scrollToViewIdx. With idx 1
				// and widths 360 and 480 it is 360; with idx 0 it stays 0.
				if(i<scrollToViewIdx)
					scrollToViewPos+=size[0];
			}
			if(allowTouchViewId!=null){
				View v=findViewById(allowTouchViewId);
				if(v!=null){
					int[] pos=new int[2];
					v.getLocationInWindow(pos);
					int[] selfPos=new int[2];
					getLocationInWindow(selfPos);

					// The difference of the two window positions gives the allowed view's top
					// relative to this view.
					mAllowTouchTop=pos[1]-selfPos[1];//保存上边线
					mAllowTouchBottom=mAllowTouchTop+v.getMeasuredHeight();
				}
			}
			// Posted so the scroll happens after the layout caused by re-adding the children.
			new Handler().post(new Runnable(){
				@Override
				public void run() {
					if(!mInited&&mInit_open){
						if(mInit_open_smooth)
							view.smoothScrollTo(mTransientWidth, 0);
						else
							view.scrollTo(mTransientWidth, 0);
						mInited=true;
					}else{
						view.scrollBy(scrollToViewPos, 0);
					}
				}});
		}
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int state=computeState();
		// Intercepting takes the touch stream away from the children, so while closed the panel
		// gets every gesture.
		if(state==0){//如果是关闭，一律拦截事件
			return true;
		}else{
			// Touches pass through only when both bounds were set (non-negative) and Y lies inside
			// them.
			if(allowTouchViewId!=null&&mAllowTouchTop>=0&&mAllowTouchBottom>=0&&ev.getY()>=mAllowTouchTop&&ev.getY()<=mAllowTouchBottom){
				return false;//允许的视图区内，触角放行
			}else{
				return super.onInterceptTouchEvent(ev);
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//-----------只有在显露的画面区间才处理手势事件-----------
		if(ev.getX()<=mTransientWidth-getScrollX()){
			log("eat this event!");
			//-----------!!!!!!!!!进入这边区间之后 可能有一个up会没有被处理，
			//-----------例如刚好进入这边区间之后抬起手指--------其中一个up
			//-------------所以需要加多个判定区域----------
			if(!mWaitAcitonUp){
				log(",---   do not wait Up");
				return false;
			}
			log(",---   but wait Up!!!");
			proccessMotioinEvent(ev);
		}else{
			log("proccess this event!  action:"+ev.getAction());
			proccessMotioinEvent(ev);
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * True from DOWN or MOVE until UP, so an UP that lands in the ignored area still ends the
	 * gesture and snaps the panel.
	 */
	private boolean mWaitAcitonUp = false;
	/**
	 * The state at the last DOWN, or 1 or 0 as set by open and close. processAutoScroll uses it to
	 * choose the direction of a half-open release.
	 */
	private int mLastState = 0;	
	private void proccessMotioinEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_MOVE){
			mWaitAcitonUp=true;
		}else if(ev.getAction()==MotionEvent.ACTION_DOWN){
			mWaitAcitonUp=true;
			mLastState=computeState();
			log("mLastState:"+mLastState);
		}else if(ev.getAction()==MotionEvent.ACTION_UP){
			mWaitAcitonUp=false;
			processAutoScroll(ev);
		}
	}
	/**
	 * Half-open releases snap with a 30-pixel margin. With a width of 360: scroll 20 closes;
	 * scroll 200 reverses the previous state (open if it was closed, otherwise close); scroll 340
	 * (at least 330) opens.
	 */
	private void processAutoScroll(MotionEvent ev) {
		int nowState=computeState();
		log("nowState:"+nowState+",lastState:"+mLastState);
		if(nowState==2){
			if(getScrollX()<30){
				close(true);
			}else if(getScrollX()<mTransientWidth-30){
				if(mLastState==1){
					close(true);
				}else{
					open(true);
				}
			}else{
				open(true);
			}
		}else if(nowState==0){//处于完全关闭 则按照抬起前的状态 来定
			if(mLastState==0){//抬起前 是关闭
				open(true);
			}else{
				if(mSlidingListener!=null){
					mSlidingListener.onSlideStateChange(false);
				}
			}
		}else{//其他情况就是完全显露，那么也不需要滚动
			if(mSlidingListener!=null){
				mSlidingListener.onSlideStateChange(true);
			}
		}
	}


	/**
	 * 计算当前父视图滚动的状态 是关闭(0)，完全显露(1)，还是半开(2)（既不完全关闭又不完全显露）
	 * @return int 0，1，2
	 */
	private int computeState() {
		int nowScrollX = getScrollX();
		if(nowScrollX==0)
			return 0;
		int width=children[0].getWidth();
		if(nowScrollX==width){
			return 1;
		}else{
			return 2;
		}
	}
	public boolean isOpen(){
		int state=computeState();
		if(state==1){
			return true;
		}
		return false;
	}
	public boolean isClose(){
		int state=computeState();
		if(state==0){
			return true;
		}
		return false;
	}
	public void open(final boolean smooth){
		new Handler().post(new Runnable(){
			@Override
			public void run() {
				if(smooth){
					smoothScrollTo(mTransientWidth, 0);
				}else{
					scrollTo(mTransientWidth, 0);
				}
				// Set as soon as the scroll starts, so even during a smooth scroll the listener is
				// told true at once.
				mLastState=1;
				if(mSlidingListener!=null){
					mSlidingListener.onSlideStateChange(true);
				}
			}
		});

	}
	public void close(final boolean smooth){
		new Handler().post(new Runnable(){
			@Override
			public void run() {
				if(smooth){
					smoothScrollTo(0, 0);
				}else{
					scrollTo(0, 0);
				}
				mLastState=0;
				if(mSlidingListener!=null){
					mSlidingListener.onSlideStateChange(false);
				}
			}
		});
	}
	/**
	 * 切换状态
	 * @param smooth
	 */
	public void changeState(boolean smooth) {
		// Any state that is not fully open, including half-open, leads to open.
		if(computeState()==1){
			close(smooth);
		}else{
			open(smooth);
		}
	}
	private void log(String string) {
	}
}
