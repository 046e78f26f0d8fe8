/*
 * Contract for a speaker that speaks text with a completion callback and reapplies configured rate
 * and pitch.
 */
package cn.solrerio.powerremember.speech.tts;

import android.media.MediaPlayer.OnCompletionListener;

public interface ITtsSpeeker {

	public boolean speek(String msg, OnCompletionListener onCompletionListener);

	public boolean updateSpeechRateIfCan();

	public boolean updateSpeechPitchIfCan();

}
