/*
 * The fields have getters only, so something outside this class fills them; which of actionData or
 * url is read depends on action.
 */
package cn.solrerio.powerremember.mod.tao;

/**
 * One offer item of the Find screen. action is "openmarket" (actionData names the package) or
 * "url" (url is opened or, for an apk, downloaded).
 */
public class SimpleItemInfo {
	private String title;
	private String subTitle;
	private String iconImgUrl;
	private String action;
	private String actionData;
	private String url;

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getIconImgUrl() {
		return iconImgUrl;
	}

	public String getAction() {
		return action;
	}

	public String getActionData() {
		return actionData;
	}

	public String getUrl() {
		return url;
	}
}
