/*
 * Describes one multi-threaded download: the source URL, the destination folder and file name, the
 * number of worker threads and a tag. It also holds the expected total size and measures progress
 * by adding up the sizes of the per-thread part files on disk. The folder and file name are joined
 * by plain string concatenation, so destPath has to end with a path separator.
 */
package cn.solrerio.tools.appFrame.util.net.downloaderv2;

import java.io.File;

public class ADownloadTask {
	/**
	 * Stays -1 until setDestFileSize is called. Because it is an int, it cannot hold sizes above
	 * Integer.MAX_VALUE.
	 */
	private int destFileSize = -1;
	private String tag;
	private String url;

	private String destPath;
	private String destFileName;
	private int threadNum;

	public ADownloadTask(String tag, String url, String destPath,
			String destFileName, int threadNum) {
		super();
		this.tag = tag;
		this.url = url;
		this.destPath = destPath;
		this.destFileName = destFileName;
		this.threadNum = threadNum;
	}

	public String getTag() {
		return tag;
	}

	public long getDestFileSize() {
		return destFileSize;
	}

	/**
	 * With threadNum 3 and file name "a.zip", this adds the lengths of a.zip.part0, a.zip.part1
	 * and a.zip.part2. A part that does not exist yet counts as 0 bytes.
	 */
	public long getDownloadedFileSiceCnt() {
		long result = 0;
		for (int i = 0; i < threadNum; ++i) {
			File temp = new File(destPath + destFileName + ".part" + i);

			result += temp.length();
		}

		return result;
	}

	public void setDestFileSize(int destFileSize) {
		this.destFileSize = destFileSize;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDestPath() {
		return destPath;
	}

	public void setDestPath(String destPath) {
		this.destPath = destPath;
	}

	public String getDestFileName() {
		return destFileName;
	}

	public void setDestFileName(String destFileName) {
		this.destFileName = destFileName;
	}

	public int getThreadNum() {
		return threadNum;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	@Override
	public String toString() {
		return "ADownloadTask [url=" + url + ", destPath=" + destPath
				+ ", destFileName=" + destFileName + ", threadNum=" + threadNum
				+ "]";
	}

	/**
	 * Gives only the joined destination, leaving out the URL and the thread count.
	 */
	public String getShortIntro() {
		return "ADownloadTask [, dest=" + destPath + destFileName + "]";
	}

}
