/*
 * Lazily builds and keeps one FinalBitmap image loader whose disk cache lives under
 * morenx/cache/final on external storage, plus two placeholder bitmaps decoded from resources.
 * Each getter creates its object once and returns that same instance on later calls.
 */
package cn.solrerio.powerremember.mod_basic.afinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;

import java.io.File;

import net.tsz.afinal.FinalBitmap;

public class FinalBitmapHelper {
	private static FinalBitmapHelper instance;

	private FinalBitmapHelper() {
	}

	public static FinalBitmapHelper getInstance() {
		if (instance == null) {
			instance = new FinalBitmapHelper();
		}
		return instance;
	}

	private FinalBitmap mFinalBitmap;

	public FinalBitmap getFinalBitmap() {
		// The cache path is applied only when the loader is first created.
		if (mFinalBitmap == null) {
			mFinalBitmap = FinalBitmap.create(App.getApp());
			mFinalBitmap.configDiskCachePath(getCachePath());
		}
		return mFinalBitmap;
	}

	private String getCachePath() {
		File fileDir = new File(Environment.getExternalStorageDirectory(), "morenx");
		fileDir = new File(fileDir, "cache");
		fileDir = new File(fileDir, "final");

		// Only the parent folders are created here; nothing in this class creates finalcache
		// itself.
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		File cacheFile = new File(fileDir, "finalcache");

		String result = cacheFile.getAbsolutePath();

		logi("cache p:" + result);

		return result;
	}

	private void logi(String s) {
	}

	private Bitmap mBitmapLoading_120;
	private Bitmap mBitmapLoadfailed_120;

	/**
	 * Decoded once and shared by every caller, so recycling it would affect all of them.
	 */
	public Bitmap getBitmapOfLoading_120() {
		if (mBitmapLoading_120 == null) {
			mBitmapLoading_120 = BitmapFactory.decodeResource(App.getApp().getResources(), R.drawable.img120_90);
		}
		return mBitmapLoading_120;
	}

	public Bitmap getBitmapOfLoadFailed_120() {
		if (mBitmapLoadfailed_120 == null) {
			mBitmapLoadfailed_120 = BitmapFactory.decodeResource(App.getApp().getResources(), R.drawable.img_failed_120_90);
		}
		return mBitmapLoadfailed_120;
	}

}
