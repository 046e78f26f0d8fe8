/*
 * Holds the study screen's settings in one process-wide instance. The instance is loaded from the
 * "powerconfig" shared preferences the first time it is requested, and each setter writes its
 * value back there. Getters return the in-memory copy, so reads never touch storage after loading.
 * The page size is kept as an index into PAGESIZES, and the difficulty list is stored as a string
 * of digits.
 */
package cn.solrerio.powerremember.uis.task.done.study;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;

public class StudyConfiger {

	public static final int MODE_NORMAL = 1;// 正常模式
	public static final int MODE_LATER_WORD = 2;// 看单词
	public static final int MODE_LATER_MEANING = 3;// 看意思
	/**
	 * Equals MODE_LATER_WORD, which is also the fallback used when the saved mode is missing on
	 * load.
	 */
	public static final int MODE_DEFAULT = 2;

	/**
	 * 单词数选项，第几个，<br>
	 * 值 , 0:3个 ,1:4个 ,2:5个 ,3:6个 ,4:7个 ,5:8个<br>
	 * 6:9个 ,7:10个 ,8:20个 ,9:50个 ,10:100
	 */
	public static final int[] PAGESIZES = { 3, 4, 5, 6, 7, 8, 9, 10, 20, 50,
			100 };

	public static final int DIFDIFFICULT_MAX = 9;// 难度最大值,显示的难度为1~9
	private static StudyConfiger config;

	private Context context;

	private int mode = MODE_LATER_WORD;// 前期看单词模式
	private boolean speechWhenClick = true;// 点击时发音
	private boolean showPhoneticAfterClick = false;// 答案版显示音标
	private boolean isEnableAdjustDifficultyByBtn = true;// 启用按钮调整难度
	private int pageSizeId = 0;// 页面显示单词数选项
	private int showStyleId = 0;// 显示样式

	/**
	 * Null means no difficulty list was saved or the saved string was blank, so callers must check
	 * for null before iterating.
	 */
	private ArrayList<Integer> difficultys;// 难度,若空就不显示

	private String key_difficulty = "key_difficulty";

	/**
	 * Creates the single instance lazily. The Activity from the first call becomes the stored
	 * context, and later calls ignore their argument.
	 */
	public static StudyConfiger getConfig(Activity acitivity) {
		if (config == null) {
			config = new StudyConfiger(acitivity);
		}
		return config;
	}

	private StudyConfiger(Activity acitivity) {
		this.context = acitivity;
		loadConfig(acitivity);
	}

	public int getMode() {
		return mode;
	}

	public boolean isSpeechWhenClick() {
		return speechWhenClick;
	}

	public boolean isShowPhoneticAfterClick() {
		return showPhoneticAfterClick;
	}

	public boolean isEnableAdjustDifficultyByBtn() {
		return isEnableAdjustDifficultyByBtn;
	}

	public int getPageSizeId() {
		return pageSizeId;
	}

	public int getShowStyleId() {
		return showStyleId;
	}

	public void setMode(int mode) {
		this.mode = mode;

		// Mode 0 is Context.MODE_PRIVATE. commit() writes synchronously, so the value is persisted
		// when the setter returns; every setter below follows this same pattern.
		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		sp.edit().putInt("key_mode", mode).commit();
	}

	public void setSpeechWhenClick(boolean speechWhenClick) {
		this.speechWhenClick = speechWhenClick;

		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		sp.edit().putBoolean("key_speechWhenClick", speechWhenClick).commit();
	}

	public void setShowPhoneticAfterClick(boolean showPhoneticAfterClick) {
		this.showPhoneticAfterClick = showPhoneticAfterClick;

		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		sp.edit()
				.putBoolean("key_showPhoneticAfterClick",
						showPhoneticAfterClick).commit();
	}

	public void setEnableAdjustDifficultyByBtn(boolean isEnableAdjustDifficultyByBtn) {
		this.isEnableAdjustDifficultyByBtn = isEnableAdjustDifficultyByBtn;

		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		sp.edit()
				.putBoolean("key_isEnableAdjustDifficulty",
						isEnableAdjustDifficultyByBtn).commit();
	}

	public void setPageSizeId(int pageSizeId) {
		log("setPagesizeid=" + pageSizeId + ",new pageSize=" + this.getPageSize());
		this.pageSizeId = pageSizeId;

		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		sp.edit().putInt("key_pageSizeid", pageSizeId).commit();
	}

