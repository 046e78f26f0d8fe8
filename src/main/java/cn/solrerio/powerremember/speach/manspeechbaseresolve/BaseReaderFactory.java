/*
 * Picks a reader implementation from BaseInfo.BaseReaderVersion.
 */
package cn.solrerio.powerremember.speach.manspeechbaseresolve;

import cn.solrerio.powerremember.speach.beans.BaseInfo;

import java.io.IOException;

public class BaseReaderFactory {
	public static AbstractManSpeechBaseReader getReader(BaseInfo baseInfo,
			boolean reCreateFile) throws IOException {
		AbstractManSpeechBaseReader reader;
		// Version 1 uses the in-memory map, version 2 the SQLite file and honours reCreateFile;
		// any other value returns null, so callers must check.
		switch (baseInfo.BaseReaderVersion) {
		case 1:
			reader = new BaseResaderV1(baseInfo);
			break;
		case 2:
			reader = new BaseResaderV2(baseInfo, reCreateFile);
			break;
		default:
			reader = null;
			break;
		}
		return reader;
	}
}
