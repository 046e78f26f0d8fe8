// Bmob cloud SDK entry (cn.bmob.v3.Bmob). Replacement (real work): the Bmob "cloud" is a local
// folder, the online setting bmob_dir (MobclickAgent.getConfigParams), by default
// <filesDir>/bmob. Layout:
//   tables/<table>/<objectId>.obj  one row, the Java-serialized BmobObject (table = the class's
//                                  simple name, "_User" for users)
//   files/<id>/<file name>         an uploaded BmobFile; its URL is this file's file: URL
//   current_user                   the objectId of the logged-in BmobUser
// Calls do their work at once and report to their listener on the main thread.
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class Bmob
{
	/**
	 * In this stub both arguments are ignored and nothing happens, whereas the Bmob SDK's
	 * initialize sets the SDK up for that application id.
	 */
	public static void initialize(Context context, String applicationId)
	{
	}

	/** The local folder standing for the Bmob cloud. */
	public static File getLocalDir(Context context)
	{
		String dir = MobclickAgent.getConfigParams(context, "bmob_dir");
		return dir.length() > 0 ? new File(dir) : new File(context.getFilesDir(), "bmob");
	}

	static void onMain(Runnable r)
	{
		new Handler(Looper.getMainLooper()).post(r);
	}
}
