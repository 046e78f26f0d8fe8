/*
 * Lists the callbacks a study screen implements so that its processor can push results back to it.
 * They cover page counts and page data, configuration loading, shuffle progress, example sentences
 * from local storage and from the network along with their failures, speech requests, ads, toasts,
 * dialogs, list scrolling and extra word lookups. Several are named as stages of one operation,
 * such as notifyPrepareDisorder, notifyDisordering with a percent, and notifyDisorderComplete.
 */
package cn.solrerio.powerremember.uis.task.done.study;

import android.app.AlertDialog;

import cn.solrerio.powerremember._global.search.CommonSearcher;
import cn.solrerio.powerremember.beans.AWord;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 所有Studier频道需要包含此接口，以提供Studier必要的功能/逻辑数据等
 */
public interface IUI_Study {

	public void notifyPageCnt(int cntPage);

	public void notifyListData(int pageNo, ArrayList<AWord> list);

	/** Studier配置文件加载完毕后回调 */
	public void notifyConfigLoaded(StudyConfiger configer);

	/** 准备乱序 */
	public void notifyPrepareDisorder();

	/** 回调，提供乱序进度值 */
	public void notifyDisordering(Integer percent, int barLength);

	/** 乱序完毕回调 */
	public void notifyDisorderComplete();

	/** 通知显示等待读取数据状态 */
	public void notifyWaitingLoadData();

	public void notifySentencesLocalLoaded(final ArrayList<String> sentences,
			final int from, final int to);

	public void notifySentencesNetLoaded(final ArrayList<String> sentences,
			final int page, final int totalPageCnt);

	public void notifySentenceBaseDamaged();

	public void notifyGetSentenceFromNet(final int wid);

	public void requestSpeech(String txt, boolean flush);

	public void requestSpeechSentence(String txt);

	public void unlockSentenceRequest();// 解锁句子请求

	/**
	 * Both sentence failure callbacks carry the word id and the sentence page that would be loaded
	 * next.
	 */
	public void notifySentenceNetFailed(final int wid,
			final int nextSentencePageToLoad);

	public void notifySentenceLocalNone(final int wid,
			final int nextSentencePageToLoad);

	public void notifyBdAdShow(JSONObject extraJson);

	public void notifyBdAdFailed(String msg);

	public void notifyNoWordSuit();

	public void notifyToastMsg(String msg, int time);

	public void showAnimationView_extraFoot();

	public void notifyErrCall();

	public void notifyInitAd();

	public void notifyDialog(AlertDialog ad);// 请求显示一个对话框

	public void notifyUserClosePopAd();

	public void notifyListScrollToItem(int index);

	public void notifyInitSelects(String inflateStr);

	public void notifyExtraWordQuerryWait(String word);

	public void notifyExtraWordQueryComplete(CommonSearcher.SearchResult result);

	/** 需要用户激活操作才可查询额外的 单词信息，请用户设置或激活之后重试 */
	public void notifyExtraWordQuerryNeedActive();

}
