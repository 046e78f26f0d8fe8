/*
 * Keeps an in-memory list of all vocabulary books, read from the book-info table, plus the default
 * book id stored in SharedPreferences, behind one lazily created instance. Creation loads the
 * saved default first and then rebuilds the list through the cursor parser, which also picks the
 * first book as default when the default is negative. Create, rename and remove write to the
 * database through the App table holders and then bring the list in line; word lookups and changes
 * go straight to the words table. Book changes return a Message whose what is -1 on failure and 1
 * on success, with obj holding the error text.
 */
package cn.solrerio.powerremember.strangewordbase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Message;

import cn.solrerio.powerremember.db.tables.Tbholder_strangewords;
import cn.solrerio.powerremember.db.tables.Tbholder_strangewordsbaseinfo;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.List;

/**
 * 总体对象，管理所有的生词本。
 * 
 */
public class StrangeWordSystemManager
{
	private static StrangeWordSystemManager manager = null;

	private static String SPNAME_STRANGEBASE = "strangebase";
	
	// key - 默认使用的生词本id
	private static String KEY_STRANGEBASE_DEFAULTBASEID = "defaultbaseid";

	/**
	 * Cached default book id, held statically; it starts at 1 and is replaced by loadConfig and
	 * setDefaultStrangeBaseId.
	 */
	private static int Config_StrangeBaseId = 1;

	/**
	 * Builds the instance on the first call, which reads preferences and queries the database on
	 * the calling thread.
	 */
	public static StrangeWordSystemManager getManager()
	{
		if (manager == null)
		{
			manager = new StrangeWordSystemManager();
		}
		return manager;
	}

	/** 所有生词本的简要信息 */
	private ArrayList<StrangeWordBaseInfo> allStrangeWordBase = new ArrayList<StrangeWordBaseInfo>();

	/**
	 * 解析生词本信息，并填充到allStrangeWordBase中。
	 */
	private CursorParser<StrangeWordBaseInfo> parser = new CursorParser<StrangeWordBaseInfo>()
	{
		/** 该方法被设计成多次调用累积解析事实。 */
		@Override
		public List<StrangeWordBaseInfo> parseCursor(Cursor cursor)
		{
			// Rows are added onto allStrangeWordBase rather than a new list, so callers clear it
			// first, as initAllStrangeWordBase does; a null or empty cursor returns the list
			// unchanged.
			if (cursor == null)
			{
				return allStrangeWordBase;
			}
			if (cursor.getCount() == 0)
			{
				// 无数据
				return allStrangeWordBase;
			}

			while (cursor.moveToNext())
			{
				// A row whose columns cannot be read is skipped, and the remaining rows are still
				// added.
				try
				{
					// 基本信息
					StrangeWordBaseInfo swb = new StrangeWordBaseInfo();
					// count is not filled here and stays 0.
					swb._id = cursor.getInt(cursor.getColumnIndex("_id"));
					swb.name = cursor.getString(cursor.getColumnIndex("name"));
					swb.intro = cursor.getString(cursor.getColumnIndex("intro"));
					allStrangeWordBase.add(swb);
				}
				catch (Exception e)
				{
				}
			}

			// 未设置默认生词本时，使用第一个生词本。
			if(getDefaultStrangeBaseId() < 0 && allStrangeWordBase.size() > 0){
				// The choice is also written to preferences, so it persists.
				setDefaultStrangeBaseId(allStrangeWordBase.get(0)._id);
			}

			return allStrangeWordBase;
		}
	};

	private StrangeWordSystemManager()
	{
		// The config must be loaded before the list is built, because the parser reads the default
		// id to decide whether to pick one.
		loadConfig();
		initAllStrangeWordBase();
	}

	public ArrayList<StrangeWordBaseInfo> getAllStrangeWordBase()
	{
		// Returns the live list, so changes made by callers change the manager's cache.
		return allStrangeWordBase;
	}

	public StrangeWordBaseInfo getStrangeBase(String baseName)
	{
		for (StrangeWordBaseInfo one : allStrangeWordBase)
		{
			// Exact, case-sensitive match; the first hit is returned, and null when none matches.
			if (one.name.equals(baseName))
			{
				return one;
			}
		}
		return null;
	}

