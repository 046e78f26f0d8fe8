/*
 * In-memory device id and name with chaining setters. Nothing here reads from or writes to local
 * storage.
 */
package cn.elvonex.prUserSystem;

public class UDDeviceInfo
{
	private int currentDeviceId;
	private String currentDeviceName;

	/**
	 * Protected, so instances are made inside this package, as UDActiveUser.getDeviceInfo does.
	 */
	protected UDDeviceInfo()
	{
	}

	public int getCurrentDeviceId()
	{
		return currentDeviceId;
	}

	/**
	 * Returns this so that calls can be chained, for example
	 * setCurrentDeviceId(3).setCurrentDeviceName(name).
	 */
	public UDDeviceInfo setCurrentDeviceId(int currentDeviceId)
	{
		this.currentDeviceId = currentDeviceId;
		return this;
	}

	public String getCurrentDeviceName()
	{
		return currentDeviceName;
	}

	public UDDeviceInfo setCurrentDeviceName(String currentDeviceName)
	{
		this.currentDeviceName = currentDeviceName;
		return this;
	}

	public void save2Local()
	{

	}
}
