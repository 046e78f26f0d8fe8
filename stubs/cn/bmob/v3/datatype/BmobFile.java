// Bmob file (cn.bmob.v3.datatype.BmobFile). Replacement (real work, storage described in
// cn.bmob.v3.Bmob): upload copies the local file into <bmob folder>/files/<id>/<name>; the file
// URL is then that copy's file: URL (e.g. file:/.../bmob/files/3f2a.../powerremember.db), which
// FinalHttp.download fetches back.
package cn.bmob.v3.datatype;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.listener.UploadFileListener;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public class BmobFile implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String filename;
	private String url;
	private transient File localFile;

	public BmobFile(File file)
	{
		localFile = file;
		filename = file.getName();
	}

	public String getFilename()
	{
		return filename;
	}

	public String getFileUrl()
	{
		return url;
	}

	public void upload(Context context, final UploadFileListener listener)
	{
		Handler main = new Handler(Looper.getMainLooper());
		try
		{
			if (localFile == null || !localFile.isFile())
			{
				throw new java.io.FileNotFoundException("no file to upload: " + localFile);
			}
			File dir = new File(Bmob.getLocalDir(context), "files/" + UUID.randomUUID().toString().replace("-", ""));
			dir.mkdirs();
			File copy = new File(dir, filename);
			Files.copy(localFile.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
			url = copy.toURI().toString();
			// Progress is reported once, as 100, after the copy; the Bmob SDK reports it while the
			// upload runs.
			main.post(() -> {
				listener.onProgress(100);
				listener.onSuccess();
			});
		} catch (final Exception e)
		{
			main.post(() -> listener.onFailure(9015, e.toString()));
		}
	}

	@Override
	public String toString()
	{
		return "BmobFile [filename=" + filename + ", url=" + url + "]";
	}
}
