/*
 * Declares what an online sentence-base import processor offers: loading the list and importing
 * one base asynchronously, cancelling either, and destroy for release. The errType constants name
 * error kinds, with 0 meaning no error.
 */
package cn.solrerio.powerremember.uis.sentencebases.onLineImport;

import cn.solrerio.powerremember.beans.SentenceBase;

public interface IProccessor_OnlineImportSentenceBase {
	public final static int errType_noErr = 0;
	public final static int errType_noNet = 1;
	public final static int errType_Server = 2;
	public final static int errType_other = 3;

	/**
	 * 异步，加载数据
	 */
	public void asyncLoadData();

	/**
	 * 下载并导入指定的句库，它会异步执行
	 * 
	 * @param sentenceBase
	 */
	public void asyncImportSentenceBase(SentenceBase sentenceBase);

	/**
	 * 取消导入
	 */
	public void cancelImporting();

	/**
	 * 取消下载列表
	 */
	public void cancelDownList();

	/**
	 * 当销毁此业务逻辑处理类的时候调用此方法
	 */
	public void destroy();

}
