/*
 * Reads the app's online settings by key through UmengWorker.getConfigParams, one getter per
 * setting, fetching the value afresh on every call. Getters differ in how they treat a missing
 * value: some fall back to a built-in default and some pass null through. The boolean getters
 * match "true" by different rules, so check the specific getter before relying on a non-null value
 * or on how a flag is read.
 */
package cn.solrerio.powerremember.pullMsg.beans;

import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.MathTool;

public class OnlineParam_Umeng {

	public static final String defaultRootServer = "http://www.studyserver.example";

	/**
	 * Both null and an empty string fall back to defaultRootServer, and the chosen value is
	 * logged.
	 */
	public String getRootServer() {
		String result = UmengWorker.getConfigParams(App.getApp(), "rootserver");
		if (result == null || result.equals("")) {
			result = defaultRootServer;
		}

		log("getRtServer=" + result);

		return result;
	}

	public String getQQQun() {
		String result = UmengWorker.getConfigParams(App.getApp(), "qqqun");
		if (result == null || result.equals("")) {
			result = "12345678";
		}
		return result;
	}

	/**
	 * Returned as text; an absent or empty setting gives "3".
	 */
	public String getTasteTempStarDays() {
		String result = UmengWorker.getConfigParams(App.getApp(), "tastestardays");
		if (result == null || result.equals("")) {
			result = "3";
		}
		return result;
	}

	/**
	 * Only null is replaced, so an empty setting stays empty rather than taking a default.
	 */
	public String getTasteTempStarDaysValidStr() {
		String result = UmengWorker.getConfigParams(App.getApp(), "tastestardayscheck");
		if (result == null) {
			result = "";
		}
		return result;
	}

	/**
	 * Both download-link getters fall back to the same built-in link when the setting is null or
	 * empty.
	 */
	public String getDownUrl_ManSpeechBase1() {
		String result = UmengWorker.getConfigParams(App.getApp(), "manspeechbasev2url1");
		if (result == null || result.equals("")) {
			result = "http://t.cn/zWTjVWG";
		}
		return result;
	}

	public String getDownUrl_ManSpeechBase2() {
		String result = UmengWorker.getConfigParams(App.getApp(), "manspeechbasev2url2");
		if (result == null || result.equals("")) {
			result = "http://t.cn/zWTjVWG";
		}
		return result;
	}

