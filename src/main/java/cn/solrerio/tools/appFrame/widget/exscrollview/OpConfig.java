package cn.solrerio.tools.appFrame.widget.exscrollview;

/**
 * 提供的效果控制 属性的定义类，目前包含的属性只与滑动操作或与结束时的进入那个状态有关系
 * 
 */
public class OpConfig {
	/**
	 * 当点击时自动展开
	 */
	public boolean autoOpenWhenClick = true;
	/**
	 * 是否自动停靠，如果这个参数为false,那么他将会保持在停留时的位置，即半开放状态
	 */
	public boolean autoBerth = true;
}
