/*
 * Callback set for text-to-speech loading outcomes: overall failure, default engine empty or
 * unusable, and per-language success, missing data or lack of support.
 */
package cn.solrerio.powerremember.speech.tts;

public interface ITtsLoadListener {

	public void notify_TtsFunctionFailed();

	public void notify_TtsDefaultEngineIsEmpty();

	public void notify_CN_success();

	public void notify_CN_Failed_missingData();

	public void notify_TtsDefaultEngineCannotApply();

	public void notify_CN_Failed_notSupported();

	public void notify_EN_Failed_notSupported();

	public void notify_EN_success();

	public void notify_EN_Failed_missingData(String msg);
}
