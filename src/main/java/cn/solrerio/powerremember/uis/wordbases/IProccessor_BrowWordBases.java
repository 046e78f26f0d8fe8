/*
 * Operations the word-base list screen asks of its processor: load, release, delete.
 */
package cn.solrerio.powerremember.uis.wordbases;

public interface IProccessor_BrowWordBases {
	public void asyncLoadData();

	public void destroy();

	public void delWorBase(String wordBaseName, String tbExtName);
}
