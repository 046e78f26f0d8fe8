/*
 * Downloads one inclusive byte range of a URL into its own part file, on its own thread. It
 * resumes after whatever the part file already holds by sending an HTTP Range header. The owner
 * polls isFinished, getDownloadSize and hasException, and can call stopWork to end the copy loop
 * before its next write.
 */
package cn.solrerio.tools.appFrame.util.net.downloaderv2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThread extends Thread {
	private URL url;
	private File file;
	private int startPosition;
	private long curPosition;
	private int endPosition;
	/** 标识线程是否执行完毕 */
	private boolean finished = false;
	/** 当前线程已经下载的字节数 */
	private volatile long downloadSize = 0;

	private volatile Exception hasException = null;

	private volatile boolean stopImediately = false;

	public FileDownloadThread(URL url, File file, int startPosition,
			int endPosition) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.curPosition = startPosition;
		this.endPosition = endPosition;

		// Seeded from the existing part file, so progress includes bytes from earlier runs before
		// run() starts.
		downloadSize = file.length();
	}

	public void stopWork() {
		stopImediately = true;
	}

	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[1024];
		URLConnection con = null;
		try {
			con = url.openConnection();
			con.setAllowUserInteraction(true);
			downloadSize = file.length();
			// 已经下载完了
			if (file.length() + startPosition > endPosition) {
				finished = true;
				return;
			}
			curPosition = startPosition + downloadSize;

			// For start 1000, end 1999 and a 200-byte part, this sends "bytes=1200-1999".
			con.setRequestProperty("Range", "bytes=" + (startPosition + file.length()) + "-"
					+ endPosition);

			// 从已下载部分的末尾续写
			fos = new RandomAccessFile(file, "rw");
			// Moves to the end of the part so that resumed bytes are appended rather than
			// overwriting.
			fos.seek(file.length());

			bis = new BufferedInputStream(con.getInputStream());
			// 边下载边保存
			int len;

			while (curPosition <= endPosition) {
				len = bis.read(buf, 0, 1024);

				// A stream that ends early is stored through the catch below, and finished stays
				// false.
				if (len == -1) {
					throw new IOException("Stream ended before end position " + endPosition);
				}

				// Checked after the read but before the write, so the buffer that was just read is
				// dropped on stop.
				if (stopImediately) {
					break;
				}

				fos.write(buf, 0, len);
				// For example, curPosition 1990, len 20 and end 1999 give 2010. The branch below
				// then counts 20 - 11 + 1 = 10 bytes, which are the bytes up to and including
				// endPosition.
				curPosition += len;

				// 有可能会出现当前读取的位置大于结束位置
				if (curPosition > endPosition) {
					// 有可能会出现当前读取的位置大于结束位置许多
					downloadSize += len - (curPosition - endPosition) + 1;
				} else {
					downloadSize += len;
				}
			}

			// A stream that ends before endPosition is reported through hasException.
			if (!stopImediately) {
				// A stop requested through stopWork leaves finished false.
				finished = true;
			}

		} catch (IOException e) {
			// Only IOException is recorded here. Any other exception ends the thread without
			// setting this field.
			hasException = e;
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 下载是否完成 */
	public boolean isFinished() {
		return finished;
	}

	/** 已经下载的内容大小 */
	public long getDownloadSize() {
		return downloadSize;
	}

	public Exception hasException() {
		return hasException;
	}

}
