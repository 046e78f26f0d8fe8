// iFly engine init callback (stand-in, see SpeechSynthesizer); code 0 means success.
package com.iflytek.speech;

public interface InitListener
{
	void onInit(ISpeechModule module, int code);
}
