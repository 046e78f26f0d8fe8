/*
 * Callbacks through which a processor hands the browse screen its sentence-base list or signals
 * that loading is under way.
 */
package cn.solrerio.powerremember.uis.sentencebases.brow;

import cn.solrerio.powerremember.beans.SentenceBase;

import java.util.ArrayList;

public interface IUI_BrowSentenceBase {

	public void notifySentenceBaseListLoaded(
			ArrayList<SentenceBase> sentenceBaseList);

	public void notifySentenceBaseListLoadingWait();
}
