/*
 * Open, close and state-query calls for a two-state sliding panel.
 */
package cn.solrerio.tools.appFrame.widget.exscrollview;

public interface IExSlidingView {
	public void changeState(boolean smooth);
	public void open(boolean smooth);
	public boolean isOpen();
	public boolean isClose();
	public void close(boolean smooth);
	
}
