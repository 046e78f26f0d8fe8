// Baidu Frontia cloud storage. Replacement (real work): the cloud is a local file,
// <filesDir>/frontia_storage.txt of the context given to Frontia.init, one inserted record a line
// (a JSON object of its keys and values). insertData appends the record and reports success, or
// failure when Frontia was not initialised or the file can't be written, on the main thread.
package com.baidu.frontia.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.frontia.FrontiaData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FrontiaStorage
{
	private final Context context;

	public FrontiaStorage(Context context)
	{
		this.context = context;
	}

	public static File getLocalFile(Context context)
	{
		return new File(context.getFilesDir(), "frontia_storage.txt");
	}

	public void insertData(FrontiaData data, final FrontiaStorageListener.DataInsertListener listener)
	{
		String error = null;
		try
		{
			if (context == null)
			{
				throw new IOException("Frontia is not initialised");
			}
			synchronized (FrontiaStorage.class)
			{
				try (OutputStream out = new FileOutputStream(getLocalFile(context), true))
				{
					out.write((data.toJson() + "\n").getBytes(StandardCharsets.UTF_8));
				}
			}
		}
		catch (IOException e)
		{
			error = String.valueOf(e.getMessage());
		}
		if (listener != null)
		{
			final String failure = error;
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				public void run()
				{
					if (failure == null)
					{
						listener.onSuccess();
					}
					else
					{
						listener.onFailure(-1, failure);
					}
				}
			});
		}
	}
}
