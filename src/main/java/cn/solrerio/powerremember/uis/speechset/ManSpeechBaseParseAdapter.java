/*
 * Gives every IManSpeechBaseParseListener callback an empty body, so callers such as MSBManager
 * override just the results they react to.
 */
package cn.solrerio.powerremember.uis.speechset;

public class ManSpeechBaseParseAdapter implements
		IManSpeechBaseParseListener {

	@Override
	public void onCheckBaseFileExtName(boolean isRightFileFormat,
			String destFileNameWithPath) {
	}

	@Override
	public void onStartWork() {
	}

	@Override
	public void onParseResult_Exception(Exception result) {
	}

	@Override
	public void onParseResult_CannotFindBaseFile() {
	}

	@Override
	public void onParseResult_failed4baseInfo() {
	}

	@Override
	public void onParseResult_failed4parserNull() {
	}

	@Override
	public void onParseResult_failed4parserVersioinTooLow() {
	}

	@Override
	public void onParseResult_Success() {
	}

}
