/*
 * Implements the core dictionary as a SQLite file on external storage. initCheck first requires
 * mounted storage. If the database file is absent, it copies a zip out of the app assets, extracts
 * it next to that zip and deletes the zip on a background thread; if the file exists, it reads the
 * version from the dictinfo table instead. Lookups lazily open one shared DBHolder on the file and
 * query a table chosen by the word's first letter, and releaseSource closes that holder. The two
 * cursor parsers each turn the first row of a result into a one-element list, or into null.
 */
package cn.solrerio.powerremember.dict;

import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CoreDictBase1 extends AbstractDict
{

	/**
	 * Both paths are relative to the external storage root; after extraction into the zip's own
	 * directory, initCheck treats the file at CoreDict_path as installed.
	 */
	private static final String CoreDict_zipTempPath = "morenx" + File.separator + "prr" + File.separator + "neter.zip";
	private static final String CoreDict_path = "morenx" + File.separator + "prr" + File.separator + "cdec.core";
	private String fullPathOfDict;/* 词典的完整路径 */
	private String fullPathOfDictZipTempPath;

	private DBHolder dbHolder;

	private CursorParser<DictInfo> parser_loadDictInfo = new CursorParser<DictInfo>() {
		@Override
		public List<DictInfo> parseCursor(Cursor c)
		{
			List<DictInfo> r = null;
			// A null or empty cursor yields null rather than an empty list; the callers check for
			// both.
			if (c == null || c.getCount() == 0)
			{

			} else
			{
				// Only the first row is read, and any further rows are ignored.
				c.moveToFirst();
				DictInfo result = DictInfo.parseFromCursor(c);
				r = new ArrayList<DictInfo>();
				r.add(result);
			}

			return r;
		}
	};

	private CursorParser<AWordFromCoreDict> parser_query = new CursorParser<AWordFromCoreDict>() {
		@Override
		public List<AWordFromCoreDict> parseCursor(Cursor c)
		{
			List<AWordFromCoreDict> r = null;
			if (c == null || c.getCount() == 0)
			{

			} else
			{
				c.moveToFirst();
				AWordFromCoreDict result = AWordFromCoreDict.parseFromCoreDict(c);
				r = new ArrayList<AWordFromCoreDict>();
				r.add(result);
			}

			return r;
		}
	};

	public CoreDictBase1()
	{
		super(CoreDict_path, "sqlite", "core", "");
		// Both absolute paths are fixed once, at construction, from the external storage root.
		fullPathOfDict = new File(Environment.getExternalStorageDirectory(), dbFilePath).getAbsolutePath();
		fullPathOfDictZipTempPath = new File(Environment.getExternalStorageDirectory(), CoreDictBase1.CoreDict_zipTempPath)
				.getAbsolutePath();
	}

	@Override
	public boolean initCheck(Handler handler) throws Exception
	{
		// Mounted and read-only mounted storage both pass; any other state throws
		// SDCardNotAccessAbleExcetpion.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY))
		{
			throw new SDCardNotAccessAbleExcetpion();
		} else
		{
			File f = new File(fullPathOfDict);

			if (f.exists())
			{
				/* 检查版本 */
				return checkVersion();
			} else
			{
				// A missing file starts installation, which returns true without checking the
				// version of the freshly extracted dictionary.
				return copyFromAssert(handler);
			}

		}
	}

	private boolean copyFromAssert(Handler handler) throws IOException
	{
		App.getApp().handleNewMsg(handler, "安装中..首次提取...");
		File zipTemp = new File(fullPathOfDictZipTempPath);
		try
		{
			// Copies the asset to the zip path, then extracts it into the zip's directory;
			// progress strings go out through the handler.
			FileTool.copyFileFromAssets(App.getApp(), "neter.jet", zipTemp, handler);

			App.getApp().handleNewMsg(handler, "首次安装中..解压...");
			FileTool.Ectract(fullPathOfDictZipTempPath, zipTemp.getParent() + File.separator, handler);
			App.getApp().handleNewMsg(handler, "首次安装中..删除临时文件");
		} finally
		{
			// Deleting the zip in finally means it is attempted even when the copy or extraction
			// fails, and the exception still reaches the caller; the delete runs on its own
			// thread.
			new Thread(new DelTempFileRun(zipTemp)).start();
		}

		App.getApp().handleNewMsg(handler, "即将完成..");
		return true;
	}

	private class DelTempFileRun implements Runnable
	{
		File fTemp;

		public DelTempFileRun(File f)
		{
			this.fTemp = f;
		}

		@Override
		public void run()
		{
			if (fTemp != null && fTemp.exists())
			{
				fTemp.delete();
			}

		}
	}

	private boolean checkVersion() throws Exception
	{
		try
		{
			DictInfo di = loadDictInfo();
			// Versions above 101 are newer than this parser handles: version 102 throws, while 101
			// passes.
			if (di.version > 101)
			{
				throw new DictPaserVersionTooOldException();
			}
		} catch (DictPaserVersionTooOldException e)
		{
			// Rethrown here so the general catch below does not turn it into a plain false.
			throw e;
		} catch (Exception e)
		{
			// An unreadable dictionary or missing dictinfo rows means the dictionary cannot work.
			return false;
		}
		return true;
	}

	private void prepareDbHolder() throws Exception
	{
		try
		{
			// Opened once and then reused by loadDictInfo and query until releaseSource closes it.
			if (dbHolder == null)
			{
				dbHolder = new DBHolder(App.getApp(), fullPathOfDict, 1, null);
			}
		} catch (Exception e)
		{
			throw e;
		}
	}

	private DictInfo loadDictInfo() throws Exception
	{
		prepareDbHolder();
		List<DictInfo> re = dbHolder.getDbService().query("select * from dictinfo", null, parser_loadDictInfo);
		return (re == null || re.size() == 0) ? null : re.get(0);
	}

	@Override
	public boolean canWork()
	{
		// Always false; DictManager decides whether lookups are allowed from the initCheck result
		// instead.
		return false;
	}

	@Override
	public AWordFromCoreDict query(String word) throws Exception
	{
		// The table is picked by the word's first character, so "apple" queries dict_a; an empty
		// word throws from charAt(0).
		prepareDbHolder();
		/* 转义单引号，防止拼接出错误的SQL */
		List<AWordFromCoreDict> rlist = dbHolder.getDbService().query("select * from dict_" + word.charAt(0) + " where word='" + word.replace("'", "''") + "'", null,
				parser_query);
		// Returns null when no row matches.
		return (rlist == null || rlist.size() == 0) ? null : rlist.get(0);
	}

	@Override
	public void releaseSource()
	{
		if (dbHolder != null)
		{
			dbHolder.closeDB();
		}
	}

}
