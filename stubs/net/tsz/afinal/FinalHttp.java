// afinal HTTP client (net.tsz.afinal.FinalHttp). Replacement (real work): download fetches an
// http(s) or file: URL into the target file on a background thread; the AjaxCallBack gets
// onStart, onLoading(total, done), then onSuccess(file) or onFailure(throwable, HTTP status or 0,
// message) on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp
{
	private static final ExecutorService executor = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "FinalHttp");
		t.setDaemon(true);
		return t;
	});

	private final Handler main = new Handler(Looper.getMainLooper());
	private static final int timeout = 30000;

	/**
	 * Returns nothing, unlike afinal, whose download returns an HttpHandler through which the
	 * caller can stop the transfer.
	 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack)
	{
		main.post(() -> callBack.onStart());
		executor.execute(() -> {
			File file = new File(target);
			int status = 0;
			try
			{
				URLConnection c = new URL(url).openConnection();
				c.setConnectTimeout(timeout);
				c.setReadTimeout(timeout);
				if (c instanceof HttpURLConnection)
				{
					status = ((HttpURLConnection) c).getResponseCode();
					if (status >= 300)
					{
						throw new IOException("HTTP " + status + " " + ((HttpURLConnection) c).getResponseMessage());
					}
				}
				final long total = c.getContentLengthLong();
				if (file.getParentFile() != null)
				{
					file.getParentFile().mkdirs();
				}
				long done = 0;
				long last = System.currentTimeMillis();
				try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file))
				{
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) > 0;)
					{
						out.write(b, 0, n);
						done += n;
						long now = System.currentTimeMillis();
						if (callBack.isProgress() && now - last >= callBack.getRate())
						{
							last = now;
							final long d = done;
							main.post(() -> callBack.onLoading(total, d));
						}
					}
				}
				if (callBack.isProgress())
				{
					final long d = done;
					main.post(() -> callBack.onLoading(total < 0 ? d : total, d));
				}
				main.post(() -> callBack.onSuccess(file));
			} catch (final Throwable t)
			{
				final int errorNo = status;
				main.post(() -> callBack.onFailure(t, errorNo, t.getMessage() == null ? t.toString() : t.getMessage()));
			}
		});
	}
}
