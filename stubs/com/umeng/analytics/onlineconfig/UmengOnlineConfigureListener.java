// Umeng online configuration callback (replacement, see MobclickAgent): receives the current
// online parameters as a JSON object.
package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

public interface UmengOnlineConfigureListener
{
	void onDataReceived(JSONObject data);
}
