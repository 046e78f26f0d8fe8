/*
 * Builds and lazily holds one multi-thread download task that saves a single installer package
 * into a fixed folder on external storage, and hands it to the CommonResourceDownloadManager base
 * through getDownloadTask. getInstance creates the only instance, and its constructor builds the
 * task at once from the static settings, so those settings must be changed before the first
 * getInstance call to take effect.
 */
package cn.solrerio.powerremember.uis.speechset;

import android.os.Environment;

import cn.solrerio.tools.appFrame.util.net.downloaderv2.ADownloadTask;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.CommonResourceDownloadManager;

import java.io.File;

public class IFlyTtsDownloadManager extends CommonResourceDownloadManager {

	private static IFlyTtsDownloadManager instance;

	private static String TAG = "iflytts403";// 标识下载任务的标记
	private static String DOWNURL = "http://apk.r1.market.hiapk.com/data/upload/2014/10_20/10/com.iflytek.speechcloud_105729.apk";// 下载的网络路径
	private static String SAVE_DEST_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator
			+ "morenx"
			+ File.separator
			+ "prr"
			+ File.separator
			+ "tts" + File.separator;// 保存文件路径
	private static String SAVE_DEST_NAME = "iflyspeechservice.apk";// 保存的文件名称
	private static int FILESIZE = 13530140;// 下载文件大小
	private static int THREADCNT = 2;// 下载的线程数

	private ADownloadTask mTask;

	/**
	 * Only tasks built after this call use the new address; the task the constructor already made
	 * keeps the one it was given.
	 */
	public static void setDownUrl(String downUrl){
		IFlyTtsDownloadManager.DOWNURL = downUrl;
	}
	
	private ADownloadTask makeANewDownloadTask() {
		// Creates the destination folders first so the task has a directory to write into.
		new File(SAVE_DEST_PATH).mkdirs();
		log("dest:" + SAVE_DEST_PATH + "," + SAVE_DEST_NAME);
		ADownloadTask result = new ADownloadTask(TAG, DOWNURL, SAVE_DEST_PATH,
				SAVE_DEST_NAME, THREADCNT);
		result.setDestFileSize(FILESIZE);
		log("url:" + DOWNURL);
		return result;
	}

	protected static IFlyTtsDownloadManager getInstance() {
		if (instance == null) {
			instance = new IFlyTtsDownloadManager();
		}
		return instance;
	}

	private IFlyTtsDownloadManager() {
		super();
		mTask = makeANewDownloadTask();
	}

	@Override
	public ADownloadTask getDownloadTask() {
		if (mTask == null) {
			mTask = makeANewDownloadTask();
		}
		return mTask;
	}

}
