// iFly speech module type (stand-in, see SpeechSynthesizer).
package com.iflytek.speech;

public interface ISpeechModule
{
}
