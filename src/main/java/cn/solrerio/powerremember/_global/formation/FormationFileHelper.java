/*
 * Makes sure the formation data file exists on external storage, unpacking it from a bundled asset
 * when it is missing. prepareFile must run first: it fills dirFile and dataFile, which
 * initDestPath, initFromAssert and getDataFile depend on.
 */
package cn.solrerio.powerremember._global.formation;

import android.os.Environment;

import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.ZipTools4Dir;

import java.io.File;
import java.io.IOException;

public class FormationFileHelper {

	private static FormationFileHelper instance;

	private File dirFile;
	private File dataFile;
	
	private String destPath;
	
	private FormationFileHelper() {
	}

	public static FormationFileHelper getInstance() {
		if (instance == null) {
			instance = new FormationFileHelper();
		}
		return instance;
	}

	
	protected boolean prepareFile() {
		boolean result = false;
		
		// Mounted or read-only mounted storage passes; any other state returns false before any
		// file object is built.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState()))
		{
		} else {
			logi("sd err");
			return result;
		}

		initFileObj();

		initDestPath();
		logi("dest:" + destPath);

		boolean exist = checkExist();
		logi("exist:" + exist);
		
		// An IOException while unpacking returns false, which FormationManager records as
		// initFailed.
		if (!exist) {
			try {
				long start = System.currentTimeMillis();
				
				logi("initFromAssert...");
				initFromAssert();
				long time = System.currentTimeMillis() - start;
				logi("initFromAssert...end,time=" + time);

			} catch (IOException e) {
				e.printStackTrace();
				return result;
			}
		}

		result = true;

		return result;

	}

	private void logi(String message) {
		
	}

	/**
	 * Public, but dirFile must already be set by prepareFile, because initDestPath reads it on
	 * first use.
	 */
	public void initFromAssert() throws IOException {
		initDestPath();
		ZipTools4Dir.unzipAssertFile(App.getApp(), "formv01.jet",
				destPath);
	}

	private boolean checkExist() {
		return dataFile.exists();
	}

	private void initFileObj() {
		dirFile = new File(Conf.getInstance().getFileConfig()
				.getFileOfMorenxPrr(), "form");
		
		dataFile = new File( dirFile,"form.data");
		
		dirFile.getParentFile().mkdirs();
	}

	private void initDestPath() {
		// Computed once and kept, with a trailing separator so the unzip target names a directory,
		// e.g. ".../form" becomes ".../form/".
		if (destPath == null) {
			destPath = dirFile.getAbsolutePath();
			if (!destPath.endsWith("" + File.separatorChar)) {
				destPath += File.separatorChar;
			}
		}
	}

	public File getDataFile() {
		return dataFile;
	}

}
