/*
 * Static logger whose output depends on the state field. In the developing and ddms-debugging
 * states each message goes to Logcat, in the log-file state it is written to a file as an inverted
 * SimpleLog line, and in the user-working state it is dropped. A shared counter numbers the
 * messages. releaseResouce closes the file stream and resets the counter and the cached file.
 */
package cn.solrerio.tools.appFrame.debugTool;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class Debuger {

	private final static int State_developing = 10;
	private final static int State_userworking = 20;
	private final static int State_ddmsdebuging = 30;
	private final static int State_makeLogFile = 40;

	private static final int staticState = State_developing;

	/**
	 * Initialised from staticState, so as written log sends messages to Logcat.
	 */
	private static int state = staticState;

	private final static String LogOutFileName = "pr.lobj";
	private static FileOutputStream fos;

	private static long debugId = 0;
	private static SimpleLog log = new SimpleLog();
	public static void modifyState() {
	}

	private static File LogOutFile;
	private static Integer Dynamicstate;

	public static void releaseResouce() {
		try {
			if (fos != null) {
				fos.close();
			}
			fos = null;
		} catch (Exception e) {
		}
		LogOutFile = null;
		debugId = 0;
		Dynamicstate = null;
	}

	public static void tempLog11(String msg) {

	}

	public static void tempLog10(String msg) {

	}

	public static void tempLog(String msg) {

	}

	public static void tempLog2(String msg) {

	}
	
	public static void tempLog3(String msg) {

	}
	
	public static void tempLog4(String msg) {

	}

	public static void tempLog6(String msg) {

	}

	public static void tempLog7(String msg) {

	}

	public static void tempLog8(String msg) {

	}

	public static void tempLog9(String msg) {

	}

	public static void log(String tag, String msg) {
		try {
			switch (state) {
			case State_developing:
			case State_ddmsdebuging:

				// The counter numbers each message; the third call with tag t prints "3-->msg"
				// under t and "3-->t-->msg" under "all".
				debugId++;
				Log.i(tag, debugId + "-->" + msg);

				Log.i("all", debugId + "-->" + tag + "-->" + msg);

				break;
			case State_makeLogFile:
				debugId++;
				writeLog2File(tag, msg);
				break;
			case State_userworking:

				break;
			}
		} catch (Exception e) {
		}
	}

	private static void writeLog2File(String tag, String msg) {
		try {
			// Writes only when LogOutFile names an existing file. The stream opens on the first
			// write without append mode, replacing earlier file contents, and is reused until
			// releaseResouce.
			if (LogOutFile.exists()) {
				if (fos == null) {
					fos = new FileOutputStream(LogOutFile);
				}

				log.time = System.currentTimeMillis();
				log.tag = tag;
				log.msg = "id=" + debugId + ":" + msg;

				byte[] temp = (log.tosString() + "\n").getBytes("utf-8");

				// Inverting a byte twice restores it, so reading the file means inverting it
				// again.
				xorBytes(temp, temp.length);

				fos.write(temp);
				fos.flush();
			}
		} catch (Exception e) {
		}
	}

	/** 对每个字节取反 */
	private static void xorBytes(byte[] buf, int len) { 
		for (int i = 0; i < len; i++) {
			buf[i] = (byte) (buf[i] ^ 0xffffffff);
		}
	}
}
