/*
 * Holds the event-name strings written into UserClientEvent by CommonUserClientEventMaker. Each
 * constant's Javadoc lists what param1 to param3 carry for that event, and the maker methods fill
 * them in that order. EVENTNAME_SPECIAL is the catch-all name, with the real sub-event name placed
 * in param1.
 */
package cn.solrerio.powerremember.uis.event;

public class CommonEventName {
	/**
	 * 启动一次应用 param1=总启动次数，param2=离线总启动次数，param3=累计使用总时长
	 */
	public static final String EVENTNAME_STARTAPP = "startpr";
	/**
	 * 下载了一次资源包 param1=资源类型，param2=文件名
	 */
	public static final String EVENTNAME_DOWN_RESCENTER = "down_rescenter";
	/**
	 * 导入了一次本地文件 param1=导入类型，param2=文件名称，param3=是否成功
	 */
	public static final String EVENTNAME_LOCALIMPORT = "import_local";
	/**
	 * 导入了一次在线文件 param1=导入类型，param2=文件名称，param3=是否成功
	 */
	public static final String EVENTNAME_ONLINEIMPORT = "import_online";
	/**
	 * 创建了一次任务 param1=资源包名，param2=任务名
	 */
	public static final String EVENTNAME_CREATE_TASK = "createtask";
	/**
	 * 应用有bug param1=bugcode，param2=bugmsg，param3=uid
	 */
	public static final String EVENTNAME_BUG = "bug";
	/**
	 * 查单词 param1=word，param2=查询次数，param3=uid
	 */
	public static final String EVENTNAME_QUERYWORD = "queryword";
	/**
	 * 背了一次单词 param1=范围类型，param2=学习类型，param3=额外信息
	 */
	public static final String EVENTNAME_LEARN = "learn";

	/**
	 * 其他特殊事件
	 */
	public static final String EVENTNAME_SPECIAL = "special";
}
