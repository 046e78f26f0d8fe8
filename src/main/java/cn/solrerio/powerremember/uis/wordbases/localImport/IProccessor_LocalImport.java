/*
 * Operations the import screen calls to start, cancel and release a local import.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport;

public interface IProccessor_LocalImport {

	void asyncImportData(String fileName, String baseName);

	void cancelImport();

	void destroy();

}
