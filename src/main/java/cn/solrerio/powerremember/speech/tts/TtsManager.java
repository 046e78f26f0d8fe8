/*
 * Facade over the IFlySpeeker singleton for app-level init, availability checks and release. Call
 * init first: until it finds the speech service installed, isSpeechWorkAble returns false.
 */
package cn.solrerio.powerremember.speech.tts;

import cn.solrerio.powerremember.speech.tts.ifly.IFlySpeeker;
import cn.solrerio.tools.appFrame.App;

public class TtsManager {

	private static TtsManager instance;

	private TtsManager() {
	}

	public static TtsManager getInstance() {
		if (instance == null) {
			instance = new TtsManager();
		}
		return instance;
	}

	public void release() {
		IFlySpeeker.getInstance().release();
	}

	public boolean isSpeechWorkAble(){
		return IFlySpeeker.getInstance().isCanSpeekNow();
	}
	
	public void init() {
		IFlySpeeker.getInstance().init(App.getApp());
	}

}
