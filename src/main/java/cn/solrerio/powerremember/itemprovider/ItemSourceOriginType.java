/*
 * Kinds of origin an item source can have, each carrying a lowercase tag string;
 * parseItemSourceType reverses getTag.
 */
package cn.solrerio.powerremember.itemprovider;

public enum ItemSourceOriginType {
	TASK("task"), WORDBASE("wordbase"), STRANGEWORDBASE(
			"strangewordbase"), STUDYRECORD("studyrecord");

	public static final String tag_task = "task";
	public static final String tag_wordbase = "wordbase";
	public static final String tag_strangeWordbase = "strangewordbase";
	public static final String tag_studyRecord = "studyrecord";

	private String tag;

	public String getTag() {
		return tag;
	}

	ItemSourceOriginType(String tag) {
		this.tag = tag;
	}

	/**
	 * Maps a tag back to its constant, for example wordbase to WORDBASE; any other string,
	 * including null, yields null because equals is called on the constant.
	 */
	public static ItemSourceOriginType parseItemSourceType(String str) {
		ItemSourceOriginType re = null;

		if (tag_task.equals(str)) {
			re = TASK;
		} else if (tag_wordbase.equals(str)) {
			re = WORDBASE;
		} else if (tag_strangeWordbase.equals(str)) {
			re = STRANGEWORDBASE;
		}else if (tag_studyRecord.equals(str)) {
			re = STUDYRECORD;
		}

		return re;
	}
}
