/*
 * Answers fixed build settings from a lazily created singleton: ad sources, the dictionary flag,
 * data folders and free-user limits. The nested FileConfig and ExtraFuncLimit objects are created
 * once with the Conf and are always handed out as the same instances.
 */
package cn.solrerio.powerremember.adcontrol.demo;

import android.os.Environment;

import java.io.File;

/**
 * 本发行版的配置：退出方式、积分墙与横幅广告的来源、是否带核心词典、
 * SD卡上的数据目录，以及免费用户的分组限制。
 */
public class Conf {

	/** 退出时结束应用（true）还是只退到后台（false，如后台下载时） */
	public static boolean isDestroyAPPAfterQuit = true;

	private static Conf instance;

	private final FileConfig fileConfig = new FileConfig();
	private final ExtraFuncLimit extraFuncLimit = new ExtraFuncLimit();

	private Conf() {
	}

	/**
	 * Synchronized so that two threads asking at the same time cannot create two instances.
	 */
	public static synchronized Conf getInstance() {
		if (instance == null) {
			instance = new Conf();
		}
		return instance;
	}

	public OffFact getOffFact() {
		return OffFact.WAPS;
	}

	public BanFact getBanFact() {
		return BanFact.BD;
	}

	/** 是否带核心词典（asset neter.jet） */
	public boolean isIncludeDict() {
		return true;
	}

	public FileConfig getFileConfig() {
		return fileConfig;
	}

	public ExtraFuncLimit getExtraFuncLimit() {
		return extraFuncLimit;
	}

	/**
	 * SD卡上的数据目录（取用时建好）：morenx、morenx/prr、morenx/common/ebasicvoice。
	 */
	public static class FileConfig {

		public File getFileOfMorenx() {
			return dir(new File(Environment.getExternalStorageDirectory(), "morenx"));
		}

		public File getFileOfMorenxPrr() {
			return dir(new File(getFileOfMorenx(), "prr"));
		}

		public File getFileOfMorenxCommonEBasicvoice() {
			return dir(new File(new File(getFileOfMorenx(), "common"), "ebasicvoice"));
		}

		/**
		 * Creates the folder and any missing parents on every call, leaves an existing folder as
		 * it is, and returns the File either way.
		 */
		private static File dir(File f) {
			f.mkdirs();
			return f;
		}
	}

	/**
	 * 免费用户的分组限制（有星级功能的用户不受限）。
	 */
	public static class ExtraFuncLimit {

		/** 调整分组时是否经过限制判断 */
		public boolean isLimitWhenAdjust() {
			return true;
		}

		/** 调整分组时是否限制到免费组数之内 */
		public boolean isLimitGroupWhenAdjust() {
			return true;
		}

		/** 调整分组限制下免费的组数 */
		public int getFreeGroupCntOfGroupAdjustLimitMode() {
			return 3;
		}

		/** 各学习方式下免费的组数 */
		public int getFreeGroupCnt(int studyMode) {
			// studyMode is not read: every mode gets 3 free groups.
			return 3;
		}
	}
}
