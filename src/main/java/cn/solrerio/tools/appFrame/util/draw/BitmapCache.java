package cn.solrerio.tools.appFrame.util.draw;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 进程内共用的位图缓存（软引用）；clearCache释放全部。
 */
public class BitmapCache {

	private static BitmapCache instance;

	private final HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	private BitmapCache() {
	}

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public synchronized void clearCache() {
		cache.clear();
		System.gc();
	}
}
