/*
 * Contract for the object that drives the online word-base screen: loading the remote list,
 * importing one base, cancelling either, and releasing resources, with the errType constants as
 * numeric error kinds.
 */
package cn.solrerio.powerremember.uis.wordbases.onlineImport;

import cn.solrerio.powerremember.beans.WordBase;

public interface IProccessor_OnlineImportWordBase {
	public final static int errType_noErr = 0;
	public final static int errType_noNet = 1;
	public final static int errType_Server = 2;
	public final static int errType_other = 3;

	/**
	 * 准备读取在线资源列表
	 */
	public void asyncLoadData();

	/**
	 * 导入一本词库
	 * 
	 * @param wb
	 */
	public void asyncImportWordBase(final WordBase wb);

	/**
	 * 取消当前正在导入的词库
	 */
	public void cancelImporting();

	/**
	 * 取消正在下载的任务(可能存在多种任务，但是任务肯定只可能有一种在下载中)
	 */
	public void cancelDownList();

	/**
	 * 销毁
	 */
	void destroy();

}
