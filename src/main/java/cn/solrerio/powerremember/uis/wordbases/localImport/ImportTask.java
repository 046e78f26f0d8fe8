/*
 * Imports a word list from a text file into a freshly created words table on a background thread,
 * reporting to an IUI_LocalImport. doInBackground recreates the table, parses and inserts each
 * record, then adds a word-base info row. Results reach the UI through progress updates,
 * onPostExecute or the main-thread handler. The state field records how far the work got, so
 * cancelImport, called from another thread, can roll it back: it drops the table while importing,
 * or removes the info row once finished.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.database.DBService;
import cn.solrerio.tools.appFrame.util.EncodingDetect;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class ImportTask extends AsyncTask<Void, Integer, Integer> {

	/**
	 * These are progress markers that cancelImport reads to decide what to roll back; onPreExecute
	 * sets STATE_PREPARE and doInBackground advances the state from there.
	 */
	private final int STATE_PREPARE = 0;
	private final int STATE_IMPORTING = 1;
	private final int STATE_FINISHED = 2;
	private int state = STATE_PREPARE;
	private volatile String tbName = null;

	/**
	 * Set by cancelImport; doInBackground and the UI callbacks check it so that no further rows
	 * are inserted and the UI is not notified after a cancel.
	 */
	private volatile boolean isCanceled = false;

	/** Hands the worker's UI calls to the main thread. */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private String fileName;
	private String baseName;
	private IUI_LocalImport ui;
	private AbstractProccessor proccessor;

	public ImportTask(String fileName, String baseName, IUI_LocalImport ui,
			AbstractProccessor proccessor) {
		this.fileName = fileName;
		this.baseName = baseName;
		this.ui = ui;
		this.proccessor = proccessor;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// 创建表
		DBService dbs = App.getApp().getDBHolder().getDbService();

		// 检测表是否存在，如果存在就drop掉。

		tbName = AllTables.getTbName_words(AllTables
				.getSelfWordBaseExtName(baseName));
		String sql_createTb = AllTables.getTbCreateSQL_words(tbName);
		// Any table of the same name is dropped first, so importing a base always starts from an
		// empty table.
		dbs.execSql("drop table if exists " + tbName);

		dbs.execSql(sql_createTb);

		state = STATE_IMPORTING;

		BufferedReader reader = null;
		String encoding;
		int importCnt = 0;
		try {
			/**
			 * 读取TXT文件通用编码
			 */
			encoding = "UTF-8";
			// UTF-8 stays as the fallback if encoding detection throws; the detected name is
			// toasted through mainHandler because this code runs off the main thread.
			try {
				encoding = EncodingDetect.getJavaEncode(fileName);
				final String shown = encoding;
				mainHandler.post(() -> Toast.makeText(App.getApp(), shown, Toast.LENGTH_LONG)
						.show());
			} catch (Exception e1) {
			}
			InputStreamReader isReader = new InputStreamReader(
					new FileInputStream(fileName), encoding);

			reader = new BufferedReader(isReader);
			String word;
			String pronounce;
			String meaning;
			String temp;
			// 每条：单词行，音标或释义行，其后的行并入释义，直到空行
			while ((word = reader.readLine()) != null
					&& (temp = reader.readLine()) != null) {
				// A second line starting with '[' is the pronunciation, and anything else starts
				// the meaning: 'apple', '[a]', 'fruit', '' gives word apple, pronunciation [a],
				// meaning fruit, while 'cat', 'animal', '' gives an empty pronunciation.
				if (temp.startsWith("[")) {
					pronounce = temp;
					meaning = "";
				} else {
					meaning = temp;
					pronounce = "";
				}
				// Further lines up to a blank or whitespace-only line are appended to the meaning
				// with no separator, so 'fruit' followed by 'food' becomes 'fruitfood'.
				while ((temp = reader.readLine()) != null
						&& !temp.trim().equals("")) {
					meaning += temp;
				}

				if (!isCanceled) {
					dbs.execSql(AllTables.getTbInsertSQL_words(tbName),
							new Object[] { word, pronounce, meaning });
				}
				publishProgress(++importCnt);
				if (temp == null) {
					break;
				}
			}
			state = STATE_FINISHED;

		} catch (FileNotFoundException e) {
			// Failures return null, so onPostExecute skips notifyImportCompleted; the UI learns of
			// the failure only through these posts.
			mainHandler.post(() -> ui.notifyFileNotfound());
			return null;
		} catch (IOException e) {
			mainHandler.post(() -> ui.notifyIOException());
			return null;
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}

		// The info row is written only for an import that was not cancelled, and it records the
		// number of records read.
		if (!isCanceled) {
			App.getApp()
					.getAllTableHolders()
					.getTbholder_wordbaseinfo()
					.insertARecord(
							baseName,
							"",
							importCnt,
							AllTables.getSelfWordBaseExtName(baseName));
		}

		// Both failure paths above return null instead of a count; they have told the UI already.
		return importCnt;
	}

	@Override
	protected void onPreExecute() {
		state = STATE_PREPARE;
		proccessor.regAsyncTask(this);
		if (!isCanceled)
			ui.notifyWaitingImport();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (!isCanceled)
			ui.notifyHasImport(values[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (!isCanceled && result != null)
			ui.notifyImportCompleted(result);
		proccessor.unRegAsyncTask(this);
	}

	/**
	 * 取消导入
	 */
	public void cancelImport() {
		isCanceled = true;
		this.cancel(true);

		switch (state) {
		case STATE_IMPORTING:
			try {
				App.getApp().getDBHolder().getDbService()
						.execSql("drop table if exists " + tbName);
			} catch (Exception e) {
			}
			break;
		case STATE_FINISHED:
			try {
				App.getApp()
						.getAllTableHolders()
						.getTbholder_wordbaseinfo()
						.removeWordBaseInfo(
								baseName,
								AllTables.getTbName_words(AllTables
										.getSelfWordBaseExtName(baseName)));
			} catch (Exception e) {
			}

			break;

		default:
			break;
		}
	}

}
