/*
 * Downloads one URL on its own thread by splitting it into byte ranges, with one
 * FileDownloadThread and one .partN file per range. run first reads the content length, starts the
 * range threads, and then polls them once a second. Each poll reports progress and speed and
 * checks for a stopWork request or an exception from any range thread. When all ranges finish,
 * parts 1 to N-1 are appended to part 0, which is then renamed to the destination name. Outcomes
 * are reported through listenersAdapter.
 */
package cn.solrerio.tools.appFrame.util.net.downloaderv2;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class MultiThreadDownloader extends Thread {
    // 文件大小
    private int fileSize;
    // 每个线程下载的大小
    private int blockSize;
    // 已下载的总大小
    private int downloadedSize;
    private int downloadPercent = 0;

    /**
     * Seconds between polls as used in the speed formula; it stays 1, matching the one-second
     * sleep in run.
     */
    private int usedTime = 1;

    // 下载速度，单位KB/s
    long downloadSpeed = 0;

    private ADownloadTask task;
    private boolean completed = false;

    // 由其他线程设置，用于通知停止下载
    private volatile boolean stopImediately = false;

    private MultiThreadDownloadListenAdapter listenersAdapter = new MultiThreadDownloadListenAdapter();

    /**
     * A null sub-listener is allowed; the adapter then has no listener until regListener adds one.
     */
    public MultiThreadDownloader(ADownloadTask task, IMultiThreadDownloadListener aSubListener) {
	this.task = task;
	if (aSubListener != null) {
	    listenersAdapter.regListener(aSubListener);
	}
    }

    /**
     * Only sets a flag. run notices it at the top of its next poll, up to about a second later,
     * and then stops the range threads.
     */
    public void stopWork() {
	stopImediately = true;
    }
    
    protected void regListener(IMultiThreadDownloadListener listener){
	listenersAdapter.regListener(listener);
    }

    @Override
    public void run() {
	URL url;
	try {
	    if (listenersAdapter != null) {
		listenersAdapter.onBeforeDownload2ConnectingServer(task);
	    }
	    url = new URL(task.getUrl());
	    URLConnection conn = url.openConnection();
	    fileSize = conn.getContentLength();
	    // getContentLength returns -1 when the length is unknown. Any length of 0 or less ends the
	    // run through onCannotConnectServer before any part file is created.
	    if (fileSize <= 0) {
		if (listenersAdapter != null) {
		    listenersAdapter.onCannotConnectServer(task);
		}
		return;
	    }
	} catch (Exception e) {
	    // A malformed URL or a failure while opening the connection is reported as a download
	    // exception.
	    if (listenersAdapter != null) {
		listenersAdapter.onDownloadException(task, e);
	    }
	    return;
	}

	FileDownloadThread[] fdts = new FileDownloadThread[task.getThreadNum()];
	try {
	    System.out.println("contiinue....");
	    // Example: 1000 bytes over 3 threads gives blockSize 333 and ranges 0-332, 333-665 and
	    // 666-999. The last range absorbs the remainder.
	    blockSize = (fileSize / task.getThreadNum());// 每个线程下载的大小
	    File[] file = new File[task.getThreadNum()];
	    if (listenersAdapter != null) {
		listenersAdapter.onDownloadStarted(task);
	    }
	    for (int i = 0; i < task.getThreadNum(); i++) {
		// Part names append .part and the index directly to destPath plus destFileName, giving
		// .part0 to .part2 for three threads.
		file[i] = new File(task.getDestPath() + task.getDestFileName() + ".part" + String.valueOf(i));// 每个线程对应一个分块临时文件
		FileDownloadThread fdt = new FileDownloadThread(url, file[i], i * blockSize,
			(i + 1) != task.getThreadNum() ? (i + 1) * blockSize - 1 : fileSize - 1);
		fdt.setName("Thread" + i);// 添加名字
		fdt.start();
		fdts[i] = fdt;
	    }

	    boolean finished = false;
	    long lastDownloadedSize = -1;
	    while (!finished) {
		// 逻辑开始对中止指令的反应
		if (stopImediately) {
		    for (int i = 0; i < fdts.length; i++) {
			fdts[i].stopWork();
		    }
		    // Progress at cancel is measured from the lengths of the part files on disk: 500 bytes
		    // of a 1000-byte file gives 50.
		    long cnt = 0;
		    for (int i = 0; i < file.length; i++) {
			cnt += file[i].length();
		    }
		    int percent = (int) (100 * cnt / fileSize);
		    // 向监听器发送
		    if (listenersAdapter != null) {
			listenersAdapter.onCanceledByUser(task, percent);
		    }
		    return;
		}

		// 先把整个文件的已经下载的大小清零,以统计进度
		downloadedSize = 0;
		// 先把完成情况设为true
		finished = true;
		for (int i = 0; i < fdts.length; i++) {
		    // 把各条线程已经下载的部分加起来，计算已下载的部分
		    downloadedSize += fdts[i].getDownloadSize();
		    if (!fdts[i].isFinished()) {// 如果发现有未完成的文件，就设置下载未完成
			finished = false;
		    }
		}
		// 计算下载进度
		downloadPercent = (int) (downloadedSize * 100L / fileSize);

		// The first poll has no previous total, so speed is reported as -1. After that it is the
		// bytes gained since the last poll divided by 1024; for example, 204800 new bytes gives
		// 200.
		if (lastDownloadedSize < 0) {
		    downloadSpeed = -1;
		} else {
		    downloadSpeed = (downloadedSize - lastDownloadedSize) / usedTime / 1024;
		}
		lastDownloadedSize = downloadedSize;

		// 通知监听器下载进度
		if (listenersAdapter != null) {
		    listenersAdapter.onDownloading(task, downloadPercent, (int) downloadSpeed);
		}
		// 检测异常
		Exception exception = null;
		// Only the first range thread found with an exception is reported, and then every range
		// thread is told to stop.
		for (int i = 0; i < fdts.length; i++) {
		    exception = fdts[i].hasException();
		    if (exception != null) {
			break;
		    }
		}
		if (exception != null) {
		    // 取消所有线程
		    for (int i = 0; i < fdts.length; i++) {
			fdts[i].stopWork();
		    }
		    // 向监听器发送
		    if (listenersAdapter != null) {
			listenersAdapter.onDownloadException(task, exception);
		    }
		    return;
		}

		// An interrupt during this sleep is caught by the outer handler and reported as a download
		// exception.
		sleep(1000);// 过1秒继续查询
	    }

	    // 如果所有零时文件下载完毕，集合文件
	    if (listenersAdapter != null) {
		Debuger.tempLog6("listenersAdapter.onAssembling(task);");
		listenersAdapter.onAssembling(task);
	    }
	    // Assembly writes into part 0 in place. The pointer starts at its end and parts 1 to N-1
	    // are appended in index order, so the byte ranges end up in file order.
	    RandomAccessFile raf = new RandomAccessFile(task.getDestPath() + task.getDestFileName() + ".part0",
		    "rw");
	    byte[] tempbytes = new byte[1024];// 用一个1Kb的缓存作为中转站
	    raf.seek(file[0].length());// 初始指针
	    for (int i = 1; i < task.getThreadNum(); i++) {
		InputStream in = new FileInputStream(file[i]);
		int byteread = 0;
		while ((byteread = in.read(tempbytes)) != -1) {
		    raf.write(tempbytes, 0, byteread);// 先读入1kb,然后判断并到最后，如果byteread==-1（没读到），就停止
		}
		in.close();
		// Each part is deleted only after it has been copied in full.
		file[i].delete();// 删除这个子文件
	    }
	    raf.close();// 关闭文件
	    // 下载完成后将主文件改名为最终文件名
	    file[0].renameTo(new File(task.getDestPath() + task.getDestFileName()));
	    completed = true;// 完成
	    if (listenersAdapter != null) {
		Debuger.tempLog6("listenersAdapter.onCompleted(task, true);");
		listenersAdapter.onCompleted(task, true);
	    }
	} catch (Exception e) {
	    // Failures during range setup, polling, assembly or renaming all end here, and any part
	    // files already written stay on disk.
	    if (listenersAdapter != null) {
		listenersAdapter.onDownloadException(task, e);
	    }
	}
    }

    public int getDownloadPercent() {
	return downloadPercent;
    }

    public int getDownloadSpeed() {
	return (int) downloadSpeed;
    }

    public boolean isCompleted() {
	return completed;
    }
}
