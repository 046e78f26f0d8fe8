/*
 * Contract for starting an import of a wpr word base from a file path.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport_wpr;

public interface IProccessor_LocalImportWordBase_wpr {

	void localImportWordBase(String wprFilePath);

}
