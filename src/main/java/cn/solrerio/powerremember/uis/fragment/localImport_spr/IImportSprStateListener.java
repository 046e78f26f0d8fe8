/*
 * Callbacks for an SPR import: a waiting message, success with the imported base name, or failure
 * with an error message.
 */
package cn.solrerio.powerremember.uis.fragment.localImport_spr;

public interface IImportSprStateListener {

	void notifyWaiting(String msg);

	void notifySuccess(String baseName, String msg);

	void notifyFailed(String errMsg);

}
