/*
 * Downloads one word base as a zip on an AsyncTask background thread, unzips it into the app's
 * databases directory, loads its text entries into a freshly created words table and registers the
 * base with WordBasesManager. Each stage is reported through publishProgress with a code in
 * values[0], and onProgressUpdate turns each code into an IUI_OnlineImportWordBase call on the UI
 * thread. The state, file, stream and table fields are shared with cancelImporting, which another
 * thread may call at any time to stop the task and undo what the current stage has created. The
 * task registers itself with the processor in onPreExecute and unregisters in onPostExecute.
 */
package cn.solrerio.powerremember.uis.wordbases.onlineImport;

import android.os.AsyncTask;
import android.os.Message;

import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.db.AllTables;
import cn.solrerio.powerremember.uis.wordbases.WordBasesManager;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.database.DBService;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.FileTool;
import cn.solrerio.tools.appFrame.util.net.NetHelper;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ActiveConnectionIsNotAvailable;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_CannotGetConnectionSource;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ResponseCodeIsNot200;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

public class ImportTask extends AsyncTask<Void, Integer, Exception> {
	/**
	 * Progress codes sent as values[0]; the negative codes are failures, and each is mapped to its
	 * own UI callback in onProgressUpdate.
	 */
	public final int FAIL_CONNECT = -1;
	public final int FAIL_WRITE = -2;
	public final int FAIL_CONNECT_CANNOT_GET_CONNECT_SOURCE = -3;

	public final int CONNECTING = 5;

	public final int DOWNING = 10;

	public final int DOWNED_UNZIPING = 20;

	public final int UNZIPED_IMPORTING = 30;

	public final int COMPLETing_DEL_TEMPFLE = 40;
	public final int COMPLETED = 100;

	public final int FAILED = 200;

	// ///////////////////////////////////////////////////

	private final int STATE_PREPARE = 0;
	private final int STATE_DOWNING = 1;
	private final int STATE_UNZIPING = 2;
	private final int STATE_IMPORTING = 3;
	private final int STATE_FINISHED = 4;

	/**
	 * Stage reached by doInBackground; it is volatile because cancelImporting reads it from
	 * another thread to decide which temporary files or table to remove.
	 */
	private volatile int state;

	// //////////////////////////////////////////
	private WordBase wordBase;

	private volatile File zipFile = null;
	private volatile File txtFile = null;

	private volatile FileOutputStream fos_zipfile = null;

	private volatile String tbNameofWords = null;

	/**
	 * Once this is set, word inserts and the final WordBasesManager registration are skipped and
	 * UI callbacks are suppressed, but the read loop still runs to the end of the file.
	 */
	private volatile boolean isCanceled = false;
	private AbstractProccessor proccessor;
	private IUI_OnlineImportWordBase ui;

	public ImportTask(IUI_OnlineImportWordBase ui, AbstractProccessor proccessor, WordBase importWordBase) {
		this.ui = ui;
		this.proccessor = proccessor;
		this.wordBase = importWordBase;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		state = STATE_PREPARE;
		log("preWork");
		proccessor.regAsyncTask(this);
		ui.notifyStartImport();
	}

