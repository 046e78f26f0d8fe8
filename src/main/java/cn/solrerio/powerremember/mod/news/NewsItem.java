/*
 * Holds one news entry and converts it to and from a '#'-separated string. The fields come in a
 * fixed order: number, title, subtitle, HTML message, full-page URL, image URL, date and an
 * optional extra JSON field.
 */
package cn.solrerio.powerremember.mod.news;

import cn.solrerio.tools.appFrame.util.StrTool;

import java.util.Objects;

public class NewsItem {

	/**
	 * -1 means no number was parsed; NewsManager ignores items with a negative number.
	 */
	protected int no = -1;

	protected String title, subTitle, msgHtml;

	protected String fullPageUrl;

	private String dateStr;

	private String imgUrl;
	private String jsonExtral;

	private void logi(String string) {
	}

	public void parseFromString(String item) {

		if (item != null) {

			// A limit of -1 keeps trailing empty fields. For example, "3#t#####" splits into 7
			// fields; the default split would drop the empty ones, leave 2, and the item would be
			// ignored.
			String[] sub = item.split("#", -1);
			logi("to parse item Str:" + item);
			logi("sub Cnt:" + sub.length);
			for (String str : sub) {
				logi("   -- sub :" + str);
			}
			// With fewer than 7 fields, none of the fields are changed.
			if (sub.length >= 7) {

				if (!StrTool.isEmpty(sub[0])) {
					// A non-numeric first field throws NumberFormatException to the caller.
					no = Integer.parseInt(sub[0]);
				}
				if (!StrTool.isEmpty(sub[1])) {
					title = sub[1];
				}
				if (!StrTool.isEmpty(sub[2])) {
					subTitle = sub[2];
				}
				if (!StrTool.isEmpty(sub[3])) {
					msgHtml = sub[3];
				}
				if (!StrTool.isEmpty(sub[4])) {
					// URL values of two characters or fewer are ignored and leave the field as it
					// was.
					if (sub[4].length() > 2) {
						this.fullPageUrl = sub[4];
					}
				}

				if (!StrTool.isEmpty(sub[5])) {
					if (sub[5].length() > 2) {
						setImgUrl(sub[5]);
					}
				}
				if (!StrTool.isEmpty(sub[6])) {
					dateStr = sub[6];
				}

				// The eighth field is optional, so a 7-field string still parses.
				if (sub.length >= 8) {
					if (!StrTool.isEmpty(sub[7])) {
						jsonExtral = sub[7];

					}
				}

			}
		}
	}

	@Override
	public String toString() {
		// This is the format parseFromString reads. Fields must not contain '#'. A null field is
		// written empty, so it stays absent when read back.
		return no + "#" + Objects.toString(title, "") + "#" + Objects.toString(subTitle, "") + "#"
				+ Objects.toString(msgHtml, "") + "#" + Objects.toString(fullPageUrl, "") + "#"
				+ Objects.toString(getImgUrl(), "") + "#" + Objects.toString(dateStr, "") + "#"
				+ Objects.toString(jsonExtral, "");
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getMsgHtml() {
		return msgHtml;
	}

	public void setMsgHtml(String msgHtml) {
		this.msgHtml = msgHtml;
	}

	public String getFullUrl() {
		return fullPageUrl;
	}

	public void setFullUrl(String fullUrl) {
		this.fullPageUrl = fullUrl;
	}

	public int getNo() {
		return no;

	}

	public String getDateStr() {
		return dateStr;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getJsonExtral() {
		return jsonExtral;
	}

	public void setJsonExtral(String jsonExtral) {
		this.jsonExtral = jsonExtral;
	}
}
