/*
 * Downloads a URL to a file on an AsyncTask background thread. Bytes go into a sibling "_cache"
 * file, which is renamed to the destination only after the input stream ends. Each stage or
 * failure is published as an integer code, and onProgressUpdate turns it into a listener callback
 * on the UI thread. The first progress value is always the code; any further values carry a
 * numeric error code or the byte counts. Listener callbacks are skipped whenever isCanceled is
 * true.
 */
package cn.solrerio.powerremember.uis.resources.commondownload;

import android.os.AsyncTask;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.net.NetHelper;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ActiveConnectionIsNotAvailable;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_CannotGetConnectionSource;
import cn.solrerio.tools.appFrame.util.net.exceptions.Exception_ResponseCodeIsNot200;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public class CommonDownloadTask extends AsyncTask<Void, Integer, Void> {

	/**
	 * Codes sent as the first progress value: negative codes are failures and positive codes are
	 * stages. Because they are compile-time constant finals, the switch in onProgressUpdate can
	 * use them as case labels.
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

	private final int STATE_PREPARE = 0;
	private final int STATE_DOWNING = 1;
	private final int STATE_UNZIPING = 2;

	private volatile int state;
	private String url;
	private File destFile;
	/**
	 * Total size supplied by the caller and passed through unchanged as the third DOWNING progress
	 * value; it is never compared with the bytes actually read.
	 */
	private int fileSize;
	private ICommonDownloadListener listener;
	private volatile File dbFile = null;
	private volatile FileOutputStream fos_destCacheFile = null;
	private volatile String tbNameofSentences = null;

	private volatile boolean isCanceled = false;

	public CommonDownloadTask(String url, File destFile, int size, ICommonDownloadListener listener) {
		super();
		this.url = url;
		this.destFile = destFile;
		this.fileSize = size;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		state = STATE_PREPARE;
		log("preWork");
		if (listener != null) {
			listener.onStartDownLoad();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {

		// Published first, so the listener's onServerConnecting fires before any failure or
		// progress callback.
		publishProgress(CONNECTING);

		// 获得网络资源输入流
		InputStream is = null;

		// Each connection failure publishes FAIL_CONNECT plus its own code and ends the task: 5001
		// malformed URL, 5002 I/O error, 5003 no active connection, 5404 non-200 response. A
		// missing connection source instead uses its own failure code.
		try {

			Debuger.tempLog7("doInBackGround: 1000");

			is = new NetHelper(App.getApp()).getInputStream(url, 5000, 5000);

			Debuger.tempLog7("doInBackGround: 2000");

		} catch (Exception_CannotGetConnectionSource e) {

			Debuger.tempLog7("doInBackGround ex : 1001");

			publishProgress(FAIL_CONNECT_CANNOT_GET_CONNECT_SOURCE);
			return null;
		} catch (MalformedURLException e) {

			e.printStackTrace();

			Debuger.tempLog7("doInBackGround ex : 1002");

			log("downing MalformedURLException");
			publishProgress(FAIL_CONNECT, 5001);
			return null;
		} catch (IOException e) {

			e.printStackTrace();
			log("downing ioexception");

			Debuger.tempLog7("doInBackGround ex : 1003");

			publishProgress(FAIL_CONNECT, 5002);
			return null;
		} catch (Exception_ActiveConnectionIsNotAvailable e) {

			e.printStackTrace();
			log("Exception_ActiveConnectionIsNotAvailable ");

			Debuger.tempLog7("doInBackGround ex : 1004");

			publishProgress(FAIL_CONNECT, 5003);
			return null;
		} catch (Exception_ResponseCodeIsNot200 e) {

			e.printStackTrace();

			Debuger.tempLog7("doInBackGround ex : 1005");

			log("Exception_ResponseCodeIsNot200");
			publishProgress(FAIL_CONNECT, 5404);
			return null;
		}

		log("inputStream is=" + is);

		Debuger.tempLog7("inputStream is=" + is);

		// A null stream is reported as code 5005; execution then falls through to the final return
		// without touching any file.
		if (is == null) {

			Debuger.tempLog7("downing ioexception");

			publishProgress(FAIL_CONNECT, 5005);
		} else {

			Debuger.tempLog7("dest file=" + destFile.getAbsolutePath());

			try {
				Debuger.tempLog7("dest file eheck");
				// The existing destination is deleted before the download starts, so any later
				// failure leaves no file at the destination path.
				if (destFile.exists()) {
					Debuger.tempLog7("dest file delete");

					destFile.delete();
				}
				Debuger.tempLog7("dest file create");

				Debuger.tempLog7("dest file to get");
			} catch (Exception e1) {
				e1.printStackTrace();
				publishProgress(FAIL_WRITE);
				return null;
			}
			// download into a cache file first; it is renamed to the destination when done
			File destCacheFile = new File(destFile.getParentFile(), destFile.getName() + "_cache");
			try {
				Debuger.tempLog7("dest file eheck");
				if (destCacheFile.exists()) {
					Debuger.tempLog7("dest file delete");

					destCacheFile.delete();
				}
				Debuger.tempLog7("dest file create");

				// The cache file is recreated empty each run, so bytes from an earlier interrupted
				// run are never appended to.
				destCacheFile.createNewFile();

				Debuger.tempLog7("dest file to get");

				fos_destCacheFile = new FileOutputStream(destCacheFile);
			} catch (IOException e1) {
				e1.printStackTrace();
				publishProgress(FAIL_WRITE);
				return null;
			}

			state = STATE_DOWNING;

			// Reads 2048 bytes at a time until read returns -1 at the end of the stream,
			// publishing the running total after each chunk. For example, a 5000-byte body read in
			// full chunks reports 2048, 4096 and 5000.
			byte[] buf = new byte[2048];
			int cnt = 0;
			int len;

			try {

				while ((len = is.read(buf)) > 0) {
					fos_destCacheFile.write(buf, 0, len);
					fos_destCacheFile.flush();

					cnt += len;
					publishProgress(DOWNING, cnt, fileSize);
				}

			} catch (IOException e) {

				e.printStackTrace();
				Debuger.tempLog7("downing ioexception in read inputStream");
				publishProgress(FAIL_CONNECT, 5011);
				return null;
			} finally {

				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					if (fos_destCacheFile != null) {
						fos_destCacheFile.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			Debuger.tempLog7("down completed! file=" + destFile.getAbsolutePath());

			// Only a fully read cache file reaches the destination name, and COMPLETED is
			// published after the move.
			destCacheFile.renameTo(destFile);

			publishProgress(COMPLETED);
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		switch (values[0]) {
		case FAIL_CONNECT_CANNOT_GET_CONNECT_SOURCE:

			Debuger.tempLog7("progressUpdate: FAIL_CONNECT_CANNOT_GET_CONNECT_SOURCE");

			if (isCanceled == false) {
				if (listener != null) {
					// This failure carries no code from doInBackground, so the fixed string "6001"
					// is sent.
					listener.notifyCannotGetConnectSource("6001");
				}
			}
			break;
		case FAIL_CONNECT:

			Debuger.tempLog7("progressUpdate: FAIL_CONNECT");

			if (isCanceled == false) {
				if (listener != null) {
					// Forwards the numeric error code as a string, for example "5404" for a
					// non-200 response.
					listener.notifyExceptionWhenConnect("" + values[1]);
				}
			}
			break;
		case CONNECTING:

			Debuger.tempLog7("progressUpdate:CONNECTING");

			if (isCanceled == false) {
				if (listener != null) {
					listener.onServerConnecting();
				}
			}

			break;
		case DOWNING:

			Debuger.tempLog7("progressUpdate: DOWNING " + values[1] + " -- " + values[2]);

			if (isCanceled == false) {
				if (listener != null) {
					// Sends an empty extraInfo, the bytes written so far, and the size given to
					// the constructor.
					listener.onDownloading("", values[1], values[2]);
				}
			}

			break;
		case FAIL_WRITE:

			Debuger.tempLog7("progressUpdate: FAIL_WRITE");

			if (isCanceled == false) {
				if (listener != null) {
					listener.notifyWriteException();
				}
			}

			break;
		case COMPLETED:

			Debuger.tempLog7("progressUpdate: COMPLETED");

			if (isCanceled == false) {
				if (listener != null) {
					listener.onDownloadComplete();
				}
			}
			break;

		// Codes that are never published, such as the unzip and import stages, fall here and are
		// ignored.
		default:
			break;
		}
	}

	private void log(String msg) {
		Debuger.log("importtask", msg);
	}

}
