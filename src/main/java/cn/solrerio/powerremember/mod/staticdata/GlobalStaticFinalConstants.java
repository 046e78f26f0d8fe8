package cn.solrerio.powerremember.mod.staticdata;

import cn.solrerio.tools.appFrame.App;

/**
 * 全局常量。
 */
public class GlobalStaticFinalConstants {

	/** 应用设置的SharedPreferences名，即App.APP_SPNAME_SETTINGS */
	public static final String APP_SETTINGS = App.APP_SPNAME_SETTINGS;
}
