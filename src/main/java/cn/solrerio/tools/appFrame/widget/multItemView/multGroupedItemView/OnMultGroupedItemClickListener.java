package cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView;

import android.view.View;

/**
 * 组条目点击，响应任意层次按钮
 * 
 */
public interface OnMultGroupedItemClickListener {
	/**
	 * 点击事件的转发<br/>
	 * 具体干什么？请自由发挥
	 * 
	 * @param groupIndex
	 *            组序号
	 * @param parent
	 *            点击的是一个按钮，parent是它的一个父view，若不需要请置null
	 * @param itemView
	 *            点击的按钮
	 * @param subIndex
	 *            组内按钮序号
	 */
	public void onItemClick(int groupIndex, View parent, View itemView,
			int subIndex);
}
