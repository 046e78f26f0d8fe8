/*
 * Adapter that builds one row per ViewCrude description through a SimpleViewFactory and caches
 * each row by position. The item count is the array length. A position's view is built on first
 * request, and the same instance is returned on later requests.
 */
package cn.solrerio.tools.appFrame.widget.multItemView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.solrerio.tools.appFrame.widget.multItemView.viewgen.SimpleViewFactory;
import cn.solrerio.tools.appFrame.widget.multItemView.viewgen.ViewCrude;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SimpleMultItemAdapter  implements IMultItemAdapter {
	
	//pass through arg
	private ViewCrude[] mItemViewCruds;
	private HashMap<Integer, View> mSubViews ;
	
	private Context mContext;
	private LinearLayout.LayoutParams mLayoutParams;
	private SimpleViewFactory mViewFactory ; 
	
	public SimpleMultItemAdapter(Context context , ViewCrude[] viewCruds ){
		mItemViewCruds = viewCruds;
		mContext = context ; 
		mSubViews = new HashMap<Integer, View>();
		mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		mViewFactory = new SimpleViewFactory(LayoutInflater.from(mContext));
	}
	 
	@Override
	public int getItemCnt() {
		return mItemViewCruds.length;
	}

	@Override
	public View getSubView(int position) {
		// Because cached views are reused, a rebuild in MultItemView re-adds the same instances
		// after removeAllViews has detached them.
		View res = mSubViews.get(position);
		if (res == null) {
			res = mViewFactory.genView(mItemViewCruds[position]);
			mSubViews.put(position, res);
			
		}
		
		return res;
	}

}
