/*
 * Looks words up in the BaseInfo map held in memory.
 */
package cn.solrerio.powerremember.speach.manspeechbaseresolve;

import cn.solrerio.powerremember.speach.beans.ASpeechInfo;
import cn.solrerio.powerremember.speach.beans.BaseInfo;

public class BaseResaderV1 extends AbstractManSpeechBaseReader {

	public BaseResaderV1(BaseInfo baseInfo) {
		super(baseInfo);
	}

	@Override
	public ASpeechInfo readASpeechInfo(String word) {
		// The word must be a map key; the stored offset is shifted by OFFSET, e.g. stored 200 with
		// OFFSET 1000 gives 1200, length unchanged.
		ASpeechInfo info = baseInfo.getMap().get(word);

		ASpeechInfo result = new ASpeechInfo(info.getOffset()
				+ baseInfo.OFFSET, info.getLength());

		return result;
	}

	@Override
	public int getBaseVersion() {
		return 1;
	}

}
