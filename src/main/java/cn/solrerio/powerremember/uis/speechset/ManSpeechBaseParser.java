/*
 * Points the speech configuration at a downloaded voice-base file and reloads the speaker from it
 * in the background, then reports the outcome to a listener. parseBase checks the extension and
 * changes the config; autoProcess_basefile runs the reload in an AsyncTask and, once it finishes,
 * inspects the speaker to choose the single result callback. The volatile working flag is set at
 * the start of parseBase and cleared by parseFinish, so isWorking is true only while a parse is in
 * progress.
 */
package cn.solrerio.powerremember.uis.speechset;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import cn.solrerio.powerremember.speach.beans.BaseInfo;
import cn.solrerio.powerremember.speach.manspeechbaseresolve.AbstractManSpeechBaseReader;
import cn.solrerio.powerremember.speech.ManSpeeker;
import cn.solrerio.powerremember.speech.SpeechConfig;
import cn.solrerio.powerremember.speech.SpeechManager;

public class ManSpeechBaseParser {

	private static ManSpeechBaseParser worker;
	private volatile boolean working = false;

	private ManSpeechBaseParser() {

	}

	public static ManSpeechBaseParser getInstance() {
		if (worker == null) {
			worker = new ManSpeechBaseParser();
		}
		return worker;
	}

	public boolean isWorking() {
		return working;
	}

	public void parseBase(String destFilePath, String destFileName,
			IManSpeechBaseParseListener listener) {

		working = true;

		String destFileNameWithPath = destFilePath + destFileName;

		// The name must be non-empty and end in "prps", such as "basic.prps"; any other name only
		// reports the failed check and ends the parse without touching the config.
		if (destFileName.length() != 0 && destFileName.endsWith("prps")) {
			// 使用解析器
			// 修改default config
			SpeechConfig config = SpeechManager.getSpeechConfig();
			// The config is changed before parsing, so the reload below reads the new file.
			config.setDataPath(true, destFileNameWithPath);

			if (listener != null) {
				listener.onCheckBaseFileExtName(true, destFileNameWithPath);
			}

			// 自动解析
			autoProcess_basefile(listener);
		} else {
			// 不是真人语音文件
			if (listener != null) {
				listener.onCheckBaseFileExtName(false, destFileNameWithPath);
			}
			parseFinish();
		}
	}

	private void autoProcess_basefile(final IManSpeechBaseParseListener listener) {
		if (listener != null) {
			listener.onStartWork();
		}

		new AsyncTask<Void, Void, Exception>() {

			ProgressDialog pd = null;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Exception doInBackground(Void... params) {
				// Any exception from the reload is returned rather than thrown, so onPostExecute,
				// running on the UI thread, can report it.
				try {
					// 解析真人语音并配置
					SpeechManager.getManSpeeker().initFromConfig(true);
				} catch (Exception e) {
					return e;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Exception result) {
				super.onPostExecute(result);

				// The speaker is inspected only after the background reload has finished, so these
				// values come from the new file.
				ManSpeeker mansSpeeker = SpeechManager.getManSpeeker();
				BaseInfo baseInfo = mansSpeeker.getBaseInfo();
				AbstractManSpeechBaseReader baseReader = mansSpeeker
						.getBaseReader();

				// 处理结果
				parseFinish();

				if (result != null) {// 异常
					if (listener != null) {
						listener.onParseResult_Exception(result);
					}
				} else {

					// The checks run in this order and the first one that fails decides the single
					// callback: file present, base info present, reader present, then version.
					if (!mansSpeeker.hasBaseFile()) {
						// 找不到真人语音文件
						if (listener != null) {
							listener.onParseResult_CannotFindBaseFile();
						}
					} else if (baseInfo == null) {
						// 库信息为空
						if (listener != null) {
							listener.onParseResult_failed4baseInfo();
						}
					} else if (baseReader == null) {
						// 解析器为空
						if (listener != null) {
							listener.onParseResult_failed4parserNull();
						}
					} else if (baseInfo.BaseReaderVersion > 2) {
						// 库解析器版本不匹配
						if (listener != null) {
							listener.onParseResult_failed4parserVersioinTooLow();
						}
					} else {
						// 解析成功
						if (listener != null) {
							listener.onParseResult_Success();
						}
					}
				}
			}
		}.execute();
	}

	private void parseFinish() {
		working = false;
	}
}
