/*
 * Contract between a FlyView and its data source: per-page item count, view creation, per-index
 * data and width lookup, child removal, and page switching with a direction.
 */
package cn.solrerio.tools.appFrame.widget.fly;

import android.view.View;

/**
 * 
 * 最基础的fly view数据提供getter
 * 
 * 
 * 描述：这个接口中定义了一些 突破了原有flyview限制的方法，譬如显示新页面时的切换方向。
 * 
 */
public interface IBaseFlyViewAdapter {

	/**
	 * Direction passed to showNextPage; the simple adapter treats null like IN.
	 */
	public static enum ChangeType {
		IN, OUT
	};

	public boolean hashMore();

	public View genSubView(int index);

	/**
	 * 
	 * 本页显示的view个数.
	 */
	public int getItemCountOfCurrentPage();

	public int getMeasureWidth(int index);

	public Object querySubData(int index);

	public void onRemoveView(FlyView flyView, int index, View childView);

	/**
	 * 进行切换下一页的操作.
	 */
	public void showNextPage(ChangeType type);

	void reset2Head();

	/**
	 * 会将index对应的 生成的子view缓存起来,如果以前缓存过,那么新的将替代旧的 !!!!!
	 * 
	 * @param index
	 */
	public View fetchSubItemView(int index);

	public void setOnFlyListener(OnFlyListener onFlyListener);

	public View querySubView(int index);

}
