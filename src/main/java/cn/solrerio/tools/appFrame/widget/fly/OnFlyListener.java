/*
 * Callbacks for page animation end, a click on an item with its data, and a click on the fly area.
 */
package cn.solrerio.tools.appFrame.widget.fly;

import android.view.View;

public interface OnFlyListener {
	void onPageFlyAnimateComplete();
	
	void onFlyItemClick(int index,Object subData,View view);
	
	void onFlyAreaClick(); 
}
