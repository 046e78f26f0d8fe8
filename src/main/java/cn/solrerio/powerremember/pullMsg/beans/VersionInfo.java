/*
 * Update description built from a server string map. It holds the version code and name, display
 * texts, a download link and whether the update is mandatory.
 */
package cn.solrerio.powerremember.pullMsg.beans;

import java.io.Serializable;
import java.util.HashMap;

public class VersionInfo implements Serializable {
	private int versionCode;
	private String versionName;
	private String versionTitle;
	private String versionInfo;
	private String versionInfo_html;
	private String downUrl;
	/**
	 * The true default applies only to an instance made without parseFromHashMap; the parser
	 * always overwrites it.
	 */
	private boolean mustDown = true;
	
	
	

	public String getVersionInfo_html() {
		return versionInfo_html;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getVersionTitle() {
		return versionTitle;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public boolean isMustDown() {
		return mustDown;
	}

	@Override
	public String toString() {
		return "VersionInfo [versionCode=" + versionCode + ", versionName=" + versionName + ", versionTitle=" + versionTitle + ", versionInfo=" + versionInfo
				+ ", versionInfo_html=" + versionInfo_html + ", downUrl=" + downUrl + ", mustDown=" + mustDown + "]";
	}

	public static VersionInfo parseFromHashMap(HashMap<String, String> values) {
		VersionInfo result = new VersionInfo();
		// A missing or non-numeric versionCode throws NumberFormatException, and no object is
		// returned.
		result.versionCode = Integer.parseInt(values.get("versionCode"));
		result.versionName = values.get("versionName");
		result.versionTitle = values.get("versionTitle");
		result.versionInfo = values.get("versionInfo");
		result.versionInfo_html = values.get("versionInfo_html");
		result.downUrl = values.get("downUrl");
		// Boolean.parseBoolean gives true only for "true" in any case, so "TRUE" is true while
		// "yes" or a missing key is false.
		result.mustDown = Boolean.parseBoolean(values.get("mustDown"));
		return result;
	}

}
