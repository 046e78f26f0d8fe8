/*
 * Gson fills this read-only result from a device-login successJson; getDeviceId returns the field
 * id, so renaming that field breaks the read.
 */
package cn.elvonex.common.interact.serverResponseBean;

/**
 * The successJson of a device login. The device id travels as "id", the same name the QQ login
 * reply gives it.
 */
public class DeviceLoginResult
{
	private int id;
	private String deviceName;
	private int prVipState;

	public int getDeviceId()
	{
		return id;
	}

	public String getDeviceName()
	{
		return deviceName;
	}

	public int getPrVipState()
	{
		return prVipState;
	}
}
