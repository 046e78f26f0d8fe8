/*
 * Imports an .spr sentence-base archive on a background thread. startImport validates the file,
 * reports waiting, then starts ImportSprThread. The thread unzips the password-protected archive
 * into the cache's temp folder, copies each .dat file into the databases folder under a name taken
 * from the bundled sentencebases2.xml, and empties the temp folder. Results travel as message
 * codes through a Handler created on the thread that called startImport; the handler calls the
 * listener there unless cancel() was called. The codes are 1 for success, 100 for an IO failure
 * and 110 for bad archive data.
 */
package cn.solrerio.powerremember.uis.fragment.localImport_spr;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.SentenceBase;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.FileTool;
import cn.solrerio.tools.appFrame.util.ZipTools4Pwd;
import cn.solrerio.tools.appFrame.util.xml.XmlTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.DataFormatException;

/**
 * 句库导入
 * 
 */
public class SprImporter {
	private ImportSprThread mThread;
	private File mImportFromFile;
	private IImportSprStateListener mListener;
	/**
	 * Set by cancel() and read by the worker and the handler. Once set, the worker stops after
	 * unzipping and the handler drops every result. startImport resets it, so the same importer
	 * can run again.
	 */
	private volatile boolean mIsCanceled = false;

	public SprImporter(File importFromFile,
			IImportSprStateListener listener) {
		this.mImportFromFile = importFromFile;
		this.mListener = listener;
	}

	/**
	 * 开始导入
	 */
	public void startImport() {
		// Failures here are reported synchronously through the listener, before any thread starts.
		if (!mImportFromFile.exists()) {
			mListener
					.notifyFailed(App.getApp().getString(
							R.string.common_import_filenotexsit));
			return;
		}
		logi("exist!");
		if (!mImportFromFile.getAbsolutePath().endsWith("spr")) {
			mListener
					.notifyFailed(App.getApp().getString(
							R.string.common_import_fileinvalide_spr));
			return;
		}
		logi("is spr");
		// 显示提示界面

		logi("tip to wait,mUI:" + mListener);

		// Runs on the caller's thread before the worker starts.
		mListener.notifyWaiting(App.getApp().getString(
				R.string.common_import_filegetting));
		mIsCanceled = false;
		mThread = new ImportSprThread();
		logi("to start!");
		mThread.start();
		logi("started!");
	}

	public void cancel() {
		mIsCanceled = true;
	}

	private void logi(String msg) {
	}

	@SuppressLint("HandlerLeak")
	private class ImportSprThread extends Thread {
		String baseName = null;
		private String mFileName;

		private Handler mHandler;
		private ArrayList<SentenceBase> allSentenceBaseList = new ArrayList<SentenceBase>();

		public ImportSprThread() {
			mFileName = mImportFromFile.getAbsolutePath();
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);

