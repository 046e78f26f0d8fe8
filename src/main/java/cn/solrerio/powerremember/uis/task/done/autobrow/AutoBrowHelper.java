/*
 * Turns strings of digits into sequences of auto-browse actions, one action code per character
 * from 1 to 9, and into readable "code->name" lists. The names come from a string-array resource
 * that the private constructor loads into the static ACTIONNAMES on the first getInstance call, so
 * translateActionStr and getAllActionIntro depend on an instance having been created first.
 * TaskQuene holds the parsed codes as a first-in, first-out queue that a caller drains with
 * hasNext and getHead.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;

import java.util.LinkedList;

public class AutoBrowHelper {
	/**
	 * These are inclusive bounds checked by checkRangeValid. Every code parsed from a digit must
	 * fall inside them, so the character '0' is rejected.
	 */
	public static final int ACTION_MIN = 1;
	public static final int ACTION_MAX = 9;

	public static final int ACTION_WAIT1S = 1/* 等待一秒 */;
	public static final int ACTION_WAIT1SHALF = 2/* 等待一秒半 */;
	public static final int ACTION_SHOW_WORD = 3/* 显示单词 */;
	public static final int ACTION_SHOW_PHONETIC = 4/* 显示音标 */;
	public static final int ACTION_SHOW_MEANING = 5/* 显示释义 */;
	public static final int ACTION_SHOW_SENTENCES = 6/* 显示例句 */;
	public static final int ACTION_SPEECH_WORD = 7/* 朗读单词 */;
	public static final int ACTION_SPEECH_CHAR = 8/* 朗读拼写 */;
	public static final int ACTION_SPEECH_CN = 9/* 朗读中文(doNotModify *and also according to this to modify the ".xml/array/actionnames " please* ) */;

	/**
	 * The array is indexed directly by action code, so it needs at least ten entries, and index 0
	 * is never read here.
	 */
	public static String[] ACTIONNAMES = null;

	private static AutoBrowHelper helper;

	public static AutoBrowHelper getInstance() {
		if (helper == null)
			helper = new AutoBrowHelper();
		return helper;
	}

	private AutoBrowHelper() {
		if (ACTIONNAMES == null)
			ACTIONNAMES = App.getApp().getResources()
					.getStringArray(R.array.actionnames);
	}

	public String[] getActionNameArray() {
		return ACTIONNAMES;
	}

	public static String getAllActionIntro() {
		return translateActionStr("123456789");
	}

	/**
	 * 转换数字字符串为名字字符串
	 */
	public static String translateActionStr(String actionStr) {
		int length = actionStr.length();
		CharSequence cs = actionStr.subSequence(0, length);

		String result = "";
		for (int i = 0; i < length; i++) {
			char c = cs.charAt(i);
			try {
				// A non-digit makes parseInt throw, and the catch turns that, like a still-null
				// ACTIONNAMES, into null for the whole string. For example, "317" gives three
				// lines "3->…", "1->…", "7->…"; "3a" gives null; "" gives "". A null argument
				// throws before the try.
				int value = Integer.parseInt(Character.toString(c));
				if (checkRangeValid(value)) {

					result += (value + "->" + ACTIONNAMES[value] + "\n");
				} else {
					return null;
				}
			} catch (Exception e) {
				return null;
			}
		}

		return result;
	}

	public TaskQuene parseActionQuene(String numStr) {
		// A null string yields null, and an empty one yields an empty queue. One bad character
		// discards everything: "129" queues 1, 2, 9 in order, while "120" returns null.
		if (numStr != null) {
			TaskQuene result = new TaskQuene();

			int length = numStr.length();
			CharSequence cs = numStr.subSequence(0, length);

			for (int i = 0; i < length; i++) {
				char c = cs.charAt(i);
				try {
					int value = Integer.parseInt(Character.toString(c));
					if (checkRangeValid(value)) {
						result.input(value);
					} else {
						return null;
					}
				} catch (Exception e) {
					return null;
				}
			}
			return result;
		}
		return null;
	}

	private static boolean checkRangeValid(int value) {
		return value >= ACTION_MIN && value <= ACTION_MAX;
	}

	public static class TaskQuene {
		/**
		 * This caches isExistShowSentenceTaskWhenAutoBrow, with null meaning not yet computed.
		 * copyOne does not carry it over, so a copy computes its own.
		 */
		private Boolean existShowSentenceTaskWhenAutoBrow = null;

		private LinkedList<Integer> list = new LinkedList<Integer>();

		public boolean isContainCmd(int cmd) {
			return list == null ? false : list.contains(Integer.valueOf(cmd));
		}

		/**
		 * Puts a command in front of the queue, so the next getHead returns it ahead of the parsed
		 * order.
		 */
		public void appendCmdAtHead(int cmd) {
			if (list != null)
				list.addFirst(cmd);
		}

		public void input(int value) {
			list.addLast(Integer.valueOf(value));
		}

		/**
		 * poll removes and returns the front element, or null once the queue is empty.
		 */
		public Integer getHead() {
			return this.list.poll();
		}

		public boolean hasNext() {
			return list.size() > 0;
		}

		public boolean isExistTask(int taskValue) {
			return list.contains(taskValue);
		}

		/**
		 * 生成自身的一个浅克隆
		 */
		public TaskQuene copyOne() {
			TaskQuene result = new TaskQuene();
			// The clone is a new list, so polling the copy leaves this queue's contents intact;
			// the Integer elements themselves are shared.
			result.list = (LinkedList<Integer>) list.clone();
			return result;
		}

		public boolean isExistShowSentenceTaskWhenAutoBrow() {
			if (existShowSentenceTaskWhenAutoBrow == null) {// 首次调用时计算并缓存结果
				// The cache is never reset, so later getHead calls that remove code 6 do not
				// change the answer.
				existShowSentenceTaskWhenAutoBrow = isExistTask(ACTION_SHOW_SENTENCES);
			}
			return existShowSentenceTaskWhenAutoBrow;
		}

	}
}
