/*
 * Receives a tap on a MultItemView row, with the layout, the row view and its position.
 */
package cn.solrerio.tools.appFrame.widget.multItemView;

import android.view.View;

public interface OnMultItemClickListener {
	void onItemClick (View container , View view , int index);
}
