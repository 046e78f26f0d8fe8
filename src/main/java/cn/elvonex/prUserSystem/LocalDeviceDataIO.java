/*
 * Keeps the current device id and name in the shared preferences file "devs", along with a check
 * value made from both by UDKMaker. Reads go through an in-memory cache that is filled by
 * loadData. loadData accepts the stored values only when the saved check value matches a check
 * value recomputed from them.
 */
package cn.elvonex.prUserSystem;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.elvonex.common.net.UDKMaker;

public class LocalDeviceDataIO implements ILocalDeviceDataIO
{
	/**
	 * Created on first use by getInsntance and shared by every caller after that.
	 */
	private static ILocalDeviceDataIO _instance;
	/**
	 * -1 means no valid id has been loaded or saved yet.
	 */
	private int _deviceId = -1;
	private String _deviceName = null;

	static ILocalDeviceDataIO getInsntance()
	{
		if (_instance == null)
		{
			_instance = new LocalDeviceDataIO();
		}
		return _instance;
	}

	@Override
	public int getValidDeviceId()
	{
		// Only a positive id is served from the cache. A saved id of 0 therefore goes through
		// loadData on every call.
		if (_deviceId > 0)
		{
			return _deviceId;
		}

		loadData();
		return _deviceId;
	}

	@Override
	public String getValidDeviceName()
	{
		// The cached name is returned only when the id is also positive, so an id and name that
		// were loaded together are handed out as a pair.
		if (_deviceId > 0 ? !StrTool.isEmpty(_deviceName) : false)
		{
			return _deviceName;
		}

		loadData();
		return _deviceName;
	}

	private void loadData()
	{
		if (_deviceId == -2)
		{
			return;
		}

		SharedPreferences sp = getSP();
		// The default of -2 makes a missing entry fail the negative check below, which leaves the
		// cached fields unchanged.
		final int deviceId = sp.getInt("deid", -2);

		if (deviceId < 0)
		{
			return;
		}

		final String deviceName = sp.getString("dena", null);
		if (deviceName == null)
		{
			return;
		}

		String key = sp.getString("vack", null);
		if (key == null)
		{
			return;
		}

		// If the check value does not match, the fields keep their previous values, so the getters
		// still return -1 or null.
		if (key.equalsIgnoreCase(genKey(deviceId, deviceName)))
		{
			this._deviceId = deviceId;
			this._deviceName = deviceName;
		}
	}

	private SharedPreferences getSP()
	{
		App app = App.getApp();
		SharedPreferences sp = app.getSharedPreferences("devs",
				Context.MODE_PRIVATE);
		return sp;
	}

	@Override
	public void saveUdDeviceInfo(int deviceId, String deviceName)
	{
		// The cache is updated before writing. commit() writes synchronously, so a later loadData
		// reads the same values.
		this._deviceId = deviceId;
		this._deviceName = deviceName;

		SharedPreferences sp = getSP();
		sp.edit().putInt("deid", deviceId).putString("dena", deviceName)
				.putString("vack", genKey(deviceId, deviceName)).commit();
	}

	private String genKey(int deviceId, String deviceName)
	{
		return UDKMaker.makeKey(deviceId, deviceName);
	}

}
