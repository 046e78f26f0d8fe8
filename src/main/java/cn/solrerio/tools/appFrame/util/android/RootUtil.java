package cn.solrerio.tools.appFrame.util.android;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 以root身份（su）执行shell命令。
 */
public class RootUtil {

	/** 在su中执行cmd，返回其退出码为0；无法取得root时为false */
	public static boolean runCmd(String cmd) {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(cmd + "\n");
			os.writeBytes("exit\n");
			os.flush();
			return process.waitFor() == 0;
		} catch (IOException e) {
			return false;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		} finally {
			try {
				if (os != null)
					os.close();
			} catch (IOException e) {
			}
			if (process != null)
				process.destroy();
		}
	}
}
