// iFly speech synthesizer (com.iflytek.speech.SpeechSynthesizer). Plain stand-in for the speech
// engine: the iFly service app is not installed, so init reports failure to the InitListener (on
// the main thread), startSpeaking speaks nothing and returns an error code, which also reaches
// the SynthesizerListener's onCompleted so a waiting caller moves on.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class SpeechSynthesizer implements ISpeechModule
{
	/** Error code: the speech service is not installed. */
	public static final int ERROR_NOT_INSTALLED = 21001;

	private final Handler main = new Handler(Looper.getMainLooper());

	public SpeechSynthesizer(Context context, final InitListener listener)
	{
		if (listener != null)
		{
			main.post(new Runnable()
			{
				public void run()
				{
					listener.onInit(SpeechSynthesizer.this, ERROR_NOT_INSTALLED);
				}
			});
		}
	}

	public boolean setParameter(String key, String value)
	{
		return false;
	}

	public int startSpeaking(String text, final SynthesizerListener listener)
	{
		if (listener != null)
		{
			main.post(new Runnable()
			{
				public void run()
				{
					try
					{
						listener.onCompleted(ERROR_NOT_INSTALLED);
					} catch (RemoteException e)
					{
					}
				}
			});
		}
		return ERROR_NOT_INSTALLED;
	}

	public int stopSpeaking(SynthesizerListener listener)
	{
		return 0;
	}

	public boolean isSpeaking()
	{
		return false;
	}

	public boolean destory()
	{
		return true;
	}
}
