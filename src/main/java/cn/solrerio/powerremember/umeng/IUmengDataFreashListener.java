/*
 * Callback that receives the online-parameter JSON each time UmengOnlineDataWatcher fans out a
 * refresh.
 */
package cn.solrerio.powerremember.umeng;

import org.json.JSONObject;

/**
 * 当umeng在线参数刷新时，此监听器被触发
 */
public interface IUmengDataFreashListener
{
	public void onDataFreash(JSONObject jsonObject);
}
