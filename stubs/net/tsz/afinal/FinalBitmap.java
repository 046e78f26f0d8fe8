// afinal bitmap loader (net.tsz.afinal.FinalBitmap). Replacement (real work): display loads the
// image of an http(s) URL, a file: URL or a file path on a background thread (http answers are
// kept in the disk cache folder given by configDiskCachePath, decoded bitmaps in a memory cache),
// decodes it and sets it on the view on the main thread: an ImageView gets it as image, any other
// view as background. The loading bitmap, when given, is shown meanwhile and the failed bitmap
// when loading fails. A view shows the image of the last display call made for it.
// display4me (an extension of this app's copy of afinal) lets the callback adjust the config
// first and process each bitmap before it is shown.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import cn.ud.afinal.bitmap.IBitmapProcessCallBackBeforeShow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FinalBitmap
{
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "FinalBitmap");
		t.setDaemon(true);
		return t;
	});

	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	/**
	 * The LruCache here counts entries, so it keeps at most 40 bitmaps whatever their size, unlike
	 * afinal, whose memory cache is sized in bytes.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(40);
	/** The uri each view waits for (touched on the main thread only). */
	private final WeakHashMap<View, String> pending = new WeakHashMap<View, String>();
	private volatile File diskCacheDir;

	private FinalBitmap(Context context)
	{
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Each call builds a new loader with its own memory cache and pending map, unlike afinal,
	 * whose create hands back one shared instance.
	 */
	public static FinalBitmap create(Context context)
	{
		return new FinalBitmap(context);
	}

	public FinalBitmap configDiskCachePath(String path)
	{
		File dir = new File(path);
		dir.mkdirs();
		diskCacheDir = dir;
		return this;
	}

	public void display(View view, String uri)
	{
		doDisplay(view, uri, new BitmapDisplayConfig(), null);
	}

	public void display(View view, String uri, Bitmap loadingBitmap, Bitmap loadfailBitmap)
	{
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		config.setLoadingBitmap(loadingBitmap);
		config.setLoadfailBitmap(loadfailBitmap);
		doDisplay(view, uri, config, null);
	}

	public void display4me(ImageView view, String uri, IBitmapProcessCallBackBeforeShow callback)
	{
		BitmapDisplayConfig config = new BitmapDisplayConfig();
		if (callback != null)
		{
			callback.updateBitmapDisplayConfigFirst(config);
		}
		doDisplay(view, uri, config, callback);
	}

	private void doDisplay(final View view, final String uri, final BitmapDisplayConfig config,
			final IBitmapProcessCallBackBeforeShow callback)
	{
		if (view == null || uri == null || uri.length() == 0)
		{
			return;
		}
		Bitmap cached = memory.get(uri);
		if (cached != null)
		{
			pending.remove(view);
			show(view, callback == null ? cached : callback.process(cached));
			return;
		}
		pending.put(view, uri);
		if (config.getLoadingBitmap() != null)
		{
			show(view, config.getLoadingBitmap());
		}
		executor.execute(() -> {
			Bitmap b = null;
			try
			{
				b = load(uri);
			} catch (Throwable t)
			{
			}
			final Bitmap loaded = b;
			main.post(() -> {
				if (!uri.equals(pending.get(view)))
				{
					return;
				}
				pending.remove(view);
				if (loaded != null)
				{
					memory.put(uri, loaded);
					show(view, callback == null ? loaded : callback.process(loaded));
				} else if (config.getLoadfailBitmap() != null)
				{
					show(view, config.getLoadfailBitmap());
				}
			});
		});
	}

	private void show(View view, Bitmap bitmap)
	{
		if (view instanceof ImageView)
		{
			((ImageView) view).setImageBitmap(bitmap);
		} else
		{
			view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
		}
	}

	private Bitmap load(String uri) throws Exception
	{
		byte[] data;
		boolean remote = uri.startsWith("http:") || uri.startsWith("https:");
		File cacheFile = remote && diskCacheDir != null ? new File(diskCacheDir, md5(uri)) : null;
		if (cacheFile != null && cacheFile.isFile())
		{
			data = read(new FileInputStream(cacheFile));
		} else if (remote || uri.startsWith("file:"))
		{
			URLConnection c = new URL(uri).openConnection();
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			if (c instanceof HttpURLConnection && ((HttpURLConnection) c).getResponseCode() >= 300)
			{
				return null;
			}
			data = read(c.getInputStream());
			if (cacheFile != null)
			{
				try (OutputStream out = new FileOutputStream(cacheFile))
				{
					out.write(data);
				}
			}
		} else
		{
			data = read(new FileInputStream(uri));
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	private static byte[] read(InputStream in) throws Exception
	{
		try (InputStream is = in)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[8192];
			for (int n; (n = is.read(b)) > 0;)
			{
				out.write(b, 0, n);
			}
			return out.toByteArray();
		}
	}

	private static String md5(String s) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
		{
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
