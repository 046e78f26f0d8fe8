/*
 * Follows the same contract as Proccessor_BrowSentenceBase, with the same catalogue loading and
 * deletion, but draws the local list from the catalogue itself. A base counts as present only if
 * it is listed in sentencebases2.xml and WordBase.checkSentencebase accepts its name. Database
 * files not named in the catalogue therefore never appear, and when no catalogue can be loaded the
 * list is empty.
 */
package cn.solrerio.powerremember.uis.sentencebases.brow;

import cn.solrerio.powerremember.beans.SentenceBase;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.xml.XmlTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/***
 * 浏览本机已有例句库
 ***/
public class Proccessor_BrowSentenceBase_OldV0 implements
		IProccessor_BrowSentenceBase {
	private static String SentenceBaseXmlFileName = "sentencebases2.xml";

	private ArrayList<SentenceBase> allSentenceBaseList = new ArrayList<SentenceBase>();//在线官方例句库列表
	private  ArrayList<SentenceBase> localIncludeSentenceBaseList = new ArrayList<SentenceBase>();// 本地已有的例句库

	private IUI_BrowSentenceBase mUI;

	public Proccessor_BrowSentenceBase_OldV0(IUI_BrowSentenceBase ui) {
		mUI = ui;
	}

	// 辅助控制流程

	@Override
	public void freashLocalInclude() {

		// Must run before selectLocalInclude, which filters whatever this leaves in
		// allSentenceBaseList.
		prepareAllBaseInfo(true, false);
		selectLocalInclude();// 根据在线列表和本地文件，找出已在本地的在线库列表
		
		mUI.notifySentenceBaseListLoaded(localIncludeSentenceBaseList);
	}

	@Override
	public void delSentenceBase(SentenceBase destSentenceBase) {
		File dbFile = App
				.getApp()
				.getDatabasePath(
						WordBase.getSentenceDBFile(destSentenceBase.getName())
				);
		if (dbFile.exists()) {
			dbFile.delete();
		}
		// Removal matches by SentenceBase.equals; the deleted base stays in allSentenceBaseList,
		// so whether it shows again on the next refresh depends on checkSentencebase.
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
		// Reuses a non-empty cache, while an empty one triggers a fresh read.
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

			if (is == null) {
				proccessLocalNoXml();
			} else {
				try {
					rDataList = XmlTool.phraseLv21XmlInputStrem2Object(is);

				} catch (Exception e) {
					// On a parse failure the old cache stays, so selectLocalInclude then filters
					// the earlier entries, or none.
					proccessXmlFileBad(isXmlIsFromAssert);
					try {
						is.close();
					} catch (Exception e2) {
					}
					return list;
				}
				allSentenceBaseList.clear();
				int cnts = rDataList.size();
				// Skips header row 0, so 3 rows give 2 bases.
				if (cnts >= 2) {// 至少大于一行，一行为标题行，不处理
					for (int i = 1; i < cnts; i++) {
						allSentenceBaseList.add(SentenceBase.parseWordBaseFromHashMap(rDataList.get(i)));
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

	/*** 根据在线列表和本地文件，找出已在本地的在线库列表 ***/
	private void selectLocalInclude() {
		localIncludeSentenceBaseList.clear();
		// Keeps catalogue order, and an empty or unloaded catalogue yields an empty local list.
		for (SentenceBase sbase : allSentenceBaseList) {
			if (WordBase.checkSentencebase(sbase.getName())) {
				localIncludeSentenceBaseList.add(sbase);
			}
		}
	}
}