	public StrangeWordBaseInfo getStrangeBase(int id)
	{
		for (StrangeWordBaseInfo one : allStrangeWordBase)
		{
			if (one._id == id)
			{
				return one;
			}
		}
		return null;
	}

	public StrangeWordBaseInfo getStrangeBase_default()
	{
		for (StrangeWordBaseInfo one : allStrangeWordBase)
		{
			// Compared with the current default each time, so a default id with no cached book
			// gives null.
			if (one._id == getDefaultStrangeBaseId())
			{
				return one;
			}
		}
		return null;
	}

	public Message removeStrangeBase(String baseName)
	{
		Message result = new Message();
		result.what = -1;
		StrangeWordBaseInfo base = getStrangeBase(baseName);
		if (base == null)
		{
			result.obj = "未包含该单词本";
		}
		else
		{
			// The overload below does both the database removal and the cache removal and sets the
			// result code.
			result = removeStrangeBase(base);
			if (result.what > 1)
			{
				allStrangeWordBase.remove(base);
			}
		}
		return result;
	}

	public Message removeStrangeBase(StrangeWordBaseInfo base)
	{
		Message result = new Message();
		result.what = -1;
		// StrangeWordBaseInfo has no equals override, so this is an identity check and only
		// instances taken from this cache match.
		if (!allStrangeWordBase.contains(base))
		{
			result.obj = "没有对应生词本";
		}
		else
		{
			try
			{
				// 先删除生词本信息
				Tbholder_strangewordsbaseinfo itemTb = App.getApp()
						.getAllTableHolders().getTbholder_strangewordsbaseinfo();
				// Book info is deleted first and leaves the cache, and what becomes 1 before the
				// words are deleted; an exception in removeWordsOfBase therefore still returns
				// what 1, with obj set to the exception text.
				itemTb.removeWordBaseInfo(base._id);
				allStrangeWordBase.remove(base);
				result.what = 1;

				// 再删除生词
				Tbholder_strangewords contentTb = App.getApp()
						.getAllTableHolders().getTbholder_strangewords();
				contentTb.removeWordsOfBase(base._id);

			}
			catch (Exception e)
			{
				result.obj = "异常:" + e;
			}
		}
		return result;
	}

	public Message changeNameOfStrangeBase(String oldName, String newName)
	{
		Message result = new Message();
		result.what = -1;

		// Null names fail at once, without touching the database.
		if (oldName == null || newName == null)
		{
			result.obj = "异常调用";
			return result;
		}

		StrangeWordBaseInfo oldBase = getStrangeBase(oldName);

		if (oldBase == null)
		{
			result.obj = "未包含指定生词本";
		}
		else
		{
			// 换名
			Tbholder_strangewordsbaseinfo itemTb = App.getApp()
					.getAllTableHolders().getTbholder_strangewordsbaseinfo();
			// The cached name changes only after the database reports success, which keeps the
			// cache and the table in step.
			boolean suc = itemTb.changeNameOfBase(oldBase._id, newName);
			if (suc)
			{
				// 数据库中修改成功
				result.what = 1;

				// 修改缓存中的数据
				oldBase.name = newName;
			}
			else
			{
				result.obj = "数据更新失败";
			}
		}

		return result;
	}

	/**
	 * 
	 * @param name
	 * @return what为-1表示失败，为1表示成功。
	 */
	public Message createStrangeWordBase(String name)
	{
		Message result = new Message();
		result.what = -1;

		if (name == null)
		{
			result.obj = "异常调用-新建生词本";
			return result;
		}

		// The duplicate check is an exact name match against the cache only.
		StrangeWordBaseInfo base = getStrangeBase(name);

		if (base != null)
		{
			// 已存在 同名单词本
			result.obj = "已存在同名生词本";
		}
		else
		{
			Tbholder_strangewordsbaseinfo itemTb = App.getApp()
					.getAllTableHolders().getTbholder_strangewordsbaseinfo();
			// A new book gets the intro -.
			boolean suc = itemTb.createStrangeWordBase(name, "-");
			if (suc)
			{
				// 数据库中更新成功
				result.what = 1;
				// Reloads the whole list instead of adding one entry, so the new book arrives with
				// its database _id.
				initAllStrangeWordBase();
			}
			else
			{
				result.obj = "数据更新失败";
			}
		}

		return result;
	}

