/*
 * Callbacks that ManSpeechBaseParser reports through: the file-extension check, the start of
 * background work, and, when the extension is accepted, one of the result callbacks.
 */
package cn.solrerio.powerremember.uis.speechset;

public interface IManSpeechBaseParseListener {
	void onStartWork();

	void onCheckBaseFileExtName(boolean isRightFileFormat,
			String destFileNameWithPath);

	void onParseResult_failed4parserVersioinTooLow();

	void onParseResult_failed4parserNull();

	void onParseResult_failed4baseInfo();

	void onParseResult_CannotFindBaseFile();

	void onParseResult_Success();

	void onParseResult_Exception(Exception result);
}
