/*
 * Singleton that keeps news items by number, together with the highest number seen. At creation it
 * loads saved items from SharedPreferences, then reads the Umeng "news" online parameter once, and
 * then watches for later Umeng updates. Each incoming string is parsed and keeps its read state if
 * its content is unchanged. It is then saved, stored in the map and passed to the registered
 * listeners.
 */
package cn.solrerio.powerremember.mod.news;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.powerremember.umeng.IUmengDataFreashListener;
import cn.solrerio.powerremember.umeng.UmengOnlineDataWatcher;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.StrTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsManager {

	public static final String SPName_NEWS = "news";

	public static final String SPName_News_STATE = "newstate";

	private HashMap<Integer, LocalNewsItem> mNewsItemMap;
	/**
	 * Only grows as items are loaded or received.
	 */
	private int newestItemNo = -1;// -1: no item in system

	private static NewsManager instance;
	private ArrayList<OnNewsUpdateListener> mListenerList;

	private NewsManager() {
		init();
	}

	public static NewsManager getInstance() {
		if (instance == null) {
			instance = new NewsManager();
		}
		return instance;
	}

	private void init() {

		mNewsItemMap = new HashMap<Integer, LocalNewsItem>();

		// Local items must be loaded before the Umeng string is checked, so that an unchanged item
		// can keep its saved read state.
		initLoadDataFromLocal();

		// This runs before the listener list exists, so the null check in onNewsItemObjFound is
		// what keeps it from failing.
		initCheckUmengStr();

		initNewsItemUpdateGolobalListeners();

	}

	private void initNewsItemUpdateGolobalListeners() {
		mListenerList = new ArrayList<OnNewsUpdateListener>();

		watchUmengOnline();
	}

	private void watchUmengOnline() {

		IUmengDataFreashListener mOnUmengUpdateListener = new IUmengDataFreashListener() {
			@Override
			public void onDataFreash(JSONObject data) {
				if (data != null) {
					try {
						// getString throws if the key is missing, and the catch below ignores
						// that.
						String news = data.getString("news");
						onNewsItemStrFound(news);

					} catch (Exception e) {

					}
				}
			}
		};

		UmengOnlineDataWatcher.getInstance().watchDataFreash(mOnUmengUpdateListener);
	}

	private void onNewsItemStrFound(String itemStr) {
		if (itemStr != null) {

			LocalNewsItem item = new LocalNewsItem();
			item.parseFromString(itemStr);

			// If the string had no valid number, no is -1 and this lookup finds nothing.
			LocalNewsItem old = mNewsItemMap.get(item.getNo());

			// keep the read state when the content has not changed
			if (old != null && old.isReaded() && old.isContentEqual(item)) {
				// Marks and saves the new item as read; it is saved again in onNewsItemObjFound.
				logReaded(item);
			}

			onNewsItemObjFound(item);

		}
	}

	/**
	 * Listeners receive every parsed item, even one with a negative number that was not stored.
	 */
	private void onNewsItemObjFound(LocalNewsItem newestItem) {
		updateHashTableAndSave2LocalIfNeed(newestItem);
		if (mListenerList != null && mListenerList.size() != 0) {
			logi("toCall listenerList");
			for (OnNewsUpdateListener listener : mListenerList) {
				listener.onNewsUpdate(newestItem);
			}
		}

	}

	private void updateHashTableAndSave2LocalIfNeed(LocalNewsItem item) {
		// Items with a negative number are neither saved nor kept in the map.
		if (item != null && item.no >= 0) {

			item.save2Local(App.getApp());

			if (mNewsItemMap.containsKey(item.no)) {
				mNewsItemMap.remove(item.no);
			}

			mNewsItemMap.put(item.no, item);

			// Unlike local loading, items titled "hide" received here are stored and can become
			// the newest.
			if (item.no > newestItemNo) {
				newestItemNo = item.no;
			}
		}
	}

	private void initCheckUmengStr() {

		String newsStr = App.getApp().getOnlineParam_Umeng().getNews();

		if (!StrTool.isEmpty(newsStr)) {
			try {
				// parseInt failures on the number field are caught here and the string is dropped.
				onNewsItemStrFound(newsStr.trim());
			} catch (NumberFormatException e) {

			}
		}
	}

	/**
	 * load from local and put to hash map;
	 */
	private void initLoadDataFromLocal() {
		SharedPreferences sp;
		Map<String, ?> map;
		LocalNewsItem itemObj;

		{ // load from local
			sp = App.getApp().getSharedPreferences(SPName_NEWS, Context.MODE_PRIVATE);
			map = sp.getAll();

			sp = App.getApp().getSharedPreferences(SPName_News_STATE, Context.MODE_PRIVATE);

			for (String key : map.keySet()) {
				// Appending "" turns any stored value into text, including values that are not
				// strings.
				String itemStr = map.get(key) + "";

				itemObj = new LocalNewsItem();
				itemObj.parseFromString(itemStr);

				logi("local item no:" + itemObj.getNo() + ",data:" + itemObj);

				if (itemObj.getNo() < 0) {
					continue;
				}

				if (itemObj.isHideItem()) {
					continue;
				}

				if (itemObj.getNo() > newestItemNo) {
					newestItemNo = itemObj.getNo();
				}

				// Items without a saved read state count as unread.
				itemObj.setReaded(sp.getBoolean(itemObj.getNo() + "", false));

				mNewsItemMap.put(itemObj.getNo(), itemObj);
				logi("load from local :" + itemObj);
			}

			logi("load from local " + " size:" + map.size());

		}
	}

	private void logi(String string) {

	}

	public LocalNewsItem getNewestItem() {
		// Returns null when no item exists, because getDefaultNewsItem returns null.
		return newestItemNo < 0 ? getDefaultNewsItem() : mNewsItemMap.get(newestItemNo);
	}

	private LocalNewsItem getDefaultNewsItem() {
		return null;
	}

	/**
	 * Returns the manager's own map, so changes to it affect the manager.
	 */
	public HashMap<Integer, LocalNewsItem> getNewsItemMap() {
		return mNewsItemMap;
	}

	public int getCount() {
		return mNewsItemMap.size();
	}

	/**
	 * An unknown id gives null, so nothing happens.
	 */
	public void logReaded(int id) {
		LocalNewsItem item = mNewsItemMap.get(id);
		logReaded(item);
	}

	public void logReaded(LocalNewsItem item) {
		if (item != null) {
			item.setReaded(true);
			item.save2Local(App.getApp());
		}
	}

	/**
	 * The same listener can be added more than once and is then called once per registration.
	 */
	public void regNewsItemFromUmengListener(OnNewsUpdateListener listener) {
		if (listener != null) {
			if (mListenerList == null) {
				mListenerList = new ArrayList<OnNewsUpdateListener>();
			}

			mListenerList.add(listener);
		}
	}

	public void unregNewsItemFromUmengListener(OnNewsUpdateListener listener) {

		if (listener != null) {
			if (mListenerList != null) {
				// Removes only the first matching registration.
				mListenerList.remove(listener);
			}

		}

	}

}
