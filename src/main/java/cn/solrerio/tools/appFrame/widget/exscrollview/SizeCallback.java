package cn.solrerio.tools.appFrame.widget.exscrollview;

public interface SizeCallback
{
	/**
	 * 由于是水平填充，所以size中就只有w,h，不考虑margin，padding,因为对齐方式是由外部指定的，所以这里只考虑已填充的面积
	 * 
	 * @param idx
	 * @param w
	 *            整个ScrollView的尺寸
	 * @param h
	 * @param size
	 *            是outputParam,外部会获得这个值
	 */
	public void getViewSize(int idx, int w, int h, int[] size);

	/**
	 * Called once before any getViewSize call, so measured sizes can be read here first.
	 */
	public void onGlobalLayout();
}
