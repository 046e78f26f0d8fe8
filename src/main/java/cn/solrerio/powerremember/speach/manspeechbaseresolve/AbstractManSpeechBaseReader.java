/*
 * Common base for speech-base readers: holds the BaseInfo given at construction and requires a
 * version number and a word lookup returning an ASpeechInfo.
 */
package cn.solrerio.powerremember.speach.manspeechbaseresolve;

import cn.solrerio.powerremember.speach.beans.ASpeechInfo;
import cn.solrerio.powerremember.speach.beans.BaseInfo;

public abstract class AbstractManSpeechBaseReader {
	protected BaseInfo baseInfo = null;

	public AbstractManSpeechBaseReader(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public abstract int getBaseVersion();

	public abstract ASpeechInfo readASpeechInfo(String word);

}
