/*
 * Keeps the process-wide registry of sentence-base databases on the device. reloadData scans the
 * app's database directory for files named sentences_<name>.db and records the names, while
 * getDbHolderOfSentBase opens one DBHolder per base name and caches it. The fetcher reads both the
 * name list and the last-hit name from here, so reloadData has to run again after a base is
 * imported or removed. destroy closes every cached holder.
 */
package cn.solrerio.powerremember.uis.sentencebases.localfetch;

import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.AppDBConfig;
import cn.solrerio.tools.appFrame.database.DBHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 本地的例句库管理器
 */
public class LocalSentenceBaseManager {

	/**
	 * Created lazily on the first getInstance call; the null check is not synchronized.
	 */
	private static LocalSentenceBaseManager instance;

	private ArrayList<String> localBaseNameList = new ArrayList<String>();// 在本地登记的可使用的词库名(仅包括文件名中的word部分)

	/**
	 * Reset to null by reloadData, so a rescan drops the remembered base.
	 */
	private String lastAccessBaseName = null;// 最后一次提供翻译的例句库

	/**
	 * Only bases whose file existed when first requested are stored here; a missing file gives
	 * null, and it is checked again on the next call.
	 */
	private HashMap<String, DBHolder> dbHolderCacheMap;// 词库对应的访问数据库缓存

	private LocalSentenceBaseManager() {
		dbHolderCacheMap = new HashMap<String, DBHolder>();
		reloadData();
	}

	public String getLastAccessBaseName() {
		return lastAccessBaseName;
	}

	public void setLastAccessBaseName(String lastAccessBaseName) {
		this.lastAccessBaseName = lastAccessBaseName;
	}

	public static LocalSentenceBaseManager getInstance() {

		if (instance == null) {
			instance = new LocalSentenceBaseManager();
		}
		return instance;
	}

	/**
	 * 返回可用的本地例句库的列表
	 * 
	 * @return ArrayList<String>
	 */
	public ArrayList<String> getLocalSentenceBasesList() {
		return localBaseNameList;
	}

	/**
	 * 由base名称得到数据库名称
	 * 
	 * @param baseName
	 * @return
	 */
	public String getFullBaseFileName(String baseName) {
		return "sentences_" + baseName + ".db";
	}

	/**
	 * 检查本地是否有该词的例句库
	 * 
	 * @param wordBaseName
	 * @return
	 */
	public boolean checkExactHasSentenceBase(String wordBaseName) {

		boolean result = false;

		if (wordBaseName == null) {
			result = false;
		} else {
			result = WordBase.checkSentencebase(wordBaseName);
		}

		return result;
	}

	/**
	 * 本地的例句库发生了改变,或者希望重新加载数据
	 */
	public void reloadData() {
		lastAccessBaseName = null;

		if (localBaseNameList == null)
			localBaseNameList = new ArrayList<String>();

		localBaseNameList.clear();

		File dirPath = App.getApp().getDatabasePath("sf").getParentFile();
		File[] subs = dirPath.listFiles();
		if (subs == null || subs.length == 0) {
			return;
		}

		for (File file : subs) {
			if (file.isFile()) {
				// Names are lowercased before matching, so SENTENCES_Cet4.DB registers as cet4.
				String temp = file.getName().toLowerCase();
				if (temp.startsWith("sentences_") && temp.endsWith(".db")) {
					try {
						// Strips the 10-character prefix and the 3-character suffix:
						// sentences_cet4.db yields cet4.
						String name = temp.substring(10, temp.length() - 3);
						if (name != null) {
							localBaseNameList.add(name);
						}
					} catch (Exception e) {
					}
				}
			}
		}

	}

	/**
	 * @throws Exception
	 */
	public DBHolder getDbHolderOfSentBase(String baseName) throws Exception {

		DBHolder result = null;

		if (dbHolderCacheMap != null) {
			result = dbHolderCacheMap.get(baseName);
			if (result != null) {
				return result;
			}
		}

		// Opens the database by the file name WordBase gives for the base, not by
		// getFullBaseFileName.
		String fileName = WordBase.getSentenceDBFile(baseName);
		if (!App.getApp().getDatabasePath(fileName).exists()) {
			result = null;
		} else {
			result = new DBHolder(App.getApp(), fileName,
					AppDBConfig.DBVERSION, null);

			if (result != null) {
				dbHolderCacheMap.put(baseName, result);
			}

		}

		return result;
	}

	public void destroy() {
		if (dbHolderCacheMap != null) {

			Collection<DBHolder> dbs = dbHolderCacheMap.values();
			for (DBHolder db : dbs) {
				try {
					db.closeDB();
				} catch (Exception e2) {
				}
			}

			if (localBaseNameList != null) {
				localBaseNameList.clear();
			}

		}
	}
}
