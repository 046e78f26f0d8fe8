/*
 * Single-method contract for starting a local import from a given file name.
 */
package cn.solrerio.powerremember.strangewordbase.importer.kingword;

public interface IProccessor_LocalImportStrange_king
{
	void localImportSentenceBase(String fileName);
}