	private void log(String msg) {
		Debuger.log("studycofnig", msg);
	}

	public void setShowStyleId(int showStyleId) {
		this.showStyleId = showStyleId;

		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		sp.edit().putInt("key_showStyleId", showStyleId).commit();
	}

	private boolean showRememberedSwitch;

	public boolean isShowRememberedSwitch() {
		return showRememberedSwitch;
	}

	public void setShowRememberedSwitch(boolean showRememberedSwitch) {
		this.showRememberedSwitch = showRememberedSwitch;
		
		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		sp.edit().putBoolean("key_showRememberedSwitch", showRememberedSwitch).commit();
	}

	private void loadConfig(Activity activity) {
		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		this.mode = sp.getInt("key_mode", MODE_LATER_WORD);
		this.speechWhenClick = sp.getBoolean("key_speechWhenClick", true);

		this.showPhoneticAfterClick = sp.getBoolean(
				"key_showPhoneticAfterClick", false);
		// When the key has never been saved, this reads as false.
		this.isEnableAdjustDifficultyByBtn = sp.getBoolean("key_isEnableAdjustDifficulty", false);
		// -1 marks "never set", so the block below can derive an initial index from the screen
		// height.
		this.pageSizeId = sp.getInt("key_pageSizeid", -1);

		// 未设置过时按屏幕高度选择初始单词数,最大到第7项
		if (this.pageSizeId < 0) {
			// Example: a height of 1280 gives (1280-760+20)/50 = 10, capped to index 7, which is
			// 10 words. A height of 900 gives 3, so index 4, which is 7 words. A height of 801 or
			// less gives index 1, which is 4 words. The derived index is not saved until
			// setPageSizeId is called.
			int screenHeight = activity.getWindowManager().getDefaultDisplay()
					.getHeight();
			if (screenHeight > 801) {
				int more = (screenHeight - 760 + 20) / 50;
				this.pageSizeId = Math.min(more + 1, 7);
			} else {
				this.pageSizeId = 1;
			}

		}
		this.showStyleId = sp.getInt("key_showStyleId", 0);

		this.difficultys = readDifficultys();
		
		this.showRememberedSwitch = sp.getBoolean("key_showRememberedSwitch", true);
		
	}

	/**
	 * pageSizeId must be within 0..10, because a stored value outside that range throws
	 * ArrayIndexOutOfBoundsException here.
	 */
	public int getPageSize() {
		return PAGESIZES[pageSizeId];
	}

	public ArrayList<Integer> getDifficultys() {
		return difficultys;
	}

	public void setDifficultys(ArrayList<Integer> diffs) {
		this.difficultys = diffs;
		saveDifficultys(diffs);
	}

	/**
	 * Each value is appended as decimal text with no separator, so only single-digit values
	 * survive the round trip through readDifficultys: [1,3,5] becomes "135". A null or empty list
	 * saves "", which reads back as null.
	 */
	private void saveDifficultys(ArrayList<Integer> diffs) {
		String setStr = "";
		if (diffs != null && diffs.size() != 0) {
			for (int i : diffs) {
				setStr += i;
			}
		}
		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		sp.edit().putString(key_difficulty, setStr).commit();

	}

	/**
	 * Parses one digit per character, so "135" yields [1,3,5]. Any non-digit character makes
	 * parseInt throw NumberFormatException.
	 */
	private ArrayList<Integer> readDifficultys() {
		ArrayList<Integer> result = null;

		SharedPreferences sp = context.getSharedPreferences("powerconfig", 0);
		String str = sp.getString(key_difficulty, null);
		if (str != null && str.trim().length() != 0) {
			result = new ArrayList<Integer>();
			for (char c : str.toCharArray()) {
				result.add(Integer.parseInt(c + ""));
			}
		}
		return result;
	}

	/**
	 * 获取所有标记为显示的难度排列数据
	 */
	public static ArrayList<Integer> getDifficultysOver0() {
		// Always builds a new list 1..DIFDIFFICULT_MAX, which is [1..9], regardless of the stored
		// difficulty setting.
		ArrayList<Integer> result = new ArrayList<Integer>();
		for (int i = 1; i <= DIFDIFFICULT_MAX; i++) {
			result.add(i);
		}
		return result;
	}

}
