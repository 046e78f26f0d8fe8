/*
 * Picks the share text through a fallback chain, using one lazily created instance; each call
 * reads the current online parameters again.
 */
package cn.solrerio.powerremember.uis.sharegift;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.pullMsg.beans.OnlineParam_Umeng;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

/**
 * The text a user shares: the online VIP words for a VIP, else the online common words, else the
 * built-in words.
 */
public class ShareWordFetcher {

	private static ShareWordFetcher instance;

	public static ShareWordFetcher getInstance() {
		if (instance == null) {
			instance = new ShareWordFetcher();
		}
		return instance;
	}

	private ShareWordFetcher() {
	}

	public String getShareWords() {
		OnlineParam_Umeng param = App.getApp().getOnlineParam_Umeng();
		String words = null;
		// Only users allowed star functions try the VIP words first. An empty result at any step
		// falls through to the next source, so the built-in string is the last resort.
		if (FunctionsManager.getInstance().canUserStarFunction().isCanUseStar()) {
			words = param.getShareWords_vip();
		}
		if (StrTool.isEmpty(words)) {
			words = param.getShareWords_common();
		}
		if (StrTool.isEmpty(words)) {
			words = App.getApp().getString(R.string.shareWords);
		}
		return words;
	}
}
