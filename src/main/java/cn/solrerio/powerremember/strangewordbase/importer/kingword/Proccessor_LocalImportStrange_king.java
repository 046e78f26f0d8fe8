/*
 * Checks a chosen path and either reports failure to the UI or starts an ImportTask with the path,
 * the UI callback and this processor.
 */
package cn.solrerio.powerremember.strangewordbase.importer.kingword;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.activityFrame.AbstractProccessor;

import java.io.File;

public class Proccessor_LocalImportStrange_king extends AbstractProccessor
		implements IProccessor_LocalImportStrange_king {
	private IUI_LocalImportStrange_king mUI;

	public Proccessor_LocalImportStrange_king(IUI_LocalImportStrange_king ui) {
		super();
		this.mUI = ui;
	}

	@Override
	public void localImportSentenceBase(String fileName) {
		if (!new File(fileName).exists()) {
			mUI.notifyFailed(App.getApp().getString(R.string.common_import_filenotexsit));
		} else {
			// Only the ending is tested, so notes.txt and notestxt both pass, while notes.TXT
			// fails because endsWith is case-sensitive.
			if(!fileName.endsWith("txt")){
				mUI.notifyFailed("请选择有效的txt文件！");
			}else{
				new ImportTask(fileName, mUI, this).execute();
			}
		}
	}
	
	
}
