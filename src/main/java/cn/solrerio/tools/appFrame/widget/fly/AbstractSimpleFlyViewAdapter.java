/*
 * Base fly adapter that keeps a map from on-page index to each generated child view and routes
 * clicks to an OnFlyListener. fetchSubItemView asks the subclass's genSubView for a view, then
 * records it, tags it with its index and attaches the shared item listener, so a later click can
 * recover the index and pass querySubData(index) to the listener. When hashMore() is true,
 * showNextPage clears the map and lets the subclass load the next page's data. It then asks the
 * FlyView to show direction 1 for IN or null, and 2 for OUT.
 */
package cn.solrerio.tools.appFrame.widget.fly;

import android.content.Context;
import android.view.View;

import java.util.Hashtable;

/**
 * 所有不需要多个页面视图配置的Adapter都也可以抽象为这种实现方式
 * 
 */
public abstract class AbstractSimpleFlyViewAdapter implements
		IBaseFlyViewAdapter {

	protected Context mContext;

	protected FlyView mFlyView;

	// 下标与 view 的映射
	protected Hashtable<Integer, View> mCurrentPageViews;

	protected OnFlyListener mFlyListener;

	private View.OnClickListener mOnclickListener;

	public AbstractSimpleFlyViewAdapter(FlyView flyView, Context context,
			OnFlyListener flyListener) {
		this.mContext = context;
		this.mFlyView = flyView;
		mCurrentPageViews = new Hashtable<Integer, View>();
		mFlyListener = flyListener;
		mOnclickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads back the index that onSubViewGened stored under the view's own id as tag
				// key.
				final int index = (Integer) view.getTag(view.getId());
				if (mFlyListener != null)
					mFlyListener.onFlyItemClick(index,
							querySubData(index), view);
			}
		};
		
		// A click on the FlyView area that no child consumes is reported as onFlyAreaClick.
		mFlyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mFlyListener != null)
					mFlyListener.onFlyAreaClick();
			}
		});
	};

	@Override
	public int getMeasureWidth ( int subIndex) {
		return mCurrentPageViews.get(subIndex).getMeasuredWidth();
	}

	public View fetchSubItemView(int index) {
		final View view = genSubView(index);
		onSubViewGened(index, view);
		return view;
	}

	/**
	 * Replaces any view cached earlier for the same index. The view's id is used as the tag key,
	 * which leaves the plain tag free for other uses.
	 */
	protected void onSubViewGened(int index,View gened){//new views appear
		mCurrentPageViews.put(index, gened);
		gened.setTag(gened.getId(), Integer.valueOf(index));
		gened.setOnClickListener(mOnclickListener);
	}

	@Override
	public void showNextPage(ChangeType type) {
		if (hashMore()) {
			// Views of the old page are dropped before the new data is prepared, so querySubView
			// returns null for an index until fetchSubItemView runs for it again.
			mCurrentPageViews.clear();
			onPrepareDataBeforeNextPageData();
			if (type == null || type == ChangeType.IN)
				mFlyView.go2Show(1);
			else
				mFlyView.go2Show(2);
		}
	}

	@Override
	public View querySubView(int index) {
		return mCurrentPageViews.get(index);
	}

	@Override
	public void setOnFlyListener(OnFlyListener listener) {
		mFlyListener = listener;
	}

	@Override
	abstract public boolean hashMore(); 

	@Override
	abstract public int getItemCountOfCurrentPage(); 

	abstract protected void onPrepareDataBeforeNextPageData(); 
}
