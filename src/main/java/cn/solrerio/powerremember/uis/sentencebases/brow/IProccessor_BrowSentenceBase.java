/*
 * Actions the browse screen asks of its processor: refresh the local sentence-base list, or delete
 * one base.
 */
package cn.solrerio.powerremember.uis.sentencebases.brow;

import cn.solrerio.powerremember.beans.SentenceBase;

public interface IProccessor_BrowSentenceBase {

	/*** 刷新本地已有的例句库列表 ***/
	public void freashLocalInclude();

	/*** 删除指定例句库 ***/
	public void delSentenceBase(SentenceBase destSentenceBase);
}
