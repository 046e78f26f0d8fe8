// Baidu Frontia share content (stand-in, see com.baidu.frontia.Frontia): nothing is shared, so
// what is set is dropped.
package com.baidu.frontia.api;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;

public class FrontiaSocialShareContent
{
	public void setTitle(String title)
	{
	}

	public void setContent(String content)
	{
	}

	public void setLinkUrl(String linkUrl)
	{
	}

	public void setEmailBody(String htmlBody, String textBody)
	{
	}

	public void setImageData(Bitmap imageData)
	{
	}

	public void setImageUri(Uri imageUri)
	{
	}

	public void setLocation(Location location)
	{
	}
}
