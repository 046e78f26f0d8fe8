package cn.solrerio.powerremember.uis.wordbases.localImport;

/**
 * Import status callbacks; the file-not-found and IO failures arrive from the background thread.
 */
public interface IUI_LocalImport {

	void notifyWaitingImport();

	void notifyImportCompleted(Integer result);

	void notifyFileNotfound();

	void notifyIOException();

	void notifyHasImport(int importCnt);

	void notifyCanceledImport();

}
