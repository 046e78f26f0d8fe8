// iFly synthesis callbacks (stand-in, see SpeechSynthesizer). Stub is the base class the SDK's
// remote interface gives callers to extend.
package com.iflytek.speech;

import android.os.RemoteException;

public interface SynthesizerListener
{
	void onSpeakBegin() throws RemoteException;

	void onBufferProgress(int progress) throws RemoteException;

	void onSpeakProgress(int progress) throws RemoteException;

	void onSpeakPaused() throws RemoteException;

	void onSpeakResumed() throws RemoteException;

	void onCompleted(int code) throws RemoteException;

	/**
	 * Plain abstract class; an AIDL Stub also extends android.os.Binder.
	 */
	abstract class Stub implements SynthesizerListener
	{
	}
}
