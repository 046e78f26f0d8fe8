/*
 * A table of field-name strings, grouped by prefix. The groups cover version updates, web
 * messages, and configuration, which includes advertising switches per provider and advertising
 * quantity limits. The rest are a server field and the record fields for word banks and sentence
 * banks. Only constants are defined here, and nothing reads or parses data.
 */
package cn.solrerio.powerremember.xmldata;

public class XMLS
{
	/**
	 * Version keys use mixed case (versionCode), while the CONFIG keys below are all lower case
	 * (versioncode), so the two groups cannot share constants.
	 */
	public static final String VERSION_CODE = "versionCode";
	public static final String VERSION_NAME = "versionName";
	public static final String VERSION_DOWNURL = "downUrl";
	public static final String VERSION_TITLE = "versionTitle";
	public static final String VERSION_INFO = "versionInfo";
	public static final String VERSION_HTML = "versionInfo_html";
	public static final String VERSION_MUSTDOWN = "mustDown";
	
	
	/**
	 * Web-message keys describe one message with an HTML body and a single button, given by its
	 * title and its URL.
	 */
	public static final String WEBMSG_ID="id";
	public static final String WEBMSG_TITLE="title";
	public static final String WEBMSG_MSGHTML="msgHtml";
	public static final String WEBMSG_BTN_TITLE="buttonTitle";
	public static final String WEBMSG_BTN_URL="buttonUrl";
	
	public static final String CONFIG_VALID = "valid";
	public static final String CONFIG_VERSIONCODE = "versioncode";
	public static final String CONFIG_SUBVERSIONNAME = "subversionname";
	public static final String CONFIG_MUSTUPDATE = "mustupdate";
	/**
	 * Switch keys follow the pattern adfunc_<place>_<provider>, with the same four provider
	 * suffixes for study, autobrow and search, so a new provider needs one key per place.
	 */
	public static final String CONFIG_ADFUNC = "adfunc";
	public static final String CONFIG_ADFUNC_STUDY_ADVIEW = "adfunc_study_adview";
	public static final String CONFIG_ADFUNC_STUDY_WAPS = "adfunc_study_waps";
	public static final String CONFIG_ADFUNC_STUDY_AIRAD = "adfunc_study_airad";
	public static final String CONFIG_ADFUNC_STUDY_WEIQIAN = "adfunc_study_weiqian";
	public static final String CONFIG_ADFUNC_AUTOBROW_ADVIEW = "adfunc_autobrow_adview";
	public static final String CONFIG_ADFUNC_AUTOBROW_WAPS = "adfunc_autobrow_waps";
	public static final String CONFIG_ADFUNC_AUTOBROW_AIRAD = "adfunc_autobrow_airad";
	public static final String CONFIG_ADFUNC_AUTOBROW_WEIQIAN = "adfunc_autobrow_weiqian";

	public static final String CONFIG_ADFUNC_SEARCH_ADVIEW = "adfunc_search_adview";
	public static final String CONFIG_ADFUNC_SEARCH_WAPS = "adfunc_search_waps";
	public static final String CONFIG_ADFUNC_SEARCH_AIRAD = "adfunc_search_airad";
	public static final String CONFIG_ADFUNC_SEARCH_WEIQIAN = "adfunc_search_weiqian";

	/**
	 * These two keys name a closead condition instead of a provider suffix.
	 */
	public static final String CONFIG_ADFUNC_CLOSEAD_NEWUSER = "adfunc_closead_newuser";
	public static final String CONFIG_ADFUNC_CLOSEAD_ONLDPI = "adfunc_closead_onldpi";

	public static final String CONFIG_ADQUANTITY_FUNC = "adquantityfunc";
	/** 每日首次启动后，从可用的广告中至少展示几条 */
	public static final String CONFIG_ADQUANTITY_TODAY_LEAST = "adquantity_todayleat";
	/** 每日当天启动，所有广告中最多可以展示几条 */
	public static final String CONFIG_ADQUANTITY_TODAY_MOST = "adquantity_todaymost";
	/** 应用启动后，从当前可用的广告中，最多展示几条 */
	public static final String CONFIG_ADQUANTITY_ASTART_MOST = "adquantity_astartmost";
	/** 点击一次“显示更多广告”后，最多展示几条广告 */
	public static final String CONFIG_ADQUANTITY_ASSHOW_FORACLICK = "adquantity_asshow_aclick";

	public static final String CONFIG_SERVER = "server";

	/**
	 * The _id string matches the row-id column name that Android's CursorAdapter requires.
	 */
	public static final String WORDBASES_ID = "_id";
	public static final String WORDBASES_NAME = "name";
	public static final String WORDBASES_INTRO = "intro";
	public static final String WORDBASES_WORDCNT = "wordscnt";
	public static final String WORDBASES_FILENAME = "filename";
	public static final String WORDBASES_FILESIZE = "filesize";
	public static final String WORDBASES_UPDATETIME = "updatetime";
	public static final String WORDBASES_DOWNURL = "downurl";

	public static final String SENTENCEBASES_ID = "_id";
	public static final String SENTENCEBASES_NAME = "name";
	public static final String SENTENCEBASES_INTRO = "intro";
	/**
	 * Despite its name, this constant holds sentencescnt. It is the only sentence-bank key whose
	 * string differs from the matching word-bank key.
	 */
	public static final String SENTENCEBASES_WORDCNT = "sentencescnt";
	public static final String SENTENCEBASES_FILENAME = "filename";
	public static final String SENTENCEBASES_FILESIZE = "filesize";
	public static final String SENTENCEBASES_UPDATETIME = "updatetime";
	public static final String SENTENCEBASES_DOWNURL = "downurl";

}
