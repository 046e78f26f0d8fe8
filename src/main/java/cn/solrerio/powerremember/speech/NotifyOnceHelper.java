/*
 * A callback object whose one hook, ttsIsNotSupported, does nothing unless a subclass overrides
 * it, so a plain instance can be passed where no reaction is wanted.
 */
package cn.solrerio.powerremember.speech;

/**
 * Handed to the speech calls by the screens that speak. A screen overrides
 * {@link #ttsIsNotSupported()} to learn that text-to-speech can not speak, so it stops
 * waiting for a completion callback that will not come.
 */
public class NotifyOnceHelper {

	public NotifyOnceHelper() {
	}

	/** Called when text-to-speech is not supported; by default nothing needs to be done. */
	public void ttsIsNotSupported() {
	}
}