	/**
	 * This getter and the star-user and month getters below return the raw value, which is null
	 * when the key is not set.
	 */
	public String getActiveStarUserNeedPt() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserpt");
		return result;
	}

	public String getActiveStarUserNeedRmb() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserrmb");
		return result;
	}

	public String getActiveStarUserNeedPt_key() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserpt_key");
		return result;
	}

	public String getActiveStarUserNeedPt_valideTime_start() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserpt_validtime_start");
		return result;
	}

	public String getActiveStarUserNeedPt_valideTime_end() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserpt_validtime_end");
		return result;
	}

	public String getActiveMonthVipNeedPt() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserpt_month");
		return result;
	}

	public String getActiveMonthVipNeedRmb() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserrmb_month");
		return result;
	}

	public String getActiveMonthStarUserNeedPt_key() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserpt_key_month");
		return result;
	}

	public String getActiveMonthStarUserNeedPt_valideTime_start() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserpt_validtime_start_month");
		return result;
	}

	public String getActiveMonthStarUserNeedPt_valideTime_end() {
		String result = UmengWorker.getConfigParams(App.getApp(), "staruserpt_validtime_end_month");
		return result;
	}

	public String getNews() {
		return UmengWorker.getConfigParams(App.getApp(), "news");
	}

	/**
	 * Matches any value that contains "true" after lowering case, so "True" and " true " both
	 * count; null gives false.
	 */
	public boolean isShowMoreOfMoreNX() {
		String value = UmengWorker.getConfigParams(App.getApp(), "is_show_more");
		if (value != null) {
			return value.toLowerCase().contains("true");
		} else {
			return false;
		}

	}

	/**
	 * Same rule as isShowMoreOfMoreNX: any value containing "true" in any case enables it.
	 */
	public boolean isDisableBrotherQQAlix() {
		String value = UmengWorker.getConfigParams(App.getApp(), "is_disable_bro");
		if (value != null) {
			return value.toLowerCase().contains("true");
		} else {
			return false;
		}

	}

	public String getMeinieKey() {
		return UmengWorker.getConfigParams(App.getApp(), "meiniukey");
	}

	public String getStarUserRebateInfo() {
		return UmengWorker.getConfigParams(App.getApp(), "rebateinfo_staruser");
	}

	/**
	 * Page ids 1, 2 and 3 map to the keys showbanner_study, showbanner_autobrow and
	 * showbanner_exam; any other id returns false without a lookup. Unlike the contains-based
	 * flags, the value must equal "true" ignoring case, so " true " with spaces gives false.
	 */
	public boolean isShowBanner(int pageId) {
		String pageName = null;
		switch (pageId) {
		case 3:
			pageName = "exam";
			break;

		case 1:
			pageName = "study";
			break;

		case 2:
			pageName = "autobrow";
			break;
		}

		if (pageName == null) {
			return false;
		} else {
			String result = UmengWorker.getConfigParams(App.getApp(), "showbanner_" + pageName);
			if (result == null) {
				return false;
			} else {
				return "true".equalsIgnoreCase(result);
			}
		}

	}

	/**
	 * Sends messages to Debuger under the onlineparam_umeng tag.
	 */
	private void log(String s) {
		Debuger.log("onlineparam_umeng", s);
	}

	/**
	 * Returns true unless the setting is exactly "false" ignoring case; a missing key or any other
	 * text yields true.
	 */
	public boolean isExamFunctionLocked4StarUser() {
		String lock = UmengWorker.getConfigParams(App.getApp(), "lockexamfunction");
		boolean _isNotlock = true;
		if (lock != null && lock.equalsIgnoreCase("false")) {
			_isNotlock = false;
		}

		return _isNotlock;
	}

	public String getDefAccV() {
		return UmengWorker.getConfigParams(App.getApp(), "defaccv");
	}

	public String getShareWords_common() {
		return UmengWorker.getConfigParams(App.getApp(), "shareWords_common");
	}

	public String getIntroUrl() {
		String result = UmengWorker.getConfigParams(App.getApp(), "introurl");
		return result;
	}

	public String getShareWords_vip() {
		return UmengWorker.getConfigParams(App.getApp(), "shareWords_vip");
	}

	/**
	 * Fallback quotes, each an English line and an HTML-colored translation joined by "|".
	 */
	private static String[] defaultDailys = { "Keep on going never give up.|<font color='blue'>勇往直前， 决不放弃！</font>", "The best way to predict the future is to create it. |<font color='blue'>预知未来最好的办法是创造未来。</font>",
			"Believe in yourself!|<font color='blue'>相信你自己！</font>", "I can because i think i can!|<font color='blue'>我行，因为我相信我行！</font>", "Action speak louder than words.|<font color='blue'>行动胜于言语！</font>",
			"Never say die.|<font color='blue'>永不气馁!</font>", "Never put off what you can do today until tomorrow.|<font color='blue'>今日事今日毕！</font>",
			"Learn and live.|<font color='blue'>活着，为了学习。</font>", "Idleness is the root of all evil.|<font color='blue'>懒惰乃万恶之源。</font>", "Care and diligence bring luck.|<font color='blue'>谨慎和勤奋带来好运。</font>",
			"Sloth tarnishes the edge of wit.|<font color='blue'>懒散能磨去才智的锋芒。</font>", "I’m ready for any challenge.|<font color='blue'> 我已经准备好应付任何挑战</font>" };

	/**
	 * Reads the key "daily" plus the day, e.g. day 5 reads daily5. A missing value, or one of
	 * three characters or fewer, is replaced by an entry of defaultDailys picked by
	 * MathTool.getRandom over the array length.
	 */
	public String getDaily(int day) {
		String result = null;
		result = UmengWorker.getConfigParams(App.getApp(), "daily" + day);

		if (result == null || result.length() <= 3) {
			result = defaultDailys[MathTool.getRandom(defaultDailys.length)];
		}

		return result;
	}

	public String getUrl_Msb_basic() {
		return UmengWorker.getConfigParams(App.getApp(), "url_msb_basic");
	}

	public String getUrl_Msb_adv1() {
		return UmengWorker.getConfigParams(App.getApp(), "url_msb_adv1");
	}

	public String getUrl_IflyTts() {
		return UmengWorker.getConfigParams(App.getApp(), "url_iflytts");
	}

	public String getOfferInfo() {
		return UmengWorker.getConfigParams(App.getApp(), "myoffer");
	}

	/**
	 * A value whose trimmed length is five or less, such as "none", becomes null; longer values
	 * are returned untrimmed.
	 */
	public String getWapPayUrl() {
		String result = UmengWorker.getConfigParams(App.getApp(), "wapspayurl");
		if (result != null) {
			if (result.trim().length() <= 5) {
				result = null;
			}
		}
		return result;
	}

}
