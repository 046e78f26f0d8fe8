/*
 * One log record, which tosString renders as tab-separated date, time, tag, message and memo.
 */
package cn.solrerio.tools.appFrame.debugTool;

import java.io.Serializable;
import java.util.Calendar;

/** 一条日志 */
public class SimpleLog implements Serializable {

	private static final long serialVersionUID = -6295617079189859530L;
	public long time;
	public String tag;
	public String msg;
	public Object memo;

	public byte version = 1;
	
	
	private static char splitChar = '\t';

	public String tosString() {
		String result = "";
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time); 
		// Calendar.MONTH counts from zero and no field is padded, so the first month prints as 0,
		// and a time prints like 14:9:5.7.
		result += c.get(Calendar.YEAR) + "/" + c.get(Calendar.MONTH) + "/"
				+ c.get(Calendar.DATE) + splitChar + c.get(Calendar.HOUR_OF_DAY)
				+ ":" + c.get(Calendar.MINUTE) + ":" + c.get(Calendar.SECOND)
				+ "." + c.get(Calendar.MILLISECOND) + splitChar + tag + splitChar
				+ msg + splitChar + memo; 
		return result;
	}
}
