package cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView;

import android.view.View;

/**
 * adapter<br/>
 * 得到subItemView的过程若嫌慢,可以用getSubItemView(Int,Int)代替Listview的getView<br/>
 * 得到subItemView的过程若有申请资源等,且你可以自行管理subItemView的释放等(和listview不同),可以使用View querySubItemView(Int,Int)优化
 * 
 */
public interface IMultGroupedItemAdapter {
	/**
	 * 共有几组
	 */
	int getGroupCnt();

	/**
	 * 每个分组内部,有几个条目
	 * 
	 * @param groupIndex
	 *            某组的索引
	 */
	int getItemCntOfGroup(int groupIndex);

	/**
	 * 组内每个条目的view. 调用方不缓存view.<br/>
	 * 调用本方法时调用者应当提高效率,本方法内部若耗时,将造成卡顿
	 * 
	 * @param groupIndex
	 *            组号
	 * @param subItemIndex
	 *            条目号
	 * @return 条目的view
	 */
	View getSubItemView(int groupIndex, int subItemIndex);

	/**
	 * 如果实现类内部已经缓存view,可使用此方法优化.<br/>
	 * 调用本方法时调用者应当提高效率,本方法内部若耗时,将造成卡顿
	 * 
	 * @param groupIndex
	 *            组号
	 * @param subItemIndex
	 *            条目号
	 * @return 条目的view
	 */
	View querySubItemView(int groupIndex, int subItemIndex);
}
