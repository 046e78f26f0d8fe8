/*
 * Supplies the item count and the view for each position to MultItemView.
 */
package cn.solrerio.tools.appFrame.widget.multItemView;

import android.view.View;

public interface IMultItemAdapter {
	int getItemCnt();

	View getSubView(int position);
}
