// Umeng analytics / online configuration (com.umeng.analytics.MobclickAgent).
// Replacement for the online parameters: getConfigParams answers from the java.util.Properties
// file <filesDir>/online_config.properties (UTF-8) that runs and tests write; "" when absent.
// updateOnlineConfig hands the current values to the listener set with setOnlineConfigureListener
// (on the main thread). Event reporting (onEvent, onPause, onResume, onError) is a plain stand-in
// that sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class MobclickAgent
{
	private static UmengOnlineConfigureListener onlineConfigureListener;

	private static Properties load(Context context)
	{
		Properties p = new Properties();
		File f = new File(context.getFilesDir(), "online_config.properties");
		if (f.isFile())
		{
			try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8"))
			{
				p.load(r);
			} catch (Exception e)
			{
			}
		}
		return p;
	}

	public static String getConfigParams(Context context, String key)
	{
		return load(context).getProperty(key, "");
	}

	public static void setOnlineConfigureListener(UmengOnlineConfigureListener listener)
	{
		onlineConfigureListener = listener;
	}

	public static void updateOnlineConfig(Context context)
	{
		final UmengOnlineConfigureListener l = onlineConfigureListener;
		if (l == null)
		{
			return;
		}
		final JSONObject data = new JSONObject();
		try
		{
			Properties p = load(context);
			for (String k : p.stringPropertyNames())
			{
				data.put(k, p.getProperty(k));
			}
		} catch (Exception e)
		{
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				l.onDataReceived(data);
			}
		});
	}

	public static void onPause(Context context)
	{
	}

	public static void onResume(Context context)
	{
	}

	public static void onEvent(Context context, String eventId)
	{
	}

	public static void onEvent(Context context, String eventId, String label)
	{
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map)
	{
	}

	public static void onError(Context context)
	{
	}
}
