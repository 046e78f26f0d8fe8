// Baidu Frontia SDK entry (com.baidu.frontia.Frontia). Plain stand-in for social share and cloud
// storage: init succeeds, sharing reaches no platform, storage uploads nothing.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaStorage;

public class Frontia
{
	public static boolean init(Context context, String apiKey)
	{
		return true;
	}

	public static FrontiaAuthorization getAuthorization()
	{
		return new FrontiaAuthorization();
	}

	public static FrontiaSocialShare getSocialShare()
	{
		return new FrontiaSocialShare();
	}

	public static FrontiaStorage getStorage()
	{
		return new FrontiaStorage();
	}
}
