/*
 * Plays words from a single recorded voice-library file. initFromConfig reads a serialized
 * BaseInfo header from the configured data path, gets a reader from BaseReaderFactory and keeps a
 * FileInputStream open on that same file. speech_man_basefile asks the reader for a word's offset
 * and length, then hands the stream's file descriptor and that byte range to MediasPlayerHelper.
 * The volatile flags initCompletd and workAble let other threads see whether loading has ended and
 * whether it succeeded. releaseResource closes the shared stream.
 */
package cn.solrerio.powerremember.speech;

import android.media.MediaPlayer;
import android.widget.Toast;

import cn.solrerio.powerremember.speach.beans.ASpeechInfo;
import cn.solrerio.powerremember.speach.beans.BaseInfo;
import cn.solrerio.powerremember.speach.manspeechbaseresolve.AbstractManSpeechBaseReader;
import cn.solrerio.powerremember.speach.manspeechbaseresolve.BaseReaderFactory;
import cn.solrerio.powerremember.speech.mediaplayerhelper.MediasPlayerHelper;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.util.StrTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;

public class ManSpeeker {

	public BaseInfo getBaseInfo() {
		return baseInfo;
	}

	public AbstractManSpeechBaseReader getBaseReader() {
		return baseReader;
	}

	public boolean isWorkAble() {
		return workAble;
	}

	/**
	 * Null until a header has been read; speech_man_basefile refuses every word while it is null.
	 */
	private volatile BaseInfo baseInfo;
	private AbstractManSpeechBaseReader baseReader;

	/**
	 * False only while a zip load is running; the finally in initFromConfig sets it true again
	 * whether or not the load succeeded.
	 */
	private volatile boolean initCompletd = false;
	private volatile boolean workAble = false;

	/**
	 * Shared stream on the library file; its descriptor, not a path, is what gets passed to
	 * playback.
	 */
	private FileInputStream fisOfBaseFile = null;

	public void releaseResource() {
		if (fisOfBaseFile != null) {
			try {
				fisOfBaseFile.close();
				fisOfBaseFile = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nothing is loaded unless the config marks a zip file and has a non-empty path; otherwise
	 * initCompletd becomes true at once and baseInfo stays null. Exceptions from opening or
	 * deserializing propagate to the caller, but the finally still marks init complete and leaves
	 * workAble unchanged.
	 */
	public void initFromConfig(boolean reCreateFile)
			throws StreamCorruptedException, IOException, ClassNotFoundException {
		baseInfo = null;
		// 查看目前配置哪种真人语音库
		SpeechConfig config = SpeechManager.getSpeechConfig();

		if (config.isZipFile()) {
			// 目前zip语音库
			if (StrTool.isEmpty(config.getDataPath())) {
				// 未设置zip路径
				initCompletd = true;
				return;
			}
			// 将初始化置为未完成
			initCompletd = false;
			// 释放资源
			releaseResource();

			File datafile = new File(config.getDataPath());
			try {
				// 读取语音文件字节流
				fisOfBaseFile = new FileInputStream(datafile);
				// 读取基本信息
				ObjectInputStream ois = new ObjectInputStream(fisOfBaseFile);
				baseInfo = (BaseInfo) ois.readObject();

				if (baseInfo != null) {
					// 获取对应的阅读器
					baseReader = BaseReaderFactory.getReader(baseInfo,
							reCreateFile);
					// Replaces the stream that the ObjectInputStream consumed with a new one on
					// the configured path, so playback gets a descriptor that the header reader
					// does not wrap.
					freashInputStream(true);
				}
				// Set even when the header deserializes to null.
				workAble = true;
			} finally {
				// 将初始化置为已完成
				initCompletd = true;
			}
		} else {
			// 若不是zip单文件 则忽略此操作
			initCompletd = true;
		}
	}

	/**
	 * With mustFreash false, an existing stream is kept and only a missing one is opened. With
	 * true, the old stream is closed and replaced. If the file cannot be opened, the field keeps
	 * its previous value, which may be the stream just closed.
	 */
	private void freashInputStream(boolean mustFreash) {
		if (fisOfBaseFile != null) {
			if (!mustFreash) {
				return;
			}
			try {
				fisOfBaseFile.close();
			} catch (Exception e) {
			}
		}
		try {
			File sourZipFile = new File(SpeechManager.getSpeechConfig()
					.getDataPath());
			fisOfBaseFile = new FileInputStream(sourZipFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always resolves to the app's database path for voice.db.
	 */
	private String getDestDbFileName(String basePath) {
		return App.getApp().getDatabasePath("voice.db").getAbsolutePath();
	}

	public boolean hasBaseFile() {
		SpeechConfig config = SpeechManager.getSpeechConfig();
		File zipFile = new File(config.getDataPath());

		return zipFile.exists();
	}

	public boolean hasIdxFile() {

		SpeechConfig config = SpeechManager.getSpeechConfig();

		File idxFile = new File(getDestDbFileName(config.getDataPath()));

		return idxFile.exists();
	}

	public boolean isInitCompleted() {
		return initCompletd;
	}

	/**
	 * Track which word is being retried and how many attempts it has had across the recursive
	 * calls below.
	 */
	private String trySpeechWord = "";
	private int tryTimes = 0;

	/**
	 * Returns false when no header is loaded, the word is not in the index, the library file is
	 * gone, or playback throws an IOException. Returns true while loading is still running, so
	 * callers treat the word as handled.
	 */
	public boolean speech_man_basefile(final String word2Speech,
			MediaPlayer.OnCompletionListener onCompletionListener, SpeechManager.OnManSpeechNeedActiveListener onManSpeechNeedActiveListener) {
		log("in speech");
		if (baseInfo == null) {
			return false;
		} else {
			ASpeechInfo sinfo = baseReader.readASpeechInfo(word2Speech);
			if (sinfo == null) {
				return false;
			}

			try {
				if (!hasBaseFile()) {
					Toast.makeText(
							App.getApp(),
							("未加载存储卡或真人语音库文件丢失，请检查"),
							Toast.LENGTH_SHORT).show();
					log("in speech10");
					return false;
				}
				if (!initCompletd) {
					Toast.makeText(
							App.getApp(),
							("真人语音库正加载中，请稍候再试.."),
							Toast.LENGTH_SHORT).show();
					log("in speech 20");
					return true;
				}
			} catch (Exception e) {
				return false;
			}

			try {
				long offset = sinfo.getOffset();
				long len = sinfo.getLength();

				// Opens the stream only if none is held.
				freashInputStream(false);

				log("read word=" + word2Speech + ",offset="
						+ offset + ",len=" + len);

				MediasPlayerHelper.getInstance()
						.playMediaByOffsetAndLength(
								fisOfBaseFile.getFD(), offset, len,
								onCompletionListener);
				SpeechManager.onManSpeechSuccess(onManSpeechNeedActiveListener);
				return true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				// retry the same word at most three times
				if (word2Speech.equals(trySpeechWord)) {
					if (++tryTimes > 3) {
						return false;
					} else {
						return speech_man_basefile(word2Speech,
								onCompletionListener, onManSpeechNeedActiveListener);
					}
				} else {
					trySpeechWord = word2Speech;
					tryTimes = 1;
					return speech_man_basefile(word2Speech,
							onCompletionListener, onManSpeechNeedActiveListener);
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	private void log(String string) {
		Debuger.log("manspeeker", string);
	}
}
