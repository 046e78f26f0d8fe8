/*
 * Thin static wrapper over MobclickAgent, so the rest of the app can report pauses, resumes,
 * events and errors and fetch online parameters without touching the SDK directly. The event calls
 * pass the application object from App.getApp() as context, so they can run from any class without
 * an Activity.
 */
package cn.solrerio.powerremember.umeng;

import android.app.Activity;
import android.content.Context;

import cn.solrerio.tools.appFrame.App;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.util.HashMap;

import org.json.JSONObject;

public class UmengWorker
{
	public static String getConfigParams(Context context, String key)
	{
		return MobclickAgent.getConfigParams(App.getApp(), key);
	}

	public static void onPause(Activity activity)
	{
		MobclickAgent.onPause(activity);
	}

	public static void onResume(Activity activity)
	{
		MobclickAgent.onResume(activity);
	}

	public static void onEvent(String eventID)
	{
		MobclickAgent.onEvent(App.getApp(), eventID);
	}

	public static void onEvent(String eventID, HashMap<String, String> extParams)
	{
		MobclickAgent.onEvent(App.getApp(), eventID, extParams);
	}

	public static void onEvent(String eventID, String extParam)
	{
		MobclickAgent.onEvent(App.getApp(), eventID, extParam);
	}

	/**
	 * 主动从服务器获取在线参数
	 */
	public static void updateOnlineConfig(Context c)
	{
		// The listener is set before updateOnlineConfig so the fetched data has a receiver. It
		// forwards each JSONObject to UmengOnlineDataWatcher's global listener for fan-out.
		MobclickAgent
				.setOnlineConfigureListener(new UmengOnlineConfigureListener()
				{
					@Override
					public void onDataReceived(JSONObject data)
					{
						// 在此处理返回的keyvalue数据。
						UmengOnlineDataWatcher.getInstance()
								.getGlobalDataFreashListener()
								.onDataFreash(data);
					}
				});

		MobclickAgent.updateOnlineConfig(c);
	}

	/**
	 * 程序出错时调用，发送错误日志
	 * @param applicationContext
	 */
	public static void onError(Context applicationContext)
	{
		{
			MobclickAgent.onError(applicationContext);
		}
	}
}
