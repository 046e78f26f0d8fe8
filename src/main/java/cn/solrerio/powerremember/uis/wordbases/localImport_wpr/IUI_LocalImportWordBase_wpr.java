/*
 * Callbacks through which an import reports waiting, failure, or success along with the imported
 * word base name.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport_wpr;

public interface IUI_LocalImportWordBase_wpr {

	void notifySuccess(String wordBaseName, String msg);

	void notifyFailed(String msg);

	void notifyWaiting(String msg);

}
