/*
 * Callback for a tab change, given the new index first and the previous index second.
 */
package cn.solrerio.tools.appFrame.widget.tabview;

public interface ITabListener {
	public void onTabChanged(int cur, int old);
}
