/*
 * Holds the speech settings as a lazily created singleton backed by the private SharedPreferences
 * file "speechconfig". getInstance reads every field once. The setters change only the in-memory
 * copy, and saveConfig must be called to write them back under the same keys that loadConfig
 * reads.
 */
package cn.solrerio.powerremember.speech;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

public class SpeechConfig {
	/**
	 * True for every type except SPEECHTYPE_ONLY_MAN, including the 0 left when no App existed at
	 * load time.
	 */
	public boolean isNeedTts() {
		return speechType != SPEECHTYPE_ONLY_MAN;
	}

	public static final int SPEECHTYPE_TTS = 1;
	public static final int SPEECHTYPE_ONLY_MAN = 2;
	public static final int SPEECHTYPE_MAN_THEN_TTS = 3;

	private SpeechConfig() {
	}

	private static SpeechConfig instance;

	/**
	 * The first call loads from preferences. If App is not yet available at that point, the fields
	 * keep their Java defaults and are never reloaded for this instance.
	 */
	public static SpeechConfig getInstance() {
		if (instance == null) {
			instance = new SpeechConfig();
			instance.loadConfig();
		}

		return instance;
	}

	private void loadConfig() {
		if (App.getApp() != null) {
			SharedPreferences sp = App.getApp().getSharedPreferences(
					"speechconfig", Context.MODE_PRIVATE);
			// When a key is absent, these defaults apply: man voice then TTS, not a zip file, no
			// path, grouping by first character, the mp3 extension and reader version 1.
			speechType = sp.getInt("speechtype", SPEECHTYPE_MAN_THEN_TTS);
			isZipFile = sp.getBoolean("iszip", false);
			dataPath = sp.getString("datapath", null);
			isClassedByFirstChar = sp.getBoolean("classedByFirstChar", true);
			extNameOfMedia = sp.getString("extnameofmedia", "mp3");
			baseReaderVersion = sp.getInt("baseReaderVersion", 1);
			recordTtsEnginePackageName = sp.getString("recordttsenginepackage", null);
			log("loadCofnig: type="+speechType+"/classed="+isClassedByFirstChar+"/ext="+extNameOfMedia+"/path="+dataPath);
		}
	}

	private void log(String text) {
		Debuger.log("speechConfig", text);
	}

	public void saveConfig() {
		if (App.getApp() != null) {
			SharedPreferences sp = App.getApp().getSharedPreferences(
					"speechconfig", Context.MODE_PRIVATE);
			// All keys go into one edit; commit writes synchronously, and nothing is saved when
			// App is null.
			sp.edit().putInt("speechtype", speechType)
					.putBoolean("iszip", isZipFile)
					.putString("datapath", dataPath)
					.putBoolean("classedByFirstChar", isClassedByFirstChar)
					.putString("extnameofmedia", extNameOfMedia)
					.putInt("baseReaderVersion", baseReaderVersion)
					.putString("recordttsenginepackage", recordTtsEnginePackageName)
					.commit();
			log("saveCofnig: type="+speechType+"/classed="+isClassedByFirstChar+"/ext="+extNameOfMedia+"/path="+dataPath);
		}
	}

	private int speechType;
	private boolean isZipFile;
	private String dataPath;
	private boolean isClassedByFirstChar;
	private String extNameOfMedia;
	private int baseReaderVersion = 1;
	private String recordTtsEnginePackageName;
	
	public int getSpeechType() {
		return speechType;
	}

	public void setSpeechType(int speechType) {
		log("set speechtype=" + speechType);
		this.speechType = speechType;
	}

	public boolean isZipFile() {
		return this.isZipFile;
	}

	public String getDataPath() {
		return this.dataPath;
	}

	/**
	 * The path and the zip flag are set together because ManSpeeker reads the path only when
	 * isZipFile is true.
	 */
	public void setDataPath(boolean isZip, String dataPath) {
		this.isZipFile = isZip;
		this.dataPath = dataPath;
	}

	public boolean isClassedByFirstChar() {
		return isClassedByFirstChar;
	}

	public void setClassedByFirstChar(boolean isClassedByFirstChar) {
		this.isClassedByFirstChar = isClassedByFirstChar;
	}

	public String getExtNameOfMedia() {
		return extNameOfMedia;
	}

	public void setExtNameOfMedia(String extNameOfMedia) {
		this.extNameOfMedia = extNameOfMedia;
	}

	public int getBaseReaderVersion() {
		return baseReaderVersion;
	}

	public void setBaseReaderVersion(int baseReaderVersion) {
		this.baseReaderVersion = baseReaderVersion;
	}

	public String getRecordTtsEnginePackageName() {
		return recordTtsEnginePackageName;
	}

	public void setRecordTtsEnginePackageName(String recordTtsEnginePackageName) {
		this.recordTtsEnginePackageName = recordTtsEnginePackageName;
	}

}
