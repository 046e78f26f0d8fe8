/*
 * Defines the processor side of a study screen, which does the data work for the UI and answers
 * the UI's requests for content. Its calls cover preparation from an Intent, page preloading and
 * page counts, shuffling, changes to the word selection, marking words as remembered, and example
 * sentences from local storage or the network. They also cover ads and study logging. destroy
 * releases whatever the processor holds when the task ends.
 */
package cn.solrerio.powerremember.uis.task.done.study;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.itemprovider_AWords.ContentController;

import java.util.ArrayList;

/**
 * Studier所需处理器接口，此类负责服务于主界面，在上层UI不关注的情况下完成处理逻辑；<br>
 * 同时在上层UI请求时返回所需内容/行为/传递的数据
 */
public interface IProccessor_Study {

	/**
	 * 当等待上层准备时，可调用此方法进行准备操作
	 */
	public void asyncPrepare(Intent intent);

	/**
	 * UI接口销毁，原频道（task）终结时 释放持有的资源！
	 */
	public void destroy();

	public void initBdAd(Context context, ViewGroup adContainer,
			ViewGroup rootView);

	public boolean isSentceUseAble();

	public void updateRemembered(AWord word, Boolean re);// 用户点击标记时

	public void freashSentStateAfterUnlockUI();

	/**
	 * 在所有单词被预先加载到内存中时调用
	 */
	public void notifySelectionSetChange(ArrayList<Integer> intValues);

	/**
	 * Two-list overload of the selection change; only the one-list form is documented, as the call
	 * made once all words are loaded into memory.
	 */
	public void notifySelectionSetChange(ArrayList<Integer> ori,
			ArrayList<Integer> all);

	public void disorder();

	public void requestSpeechSentence(String sent);

	public void showPopAdIfNeeds(Context context);

	/** 预先向后加载某一页 */
	public void asyncPreparePage(int nextPageToLoad);

	public void notifyStudyLog(ATask task, long startTime, long endTime);

	public boolean hasSentenceBase();

	public int getSentceLimit();

	/** 向网络请求例句，阻塞请求！ */
	public String asyncRequestSentence(String sent, int start, int limit);

	public ArrayList<Integer> getDifficultys();

	public void freashPageCnt();

	public ArrayList<String> getLocalSentence(final String word);


	public ContentController getContentController();

}
