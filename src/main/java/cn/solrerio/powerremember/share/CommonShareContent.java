/*
 * Holds share data independent of any SDK: title, body text, email bodies, image bitmap or URI
 * string, link and location. BdShareAdapter.parse reads it through the getters and copies only
 * non-null values into the Frontia content.
 */
package cn.solrerio.powerremember.share;

import android.graphics.Bitmap;
import android.location.Location;

public class CommonShareContent {


	/**
	 * 分享主题
	 */
	private String title;

	/**
	 * 内容
	 */
	private String content;

	/**
	 * 分享的邮件内容(HTML格式)
	 * 
	 */
	private String email_htmlBody;

	/**
	 * 分享的邮件内容(text格式)
	 * 
	 */
	private String email_txtBody;

	/**
	 * 图片二进制流
	 * 
	 */
	private Bitmap imageData;

	/**
	 * 图片链接
	 * 
	 */
	private String imageUrl;

	/**
	 * 分享的链接
	 */
	private String linkUrl;

	/**
	 * Optional location; getContent never sets it, so it stays null unless setLocation is called.
	 */
	private Location location;

	/**
	 * Builds content for a plain share: the text is also used as the plain-text email body, while
	 * the HTML email body, image bitmap and location stay null.
	 */
	public static CommonShareContent getContent(String title, String content,
			String imgUrl, String linkUrl) {
		CommonShareContent result = new CommonShareContent();
		result.content = content;
		result.title = title;
		result.email_txtBody = content;
		result.imageUrl = imgUrl;
		result.linkUrl = linkUrl;

		return result;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEmail_htmlBody() {
		return email_htmlBody;
	}

	public void setEmail_htmlBody(String email_htmlBody) {
		this.email_htmlBody = email_htmlBody;
	}

	public String getEmail_txtBody() {
		return email_txtBody;
	}

	public void setEmail_txtBody(String email_txtBody) {
		this.email_txtBody = email_txtBody;
	}

	public Bitmap getImageData() {
		return imageData;
	}

	public void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}

	/**
	 * Accessor pair for imageUrl under the Uri name; BdShareAdapter passes the string to
	 * Uri.parse.
	 */
	public String getImageUri() {
		return imageUrl;
	}

	public void setImageUri(String imageUri) {
		this.imageUrl = imageUri;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	/**
	 * Lists every field, printing null for unset ones and the Bitmap's default object string.
	 */
	@Override
	public String toString() {
		return "CommonShareContent [title=" + title + ", content=" + content
				+ ", email_htmlBody=" + email_htmlBody + ", email_txtBody="
				+ email_txtBody + ", imageData=" + imageData + ", imageUrl="
				+ imageUrl + ", linkUrl=" + linkUrl + ", location=" + location
				+ "]";
	}

}
