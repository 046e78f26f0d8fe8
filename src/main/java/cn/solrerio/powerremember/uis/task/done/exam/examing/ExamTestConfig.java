/*
 * Process-wide settings for the exam screen, created on the first getInstance() call and loaded
 * from the "exam" SharedPreferences. Each setter updates its field and then rewrites both values
 * with a blocking commit, so the memory and stored copies stay in step.
 */
package cn.solrerio.powerremember.uis.task.done.exam.examing;

import android.content.Context;
import android.content.SharedPreferences;

import cn.solrerio.tools.appFrame.App;

public class ExamTestConfig {
	private static ExamTestConfig instance;

	private boolean showNextBtnWhenPass = false;
	/**
	 * Holds milliseconds, as the settings dialog reads it. 3000 is also the default when nothing
	 * is stored.
	 */
	private long waitSecondWhenPass = 3000;

	private String sharedPName = "exam";
	private String key_shownextWhenpass = "shownxwhenp", key_waitSecondWhenpass = "waits2nx";

	private ExamTestConfig() {
		// load
		load();
	};

	public static ExamTestConfig getInstance() {
		// The first call needs App.getApp() to be ready, because the constructor reads the
		// preferences.
		if (instance == null) {
			instance = new ExamTestConfig();
		}
		return instance;
	}

	private void load() {
		SharedPreferences sp = App.getApp().getSharedPreferences(sharedPName,
				Context.MODE_PRIVATE);
		showNextBtnWhenPass = sp.getBoolean(key_shownextWhenpass, false);
		waitSecondWhenPass = sp.getLong(key_waitSecondWhenpass, 3000);
	}

	public boolean isShowNextBtnWhenPass() {
		return showNextBtnWhenPass;
	}

	public void setShowNextBtnWhenPass(boolean showNextBtnWhenPass) {
		this.showNextBtnWhenPass = showNextBtnWhenPass;
		saveData();
	}

	public long getWaitSecondWhenPass() {
		return waitSecondWhenPass;
	}

	public void setWaitSecondWhenPass(long waitSecondWhenPass) {
		this.waitSecondWhenPass = waitSecondWhenPass;
		saveData();
	}

	private void saveData() {
		SharedPreferences.Editor ed = App.getApp().getSharedPreferences(sharedPName,
				Context.MODE_PRIVATE).edit();

		ed.putBoolean(key_shownextWhenpass, showNextBtnWhenPass)
				.putLong(key_waitSecondWhenpass, waitSecondWhenPass).commit();
	}
}
