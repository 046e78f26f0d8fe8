/*
 * Imports a password-protected spr archive as a local sentence base. localImportSentenceBase
 * checks the path and then starts an ImportTask. The task clears the cache temp directory and
 * unzips the archive there. It then maps each extracted file ending in dat to a
 * sentences_<name>.db name, using the sentencebases2.xml index from the same archive. Each mapped
 * file is copied into the database directory, and the temp directory is cleared again. Results
 * travel to the UI as progress codes: 1 for success, 100 for an I/O failure, 110 for a corrupt
 * archive.
 */
package cn.solrerio.powerremember.uis.sentencebases.localimport;

import android.os.AsyncTask;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.SentenceBase;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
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

public class Proccessor_LocalSentenceBase implements
		IProccessor_LocalImportSentenceBase {

	private IUI_LocalImportSentenceBase mUI;

	public Proccessor_LocalSentenceBase(IUI_LocalImportSentenceBase ui) {
		mUI = ui;
	}

	@Override
	public void localImportSentenceBase(String fileName) {
		if (!new File(fileName).exists()) {
			mUI.notifyFailed(App.getApp().getString(
					R.string.common_import_filenotexsit));
		} else if (!fileName.endsWith("spr")) {
			mUI.notifyFailed(App.getApp().getString(
					R.string.common_import_fileinvalide_spr));
		} else {
			new ImportTask(fileName).execute();
		}
	}

	public class ImportTask extends AsyncTask<Void, Integer, Void> {

		private String mFileName;
		private String mK = null;
		/**
		 * Set by move2db in the background and read in onProgressUpdate for the success callback.
		 */
		String baseName = null;
		/**
		 * Set when the task is cancelled; it skips the move step if that step has not started yet,
		 * and it suppresses all UI callbacks.
		 */
		private volatile boolean cancelled = false;

		public ImportTask(String fileName) {
			mFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mUI.notifyWaiting(App.getApp().getString(
					R.string.common_import_filegetting));
		}

		@Override
		protected Void doInBackground(Void... params) {

			// pre,清理一下临时目录
			clearCacheTempDir();

			String unzdest = getCahceTempFile().getAbsolutePath() + "/";

			log("spr file=" + mFileName + ",exist="
					+ new File(mFileName).exists());
			log("unzdest=" + unzdest);

			try {
				ZipTools4Pwd.unzip(mFileName, unzdest, getPwd());
			} catch (IOException e) {
				// The outcome is sent through publishProgress, which runs onProgressUpdate on the
				// UI thread; onPostExecute does nothing.
				publishProgress(100);
				return null;
			} catch (DataFormatException e) {
				publishProgress(110);
				return null;
			}

			if (!cancelled) {
				// post,移动文件
				try {
					baseName = move2db();
				} catch (Exception e) {
					clearCacheTempDir();
					publishProgress(100);

					return null;
				}
				clearCacheTempDir();

				publishProgress(1);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		private String getPwd() {
			// Built once per task from a string resource plus a fixed suffix, then cached.
			if (mK != null) {
				return mK;
			} else {
				mK = App.getApp().getString(R.string.common_import_sprk)
						+ "remember";
				return mK;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (!cancelled) {
				switch (values[0]) {
				case 1:
					mUI.notifySuccess(baseName, "操作成功");
					break;
				case 100:
					mUI.notifyFailed("文件IO错误");
					break;
				case 110:
					mUI.notifyFailed("文件错误，请重新下载后尝试。");
					break;
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			cancelled = true;

		}
	}

	private void log(String msg) {
		Debuger.log("proccessor_spr", msg);
	}

	// ---------------------------数据文件操作

	/**
	 * 将cache中解压出的数据文件复制至数据库目录
	 * @return 转移后的词库db名字
	 * @throws IOException
	 */
	public String move2db() throws IOException {
		File[] subs = getCahceTempFile().listFiles();
		String destBaseName = null;
		// Cleared so the index from this archive is parsed afresh rather than reused from an
		// earlier import on this processor.
		allSentenceBaseList.clear();
		for (File file : subs) {
			String fileName = file.getName();
			if (fileName.endsWith("dat")) {
				destBaseName = getDestDbName(fileName);
				File destFile = App.getApp().getDatabasePath(destBaseName);
				File dbDir = App.getApp().getDatabasePath("sf").getParentFile();
				// Canonical paths resolve any .. in the base name, so a name from the index that
				// escapes the database directory aborts the import with an IOException, reported
				// as code 100.
				if (!isInsideDir(destFile, dbDir)) {
					throw new IOException("invalid sentence base name: "
							+ destBaseName);
				}
				FileTool.copyFile(file, destFile);
			}

		}
		// Holds the name for the last dat file copied, or null when the archive contained none.
		return destBaseName;
	}

	private boolean isInsideDir(File file, File dir) throws IOException {
		// The trailing separator stops a sibling such as databases2 from matching databases.
		String dirPath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}

	private String getDestDbName(String fileName) {

		prepareAllBaseInfo(true);

		String preName;
		for (SentenceBase base : allSentenceBaseList) {
			preName = base.getFileName().substring(0,
					base.getFileName().length() - 3);
			// Both names lose their last three characters before comparing: cet4.dat becomes cet4.
			// and matches an index entry whose file name is cet4. followed by any three
			// characters.
			if (fileName.substring(0, fileName.length() - 3).equals(preName)) {
				return "sentences_" + base.getName() + ".db";
			}
		}
		return null;
	}

	public void clearCacheTempDir() {
		File[] subs = getCahceTempFile().listFiles();
		// Deletes only the direct children of the temp directory.
		for (File file : subs) {
			file.delete();
		}
	}

	// --------------- 词库基本信息维护
	private File getCahceTempFile() {
		File result = new File(App.getApp().getCacheDir(), "temp");
		result.mkdirs();
		return result;
	}

	private ArrayList<SentenceBase> allSentenceBaseList = new ArrayList<SentenceBase>();// 所有的例句库列表

	private ArrayList<SentenceBase> prepareAllBaseInfo(boolean canUseOldData) {
		if (canUseOldData && allSentenceBaseList.size() > 0) {
			return allSentenceBaseList;
		} else {

			InputStream is = null;

			File xmlFile = new File(getCahceTempFile(), "sentencebases2.xml");
			boolean exist = xmlFile.exists();

			if (exist) {
				try {
					is = new FileInputStream(xmlFile);
				} catch (FileNotFoundException e) {
				}
			}

			ArrayList<HashMap<String, String>> rDataList = null;
			try {
				rDataList = XmlTool.phraseLv21XmlInputStrem2Object(is);
			} catch (Exception e) {
				try {
					is.close();
				} catch (Exception e2) {
				}
				return null;
			}

			this.allSentenceBaseList.clear();

			int cnts = rDataList.size();
			// Row 0 is skipped by the loop below; with fewer than two rows the list stays empty
			// and getDestDbName returns null.
			if (cnts < 2) {
				return allSentenceBaseList;
			}

			for (int i = 1; i < cnts; i++) {
				allSentenceBaseList.add(SentenceBase
						.parseWordBaseFromHashMap(rDataList.get(i)));
			}
			try {
				is.close();
			} catch (Exception e) {
			}
			return allSentenceBaseList;
		}
	}

}
