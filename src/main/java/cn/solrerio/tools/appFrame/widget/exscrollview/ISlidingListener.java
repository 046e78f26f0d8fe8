/*
 * Receives the panel's open or closed state after sliding.
 */
package cn.solrerio.tools.appFrame.widget.exscrollview;

public interface ISlidingListener
{
	/**
	 * 滑动状态改变时被调用
	 * 
	 * @param isOpen
	 *            改变之后的状态，true代表展开
	 */
	public void onSlideStateChange(boolean isOpen);
}
