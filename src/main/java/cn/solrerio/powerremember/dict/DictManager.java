/*
 * Lazily created singleton that owns the registered dictionaries, currently only the core one.
 * checkDicts runs the core dictionary's initCheck and records the outcome. query returns null
 * until that check has succeeded.
 */
package cn.solrerio.powerremember.dict;

import android.os.Handler;

import java.util.ArrayList;

public class DictManager
{

	private static DictManager manager;
	private static ArrayList<AbstractDict> dicts = new ArrayList<AbstractDict>();

	private boolean canWork = false;

	private AbstractDict coreDict;

	private DictManager()
	{
		loadDicts();
	}

	private void loadDicts()
	{
		addCoreDict();
	}

	private void addCoreDict()
	{
		coreDict = new CoreDictBase1();
		dicts.add(coreDict);
	}

	public static DictManager getDictManager()
	{
		if (manager == null)
		{
			manager = new DictManager();
		}

		return manager;
	}

	public boolean checkDicts(Handler handler) throws Exception
	{
		boolean result = false;
		AbstractDict core = dicts.get(0);
		if (core != null)
		{
			canWork = core.initCheck(handler);
			result = canWork;
		}

		return result;
	}

	public AWordFromCoreDict query(String word) throws Exception
	{
		// A null word also gives null; otherwise the word is trimmed and lowercased first, so "
		// Apple " is looked up as "apple".
		return (canWork && word != null && coreDict != null) ? coreDict.query(word.trim().toLowerCase()) : null;
	}

	public void destroy()
	{
		if (coreDict != null)
		{
			coreDict.releaseSource();
		}
	}

}
