/*
 * Converts a CommonShareContent into the Frontia SDK's share content, copying only fields that are
 * non-null and leaving the others unset.
 */
package cn.solrerio.powerremember.share;

import android.net.Uri;

import com.baidu.frontia.api.FrontiaSocialShareContent;

public class BdShareAdapter {

	public static FrontiaSocialShareContent parse(CommonShareContent csc) {
		FrontiaSocialShareContent result = new FrontiaSocialShareContent();
		if (csc.getContent() != null) {
			result.setContent(csc.getContent());
		}
		// Email body is set only when both HTML and text parts exist; content built by
		// CommonShareContent.getContent has no HTML part, so it skips this.
		if (csc.getEmail_htmlBody() != null && csc.getEmail_txtBody() != null) {
			result.setEmailBody(csc.getEmail_htmlBody(), csc.getEmail_txtBody());
		}
		if (csc.getImageData() != null) {
			result.setImageData(csc.getImageData());
		}
		if (csc.getImageUri() != null) {
			result.setImageUri(Uri.parse(csc.getImageUri()));
		}
		if (csc.getTitle() != null) {
			result.setTitle(csc.getTitle());
		}
		if (csc.getLinkUrl() != null) {
			result.setLinkUrl(csc.getLinkUrl());
		}
		if (csc.getLocation() != null) {
			result.setLocation(csc.getLocation());
		}

		return result;
	}

}