					logi("receive msg:" + msg.what);
					final int msgId = msg.what;
					proccessMsg(msgId);

				}

			};
		}

		/**
		 * A canceled import delivers nothing, even a success after the copy finished. Codes other
		 * than 1, 100 and 110 are ignored.
		 */
		protected void proccessMsg(final int msgId) {
			if (mIsCanceled) {
				return;
			}
			switch (msgId) {
			// done
			case 1:
				mListener.notifySuccess(baseName,
						"操作成功");
				break;
			case 100:
				mListener.notifyFailed("文件IO错误");
				break;
			case 110:
				mListener
						.notifyFailed("文件错误，请重新下载后尝试。");
				break;
			}

		}

		@Override
		public void run() {
			logi("into thread");
			// Emptying the temp folder first keeps files from an earlier import out of move2db's
			// scan.
			clearCacheTempDir();

			String unzdest = getCahceTempFile().getAbsolutePath() + "/";
			logi("spr file=" + mFileName + ",exist="
					+ new File(mFileName).exists());
			logi("unzdest=" + unzdest);
			try {
				ZipTools4Pwd.unzip(mFileName, unzdest, getPwd());
			} catch (IOException e) {
				// An IOException maps to code 100; a DataFormatException maps to 110, the message
				// asking for a fresh download.
				publishProgress(100);
				return;
			} catch (DataFormatException e1) {
				publishProgress(110);
				return;
			}
			// Cancellation is checked only here. A cancel during the copy lets the copy finish,
			// and proccessMsg then drops the result.
			if (mIsCanceled) {
				return;
			}

			try {
				// On a copy failure the temp folder is emptied before code 100 is reported; on
				// success it is emptied before code 1.
				baseName = move2db();
			} catch (Exception e) {
				clearCacheTempDir();
				publishProgress(100);
				return;
			}
			clearCacheTempDir();
			publishProgress(1);
		}

		/**
		 * Sending through the handler makes every listener call run on the handler's thread, never
		 * on the worker.
		 */
		private void publishProgress(int stateExceptionIo) {
			Message msg = mHandler.obtainMessage();
			msg.what = stateExceptionIo;
			mHandler.sendMessage(msg);
		}

		private String mK = null;

		/**
		 * The zip password is built once from a string resource plus a fixed suffix, then kept in
		 * mK.
		 */
		private String getPwd() {
			if (mK != null) {
				return mK;
			}
			mK = App.getApp().getString(R.string.common_import_sprk) + "remember";
			return mK;
		}

		/**
		 * Only direct entries are removed. A subfolder that still has contents stays, because
		 * File.delete removes only empty folders.
		 */
		public void clearCacheTempDir() {
			File[] subs = getCahceTempFile().listFiles();
			for (File file : subs) {
				file.delete();
			}
		}

		/**
		 * mkdirs on every call makes sure the folder exists before it is listed or unzipped into.
		 */
		private File getCahceTempFile() {
			File result = new File(App.getApp().getCacheDir(), "temp");
			result.mkdirs();
			return result;
		}

		/**
		 * 将文件迁移到数据库文件夹下
		 */
		public String move2db() throws IOException {
			// Every file ending in "dat" is copied. If several match, each is copied and the name
			// from the last one is returned. Null is returned when there is no such file.
			File[] subs = getCahceTempFile().listFiles();
			String destBaseName = null;
			for (File file : subs) {
				String fileName = file.getName();
				if (fileName.endsWith("dat")) {

					destBaseName = getDestDbName(fileName);
					// A mapped name with a path part is rejected, so the copy stays inside the
					// databases folder; for example, "x/y.db" fails because getName gives "y.db".
					if (destBaseName != null
							&& !destBaseName.equals(new File(destBaseName).getName())) {
						throw new IOException("invalid base name: " + destBaseName);
					}
					File destFile = App.getApp().getDatabasePath(
							destBaseName);
					FileTool.copyFile(file, destFile);
				}
			}
			return destBaseName;
		}

		/**
		 * Both names are compared after dropping their last three characters. For example,
		 * "en1.dat" becomes "en1." and matches a base whose file name is "en1.xyz", giving
		 * "sentences_" plus that base's name plus ".db". Null is returned when nothing matches.
		 */
		private String getDestDbName(String fileName) {
			// 解析出句库简介的内容，获取出文件名前缀与name的对应关系
			String s;
			// The XML is parsed on the first call, and the list is reused afterwards while it is
			// not empty.
			prepareAllBaseInfo(true);
			for (SentenceBase base : this.allSentenceBaseList) {
				String preName = base.getFileName().substring(0,
						base.getFileName().length() - 3);
				if (fileName.substring(0, fileName.length() - 3).equals(preName)) {
					s = "sentences_" + base.getName() + ".db";
					return s;
				}
			}
			return null;
		}

		/**
		 * 加载所有句库信息
		 */
		private ArrayList<SentenceBase> prepareAllBaseInfo(
				boolean canUseOldData) {
			if (canUseOldData && allSentenceBaseList.size() > 0) {
				return allSentenceBaseList;
			}
			InputStream is = null;
			File xmlFile = new File(getCahceTempFile(), "sentencebases2.xml");
			boolean exist = xmlFile.exists();

			// A missing XML sends a null stream to the parser. Any parse failure returns null and
			// leaves the cached list unchanged.
			if (exist) {
				try {
					is = new FileInputStream(xmlFile);
				} catch (FileNotFoundException e) {

				}
			}
			ArrayList<HashMap<String, String>> rDataList;
			try {
				rDataList = XmlTool
						.phraseLv21XmlInputStrem2Object(is);
			} catch (Exception e) {
				try {
					is.close();
				} catch (Exception e2) {

				}
				return null;
			}
			this.allSentenceBaseList.clear();
			// 应当返回一个句库集合

			int cnts = rDataList.size();
			// The first parsed entry is skipped, so fewer than two entries give an empty list. For
			// example, three entries yield two bases, built from entries 1 and 2.
			if (cnts < 2) {
				return this.allSentenceBaseList;
			}

			for (int i = 1; i < cnts; i++) {
				allSentenceBaseList
						.add(SentenceBase.parseWordBaseFromHashMap(rDataList
								.get(i)));
			}
			try {
				is.close();
			} catch (Exception e) {
			}
			return this.allSentenceBaseList;
		}
	}
}
