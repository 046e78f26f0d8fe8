/*
 * Contract for storing the current device's id and name locally and reading back the valid ones.
 */
package cn.elvonex.prUserSystem;

public interface ILocalDeviceDataIO
{
	//获取本地保存的，当前设备的ID
	//如果返回值为-1，表示无效
	public int getValidDeviceId();
	
	//获取本地保存的，当前设备的名称
	//如果返回值为空，表示无效
	public String getValidDeviceName();
	
	// 保存本地当前设备的id和名称
	public void saveUdDeviceInfo(int deviceId, String deviceName);
}
