/*
 * Callbacks through which an import reports success, failure or waiting status text.
 */
package cn.solrerio.powerremember.strangewordbase.importer.kingword;

public interface IUI_LocalImportStrange_king
{
	void notifySuccess(String info);

	void notifyFailed(String info);

	void notifyWaiting(String info);
}
