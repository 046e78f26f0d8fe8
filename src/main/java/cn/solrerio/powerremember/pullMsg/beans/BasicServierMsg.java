/*
 * Plain message record filled from a string map of server fields; AdMsg and WebMsg both wrap it.
 */
package cn.solrerio.powerremember.pullMsg.beans;

import java.io.Serializable;
import java.util.HashMap;

public class BasicServierMsg implements Serializable {
	private long id = 0;
	private String title;
	private String msgHtml;
	private String buttonTitle = null;
	private String buttonUrl = null;

	public long getId() {
		return id;
	}

	public String getButtonTitle() {
		return buttonTitle;
	}

	public String getButtonUrl() {
		return buttonUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getMsgHtml() {
		return msgHtml;
	}

	public static BasicServierMsg parseFromHashMap(HashMap<String, String> webMsgMap) {
		BasicServierMsg result = new BasicServierMsg();
		// The id is required: a missing or non-numeric "id" makes Long.parseLong throw
		// NumberFormatException. Every other field is simply null when its key is absent.
		result.id = Long.parseLong(webMsgMap.get("id"));
		result.title = webMsgMap.get("title");
		result.msgHtml = webMsgMap.get("msgHtml");
		result.buttonTitle = webMsgMap.get("buttonTitle");
		result.buttonUrl = webMsgMap.get("buttonUrl");
		return result;
	}

	@Override
	public String toString() {
		return "WebMsg [id=" + id + ", title=" + title + ", msgHtml=" + msgHtml + ", buttonTitle=" + buttonTitle + ", buttonUrl=" + buttonUrl + "]";
	}

}
