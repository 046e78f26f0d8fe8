/*
 * Formats int colours as hex strings.
 */
package cn.solrerio.tools.appFrame.util;

public class ColorTool {

	/**
	 * 将ARGB颜色转换成 #RRGGBB格式的字符串类型。
	 * 
	 * @param intColor
	 *            颜色值，为一个int或Integer值，可由Color.parseColor()获取。
	 */
	public static String computeInt2RGBHexColorStr(int intColor) {
		// 强制alpha位为FF，保证十六进制串总是8位
		String hexColor = Integer.toHexString(intColor | 0xFF000000).substring(2);
		// Example: 0x4000FF00 becomes ff00ff00 after the OR, so the result is #00ff00, with
		// lowercase digits.
		return "#" + hexColor;
	}

}
