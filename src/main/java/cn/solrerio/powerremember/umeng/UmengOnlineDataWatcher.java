/*
 * Single shared hub that spreads Umeng online-parameter refreshes to any number of listeners.
 * UmengWorker.updateOnlineConfig hands each received JSONObject to the internal global listener.
 * That listener calls every listener registered through watchDataFreash, in registration order,
 * and then marks the refresh as done. A caller must register before updateOnlineConfig delivers
 * data in order to see that result.
 */
package cn.solrerio.powerremember.umeng;

import java.util.ArrayList;

import org.json.JSONObject;

public class UmengOnlineDataWatcher
{
	private static UmengOnlineDataWatcher					instance;

	/**
	 * Set only after at least one registered listener has been called; a refresh with an empty
	 * list leaves it false.
	 */
	private boolean											freashedThisTime	= false;	// 本次有没有进行过刷新

	private ArrayList<IUmengDataFreashListener>				dataFreashListenerList;

	private IUmengDataFreashListener						globalListener;		// 总的监听器，用于触发

	private UmengOnlineDataWatcher()
	{
		prepareListenerList();
		prepareGlobalListener();
	}

	private void prepareListenerList()
	{
		if (dataFreashListenerList == null)
		{
			dataFreashListenerList = new ArrayList<IUmengDataFreashListener>();
		}
		else
		{
			dataFreashListenerList.clear();
		}
	}

	private void prepareGlobalListener()
	{
		if (globalListener == null)
		{
			globalListener = new IUmengDataFreashListener()
			{

				@Override
				public void onDataFreash(JSONObject jsonObject)
				{
					if (dataFreashListenerList == null
							|| dataFreashListenerList.size() == 0)
					{
						return;
					}

					// 调用所有的注册监听
					for (IUmengDataFreashListener item : dataFreashListenerList)
					{
						// If a listener calls watchDataFreash or unWatchDataFreash from inside
						// onDataFreash, it changes the list during this for-each, and ArrayList
						// then throws ConcurrentModificationException.
						item.onDataFreash(jsonObject);
					}

					freashedThisTime = true;
				}
			};
		}
	}

	public static UmengOnlineDataWatcher getInstance()
	{
		if (instance == null)
		{
			instance = new UmengOnlineDataWatcher();
		}

		return instance;
	}

	protected IUmengDataFreashListener getGlobalDataFreashListener()
	{
		prepareGlobalListener();
		return globalListener;
	}

	public void watchDataFreash(IUmengDataFreashListener listener)
	{
		dataFreashListenerList.add(listener);
	}

	/**
	 * 反注册关注
	 * @param listener
	 */
	public void unWatchDataFreash(IUmengDataFreashListener listener)
	{
		if (dataFreashListenerList != null)
		{
			dataFreashListenerList.remove(listener);
		}
	}

	/**
	 * 返回：本次有没有进行过刷新
	 * @return
	 */
	public boolean isFreashedThisTime()
	{
		return freashedThisTime;
	}

}
