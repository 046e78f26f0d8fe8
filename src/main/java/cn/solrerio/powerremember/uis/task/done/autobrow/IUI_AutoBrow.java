/*
 * Lists the callbacks through which the processing side tells the auto-browse screen what to
 * display or how to react. They cover single word fields, sentence results, extra-word search
 * progress, shuffle progress, playback interruption and completion, ad outcomes, dialogs and
 * toasts. Every method returns void, so each is a one-way notification.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import android.app.AlertDialog;

import cn.solrerio.powerremember._global.search.CommonSearcher;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.itemprovider_AWords.ContentController;
import cn.solrerio.remembermethod.beans.sence.WordSence;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 此接口定义了通知UI更新时所需要的接口
 */
public interface IUI_AutoBrow {
	/**
	 * The count is passed alongside the list of sentence strings.
	 */
	public void notifySentencesLoaded(int count, ArrayList<String> sentences);

	/**
	 * 当接收到呼叫时，请求自动暂停运行
	 */
	void notifyNeed2PauseByRing();

	/**
	 * Takes the same int siblingLimit parameter that IProccessor_AutoBrow.querrySentence receives;
	 * notifySentenceFailed does too.
	 */
	void notifySentenceNone(int siblingLimit);

	/**
	 * 请求显示例句界面
	 */
	void notifyShowSentences();

	/**
	 * 请求显示中文释义
	 */
	void notifyShowMeaning(String meaning);

	/**
	 * 请求显示当前单词
	 */
	void notifyShowWord(String word);

	/**
	 * 请求显示音标
	 */
	void notifyShowPhonetic(String phonetic);

	public void notifyNoWordGet();

	void notifyInitSelects(String selects);

	void notifySentenceFailed(int siblingLimit);

	public void notifyConfig(AutoBrowConfiger config);

	/**
	 * 通知打乱遍历顺序已完成
	 */
	void notifyDisorderComplete();

	/**
	 * 通知打乱开始了
	 */
	void notifyPrepareDisorder();

	/**
	 * 通知打乱顺序进行中
	 * 
	 * @param current
	 * @param max
	 */
	void notifyDisordering(Integer current, int max);

	/**
	 * 请求删除界面上的内容
	 */
	void notifyClearView();

	public void notifyAutoPlayInterruptted();

	/**
	 * 请求显示构词法等详细信息
	 */
	public void notifyShowFormations(AWord word, List<WordSence> list);

	void notifyHandModeDataGetted();

	public void notiyExtraWordQueryNeedActive();

	public void notifyExtraWordQuerryFailed(String message);

	public void notifyExtraWordQuerryWait(String queryWord);

	/**
	 * Receives the whole CommonSearcher.SearchResult and leaves presenting it to the UI.
	 */
	public void notifyExtraWordQueryComplete(CommonSearcher.SearchResult searchResult);

	public void notifySentenceBaseDamaged();

	public void notifyAutoPlayCompleted();

	void notifyPhraseNoSentence();

	public void notifyTtsInstall();

	public void notifyNeed2PauseByActiveManSpeech();

	public void notiyManSpeechNeedActive();

	public void notifyDialog(AlertDialog dialog);

	public void notifyNoWordSuit();

	/**
	 * The success callback carries a JSONObject, while notifyBdAdFailed carries only a reason
	 * string.
	 */
	void notifyBdAdShow(JSONObject jo);

	void notifyBdAdFailed(String reason);

	void notifyShowSenteceUnlockBtn(boolean show);

	public void notifyWordInfo(AWord word);

	void notifyWaitingLoadData();

	/**
	 * Hands the UI the ContentController once preparation has finished.
	 */
	void notifyPrepareWorkCompleted(ContentController controller);

	void notifyGetNextFailed();

	void notifyGetPreFailed();

	void notifyUserClosePopAd();

	void notifyErrCall();

	/**
	 * Carries the message text and a duration value for the UI's toast.
	 */
	void notifyToastMsg(String msg, int duration);
}