	@Override
	protected Exception doInBackground(Void... params) {
		publishProgress(CONNECTING);
		InputStream is = null;

		try {
			String wordbaseUrl = wordBase.getDownUrl();
			log("ui=" + ui + " wordbaseUrl=" + wordbaseUrl);
			// Both timeouts are 5000. Each failure to open the stream publishes its own failure
			// code and returns null, so onPostExecute adds nothing more.
			NetHelper nh = new NetHelper(App.getApp());
			is = nh.getInputStream(wordbaseUrl, 5000, 5000);

		} catch (Exception_CannotGetConnectionSource e) {
			publishProgress(FAIL_CONNECT_CANNOT_GET_CONNECT_SOURCE);
			return null;
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
			log("downing MalformedURLException");
			publishProgress(FAIL_CONNECT);
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			log("downing ioexception");
			publishProgress(FAIL_CONNECT);
			return null;
		} catch (Exception_ActiveConnectionIsNotAvailable e) {
			e.printStackTrace();
			publishProgress(FAIL_CONNECT);
			return null;
		} catch (Exception_ResponseCodeIsNot200 e) {
			e.printStackTrace();
			publishProgress(FAIL_CONNECT);
			return null;
		}

		log("inputStream is=" + is);

		if (is == null) {
			log("downing ioexception");
			publishProgress(FAIL_CONNECT);
			return null;
		}

		String fileName = wordBase.getFileName();
		// The server-supplied name becomes a path under the databases directory, so anything that
		// is not a single plain file name is rejected before any file is created.
		if (!isPlainFileName(fileName)) {
			log("invalid file name=" + fileName);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			publishProgress(FAIL_WRITE);
			return null;
		}

		zipFile = App.getApp().getDatabasePath(fileName);
		log("dest file=" + zipFile.getAbsolutePath());

		try {
			// A leftover file with the same name is replaced.
			if (zipFile.exists()) {
				zipFile.delete();
			}
			zipFile.createNewFile();

			fos_zipfile = new FileOutputStream(zipFile);

		} catch (IOException e1) {

			e1.printStackTrace();
			publishProgress(FAIL_WRITE);
			return null;
		}

		state = STATE_DOWNING;

		byte[] temp = new byte[2048];
		int len = 0;
		int cnt = 0;

		try {
			while ((len = is.read(temp)) > 0) {
				fos_zipfile.write(temp, 0, len);
				fos_zipfile.flush();
				cnt += len;
				// Bytes are truncated to whole kilobytes before scaling, so getFileSize is treated
				// as kilobytes; for example, 51200 bytes read of a 100 KB base gives 50 * 100 /
				// 100 = 50 percent.
				publishProgress(DOWNING, cnt / 1024 * 100 / wordBase.getFileSize());
			}
		} catch (IOException e) {
			e.printStackTrace();
			log("downing ioexception in read inputStream");
			publishProgress(FAIL_CONNECT);
			return null;

		} finally {
			// Both streams are closed whatever the outcome, so the zip is complete on disk before
			// extraction starts.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				if (fos_zipfile != null) {
					fos_zipfile.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}

		log("down completed! file=" + zipFile.getAbsolutePath());

		// now we should unzip it!

		state = STATE_UNZIPING;
		publishProgress(DOWNED_UNZIPING);
		// Extraction writes into the zip's own directory, and the text file is taken to have the
		// zip's path with its last three characters replaced, so a.zip becomes a.txt.
		boolean ectract = FileTool.Ectract(zipFile.getAbsolutePath(), zipFile.getParentFile().getAbsolutePath() + "/");
		txtFile = new File(zipFile.getAbsolutePath().substring(0, zipFile.getAbsolutePath().length() - 3) + "txt");
		// The zip is deleted whether or not extraction succeeded.
		zipFile.delete();
		if (!ectract) {
			publishProgress(FAIL_WRITE);
			return null;
		}

		/**
		 * check baseName in all basenames.<br>
		 * make it special
		 */
		publishProgress(UNZIPED_IMPORTING, 0, 0);

		// Finds an unused base name by trying the name, then the name plus _new, then that plus a
		// 13-digit millisecond timestamp. On each further clash the loop strips the last 13
		// characters, waits 100 ms and appends a fresh timestamp.
		String baseName = wordBase.getName();
		if (isBaseNameExist(baseName)) {
			baseName += "_new";
			if (isBaseNameExist(baseName)) {
				baseName += "" + System.currentTimeMillis();
				while (isBaseNameExist(baseName)) {
					baseName = baseName.substring(0, baseName.length() - 13);
					try {
						Thread.sleep(100);
					} catch (Exception e) {
					}
					baseName += "" + System.currentTimeMillis();
				}
			}
		}

		DBService dbs = App.getApp().getDBHolder().getDbService();

		tbNameofWords = AllTables.getTbName_words(AllTables.getSelfWordBaseExtName(baseName));
		String createDb = AllTables.getTbCreateSQL_words(tbNameofWords);
		// Dropping first means a table already under the same derived name is replaced by an empty
		// one.
		dbs.execSql("drop table if exists " + tbNameofWords);
		dbs.execSql(createDb);

		state = STATE_IMPORTING;

		BufferedReader br = null;
		String word, pronounce, translate, templine;

		int cntImported = 0;
		try {
			log("to import file=" + txtFile.getAbsolutePath());
			InputStreamReader isr_txt = new InputStreamReader(new FileInputStream(txtFile), "UTF-8");
			br = new BufferedReader(isr_txt);
			// Each record is a word line, then either a pronunciation line starting with [ or the
			// first translation line, then more translation lines joined without a separator until
			// a blank line or end of file. A word line with no following line ends the loop and is
			// not imported.
			while ((word = br.readLine()) != null) {
				templine = br.readLine();
				if (templine == null) {
					break;
				}

				if (templine.startsWith("[")) {
					pronounce = templine;
					translate = "";
				} else {
					translate = templine;
					pronounce = "";
				}

				while ((templine = br.readLine()) != null && !templine.trim().equals("")) {// 再读一行，看是否还是translate
					translate += templine;
				}

				if (!isCanceled) {
					dbs.execSql(AllTables.getTbInsertSQL_words(tbNameofWords), new Object[] { word, pronounce, translate });
				}
				cntImported += 1;
				// The count keeps growing after cancellation. The percent is cntImported * 100 /
				// getWordsCnt, so 30 of 120 words gives 25.
				publishProgress(UNZIPED_IMPORTING, cntImported, (int) (cntImported * 100 / wordBase.getWordsCnt()));

			}

		} catch (FileNotFoundException e1) {
			log("txtFile not found!?????????");
			// The partly filled table is dropped so that no half-imported base remains.
			dbs.execSql("drop table if exists " + tbNameofWords);
			publishProgress(FAIL_WRITE);
			return null;
		} catch (IOException e) {
			dbs.execSql("drop table if exists " + tbNameofWords);
			publishProgress(FAIL_WRITE);
			return null;
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
				}
			}
		}

		// Reached only after a full read; on the failure paths above the text file is left in
		// place.
		txtFile.delete();

		state = STATE_FINISHED;
		if (!isCanceled) {
			// notify WordBasesManager
			Message msg = WordBasesManager.getManager().addAWordBase(baseName, "", cntImported, AllTables.getSelfWordBaseExtName(baseName));
			// A negative what means the manager did not add the base; its obj text becomes the
			// exception, which onPostExecute reports as FAILED.
			if (msg.what < 0) {
				Exception e = new Exception("" + msg.obj);
				return e;
			}
		}

		publishProgress(COMPLETing_DEL_TEMPFLE);

		return null;
	}

	@Override
	protected void onPostExecute(Exception result) {
		super.onPostExecute(result);
		if (result != null) {
			publishProgress(FAILED);

		} else if (state == STATE_FINISHED) {
			// The failure paths return null before this state, having published their own code.
			publishProgress(COMPLETED);
		}

		// The task unregisters after every outcome, including failures that returned null.
		proccessor.unRegAsyncTask(this);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		// Every case checks isCanceled, so once cancelled the task stops calling the screen.
		switch (values[0]) {
		case CONNECTING:
			if (!isCanceled) {
				ui.notifyServerConnecting();
			}
			break;
		case DOWNING:
			log("downing,percent=" + values[1]);
			if (!isCanceled) {
				ui.notifyWait_DowningWordBase(values[1]);
			}
			break;
		case DOWNED_UNZIPING:
			if (!isCanceled) {
				ui.notifyWait_Unzipping();
			}
			break;
		case UNZIPED_IMPORTING:
			if (!isCanceled) {
				ui.notifyWait_Importing(values[1], values[2]);
			}
			break;
		case COMPLETing_DEL_TEMPFLE:
			if (!isCanceled) {
				ui.notifyDeleteingTempfile();
			}
			break;
		case COMPLETED:
			if (!isCanceled) {
				ui.notifyWorkComplete_DownWordBase(wordBase.getName());
			}
			break;
		case FAILED:
			if (!isCanceled) {
				ui.notifyWorkFailed();
			}
			break;
		case FAIL_CONNECT:
			if (!isCanceled) {
				ui.notifyExceptionWhenConnect();
			}
			break;
		case FAIL_CONNECT_CANNOT_GET_CONNECT_SOURCE:
			if (!isCanceled) {
				ui.notifyCannotGetConnectSource();
			}
			break;
		case FAIL_WRITE:
			if (!isCanceled) {
				ui.notifyWait_IOException();
			}
			break;
		}
	}

	private boolean isPlainFileName(String fileName) {
		// Rejects null, empty, . and .., any path separator or NUL, and any name that File would
		// reduce to a different last component.
		if (fileName == null || fileName.length() == 0 || fileName.equals(".") || fileName.equals("..")) {
			return false;
		}
		if (fileName.indexOf('/') >= 0 || fileName.indexOf('\\') >= 0 || fileName.indexOf('\0') >= 0) {
			return false;
		}
		return fileName.equals(new File(fileName).getName());
	}

	private boolean isBaseNameExist(String baseName) {
		return App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().existBaseName(baseName);
	}

	private void log(String msg) {
		Debuger.log("importtask", msg);
	}

	/**
	 * Requests AsyncTask cancellation with interruption, sets the flag and waits 100 ms before
	 * cleaning up by the last stage reached. While downloading it closes and deletes the partial
	 * zip, while unzipping it deletes the text and zip files, while importing it deletes the text
	 * file and drops the table, and once finished it removes the stored base info.
	 */
	public void cancelImporting() {
		// is here,we will not need UI notify
		this.cancel(true);
		// destroy it!!!
		isCanceled = true;

		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}

		switch (state) {
		case STATE_PREPARE:
			break;
		case STATE_DOWNING:
			try {
				if (fos_zipfile != null) {
					fos_zipfile.close();
				}
			} catch (Exception e1) {
			}
			try {
				zipFile.delete();
			} catch (Exception e) {
			}
			break;
		case STATE_UNZIPING:
			try {
				txtFile.delete();
			} catch (Exception e) {
			}
			try {
				if (fos_zipfile != null) {
					fos_zipfile.close();
				}
			} catch (Exception e1) {
			}
			try {
				zipFile.delete();
			} catch (Exception e) {
			}

			break;
		case STATE_IMPORTING:

			try {
				txtFile.delete();
			} catch (Exception e) {
			}

			try {
				App.getApp().getDBHolder().getDbService().execSql("drop table if exists " + tbNameofWords);
			} catch (Exception e) {
			}

			break;
		case STATE_FINISHED:

			try {
				App.getApp().getAllTableHolders().getTbholder_wordbaseinfo().removeWordBaseInfo(wordBase.getName(), tbNameofWords);
			} catch (Exception e) {
			}

			break;
		}
	}
}
