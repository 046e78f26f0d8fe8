// Baidu Frontia WeChat share callback activity (stand-in, see com.baidu.frontia.Frontia): WeChat
// never calls back here, so it handles nothing and closes.
package com.baidu.frontia.activity.share;

import android.app.Activity;
import android.os.Bundle;

public class FrontiaWeixinShareActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		handleIntent();
		finish();
	}

	protected boolean handleIntent()
	{
		return false;
	}
}
