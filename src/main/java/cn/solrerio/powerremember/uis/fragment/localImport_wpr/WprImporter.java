/*
 * Imports a password-protected word-base archive into the app database on a worker thread and
 * reports the outcome through a listener. The thread clears a cache temp directory and unzips the
 * archive into it. It takes the first .dat file and looks up its entry in wordbases3.xml. It then
 * creates a words table, fills it line by line and records the base in wordbaseinfo. Results
 * travel as integer codes through a Handler back to the caller's thread. The cancel flag is shared
 * across threads and is checked between steps.
 */
package cn.solrerio.powerremember.uis.fragment.localImport_wpr;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.uis.wordbases.WordBasesManager;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.database.DBService;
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

/**
 * 
 * 导入WPR的工作类，需要在界面层做UI处理
 */
public class WprImporter {

	private File mImportFromFile;
	private ImportWprThread mThread;
	/**
	 * Volatile because the caller's thread sets it while the worker thread reads it.
	 */
	private volatile boolean mIsCanceled = false;
	private IImportWprStateListener mListener;
	/**
	 * Created in the thread's constructor, which runs on the thread calling startImport. That
	 * thread must therefore have a Looper, usually the UI thread.
	 */
	private Handler mHandler;

	public WprImporter(File wprFile, IImportWprStateListener listener) {
		mImportFromFile = wprFile;
		mListener = listener;
	}

	/**
	 * 开始导入
	 */
	public void startImport() {
		mIsCanceled = false;
		mThread = new ImportWprThread();
		mThread.start();
	}

	/**
	 * 取消
	 */
	public void cancel() {
		mIsCanceled = true;
	}

	/**
	 * 导入操作的工作线程
	 */
	private class ImportWprThread extends Thread {

		private volatile String mBaseName = null;
		private String mPassword = null;
		/**
		 * Filled by prepareAllBaseInfo and searched by _importDatFile2db to find the entry for the
		 * extracted .dat file.
		 */
		private ArrayList<WordBase> allWordBaseList = new ArrayList<WordBase>();

		private String mFileName;

