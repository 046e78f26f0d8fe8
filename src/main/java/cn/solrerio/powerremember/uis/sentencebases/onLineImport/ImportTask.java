/*
 * Downloads one sentence base as a zip into the app's database directory, extracts it there and
 * renames the extracted database to sentences_<name>.db. doInBackground reports each stage by
 * publishing a code as the first progress value. onProgressUpdate turns that code into the
 * matching callback on the UI interface. onPreExecute registers the task with the processor and
 * onPostExecute unregisters it. cancelImporting, called from another thread, cancels the task and
 * deletes partial files according to the volatile state field that the worker updates as it moves
 * through the stages.
 */
package cn.solrerio.powerremember.uis.sentencebases.onLineImport;

import android.os.AsyncTask;

import cn.solrerio.powerremember.beans.SentenceBase;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;
import cn.solrerio.tools.appFrame.util.FileTool;
import cn.solrerio.tools.appFrame.util.net.NetHelper;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ActiveConnectionIsNotAvailable;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_CannotGetConnectionSource;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ResponseCodeIsNot200;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class ImportTask extends AsyncTask<Void, Integer, Void> {
	private IUI_OnlineImportSentenceBase ui;

	/**
	 * Negative codes are failures and positive codes are stages; each is sent as values[0] to
	 * onProgressUpdate.
	 */
	public final int FAIL_CONNECT = -1;
	public final int FAIL_WRITE = -2;
	public final int FAIL_CONNECT_CANNOT_GET_CONNECT_SOURCE = -3;
	public final int FAIL_DATABASE = -4;

	public final int CONNECTING = 5; // 正在连接
	/**
	 * A DOWNING update carries two extra values: the bytes written so far and the expected file
	 * size.
	 */
	public final int DOWNING = 10; // 正在下载
	public final int DOWNED_UNZIPING = 20; // 下载完了,正解压缩
	public final int UNZIPED_IMPORTING = 30; // 正在导入
	public final int COMPLETing_DEL_TEMPFLE = 40; 		// 完成了,正在删除零时文件
	public final int COMPLETED = 100; 					// 任务执行完毕了

	/**
	 * The worker writes these states and cancelImporting reads them to decide which files to
	 * remove.
	 */
	private final int STATE_PREPARE = 0;
	private final int STATE_DOWNING = 1;
	private final int STATE_UNZIPING = 2;
	private final int STATE_IMPORTING = 3;
	private final int STATE_FINISHED = 4;

	private AbstractProccessor proccessor;
	private SentenceBase sentenceBase;
	/**
	 * These fields are volatile because the worker thread writes them and cancelImporting reads
	 * them from the caller's thread.
	 */
	private volatile File zipFile = null;
	private volatile File dbFile = null;
	private volatile FileOutputStream fos_zipfile = null;
	private volatile String tbNameofSentences = null;
	private volatile int state;

	private volatile boolean isCanceled = false;

	public ImportTask(IUI_OnlineImportSentenceBase ui,
			AbstractProccessor proccessor, SentenceBase importSentenceBase) {
		this.ui = ui;
		this.proccessor = proccessor;
		this.sentenceBase = importSentenceBase;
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
	protected Void doInBackground(Void... params) {
		// Both names must be bare file names with no directory part, so neither the zip nor the
		// renamed database can land outside the database directory; for example "a/b.zip" fails
		// because its getName() is "b.zip".
		if (!isPlainFileName(sentenceBase.getFileName())
				|| !isPlainFileName("sentences_" + sentenceBase.getName() + ".db")) {
			log("invalid file name");
			publishProgress(FAIL_WRITE);
			return null;
		}
		publishProgress(CONNECTING);

		InputStream is = null;
		try {
			String url = sentenceBase.getDownUrl();
			log("ui=" + ui + " sentencebaseUrl=" + url);
			is = new NetHelper(App.getApp()).getInputStream(url, 5000, 5000);
		} catch (Exception_CannotGetConnectionSource e1) {
			// 无法获得连接资源
			publishProgress(FAIL_CONNECT_CANNOT_GET_CONNECT_SOURCE);
			return null;
		} catch (MalformedURLException e) {
			e.printStackTrace();
			log("downing MalformedURLException");
			publishProgress(FAIL_CONNECT);
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			log("downing ioexception");
			publishProgress(FAIL_CONNECT);
			return null;
		} catch (Exception_ActiveConnectionIsNotAvailable e) {
			e.printStackTrace();
			log("Exception_ActiveConnectionIsNotAvailable ");

			publishProgress(FAIL_CONNECT);
			return null;
		} catch (Exception_ResponseCodeIsNot200 e) {
			e.printStackTrace();
			log("Exception_ResponseCodeIsNot200");

			publishProgress(FAIL_CONNECT);
			return null;
		}

		log("inputStream is=" + is);
		// A null stream without an exception is treated the same as a connection failure.
		if (is == null) {
			log("downing ioexception");
			publishProgress(FAIL_CONNECT);
			return null;
		}

		// ----- 准备资源做下载
		zipFile = App.getApp().getDatabasePath(sentenceBase.getFileName());
		log("dest file=" + zipFile.getAbsolutePath());
		try {
			// Any earlier file with the same name is removed first, so leftover bytes from an
			// earlier download cannot remain.
			if (zipFile.exists()) {
				zipFile.delete();
			}
			zipFile.createNewFile();
			fos_zipfile = new FileOutputStream(zipFile);

		} catch (IOException e) {
			e.printStackTrace();
			publishProgress(FAIL_WRITE);
			return null;
		}

		state = STATE_DOWNING;

		// ----- 开始转存
		byte[] buf = new byte[2048];

		int cnt = 0;
		int len;
		try {
			// read returns -1 at end of stream, which ends the loop. Every chunk is flushed and
			// counted, so with full 2048-byte reads a 5000-byte file reports 2048, 4096, then
			// 5000.
			while ((len = is.read(buf)) > 0) {
				fos_zipfile.write(buf, 0, len);
				fos_zipfile.flush();
				cnt += len;

				publishProgress(DOWNING, cnt, sentenceBase.getFileSize());
			}
		} catch (IOException e) {
			e.printStackTrace();
			log("downing ioexception in read inputStream");
			publishProgress(FAIL_CONNECT);
			return null;
		} finally {
			// ----- 资源释放
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos_zipfile != null)
					fos_zipfile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		log("down completed! file=" + zipFile.getAbsolutePath());
		state = STATE_UNZIPING;
		publishProgress(DOWNED_UNZIPING);
		// ------- 开始解压缩
		boolean ectract = FileTool.Ectract(zipFile.getAbsolutePath(),
				zipFile.getParentFile().getAbsolutePath() + "/");
		log("unzip=" + ectract);
		// The database path is the zip path with its last three characters replaced by "db", e.g.
		// ".../abc.zip" becomes ".../abc.db". This assumes the archive holds a database named
		// after the zip.
		String dbFullFileName = zipFile.getAbsolutePath().substring(0,
				zipFile.getAbsolutePath().length() - 3)
				+ "db";
		String destDbFileName = "sentences_"
				+ sentenceBase.getName() + ".db";
		// The zip is deleted before the extraction result is checked, so it is removed whether or
		// not extraction succeeded.
		zipFile.delete(); // 删除ZIP文件
		if (!ectract) {
			publishProgress(FAIL_WRITE);
			return null;
		}

		// ------ 对数据库重命名
		log("dest dbname=" + destDbFileName);
		File dest = App.getApp()
				.getDatabasePath(destDbFileName);
		// A failed rename is reported as a write failure.
		if (!new File(dbFullFileName).renameTo(dest)) {
			publishProgress(FAIL_WRITE);
			return null;
		}

		publishProgress(COMPLETED);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		proccessor.unRegAsyncTask(this);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// Runs on the UI thread. Once isCanceled is set, most callbacks are dropped so the UI gets
		// no stage or error notices after a cancel.
		switch (values[0]) {
		case FAIL_CONNECT:
			if (!isCanceled)
				ui.notifyExceptionWhenConnect();
			break;
		case FAIL_CONNECT_CANNOT_GET_CONNECT_SOURCE:
			// 无法获得连接资源
			if (!isCanceled)
				ui.notifyCannotGetConnectSource();
			break;
		case FAIL_WRITE:
			if (!isCanceled)
				ui.notifyWait_IOException();
			break;
		case FAIL_DATABASE:
			ui.notifyDatabaseAccessFail();
			break;
		case CONNECTING:
			if (!isCanceled)
				ui.notifyServerConnecting();
			break;
		case DOWNING:
			log("downing,cnt=" + values[1] + " total=" + values[2]);
			if (!isCanceled)
				ui.notifyWait_DowningWordBase(values[1], values[2]);
			break;
		case DOWNED_UNZIPING:
			if (!isCanceled)
				ui.notifyWait_Unzipping();
			break;
		case UNZIPED_IMPORTING:
			if (!isCanceled)
				ui.notifyWait_Importing(values[1], values[2]);
			break;
		case COMPLETing_DEL_TEMPFLE:
			if (!isCanceled)
				ui.notifyDeleteingTempfile();
			break;
		case COMPLETED:
			if (!isCanceled)
				ui.notifyWorkComplete_DownWordBase(sentenceBase.getName());
			break;
		default:
			break;
		}
	}

	/**
	 * The body is empty, so every log call has no effect.
	 */
	private void log(String msg) {
	}

	/**
	 * Accepts only a non-empty name other than "." or ".." that equals its own last path segment,
	 * which excludes any name containing a separator.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0 && !".".equals(name)
				&& !"..".equals(name) && name.equals(new File(name).getName());
	}

	public void cancelImporting() {
		// cancel(true) interrupts the worker thread; isCanceled then stops queued progress updates
		// from reaching the UI.
		cancel(true);
		isCanceled = true;

		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		// The cleanup depends on the stage reached. Unzipping falls through to the downloading
		// cleanup, which closes the output stream and deletes the zip. In the prepare state
		// nothing is removed. Each delete is wrapped so that a failure cannot stop the steps after
		// it.
		switch (state) {
		case STATE_UNZIPING:
			try {
				dbFile.delete();
			} catch (Exception e) {
			}
			// falls through: the zip file is removed as well
		case STATE_DOWNING:
			try {
				if (fos_zipfile != null) {
					fos_zipfile.close();
				}
			} catch (Exception e) {
			}
			try {
				zipFile.delete();
			} catch (Exception e) {
			}
			break;
		case STATE_IMPORTING:
			try {
				dbFile.delete();
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		
	}

}
