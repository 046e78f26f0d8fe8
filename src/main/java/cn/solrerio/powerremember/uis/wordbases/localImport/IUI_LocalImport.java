package cn.solrerio.powerremember.uis.wordbases.localImport;

/**
 * Import status callbacks, all on the main thread.
 */
public interface IUI_LocalImport {

	void notifyWaitingImport();

	void notifyImportCompleted(Integer result);

	void notifyFileNotfound();

	void notifyIOException();

	void notifyHasImport(int importCnt);

	void notifyCanceledImport();

}
