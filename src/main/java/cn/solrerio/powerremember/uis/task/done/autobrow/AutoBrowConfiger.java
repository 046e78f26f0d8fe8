/*
 * Keeps the auto-browse settings as one shared instance backed by the private SharedPreferences
 * file "autobrow". The constructor calls loadConfig once to read every value into fields, and
 * getters return those cached fields. Each setter updates its field and commits the new value at
 * once. The actions string must parse through AutoBrowHelper.parseActionQuene before it is stored,
 * and the parsed TaskQuene is kept next to it. The difficulty list is stored as a string of
 * digits.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;

import java.util.ArrayList;

public class AutoBrowConfiger {

	private static AutoBrowConfiger config = null;

	/**
	 * Not synchronized. The context from the first call is kept for the life of the instance, and
	 * contexts passed later are ignored.
	 */
	public static AutoBrowConfiger getConfig(Context context) {
		if (config == null) {
			config = new AutoBrowConfiger(context);
		}

		return config;
	}

	private Context context;

	/**
	 * Java runs the field initializers, including every key_* string declared further down, before
	 * this body, so loadConfig already sees the keys.
	 */
	private AutoBrowConfiger(Context context) {
		this.context = context;

		log("context create=" + context);
		this.loadConfig();

	}

	// 细致的参数操作
	private String key_QueryEnWordWhenClickInSentence = "queryEnWordWhenClickInSentence";
	/**
	 * Starts as true but is overwritten by loadConfig from the stored value, which also defaults
	 * to true.
	 */
	private boolean queryEnWordWhenClickInSentence = true;

	private String key_SpeechEnWordWhenClickInSentence = "speechEnWordWhenClickInSentence";
	private boolean speechEnWordWhenClickInSentence = true;

	public boolean isQueryEnWordWhenClickInSentence() {
		return queryEnWordWhenClickInSentence;
	}

	public void setQueryEnWordWhenClick(boolean isQuery) {

		queryEnWordWhenClickInSentence = isQuery;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putBoolean(key_QueryEnWordWhenClickInSentence, queryEnWordWhenClickInSentence).commit();
	}

	public boolean isSpeechEnWordWhenClick() {
		return speechEnWordWhenClickInSentence;
	}

	public void setSpeechEnWordWhenClick(boolean isSpeech) {

		speechEnWordWhenClickInSentence = isSpeech;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putBoolean(key_SpeechEnWordWhenClickInSentence, speechEnWordWhenClickInSentence).commit();
	}

	// 设置
	private String actions;
	private boolean autoQueryOnline;
	private int autoSpeechTimesWhenHandmode;
	private boolean speechOnClickWhenHandMode = true;
	private boolean showDifficultTouchArea = false;
	/**
	 * Parsed form of actions. It stays null if neither the stored string nor the default string
	 * parses.
	 */
	private AutoBrowHelper.TaskQuene taskQuene;

	private boolean showDifficultValue = false;

	/**
	 * Hands out the result of copyOne instead of the cached queue, or null if no queue was ever
	 * parsed.
	 */
	public AutoBrowHelper.TaskQuene getTaskQueneCopy() {

		log("taskQuene=" + taskQuene);

		return taskQuene == null ? null : taskQuene.copyOne();
	}

	public String getActions() {
		return actions;
	}

	/**
	 * Sets only the field. Nothing is parsed or persisted, and taskQuene stays unchanged;
	 * saveActions does all three.
	 */
	public void setActions(String actions) {
		this.actions = actions;
	}

	public boolean isAutoQueryOnline() {
		return autoQueryOnline;
	}

	public int getAutoSpeechTimesWhenHandmode() {
		return autoSpeechTimesWhenHandmode;
	}

	public boolean isSpeechOnClickWhenHandMode() {
		return speechOnClickWhenHandMode;
	}

	public boolean isShowDifficultTouchArea() {
		return showDifficultTouchArea;
	}

	private void loadConfig() {
		log("context=" + context);

		SharedPreferences sp = context.getSharedPreferences("autobrow", Context.MODE_PRIVATE);

		String defaultActions = "";

		if (SystemUtil.getSystemSDK_INT() == 14) {
			defaultActions = "2724252691387111";
			// Both branches read the same default, so the SDK check does not change the result.
			actions = sp.getString(key_actions, defaultActions);
		} else {
			defaultActions = "2724252691387111";
			actions = sp.getString(key_actions, defaultActions);
		}

		AutoBrowHelper.TaskQuene quene = AutoBrowHelper.getInstance().parseActionQuene(actions);
		log("parse in loadConfig,quene=" + quene);
		// When the stored string does not parse, the default is saved through saveActions. If the
		// default does not parse either, actions keeps the stored string and taskQuene stays null.
		if (quene == null) {
			log("quene=" + quene);
			this.saveActions(defaultActions);
		} else {
			taskQuene = quene;
		}

		// The defaults here apply when a key has never been written.
		autoQueryOnline = sp.getBoolean(key_autoQueryOnline, true);
		autoSpeechTimesWhenHandmode = sp.getInt(key_AutoSpeechTimesWhenHandmode, 1);
		showDifficultTouchArea = sp.getBoolean(key_ShowDifficultTouchArea, false);
		speechOnClickWhenHandMode = sp.getBoolean(key_SpeechOnclickWhenHandmode, true);
		difficultys = readDifficultys();

		queryEnWordWhenClickInSentence = sp.getBoolean(key_QueryEnWordWhenClickInSentence, true);
		speechEnWordWhenClickInSentence = sp.getBoolean(key_SpeechEnWordWhenClickInSentence, true);
		showDifficultValue = sp.getBoolean(key_ShowDifficultValue, false);
		showRememberedSwitch = sp.getBoolean(key_ShowRememberedSwitch, true);

		colorOfSentence_cn = sp.getInt(key_colorOfSentence_cn, 0xffff9600);
		colorOfSentence_en = sp.getInt(key_colorOfSentence_en, 0xff007aff);
		sizeOfSentence_cn = sp.getInt(key_sizeOfSentence_cn, 3);
		sizeOfSentence_en = sp.getInt(key_sizeOfSentence_en, 3);
		// sizeOfWord and sizeOfMeaning default to 0, while the sentence and phonetic sizes default
		// to 3.
		sizeOfWord = sp.getInt(key_sizeOfWord, 0);
		colorOfWord = sp.getInt(key_colorOfWord, 0xff000000);

		sizeOfMeaning = sp.getInt(key_sizeOfMeaning, 0);
		colorOfMeaning = sp.getInt(key_colorOfMeaning, 0xff000000);

		sizeOfPhon = sp.getInt(key_sizeOfPhon, 3);
		colorOfPhon = sp.getInt(key_colorOfPhon, 0xff000000);

	}

	private static void log(String str) {
		Debuger.log("autobrowcfg", str);
	}

	/**
	 * Validates by parsing first. On success it updates actions, taskQuene and the stored string
	 * together and returns true; on failure nothing changes and it returns false.
	 */
	public boolean saveActions(String actionsStr) {
		boolean result = false;

		AutoBrowHelper.TaskQuene quene = AutoBrowHelper.getInstance().parseActionQuene(actionsStr);

		if (quene != null) {
			this.actions = actionsStr;
			this.taskQuene = quene;

			context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit().putString(key_actions, actionsStr)
					.commit();

			result = true;
		}

		return result;
	}

	/**
	 * Unlike most setters here, this one commits before it updates the field.
	 */
	public void setAutoQueryOnline(boolean value) {
		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit().putBoolean(key_autoQueryOnline, value)
				.commit();
		this.autoQueryOnline = value;
	}

	public void setAutoSpeechTimesWhenHandmode(int autoSpeechTimesWhenHandmode) {
		// Negative counts are ignored without notice, while 0 is accepted and stored.
		if (autoSpeechTimesWhenHandmode >= 0) {
			this.autoSpeechTimesWhenHandmode = autoSpeechTimesWhenHandmode;

			context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
					.putInt(key_AutoSpeechTimesWhenHandmode, autoSpeechTimesWhenHandmode).commit();
		}
	}

	public void setSpeechOnClickWhenHandmode(boolean speech) {
		speechOnClickWhenHandMode = speech;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putBoolean(key_SpeechOnclickWhenHandmode, speech).commit();
	}

	public void setShowDifficultTouchArea(boolean showDifficultTouchArea) {
		this.showDifficultTouchArea = showDifficultTouchArea;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putBoolean(key_ShowDifficultTouchArea, showDifficultTouchArea).commit();
	}

	public void setShowDifficultValue(boolean showDifficultValue) {
		this.showDifficultValue = showDifficultValue;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putBoolean(key_ShowDifficultValue, showDifficultValue).commit();
	}

	public boolean isShowDifficultValue() {
		return showDifficultValue;
	}

	private String key_ShowDifficultTouchArea = "showdifficulttoucharea";
	private String key_ShowDifficultValue = "showdifficultValue";
	private String key_actions = "actions";
	private String key_autoQueryOnline = "autoqueryonline";
	private String key_AutoSpeechTimesWhenHandmode = "autospeechtimes_when_handmode";
	private String key_SpeechOnclickWhenHandmode = "speech_onClick_when_handmode";

	private boolean showRememberedSwitch = true;

	private String key_ShowRememberedSwitch = "showRememberedSwitch";

	public void setShowRememberedSwitch(boolean showRememberedSwitch) {
		this.showRememberedSwitch = showRememberedSwitch;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putBoolean(key_ShowRememberedSwitch, showRememberedSwitch).commit();
	}

	public boolean isShowRememberedSwitch() {
		return showRememberedSwitch;
	}

	// 绘画部分外观
	private String key_colorOfSentence_cn = "colorOfSentence_cn";
	private String key_colorOfSentence_en = "colorOfSentence_en";
	private String key_sizeOfSentence_cn = "sizeOfSentence_cn";
	private String key_sizeOfSentence_en = "sizeOfSentence_en";
	private String key_sizeOfWord = "sizeOfWord";
	private String key_colorOfWord = "colorOfWord";
	private String key_sizeOfMeaning = "sizeOfMeaning";
	private String key_colorOfMeaning = "colorOfMeaning";
	private String key_sizeOfPhon = "sizeOfPhon";
	private String key_colorOfPhon = "colorOfPhon";

	private int colorOfSentence_cn;
	private int colorOfSentence_en;
	private int sizeOfSentence_cn;
	private int sizeOfSentence_en;
	private int sizeOfWord;
	private int colorOfWord;
	private int sizeOfMeaning;
	private int colorOfMeaning;
	private int sizeOfPhon;
	private int colorOfPhon;

	public void setColorOfSentence_cn(int colorOfSentence_cn) {
		this.colorOfSentence_cn = colorOfSentence_cn;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putInt(key_colorOfSentence_cn, colorOfSentence_cn).commit();
	}

	public int getColorOfSentence_cn() {
		return colorOfSentence_cn;
	}

	public void setColorOfSentence_en(int colorOfSentence_en) {
		this.colorOfSentence_en = colorOfSentence_en;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putInt(key_colorOfSentence_en, colorOfSentence_en).commit();
	}

	public int getColorOfSentence_en() {
		return colorOfSentence_en;
	}

	public void setSizeOfSentence_cn(int sizeOfSentence_cn) {
		this.sizeOfSentence_cn = sizeOfSentence_cn;
		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putInt(key_sizeOfSentence_cn, sizeOfSentence_cn).commit();
	}

	public int getSizeOfSentence_cn() {
		return sizeOfSentence_cn;
	}

	public void setSizeOfSentence_en(int sizeOfSentence_en) {
		this.sizeOfSentence_en = sizeOfSentence_en;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putInt(key_sizeOfSentence_en, sizeOfSentence_en).commit();
	}

	public int getSizeOfSentence_en() {
		return sizeOfSentence_en;
	}

	public void setSizeOfWord(int sizeOfWord) {
		this.sizeOfWord = sizeOfWord;
		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit().putInt(key_sizeOfWord, sizeOfWord)
				.commit();
	}

	public int getSizeOfWord() {
		return sizeOfWord;
	}

	public void setColorOfWord(int colorOfWord) {
		this.colorOfWord = colorOfWord;
		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit().putInt(key_colorOfWord, colorOfWord)
				.commit();
	}

	public int getColorOfWord() {
		return colorOfWord;
	}

	public void setSizeOfMeaning(int sizeOfMeaning) {
		this.sizeOfMeaning = sizeOfMeaning;
		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit().putInt(key_sizeOfMeaning, sizeOfMeaning)
				.commit();
	}

	public int getSizeOfMeaning() {
		return sizeOfMeaning;
	}

	public void setColorOfMeaning(int colorOfMeaning) {
		this.colorOfMeaning = colorOfMeaning;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit()
				.putInt(key_colorOfMeaning, colorOfMeaning).commit();
	}

	public int getColorOfMeaning() {
		return colorOfMeaning;
	}

	public void setSizeOfPhon(int sizeOfPhon) {
		this.sizeOfPhon = sizeOfPhon;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit().putInt(key_sizeOfPhon, sizeOfPhon)
				.commit();
	}

	public int getSizeOfPhon() {
		return sizeOfPhon;
	}

	public void setColorOfPhon(int colorOfPhon) {
		this.colorOfPhon = colorOfPhon;

		context.getSharedPreferences("autobrow", Context.MODE_PRIVATE).edit().putInt(key_colorOfPhon, colorOfPhon)
				.commit();
	}

	public int getColorOfPhon() {
		return colorOfPhon;
	}

	// 单词难度
	private String key_difficulty = "key_autobrow_difficulty";
	/**
	 * Null when nothing, or only an empty string, is stored. getDifficultys returns this list
	 * itself, so a change by the caller alters the cached list without saving it.
	 */
	private ArrayList<Integer> difficultys;

	public ArrayList<Integer> getDifficultys() {
		return difficultys;
	}

	/**
	 * Null, empty and exactly ten-element lists are ignored, leaving both the field and the stored
	 * value as they were. Any other size is cached and saved, for example [1, 2, 3].
	 */
	public void setDifficultys(ArrayList<Integer> diffs) {
		if (diffs == null || diffs.size() == 0 || diffs.size() == 10) {

		} else {
			this.difficultys = diffs;
			saveDifficultys(diffs);
		}
	}

	/**
	 * Each character is read back as one digit, so "123" becomes [1, 2, 3]. A character that is
	 * not a digit makes Integer.parseInt throw, and the exception reaches loadConfig.
	 */
	private ArrayList<Integer> readDifficultys() {

		ArrayList<Integer> diffs = null;

		SharedPreferences sp = context.getSharedPreferences("autobrow", Context.MODE_PRIVATE);
		String setStr = sp.getString(key_difficulty, null);

		if (setStr == null || setStr.trim().length() == 0) {
			diffs = null;
		} else {

			diffs = new ArrayList<Integer>();
			for (char i : setStr.toCharArray()) {
				diffs.add(Integer.parseInt(i + ""));
			}
		}

		return diffs;
	}

	/**
	 * Elements are joined without separators, for example [1, 2, 3] becomes "123". Only values
	 * from 0 to 9 read back unchanged, because readDifficultys splits the string one character at
	 * a time.
	 */
	private void saveDifficultys(ArrayList<Integer> diffs) {
		String setStr = "";

		// A null or empty list stores "", which readDifficultys later turns back into null.
		if (diffs == null || diffs.size() == 0) {

		} else {

			for (Integer i : diffs) {
				setStr = setStr + i;
			}
		}

		SharedPreferences sp = context.getSharedPreferences("autobrow", Context.MODE_PRIVATE);
		sp.edit().putString(key_difficulty, setStr).commit();
	}

	/**
	 * Builds a new list of the nine values 1 through 9 on every call, without reading the
	 * preferences.
	 */
	public static ArrayList<Integer> getDifficultysOver0() {

		ArrayList<Integer> difficultys = new ArrayList<Integer>();

		for (int i = 1; i <= 9; i++) {
			difficultys.add(i);
		}

		return difficultys;
	}

}
