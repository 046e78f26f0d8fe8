/*
 * Describes the two downloadable voice bases, each with a tag, display name, file name, address
 * and size in bytes, and owns one download task per base. Each constant's constructor creates the
 * save folder, builds the task, and works out the starting state from the file on disk, the bytes
 * already downloaded and the app service. MSBManager and ManSpeechBaseParser find a base by its
 * tag with getMSBByTag and store new states on it as download events arrive.
 */
package cn.solrerio.powerremember.uis.speechset;

import android.os.Environment;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.ADownloadTask;

import java.io.File;

public enum ManSpeechBase {
	BASE_BASIC("basic", "基础版", "basic.prps",
			"http://speechbase.example/pr/vbase_1.prps", 28038450L), 
	BASE_ADV1("adv1", "高级版", "adv1.prps",
			"http://speechbase.example/pr/vbase_2.prps", 312972703L);

	public static final String Tag_Basic = "basic";
	public static final String Tag_Adv1 = "adv1";

	private String baseName;
	private String tag;

	private int downThread = 4;
	private ADownloadTask downloadTask;
	private String downUrl;
	private String saveDestPath;
	private String saveDestName;
	
	private long baseSize;// byte

	private MSBOnlineDownState state;

	/**
	 * Runs once per constant when the enum is first used, so the folder creation, task
	 * construction and service query below all happen at that moment.
	 */
	ManSpeechBase(String tag, String name, String destName, String url,
			long baseSize) {
		this.tag = tag;
		this.baseName = name;
		this.saveDestName = destName;
		this.downUrl = url;
		this.baseSize = baseSize;

		String sep = File.separator;
		// Falls back to "/" if the platform separator is blank, so the path pieces are always
		// joined.
		if (sep == null || sep.trim().length() == 0) {
			sep = "/";
		}
		this.saveDestPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + sep + "morenx" + sep + "prr" + sep
				+ "msbase" + sep;

		new File(saveDestPath).mkdirs();

		this.downloadTask = new ADownloadTask(tag, url, saveDestPath,
				destName, downThread);

		// The starting state depends on the task just built, so this call must come after it.
		this.freashBaseState();
	}

	public long getBaseSize(){
		return baseSize;
	}
	
	/**
	 * Checks in order: a finished file on disk means DOWNLOADED, zero bytes counted means
	 * UNDOWNLOAD, otherwise the service decides between DOWNING and DOWNEDAPART. If the service
	 * call throws, a toast is shown and the previous state is returned, which on the first call is
	 * null.
	 */
	public MSBOnlineDownState freashBaseState() {

		File destFile = new File(saveDestPath + saveDestName);
		if (destFile.exists()) {
			state = MSBOnlineDownState.DOWNLOADED;
		} else if (downloadTask.getDownloadedFileSiceCnt() == 0) {// 未下载
			state = MSBOnlineDownState.UNDOWNLOAD;
		} else {
			try {
				if (App.getApp().getAppService()
						.isDownloadTaskDownloading(downloadTask)) {// 判断是否正在下载
					state = MSBOnlineDownState.DOWNING;
					state.setDownloadPercent(getCurrentDownloadedPercent());
				} else {// 判断是否部分下载
					state = MSBOnlineDownState.DOWNEDAPART;
					state.setDownloadPercent(getCurrentDownloadedPercent());// 设置百分比
				}
			} catch (Exception e) {
				try {
					Toast.makeText(App.getApp(),
							R.string.fail_4service_tryagain, Toast.LENGTH_LONG)
							.show();
				} catch (Exception ex) {
				}
			}
		}
		return state;
	}

	public int getCurrentDownloadedPercent() {
		// Multiplies in long before dividing so large byte counts cannot overflow, and integer
		// division truncates; for example 14019225 bytes of BASE_BASIC's 28038450 gives 50.
		return (int) (downloadTask.getDownloadedFileSiceCnt() * 100L / baseSize);
	}

	public MSBOnlineDownState getBaseState() {
		return state;
	}

	public void setBaseState(MSBOnlineDownState state) {
		this.state = state;
	}

	public ADownloadTask getDownTaskInfo() {
		return downloadTask;
	}

	public String getBaseName() {
		return baseName;
	}

	public void setBaseName(String baseName) {
		this.baseName = baseName;
	}

	/**
	 * Unlike the path and name setters, this also updates the task, so the next download uses the
	 * new address.
	 */
	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
		this.downloadTask.setUrl(downUrl);
	}

	public String getSaveDestPath() {
		return saveDestPath;
	}

	/**
	 * Changes only the file freashBaseState looks for; the download task keeps the folder it was
	 * built with.
	 */
	public void setSaveDestPath(String saveDestPath) {
		this.saveDestPath = saveDestPath;
	}

	public String getSaveDestName() {
		return saveDestName;
	}

	public void setSaveDestName(String saveDestName) {
		this.saveDestName = saveDestName;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Matches only the two tag constants and returns null for any other tag, including null.
	 */
	public static ManSpeechBase getMSBByTag(String tag) {
		if (Tag_Basic.equals(tag)) {
			return BASE_BASIC;
		} else if (Tag_Adv1.equals(tag)) {
			return BASE_ADV1;
		}
		return null;
	}
	
	public void enableBase(){
	}
}
