/*
 * Serializable description of a speech base: a word-to-ASpeechInfo map, the reader version
 * BaseReaderFactory switches on, an OFFSET readers add to offsets, and a memo string.
 */
package cn.solrerio.powerremember.speach.beans;

import java.io.Serializable;
import java.util.HashMap;

public class BaseInfo implements Serializable {
	private static final long serialVersionUID = -6053803230353426308L;

	protected HashMap<String, ASpeechInfo> map = new HashMap<String, ASpeechInfo>();

	public int BaseReaderVersion = 1;

	public String needPowerRememberVersion = "2.25";

	public String BaseName = "PRBasev1";

	public long OFFSET = 306873;
	
	public String memo = "";  //一些内容，具体根据需要存不同的值。

	public HashMap<String, ASpeechInfo> getMap() {
		return map;
	}
}
