/*
 * Contract that TabView reads to build itself. It covers background setup, an optional head and
 * foot, one view per tab, dividers, how tabs share the width, and where an optional cursor view
 * sits.
 */
package cn.solrerio.tools.appFrame.widget.tabview;

import android.view.View;
import android.view.ViewGroup;

public interface ITabViewAdapter {
	/**
	 * STYLE_FULL_EQUALLY gives each tab equal weight; any other value makes tabs wrap their
	 * content.
	 */
	public static final int STYLE_FULL_EQUALLY = 0x01;
	public static final int STYLE_WRAP_SUB = 0x02;

	/**
	 * CURSOR_POS_NONE makes TabView skip getCurrsorView entirely.
	 */
	public static final int CURSOR_POS_NONE = 5;
	public static final int CURSOR_POS_TOP = 10;
	public static final int CURSOR_POS_CENTER = 20;
	public static final int CURSOR_POS_BOTTOM = 30;

	public int getTabCnt();

	public void onInitBackgrond(ViewGroup layout);

	public View getHeadView();

	public View getFootView();

	public View getSubContentView(int index);

	public View getDividerViewAfterIndex(int index);

	public int getStyle();

	public int getCursorPos();

	public View getCurrsorView();

	public void setTabListener(ITabListener listener);
}
