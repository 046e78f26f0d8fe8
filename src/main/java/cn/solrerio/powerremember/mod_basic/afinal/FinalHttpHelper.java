/*
 * Downloads an APK into morenx/cache/apk on external storage with the afinal FinalHttp client,
 * then opens the system package installer on the saved file. A bare URL becomes a DownApkTask
 * holding the target name and a retry count. The failure callback passes that same task back into
 * downloadApk, so the count carries across attempts.
 */
package cn.solrerio.powerremember.mod_basic.afinal;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import cn.solrerio.tools.appFrame.App;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttpHelper {
	private static FinalHttpHelper instance;

	private FinalHttpHelper() {
	}

	public static FinalHttpHelper getInstance() {
		if (instance == null) {
			instance = new FinalHttpHelper();
		}
		return instance;
	}

	private FinalHttp mFinalHttp;

	public FinalHttp getFinalHttp() {
		return mFinalHttp;
	}

	public void downloadApk(String url) {
		if (url != null) {
			// Takes the text after the last slash, e.g. .../app.apk gives app.apk; a URL without a
			// slash is used whole.
			String destFileName = url.substring(url.lastIndexOf("/") + 1);
			DownApkTask task = new DownApkTask();
			task.url = url;
			task.destFileName = destFileName;

			downloadApk(task);
		}
	}

	public void downloadApk(final DownApkTask task) {
		if (mFinalHttp == null) {
			mFinalHttp = new FinalHttp();
		}

		File destFolderFile = new File(Environment.getExternalStorageDirectory(), "morenx");
		destFolderFile = new File(destFolderFile, "cache");
		destFolderFile = new File(destFolderFile, "apk");
		// The folder path itself ends in the file name, so the file is written to
		// apk/<name>/<name>.
		destFolderFile = new File(destFolderFile, task.destFileName);
		destFolderFile.mkdirs(); // ensure the dest folder exists !

		File destFile = new File(destFolderFile, task.destFileName);

		mFinalHttp.download(task.url, destFile.getAbsolutePath(), new AjaxCallBack<File>() {

			@Override
			public void onSuccess(final File file) {
				super.onSuccess(file);

				logi("down Success install");

				Intent intent = new Intent();
				// Android rejects startActivity from a non-Activity context unless
				// FLAG_ACTIVITY_NEW_TASK is set.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				App.getApp().startActivity(intent);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				logi("DownFailed:" + strMsg + ",task:" + task);
				Toast.makeText(App.getApp(), "DownFailed:" + strMsg, Toast.LENGTH_LONG).show();
				// tryTimes starts at 0 and a retry fires while it is below 5, so one task gets at
				// most six attempts; every failed attempt shows a toast.
				if (task.tryTimes < 5) {
					task.tryTimes++;
					downloadApk(task);
				}
			}

		});

	}

	static private class DownApkTask {
		String url;
		String destFileName;
		int tryTimes;

		@Override
		public String toString() {
			return "DownApkTask [url=" + url + ", destFileName=" + destFileName + ", tryTimes=" + tryTimes + "]";
		}

	}

	protected void logi(String s) {

	}

}