	/**
	 * 
	 * @return 如果未成功，那么将返回0.
	 */
	public int getBaseCnt()
	{
		return allStrangeWordBase.size();
	}

	private void initAllStrangeWordBase()
	{
		// Cleared first because the parser adds to this list; if the query throws, the list stays
		// empty and the error is only logged.
		allStrangeWordBase.clear();
		try
		{
			Tbholder_strangewordsbaseinfo tbholder_strangewordsbaseinfo = App
					.getApp().getAllTableHolders()
					.getTbholder_strangewordsbaseinfo();
			tbholder_strangewordsbaseinfo.queryAll(parser);
		}
		catch (Exception e)
		{
			log("init strangeWordBaseManager ,load base from db exception="
					+ e);
		}
	}

	/**
	 * 添加生词，没有任何生词本时返回what为-2
	 */
	public Message insertAWord(AStrangeWord word)
	{
		Message result = null;
		// Only a negative default id blocks the insert; this method does not set the word's book
		// id.
		if (getDefaultStrangeBaseId() < 0)
		{
			result = new Message();
			result.what = -2;
			result.obj = "您已删除所有生词本，请创建生词本后再使用本功能";
		}
		else
		{
			Tbholder_strangewords tb = App.getApp().getAllTableHolders()
					.getTbholder_strangewords();
			result = tb.insertAWord(word);
		}

		return result;
	}

	/**
	 * 指定单词本中是否存在对应单词(单词本id + 单词本身决定)
	 */
	public boolean existWord(int strangeBaseId, String eng)
	{
		Tbholder_strangewords tb = App.getApp().getAllTableHolders()
				.getTbholder_strangewords();
		return tb.existWord(strangeBaseId, eng);
	}

	/**
	 * 默认单词本中是否存在对应单词
	 */
	public boolean existWordInDefaultBase(String eng)
	{
		Tbholder_strangewords tb = App.getApp().getAllTableHolders()
				.getTbholder_strangewords();
		// Same lookup as existWord, using the current default id.
		return tb.existWord(getDefaultStrangeBaseId(), eng);
	}

	/**
	 * 将指定单词从指定单词本 删除
	 */
	public Message removeAWord(String eng, int strangeBaseId)
	{
		Tbholder_strangewords tb = App.getApp().getAllTableHolders()
				.getTbholder_strangewords();
		return tb.removeAWord(strangeBaseId, eng);
	}

	/**
	 * 在默认单词本中 删除指定单词
	 */
	public Message removeAWordFromDefaultBase(String eng)
	{
		return removeAWord(eng, getDefaultStrangeBaseId());
	}

	private void log(String s)
	{
		Debuger.log("strangeWordbaseManager", s);
	}

	private void loadConfig()
	{
		SharedPreferences sp = App.getApp().getSharedPreferences(
				SPNAME_STRANGEBASE,
				Activity.MODE_PRIVATE);
		
		// Falls back to 1 when nothing was saved, so the parser's pick-first step runs only when a
		// negative id was stored.
		Config_StrangeBaseId = sp.getInt(KEY_STRANGEBASE_DEFAULTBASEID, 1);
	}

	public int getDefaultStrangeBaseId()
	{
		return Config_StrangeBaseId;
	}
	
	public void setDefaultStrangeBaseId(int _id)
	{
		// The cache is updated first; commit writes the preferences synchronously before
		// returning.
		Config_StrangeBaseId = _id;
		SharedPreferences sp = App.getApp().getSharedPreferences(
				SPNAME_STRANGEBASE,
				Activity.MODE_PRIVATE);
		
		sp.edit().putInt(KEY_STRANGEBASE_DEFAULTBASEID, _id).commit();
	}
	
}
