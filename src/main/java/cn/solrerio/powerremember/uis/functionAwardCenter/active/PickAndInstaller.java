/*
 * Launches a given package if it is installed. Otherwise it copies a bundled APK from assets into
 * the app's files directory on a background task, then opens that file with the package installer.
 * done() is the entry point. The copy result comes back to the UI thread as a Message: what is 1
 * on success, and otherwise obj holds an error text. The context, asset name and package name are
 * set once at construction and shared by every method. checkPrograme separately scans launcher
 * activities for a matching package or activity class.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter.active;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.FileTool;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class PickAndInstaller {

	private String fileNameOfAssert;
	private Context context;
	private String pkgName;

	public PickAndInstaller(Context context, String fileNameOfAssert,
			String pkgName) {
		this.fileNameOfAssert = fileNameOfAssert;
		this.context = context;
		this.pkgName = pkgName;
	}

	public void done() {
			
		// The install check and the launch use App.getApp() rather than the stored context.
		if (SystemUtil.isInstalled(App.getApp(), pkgName)) {
			SystemUtil.startPkg(App.getApp(),pkgName);
		} else {
			pickAndInstall();
		}
		
	}

	private void pickAndInstall() {

		// The copy runs in doInBackground, off the UI thread. onPostExecute runs on the UI thread,
		// so the toasts and startActivity are issued there.
		new AsyncTask<Void, Void, Message>() {
			protected Message doInBackground(Void... params) {

				String apkPath = getApkDestPath();

				return _doExactTtsData(apkPath);
			}

			protected void onPostExecute(Message result) {
				super.onPostExecute(result);
				// Any what other than 1 counts as failure, including the -1 default set in
				// _doExactTtsData.
				if (result.what != 1) {
					Toast.makeText(context, "提取发生异常:" + result.obj, Toast.LENGTH_LONG)
							.show();
					
					Toast.makeText(context, "提取发生异常:" + result.obj, Toast.LENGTH_LONG)
					.show();
					
					Toast.makeText(context, "提取发生异常:" + result.obj, Toast.LENGTH_LONG)
					.show();
				} else {

					// 打开提取出的apk，方便安装
					Intent i = new Intent(Intent.ACTION_VIEW);
					String filePath = getApkDestPath();
					i.setDataAndType(Uri.parse("file://" + filePath),
							"application/vnd.android.package-archive");
					context.startActivity(i);

				}
			}
		}.execute();

	}
	
	/**
	 * 应用私有目录下的临时apk文件路径，其他应用不能替换它
	 * @return
	 */
	protected String getApkDestPath() {
		// For a files directory of /data/data/x/files, this yields /data/data/x/files/mnbtmp.apk.
		// Because the name is fixed, every extraction targets the same path.
		return context.getFilesDir()+File.separator+"mnbtmp.apk";
	}
	
	
	/**
	 * 从assets中提取apk文件到应用私有目录，并让安装器可以读取它
	 * 
	 * @param ttsDataPath
	 * @return
	 */
	private Message _doExactTtsData(String ttsDataPath) {
		Message result = new Message();
		result.what = -1;
		if (ttsDataPath != null) {
			// The copy goes ahead only when external storage reports MEDIA_MOUNTED.
			if (isSdcardCanWrite()) {

				// 提取资源，拷贝文件到制定目录
				try {

					// The destination is recomputed from getApkDestPath instead of using
					// ttsDataPath, so both name the same file.
					FileTool.copyFileFromAssets(context,
							fileNameOfAssert, new File(getApkDestPath()));// 拷贝文件到sd卡的指定位置。

				} catch (IOException e) {
					result.obj = "IO错误,请检查后重试，或到feedback.example 反馈，我们将协助您解决";
					return result;
				}

				result.what = 1;
			} else {
				result.obj = "sdcard不能写入，请检查后重试";
			}
		} else {
			result.obj = "非法调用";
		}
		return result;
	}
	
	private boolean isSdcardCanWrite(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	public boolean checkPrograme(String packName,String actvityName){
		boolean flag = false;
		PackageManager manager = context.getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);  
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);  
		 
		List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
		for (ResolveInfo app : apps) {  

		    String pkg = app.activityInfo.packageName;  
		    String cls = app.activityInfo.name;  
		     
		    // A match on either the package name or the activity class sets the flag and breaks
		    // the loop, so later entries are not logged.
		    if(pkg.equals(packName)||cls.equals(actvityName)){
		    	flag = true;
		    	PackageInfo info = null;
		    	try {
					// Version info is only read for logging; the returned flag does not depend on
					// it.
					info  = manager.getPackageInfo(pkg, 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
		    	 String mVersonName = info.versionName;
		         int versionCode = info.versionCode;
		         Log.v("TAG","==========mVersonName  :"+mVersonName);
		    	
		    	break;
		    }
			 
			Log.v("TAG","pkg  :"+pkg);  
			Log.v("TAG","cls  :"+cls);  
			
		}
		return flag;
	}

}
