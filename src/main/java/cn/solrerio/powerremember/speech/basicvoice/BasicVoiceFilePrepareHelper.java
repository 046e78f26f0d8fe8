/*
 * Makes sure the basic-voice index database and the audio data file exist in the configured
 * basic-voice directory, and unzips the bundled asset archive there when either one is missing.
 * The single instance fixes both file paths when it is built. init does the unpacking and sets the
 * completion flag that BasicVoiceSpeecker polls before it opens the data file.
 */
package cn.solrerio.powerremember.speech.basicvoice;

import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.ZipTools4Dir;

import java.io.File;
import java.io.IOException;

public class BasicVoiceFilePrepareHelper {

	private static File file_db;
	private static File file_data;

	private static String destPath = null;

	private boolean mInitCompleted = false;
	private int mInitState = 0;

	public boolean isInitCompleted() {
		return mInitCompleted;
	}

	private static BasicVoiceFilePrepareHelper helper;

	public static BasicVoiceFilePrepareHelper getInstance() {
		if (helper == null) {
			helper = new BasicVoiceFilePrepareHelper();
		}
		return helper;
	}

	public void init() throws IOException {
		// The flag stays false if unzipping throws, so anyone polling isInitCompleted keeps
		// waiting.
		mInitCompleted = false;
		mInitState = 0;
		if (!hasDataFile()) {
			initFromAssert();
		}
		mInitState = 10;
		mInitCompleted = true;
	}

	private BasicVoiceFilePrepareHelper() {
		initFileObj();
	}

	private void initFileObj() {
		File inner = Conf.getInstance().getFileConfig()
				.getFileOfMorenxCommonEBasicvoice();
		file_db = new File(inner, "bvdv1.bvod");
		file_data = new File(inner, "bvdv1.bvdd");
	}

	public boolean hasDataFile() {
		return file_db.exists() && file_data.exists();
	}

	private void initDestPath() {
		if (destPath == null) {
			destPath = Conf.getInstance().getFileConfig()
					.getFileOfMorenxCommonEBasicvoice().getAbsolutePath();
			// Adds a trailing separator, so a directory path like /a/voice becomes /a/voice/.
			if (!destPath.endsWith("" + File.separatorChar)) {
				destPath += File.separatorChar;
			}
		}
	}

	public void initFromAssert() throws IOException {
		initDestPath();
		String destPath = BasicVoiceFilePrepareHelper.destPath;

		ZipTools4Dir.unzipAssertFile(App.getApp(), "bvdv01.jet", destPath);
	}

	public File getFileOfDb() {
		// The fields are static and set by the constructor; this rebuilds them if they are still
		// unset.
		if (file_db == null) {
			initFileObj();
		}

		return file_db;
	}

	public File getFileOfData() {
		if (file_data == null) {
			initFileObj();
		}

		return file_data;
	}


}
