/*
 * Turns text-to-speech load callbacks into toasts on the given activity and log lines. The Chinese
 * and English success callbacks always show a short toast. Every failure callback shares one flag,
 * so only the first failure of any kind is shown and later ones are only logged. The exception is
 * notify_TtsFunctionFailed, which logs only on that first time. The flag is never reset, so only a
 * new instance can show failures again.
 */
package cn.solrerio.powerremember.uis.speechset;

import android.app.Activity;
import android.widget.Toast;

import cn.solrerio.powerremember.speech.tts.ITtsLoadListener;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

public class TtsEngineChangeListener implements ITtsLoadListener {

	/**
	 * Context for every toast, held for the whole life of the listener.
	 */
	private Activity fromActivity;

	public TtsEngineChangeListener(Activity fromActivity) {
		this.fromActivity = fromActivity;
	}

	// fail只提示一次，避免tts引擎相关失败导致众多提示
	private boolean failNotifyed = false;

	@Override
	public void notify_TtsFunctionFailed() {
		if (!failNotifyed) {
			failNotifyed = true;
			Toast.makeText(fromActivity, "未能加载引擎功能，请检查。", Toast.LENGTH_LONG)
					.show();
			Debuger.tempLog6("tts function failed");
		}

	}

	@Override
	public void notify_CN_success() {
		Debuger.tempLog6("cn success");
		Toast.makeText(fromActivity, "中文引擎朗读加载成功", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void notify_CN_Failed_missingData() {
		Debuger.tempLog6("cn fail missdata");
		if (!failNotifyed) {
			failNotifyed = true;
			Toast.makeText(fromActivity, "中文引擎数据丢失，请检查。", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void notify_CN_Failed_notSupported() {
		Debuger.tempLog6("cn fail not supported");
		if (!failNotifyed) {
			failNotifyed = true;
			// Prefixing "" makes the shared message a String even when it is null, in which case
			// the toast shows "null".
			Toast.makeText(fromActivity, "" + SpeechSetActivity.selfOpTtsStr,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void notify_EN_success() {
		Debuger.tempLog6("en success");
		Toast.makeText(fromActivity, "英文引擎朗读加载成功", Toast.LENGTH_SHORT).show();

	}

	@Override
	public void notify_EN_Failed_missingData(String engineName) {
		Debuger.tempLog6("en failed miss data");
		// engineName is only logged; the toast text does not include it.
		Debuger.tempLog6("default Engine=" + engineName);
		if (!failNotifyed) {
			failNotifyed = true;
			Toast.makeText(fromActivity, "提示：" + SpeechSetActivity.selfOpTtsStr,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void notify_EN_Failed_notSupported() {
		Debuger.tempLog6("en not supported");
		if (!failNotifyed) {
			failNotifyed = true;
			Toast.makeText(fromActivity, "" + SpeechSetActivity.selfOpTtsStr,
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void notify_TtsDefaultEngineIsEmpty() {
		Debuger.tempLog6("tts default engine empty");
		if (!failNotifyed) {
			failNotifyed = true;
			Toast.makeText(fromActivity, "默认引擎失效，请重新选择默认引擎",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void notify_TtsDefaultEngineCannotApply() {
		Debuger.tempLog6("notify_TtsDefaultEngineCannotApply 222");
		if (!failNotifyed) {
			failNotifyed = true;
			Toast.makeText(fromActivity, "默认引擎不能加载，请重新选择",
					Toast.LENGTH_LONG).show();
		}

	}

}
