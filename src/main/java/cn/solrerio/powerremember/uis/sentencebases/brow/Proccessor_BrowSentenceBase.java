/*
 * Lists the sentence bases stored on the device and deletes them on request. Each refresh first
 * fills an in-memory cache from the catalogue XML, preferring the internal-storage copy over the
 * bundled asset. It then rebuilds the local list only from database files named sentences_*.db and
 * hands it synchronously to the UI callback. The same localIncludeSentenceBaseList instance is
 * passed every time, and deletion edits it in place before passing it again.
 */
package cn.solrerio.powerremember.uis.sentencebases.brow;

import cn.solrerio.powerremember.beans.SentenceBase;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.xml.XmlTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/***
 * 浏览本机已有例句库
 ***/
public class Proccessor_BrowSentenceBase implements
		IProccessor_BrowSentenceBase {
	private static String SentenceBaseXmlFileName = "sentencebases2.xml";

	private ArrayList<SentenceBase> allSentenceBaseList = new ArrayList<SentenceBase>();// 在线官方例句库列表
	private ArrayList<SentenceBase> localIncludeSentenceBaseList = new ArrayList<SentenceBase>();// 本地已有的例句库

	private IUI_BrowSentenceBase mUI;

	/**
	 * Accepts names that start with "sentences_" and end with ".db", ignoring case, and rejects
	 * null names.
	 */
	private FilenameFilter filter = new FilenameFilter() {
		String temp;

		@Override
		public boolean accept(File dir, String filename) {
			boolean result = false;
			if (filename != null) {
				temp = filename.toLowerCase();
				if (temp.startsWith("sentences_")
						&& temp.endsWith(".db")) {
					result = true;
				}
			}
			return result;
		}
	};

	public Proccessor_BrowSentenceBase(IUI_BrowSentenceBase ui) {
		mUI = ui;
	}

	// 辅助控制流程

	@Override
	public void freashLocalInclude() {

		prepareAllBaseInfo(true, false);
		selectLocalInclude();// 根据本地文件，找出本地已有的例句库列表

		mUI.notifySentenceBaseListLoaded(localIncludeSentenceBaseList);
	}

	@Override
	public void delSentenceBase(SentenceBase destSentenceBase) {
		File dbFile = App
				.getApp()
				.getDatabasePath(
						WordBase.getSentenceDBFile(destSentenceBase.getName())
						);
		// The list entry is removed even when no file existed; removal matches by
		// SentenceBase.equals.
		if (dbFile.exists()) {
			dbFile.delete();
		}
		localIncludeSentenceBaseList.remove(destSentenceBase);
		mUI.notifySentenceBaseListLoaded(localIncludeSentenceBaseList);
	}

	// 作为服务功能

	private void proccessLocalNoXml() {
		// 找不到列表xml时忽略

	}

	private void proccessXmlFileBad(boolean isXmlIsFromAssert) {
	}

	private ArrayList<SentenceBase> prepareAllBaseInfo(boolean canUseOldData,
			boolean mustFromAssert) {
		ArrayList<SentenceBase> list = null;
		ArrayList<HashMap<String, String>> rDataList;
		// The cache is reused only when allowed and non-empty, so an empty cache, e.g. from a
		// catalogue holding only a header row, forces a re-read next time.
		if (canUseOldData && allSentenceBaseList.size() > 0) {// 优先使用缓存在内存的数据
			list = allSentenceBaseList;

		} else {// 如果有在内部本地存储中的话，先使用它
			boolean exist, isXmlIsFromAssert = false;
			InputStream is = null;
			File dir = App.getApp().getFilesDir();
			File xmlFile = new File(dir, SentenceBaseXmlFileName);

			exist = xmlFile.exists();
			if (mustFromAssert) {
				exist = false;
			}

			// If the internal file vanishes between exists() and opening, is stays null and the
			// asset is not tried.
			if (exist) {
				try {
					is = new FileInputStream(xmlFile);// 内部本地存储中的
				} catch (FileNotFoundException e) {

				}
			} else {
				isXmlIsFromAssert = true;// 程序的assert中的
				try {
					is = App.getApp().getAssets()
							.open(SentenceBaseXmlFileName);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// With no readable source nothing is cached, and null is returned.
			if (is == null) {
				proccessLocalNoXml();
			} else {
				try {
					rDataList = XmlTool.phraseLv21XmlInputStrem2Object(is);

				} catch (Exception e) {
					proccessXmlFileBad(isXmlIsFromAssert);
					try {
						is.close();
					} catch (Exception e2) {
					}
					// A parse failure returns null and leaves the previous cache untouched.
					return list;
				}
				allSentenceBaseList.clear();
				int cnts = rDataList.size();
				// Row 0 is a header, so e.g. 4 parsed rows yield 3 bases, while 0 or 1 rows leave
				// the cache empty.
				if (cnts >= 2) {// 至少大于一行，一行为标题行，不处理
					for (int i = 1; i < cnts; i++) {
						allSentenceBaseList
								.add(SentenceBase
										.parseWordBaseFromHashMap(rDataList
												.get(i)));
					}
				}
				try {
					is.close();
				} catch (Exception e) {
				}
				list = allSentenceBaseList;
			}
		}

		return list;
	}

	/***
	 * 根据本地文件，找出本地已有的例句库列表
	 ***/
	private void selectLocalInclude() {
		localIncludeSentenceBaseList.clear();
		addSelfBase();
	}

	/*** 将本地的例句库文件纳入本地已有库list ***/
	private void addSelfBase() {
		String fileName;
		String baseName;
		SentenceBase sb;
		
		// 借任意文件名取得数据库目录，遍历其中"sentences_"开头、".db"结尾的文件
		File dirFile = App.getApp().getDatabasePath("xxx").getParentFile() ;
		File[] subs = dirFile.listFiles(filter);
		if (subs == null) {
			return;
		}
		
		for (File file : subs) {
			fileName = file.getName();
			int len = fileName.length() ;
			// "sentences_" plus ".db" is 13 characters, so only longer names give a non-empty base
			// name; e.g. "sentences_abcd.db" (17 chars) gives substring(10, 14) = "abcd", keeping
			// the file's original case.
			if(len > 13){
				// 去掉"sentences_"前缀和".db"后缀
				baseName = file.getName().substring(10, len-3);
				sb = new SentenceBase();
				sb.setName(baseName);
				// Size in whole KB, truncated: a 1500-byte file gives 1, and anything under 1024
				// bytes gives 0.
				sb.setFileSize((int) (file.length()/1024L));
				localIncludeSentenceBaseList.add(sb);
			}
		}
	}
}