		public ImportWprThread() {
			mFileName = mImportFromFile.getAbsolutePath();

			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					Integer[] data = (Integer[]) msg.obj;
					publishProgressH(data);
				};
			};
		}

		// 模仿asyTask的publishProgress;否则外部无法代码控制
		private void publishProgressH(Integer... values) {
			// Once the import is canceled, every message is dropped, including success and
			// failure, so the listener hears nothing more.
			if (mIsCanceled) {
				return;
			}
			// Code 200 carries the word count in values[1] and the percent in values[2]. Other
			// codes are final outcomes. Unknown codes are ignored.
			switch (values[0]) {
			case 1:// values[0]==1 成功
				if (mListener != null)
					mListener.notifySuccess(mBaseName, null);
				break;
			case 100:
				if (mListener != null)
					mListener.notifyFailed("文件IO错误");
				break;
			case 110:
				if (mListener != null)
					mListener.notifyFailed("文件错误，请重新下载后尝试。");
				break;
			case 120:
				if (mListener != null)
					mListener.notifyFailed("设备中已存在该词库"
							+ (mBaseName == null ? "" : "(" + mBaseName + ")")
							+ "!");
				break;
			case 130:
				if (mListener != null)
					mListener.notifyFailed("文件损坏，导入失败,请重新下载尝试！");
				break;
			case 140:
				if (mListener != null)
					mListener.notifyFailed("数据写入失败,请反馈给我们，谢谢 ");
				break;
			case 200:
				if (mListener != null)
					mListener.notifyWaiting("已导入：" + values[1] + "\n百分比："
							+ values[2] + "%");
				break;
			}
		}

		@Override
		public void run() {
			// Clearing the directory first means files left by an earlier import cannot be picked
			// up by import2db, which takes the first .dat it finds.
			clearCacheTempDir();
			String dest = getCahceTempFile().getAbsolutePath() + "/";
			try {
				// Codes: 100 for an I/O failure, 110 for a corrupt archive or a wrong password.
				ZipTools4Pwd.unzip(mFileName, dest, getPwd());
			} catch (IOException e) {
				publishProgress(100);
				return;
			} catch (DataFormatException e1) {
				publishProgress(110);
				return;
			}

			if (mIsCanceled)
				return;
			try {
				import2db();
				// Refreshes the list even when import2db reported a failure itself, because those
				// paths return without throwing.
				WordBasesManager.getManager().freashBaseList();// 强制刷新一遍词库缓存
			} catch (Exception e) {
				clearCacheTempDir();
				publishProgress(100);
			}
		}

		/**
		 * 在解压目录中找到第一个dat文件并导入
		 */
		private void import2db() {
			File dir = getCahceTempFile();
			// Directory order decides which .dat is used if there are several. Without any .dat
			// the result is 110.
			for (File file : dir.listFiles()) {
				String fileName = file.getName();
				if (fileName.endsWith("dat")) {
					_importDatFile2db(fileName);
					return;
				}
			}
			publishProgress(110);
		}

		/**
		 * 将dat内容写入数据库
		 * 
		 * @param datFileName
		 */
		private void _importDatFile2db(String datFileName) {

			try {
				prepareAllBaseInfo(false);
			} catch (ParserConfigurationException e) {

				publishProgress(110);
				return;
			} catch (SAXException e) {

				publishProgress(110);
				return;
			} catch (FactoryConfigurationError e) {
				publishProgress(110);
				return;
			} catch (IOException e) {

				publishProgress(100);
				return;
			}

			WordBase thisOne = null;

			// Compares names after removing the last four characters from each, so "cet4.dat"
			// matches a base file name "cet4" plus any four-character suffix.
			for (WordBase base : allWordBaseList) {
				String baseFileName = base.getFileName();
				baseFileName = baseFileName.substring(0,
						baseFileName.length() - 4);
				String thisDatFileName = datFileName.substring(0,
						datFileName.length() - 4);
				if (baseFileName.equals(thisDatFileName)) {
					thisOne = base;
					break;
				}
			}
			// 没有对应的词库信息时不导入
			if (thisOne != null)
				proccessImportWord(datFileName, thisOne);
			else
				publishProgress(110);

		}

		/**
		 * With canUseOldData false, as it is always called here, the XML file is parsed again
		 * every time.
		 */
		private ArrayList<WordBase> prepareAllBaseInfo(boolean canUseOldData)
				throws ParserConfigurationException, SAXException,
				FactoryConfigurationError, IOException {

			if (canUseOldData && allWordBaseList.size() > 0) {
				return allWordBaseList;
			}

			allWordBaseList.clear();
			File wb = new File(getCahceTempFile(), "wordbases3.xml");
			InputStream is;
			is = new FileInputStream(wb);
			ArrayList<HashMap<String, String>> maps = XmlTool
					.phraseLv21XmlInputStrem2Object(is);

			int cnts = maps.size();
			// Map 0 is never turned into a WordBase. Fewer than two maps gives an empty list, and
			// the caller then reports 110.
			if (cnts < 2) {
				try {
					is.close();
				} catch (Exception e) {
				}
				// 无数据
				return allWordBaseList;
			}

			for (int i = 1; i < cnts; i++) {
				allWordBaseList.add(WordBase
						.parseWordBaseFromHashMap(maps.get(i)));
			}

			try {
				is.close();
			} catch (Exception e) {
			}
			return allWordBaseList;
		}

		/**
		 * Built once from a resource string and cached for the life of the thread.
		 */
		private String getPwd() {
			if (mPassword != null)
				return mPassword;

			mPassword = App.getApp().getString(R.string.common_import_sprk)
					+ "remember";

			return mPassword;
		}

		private void proccessImportWord(String datFilename, WordBase wordBase) {
			String baseName = wordBase.getName();
			mBaseName = baseName;
			// A base whose name is already registered is rejected with 120 before any table is
			// touched.
			if (isBaseNameExist(baseName)) {
				publishProgress(120);
				return;
			}

			DBService dbs = App.getApp().getDBHolder().getDbService();
			String tb_name_words = AllTables.getTbName_words(AllTables
					.getSelfWordBaseExtName(baseName));
			String createTbSql = AllTables.getTbCreateSQL_words(tb_name_words);

			// 先删除同名的旧表再重建
			dbs.execSql("drop table if exists " + tb_name_words);

			dbs.execSql(createTbSql);

			BufferedReader br = null;
			InputStreamReader isr = null;
			int importCnt = 0;
			try {
				isr = new InputStreamReader(new FileInputStream(new File(
						getCahceTempFile(), datFilename)), "UTF-8");

				br = new BufferedReader(isr);

				String word;
				String line;
				String pronounce;// 音标
				String meaning;
				// Each record is a word line followed by one line that becomes the pronunciation
				// if it starts with "[" and the meaning otherwise. Further lines are appended to
				// the meaning until a blank line. For example, "apple", "[ˈæpl]", "n. fruit", ""
				// gives pronounce "[ˈæpl]" and meaning "n. fruit".
				for (;;) {
					word = br.readLine();
					if (word == null) {
						break;
					}
					line = br.readLine();
					if (line == null) {
						break;
					}
					if (line.startsWith("[")) {
						pronounce = line;
						meaning = "";
					} else {
						pronounce = "";
						meaning = line;
					}

					// + 后面可能出现的换行
					for (;;) {
						line = br.readLine();
						if (line == null || line.trim().equals("")) {
							break;
						}
						meaning = meaning + line;
					}

					// After a cancel, reading and counting go on but rows are no longer inserted.
					if (!mIsCanceled) {
						dbs.execSql(
								AllTables.getTbInsertSQL_words(tb_name_words),
								new Object[] { word, pronounce, meaning });
					}
					importCnt++;
					// 通知进度
					publishProgress(200, importCnt,
							(int) (importCnt * 100 / wordBase.getWordsCnt()));

				}
			} catch (Exception e) {
				publishProgress(130);

				log("proccessImportWord exception import cnt=" + importCnt);
				return;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (isr != null) {
					try {
						isr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			log("importComplete!! to writebaseName2Db");

			// 写入词库信息表
			try {
				// The row is tried up to three times with different quoting of the table name. The
				// first two tries go through DBService and reload the DB holder after a failure.
				// The last try opens the database file directly, and if it fails the outer catch
				// reports 140.
				if (!mIsCanceled) {
					boolean s = false;

					try {
						log("sql table pre none ");
						String sql = "insert into wordbaseinfo (name,intro,wordcount,tableextname) values(?,'none',?,?)";
						dbs.execSql(sql, new Object[] { baseName, importCnt,
								AllTables.getSelfWordBaseExtName(baseName) });
						s = true;
					} catch (Exception e) {
						log("insert e=" + e);
						App.getApp().reLoadDbHolder();
						System.err.println(e);
						e.printStackTrace();
					}
					if (!s) {
						try {
							log("sql table [");
							String sql = "insert into [wordbaseinfo] (name,intro,wordcount,tableextname) values(?,'none',?,?)";
							dbs.execSql(sql, new Object[] { baseName, importCnt,
									AllTables.getSelfWordBaseExtName(baseName) });
							s = true;
						} catch (Exception e) {
							log("insert 2e2=" + e);
							App.getApp().reLoadDbHolder();
							System.err.println(e);
							e.printStackTrace();
						}
					}
					if (!s) {
						log("sql table pre ' ");
						String sql = "insert into 'wordbaseinfo' (name,intro,wordcount,tableextname) values(?,'none',?,?)";
						SQLiteDatabase sqd = SQLiteDatabase
								.openOrCreateDatabase(App.getApp()
										.getDatabasePath("powerremember.db"),
										null);
						sqd.execSQL(sql, new Object[] { baseName, importCnt,
								AllTables.getSelfWordBaseExtName(baseName) });
						sqd.close();
					}

				}
			} catch (Exception e) {
				publishProgress(140);
				log("writebaseName2Db exception=" + e);
				return;
			}

			// The temp files are removed only on full success or on an exception caught in run.
			// The other failure paths leave them until the next run clears them.
			clearCacheTempDir();
			publishProgress(1);// 写入成功
		}

		// 模仿asyTask的publishProgress;否则外部无法代码控制
		private void publishProgress(Integer... values) {
			// Sends the codes to the Handler, so the listener is only called on the Handler's
			// thread and never on this worker thread.
			Message msg = mHandler.obtainMessage();
			msg.obj = values;
			mHandler.sendMessage(msg);
		}

	}

	public void clearCacheTempDir() {
		log("clearCachTempDir");
		File dir = getCahceTempFile();
		// Deletes only the entries directly inside the temp directory. A subdirectory that still
		// holds files is not removed by File.delete.
		for (File file : dir.listFiles()) {
			file.delete();
		}
		log("clearCachTempDir complete");
	}

	private boolean isBaseNameExist(String baseName) {

		return App.getApp().getAllTableHolders().getTbholder_wordbaseinfo()
				.existBaseName(baseName);
	}

	private void log(String string) {

	}

	// 可用于zip解包的cache目录
	private File getCahceTempFile() {
		File dest = new File(App.getApp().getCacheDir(), "temp");
		// Creating the directory on every call ensures that listFiles gets an existing directory
		// and that unzip has a target.
		dest.mkdirs();
		return dest;
	}
}
