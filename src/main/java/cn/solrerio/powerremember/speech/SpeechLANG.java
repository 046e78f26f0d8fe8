package cn.solrerio.powerremember.speech;

/**
 * Picks the route: CN goes straight to TTS, and EN tries recorded voices first.
 */
public enum SpeechLANG {

	EN, CN
}
