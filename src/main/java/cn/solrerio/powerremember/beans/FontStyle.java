/*
 * Plain holder of a font colour and size as ints; both are 0 until set.
 */
package cn.solrerio.powerremember.beans;

/**
 * 字体样式：颜色与字号。
 */
public class FontStyle {

	private int fontColor;
	private int fontSize;

	public int getFontColor() {
		return fontColor;
	}

	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
}
