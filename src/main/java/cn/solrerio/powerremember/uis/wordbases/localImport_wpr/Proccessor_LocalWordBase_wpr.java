/*
 * Imports a password-protected .wpr archive, given by path, into the app's SQLite store as a new
 * word base. localImportWordBase checks the file, then starts ImportTask, which unzips into a
 * cleared cache "temp" directory and reads the base descriptions from wordbases3.xml there. It
 * matches one of those descriptions to the extracted .dat file, fills a freshly created word table
 * and registers the base in wordbaseinfo. The background thread reports only through
 * publishProgress codes, which onProgressUpdate turns into UI callbacks on the main thread.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport_wpr;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.uis.wordbases.WordBasesManager;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.DBService;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.ZipTools4Pwd;
import cn.solrerio.tools.appFrame.util.xml.XmlTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.DataFormatException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Proccessor_LocalWordBase_wpr implements
		IProccessor_LocalImportWordBase_wpr {
	private IUI_LocalImportWordBase_wpr mUI;
	/**
	 * Base descriptions parsed from wordbases3.xml; kept between calls so prepareAllBaseInfo(true)
	 * can return them without parsing again.
	 */
	private ArrayList<WordBase> allWordBaseList;

	public Proccessor_LocalWordBase_wpr(IUI_LocalImportWordBase_wpr ui) {
		super();
		allWordBaseList = new ArrayList<WordBase>();
		mUI = ui;
	}

	@Override
	public void localImportWordBase(String filename) {
		File f = new File(filename);
		boolean ex = f.exists();
		if (!ex) {
			mUI.notifyFailed(App.getApp().getString(
					R.string.common_import_filenotexsit));
			return;
		}
		// Only the literal suffix is tested, case-sensitively, so "x.WPR" is rejected.
		if (!filename.endsWith("wpr")) {
			mUI.notifyFailed(App.getApp().getString(
					R.string.common_import_fileinvalide_spr));
			return;
		}
		ImportTask task = new ImportTask(filename);
		task.execute();
	}

	private boolean isBaseNameExist(String name) {
		return App.getApp().getAllTableHolders().getTbholder_wordbaseinfo()
				.existBaseName(name);
	}

	public void log(String msg) {
		Debuger.log("proccessor_localimport_wpr", msg);
	}

	/**
	 * Deletes only the direct children of the temp directory; File.delete fails on a non-empty
	 * subdirectory, which is then left in place.
	 */
	public void clearCacheTempDir() {
		log("clearCachTempDir");
		File dir = getCahceTempFile();
		File xx[] = dir.listFiles();
		for (File f : xx) {
			f.delete();
		}
		log("clearCachTempDir complete");
	}

	/**
	 * Returns cache/temp and creates it if absent, so callers can list or write into it without
	 * checking first.
	 */
	private File getCahceTempFile() {
		File f = new File(App.getApp().getCacheDir(), "temp");
		f.mkdirs();
		return f;
	}

	/**
	 * Reads wordbases3.xml, which exists only after the archive has been unzipped into temp, so
	 * this must run after extraction. Every parsed map after the first becomes one WordBase; with
	 * fewer than two maps the returned list is empty.
	 */
	private ArrayList<WordBase> prepareAllBaseInfo(boolean canUseOldData)
			throws ParserConfigurationException, SAXException,
			FactoryConfigurationError, IOException {
		if (canUseOldData && allWordBaseList.size() > 0) {
			return allWordBaseList;
		} else {
			// Clearing before the parse keeps a second call with false from appending duplicate
			// entries.
			allWordBaseList.clear();
		}

		File xmlFile = new File(getCahceTempFile(), "wordbases3.xml");
		InputStream in = new FileInputStream(xmlFile);
		ArrayList<HashMap<String, String>> mapList = XmlTool
				.phraseLv21XmlInputStrem2Object(in);

		// array[0]是声明
		int cnts = mapList.size();
		if (cnts < 2) {
			try {
				in.close();
			} catch (Exception e) {
			}
			return allWordBaseList;
		}
		for (int i = 1; i < cnts; i++) {
			WordBase wb = WordBase.parseWordBaseFromHashMap(mapList.get(i));
			allWordBaseList.add(wb);
		}

		return allWordBaseList;
	}

	/**
	 * mBaseName is written on the background thread and read in onProgressUpdate, while
	 * mIsCanceled is set on the main thread and read in the background; both are volatile for that
	 * reason.
	 */
	public class ImportTask extends AsyncTask<Void, Integer, Void> {
		// 100 IoException
		// 110 Decompress 文件错误，建议使用者下载后重新执行。
		// 120 已存在 该词库名。
		// 130 文件错误。导入失败
		// 140 系统数据读写时错误
		// 1 完成
		// 200 导入进度
		private volatile String mBaseName = null;
		private String mFileName = null;
		private volatile boolean mIsCanceled = false;
		private String mK;

		public ImportTask(String filename) {
			super();
			mK = null;
			mFileName = filename;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mUI.notifyWaiting(App.getApp().getString(
					R.string.common_import_filegetting));
		}

		@Override
		protected Void doInBackground(Void... params) {
			String k;
			String des;

			log("import task doinbackground");

			// Clearing first keeps leftover .dat or XML files from being picked up, since
			// import2db takes the first .dat it lists.
			clearCacheTempDir();
			des = getCahceTempFile().getAbsolutePath() + "/";
			k = getPwd();
			try {
				ZipTools4Pwd.unzip(mFileName, des, k);
			} catch (IOException e) {
				publishProgress(100);
				return null;
			} catch (DataFormatException e2) {
				publishProgress(110);
				return null;
			}

			// If the task was cancelled while unzipping, no database work starts and no code is
			// published.
			if (mIsCanceled) {
			} else {
				try {
					import2db();
				} catch (Exception e) {
					clearCacheTempDir();
					publishProgress(100);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		/**
		 * The key is built once from a string resource plus a fixed suffix and cached in mK, so
		 * later calls return the same value.
		 */
		private String getPwd() {
			String pwd;
			if (mK != null) {
				pwd = mK;
			} else {
				pwd = App.getApp().getString(R.string.common_import_sprk);
				mK = pwd + "remember";

				pwd = mK;
			}
			return pwd;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is the code; for 200, values[1] is the count imported and values[2] the
			// percentage. After cancellation every notification is dropped, failures included.
			super.onProgressUpdate(values[0]);
			if (mIsCanceled) {
				return;
			}

			switch (values[0]) {
			case 200:
				mUI.notifyWaiting("已导入：" + values[1] + "\n百分比：" + values[2] + "%");
				break;
			case 1:
				mUI.notifySuccess(mBaseName, "词库"
						+ (mBaseName == null ? "" : "(" + mBaseName + ")")
						+ "导入成功");
				break;
			case 100:
				mUI.notifyFailed("文件IO错误");
				break;
			case 110:
				mUI.notifyFailed("文件错误，请重新下载后尝试。");
				break;
			case 120:
				mUI.notifyFailed("设备中已存在该词库"
						+ (mBaseName == null ? "" : "(" + mBaseName + ")") + "!");
				break;
			case 130:
				mUI.notifyFailed("文件损坏，导入失败,请重新下载尝试！");
				break;
			case 140:
				mUI.notifyFailed("数据写入失败,请反馈给我们，谢谢 ");
				break;

			default:
				break;
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			mIsCanceled = true;
		}

		/**
		 * Only the first .dat in the listing is imported; if none is found, code 130 is reported.
		 */
		private void import2db() {
			File dir = getCahceTempFile();
			File xx[] = dir.listFiles();
			String name;
			for (File f : xx) {
				name = f.getName();
				if (name.endsWith("dat")) {
					_importDatFile2db(name);
					return;
				}
			}
			publishProgress(130);
		}

		private void _importDatFile2db(String datFilename) {
			WordBase wordBase = null;
			try {
				prepareAllBaseInfo(false);
			} catch (ParserConfigurationException | SAXException
					| FactoryConfigurationError e1) {
				publishProgress(110);
				return;
			} catch (IOException e) {
				publishProgress(100);
				return;
			}

			String wbname = "";
			boolean find = false;
			for (WordBase wb : allWordBaseList) {
				// Both names lose their last four characters before comparing, e.g. "cet4.dat"
				// becomes "cet4" and matches an entry whose file name is "cet4" plus any
				// four-character ending.
				wbname = wb.getFileName().substring(0,
						wb.getFileName().length() - 4);
				if (wbname.equals(datFilename.substring(0,
						datFilename.length() - 4))) {
					find = true;
					wordBase = wb;
					break;
				}
			}

			// With no matching entry, nothing is imported and code 130 is published.
			if (find) {
				proccessImportWord(datFilename, wordBase);
			} else {
				publishProgress(130);
			}
		}

		private void proccessImportWord(String datFilename, WordBase wordBase) {
			String baseName = wordBase.getName();
			mBaseName = baseName;
			// Bases are identified by name, so an existing name aborts before any table is
			// touched.
			if (isBaseNameExist(baseName)) {
				publishProgress(120);
				return;
			}

			// 建表
			DBService dbs = App.getApp().getDBHolder().getDbService();

			String tbname = AllTables.getTbName_words(AllTables
					.getSelfWordBaseExtName(baseName));
			String sqlcreate = AllTables.getTbCreateSQL_words(tbname);
			// Dropping first lets the create succeed even if a table with this derived name still
			// exists.
			dbs.execSql("drop table if exists " + tbname);
			dbs.execSql(sqlcreate);

			// 插入词条
			BufferedReader bufReader = null;
			int importCnt = 0;
			InputStreamReader inReader = null;
			try {
				// addr=/data/data/cn.solrerio.powerremember/cache/temp
				inReader = new InputStreamReader(new FileInputStream(new File(
						getCahceTempFile(), datFilename)), "UTF-8");
				bufReader = new BufferedReader(inReader);
				String name, pronounce, meaning, temp;
				// Each entry is a name line, then a line taken as pronunciation if it starts with
				// "[" and as meaning otherwise, then more meaning lines joined with no separator
				// up to a blank line or end of file. E.g. "apple", "[x]", "n. fruit", "" gives
				// pronounce "[x]" and meaning "n. fruit".
				while (true) {
					name = bufReader.readLine();
					if (name == null) {
						break;
					}
					temp = bufReader.readLine();
					if (temp == null) {
						break;
					}

					if (temp.startsWith("[")) {
						pronounce = temp;
						meaning = "";
					} else {
						meaning = temp;
						pronounce = "";
					}
					while (true) {
						temp = bufReader.readLine();
						if (temp == null || temp.trim().equals("")) {
							break;
						}
						meaning = meaning + temp;
					}

					// name pronounce meaning
					if (!mIsCanceled) {
						dbs.execSql(AllTables.getTbInsertSQL_words(tbname),
								new Object[] { name, pronounce, meaning });
					}
					importCnt++;
					// The percentage uses the word count from the XML with integer division: 50 of
					// 200 gives 25.
					publishProgress(
							200,
							importCnt,
							(int) (importCnt * 100 / wordBase.getWordsCnt()));
					// A null here means the meaning loop hit end of file rather than a blank line,
					// so no entry follows.
					if (temp == null) {
						break;
					}
				}
			} catch (Exception e) {
				publishProgress(130);
				log("proccessImportWord exception import cnt=" + importCnt);
				return;
			} finally {
				if (bufReader != null) {
					try {
						bufReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inReader != null) {
					try {
						inReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// write base name
			log("importComplete!! to writebaseName2Db");
			try {
				// The wordbaseinfo row is tried up to three times: with a plain table name,
				// bracket-quoted, then single-quoted on a directly opened powerremember.db. Each
				// of the first two reloads the DB holder when it fails, and a failure of the third
				// or of the refresh is reported as 140.
				if (!mIsCanceled) {
					boolean suc = false;
					try {
						log("sql table pre none ");
						String sql = "insert into wordbaseinfo (name,intro,wordcount,tableextname) values(?,'none',?,?)";
						dbs.execSql(sql, new Object[] { baseName, importCnt,
								AllTables.getSelfWordBaseExtName(baseName) });
						suc = true;
					} catch (Exception e) {
						log("insert e=" + e);
						App.getApp().reLoadDbHolder();
						System.err.println(e);
						e.printStackTrace();
					}

					if (!suc) {
						// 再次尝试
						try {
							log("sql table [");
							String sql = "insert into [wordbaseinfo] (name,intro,wordcount,tableextname) values(?,'none',?,?)";
							dbs.execSql(sql, new Object[] { baseName, importCnt,
									AllTables.getSelfWordBaseExtName(baseName) });
							suc = true;
						} catch (Exception e) {
							log("insert 2e2=" + e);
							App.getApp().reLoadDbHolder();
							System.err.println(e);
							e.printStackTrace();
						}
					}
					// 再次再次尝试
					if (!suc) {
						log("sql table pre \' ");
						String sql = "insert into 'wordbaseinfo' (name,intro,wordcount,tableextname) values(?,'none',?,?)";
						SQLiteDatabase realdb = SQLiteDatabase
								.openOrCreateDatabase(
										App.getApp().getDatabasePath(
												"powerremember.db"), null);

						realdb.execSQL(sql, new Object[] { baseName, importCnt,
								AllTables.getSelfWordBaseExtName(baseName) });

						realdb.close();
					}
					// The refresh makes the cached base list include the base just added.
					WordBasesManager.getManager().freashBaseList();// 强制刷新一遍词库缓存
				}
			} catch (Exception e) {
				publishProgress(140);
				log("writebaseName2Db exception=" + e);
				return;
			}

			// Temp is cleared only on this success path, and code 1 is published last.
			clearCacheTempDir();
			publishProgress(1);
		}
	}

}
