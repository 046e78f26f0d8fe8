/*
 * Tries the text-to-speech settings action first and, when no activity answers it, opens the
 * general settings; a failure of that second start is not caught.
 */
package cn.solrerio.powerremember.speech;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's text-to-speech settings, or the system settings where that screen is missing.
 */
public class SystemTtsSettingJumper {

	public void jump2(Activity activity) {
		try {
			activity.startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
		}
	}
}
