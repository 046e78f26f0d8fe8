// Baidu Frontia SDK entry (com.baidu.frontia.Frontia). Plain stand-in for social share: init
// succeeds, sharing reaches no platform. Cloud storage is a replacement kept in a local file (see
// FrontiaStorage), under the files folder of the context given to init.
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaAuthorization;
import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaStorage;

public class Frontia
{
	private static Context appContext;

	public static boolean init(Context context, String apiKey)
	{
		appContext = context.getApplicationContext();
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
		return new FrontiaStorage(appContext);
	}
}
