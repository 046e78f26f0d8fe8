/*
 * Fixed WeChat strings: an account ID, two links to that account, and the WeChat package name and
 * one of its activity class names.
 */
package cn.solrerio.powerremember.wx;

public class WxDatas
{
	public static final String WXID_ELVONEX = "sample-account";

	public static final String WXPage_ElvoNex_wx = "weixin://addfriend/sample-account";
	public static final String WXPage_ElvoNex_http = "http://weixin.qq.com/r/sampleQrCode0000";

	public static final String WX_PACKAGENAME = "com.tencent.mm";
	public static final String WX_WatcherNAME = "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI";
}
