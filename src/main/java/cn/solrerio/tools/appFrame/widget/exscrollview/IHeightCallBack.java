/*
 * Supplies the height each sliding child gets in pixels.
 */
package cn.solrerio.tools.appFrame.widget.exscrollview;

public interface IHeightCallBack 
{
	public int getHeight();
}
