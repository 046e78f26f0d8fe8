/*
 * Holds a single shared set of URL rules that the browser checks before it follows a link. The
 * instance is created on first use by getInstance, and its rule sets are filled once in the
 * constructor. There is one substring rule, and the exact-match set starts empty.
 */
package cn.solrerio.powerremember.uis.browser;

import java.util.HashSet;

public class BrowserHelper {

	private HashSet<String> mKillUrls;
	private HashSet<String> mKillUrlParts;

	private static BrowserHelper instance;

	private BrowserHelper() {
		init();
	}

	private void init() {
		mKillUrls = new HashSet<String>();
		mKillUrlParts = new HashSet<String>();

		mKillUrlParts.add("&act=m");

	}

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static BrowserHelper getInstance() {
		if (instance == null) {
			instance = new BrowserHelper();
		}
		return instance;
	}

	public boolean isKillUrl(String url) {
		return mKillUrls.contains(url);
	}


	/**
	 * Returns true as soon as any rule is a substring of url, so a link containing "&act=m"
	 * matches; a null url gives false.
	 */
	public boolean isContainKillUrlPart(String url) {
		if (url == null || mKillUrlParts == null || mKillUrlParts.size() == 0) {
			return false;
		} else {
			for (String killPart : mKillUrlParts) {
				if (url.contains(killPart)) {
					return true;
				}
			}
			return false;
		}
	}

}
