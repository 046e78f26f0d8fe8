/*
 * Declares the operations the auto-browse screen asks of its processing layer. These cover
 * preparing from the launching Intent, playing, pausing and stepping through words, sentence and
 * extra-word queries, speech requests, shuffling, difficulty and selection changes, study logging
 * and ads. Apart from three playback state codes, the interface holds no data itself.
 */
package cn.solrerio.powerremember.uis.task.done.autobrow;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import cn.solrerio.powerremember.beans.AWord;

import java.util.ArrayList;

/**
 * 接口中定义了所需要的业务逻辑
 */
public interface IProccessor_AutoBrow {

	/**
	 * The three state codes are distinct values from 1 to 3, and none is 0, so a zeroed int
	 * matches no state.
	 */
	public static final int STATE_NONE = 0x001;// 未开始
	public static final int STATE_PLAYING = 0x002;// 正在播放
	public static final int STATE_PAUSEING = 0x003;// 播放已暂停

	public int getState();

	void registerCallReceiver();

	void unRegisterCallReceiver();
	
	/**
	 * 解锁后，请求检测例句数据库
	 */
	void freashSentStateAfterUnlockUI();

	/**
	 * 查询额外的单词
	 * 
	 * @param extraWord
	 */
	public void querry4ExtraWord(String extraWord);

	/**
	 * 取消查询...
	 */
	void querry4ExtraWord_cancel();

	/**
	 * 请求查询例句
	 */
	void querrySentence(int siblingLimit, String sentenceStr);

	/**
	 * 异步准备
	 * 
	 * @param activityIntent
	 */
	void asyncPrepare(Intent activityIntent);

	/**
	 * 当activity销毁时调用，用于回收一些资源
	 */
	void destroy();

	/**
	 * 暂停播放
	 */
	public void pause();

	/**
	 * 启动播放 (UI层不能主动调用)
	 */
	public void doPlay2CallOnlyByService();

	/**
	 * UI请求播放时调用
	 */
	void play();

	/**
	 * 内部是否正在播放
	 */
	boolean isPlaying();

	/**
	 * 外部UI请求读取下一个
	 */
	void getNext();

	/**
	 * 外部UI请求读取上一个
	 */
	void getPre();

	/**
	 * 请求显示第一个单词
	 */
	public void getFirst();

	public AWord getCurrentWord();

	/**
	 * 通知工作线程，进行sentenceBase数据库的能力检测
	 */
	public void freashExactHasSentenceBase();

	/**
	 * 请求对数据进行重新排序
	 */
	void disorder();

	/**
	 * 外部UI请求朗读
	 * 
	 * @param requestWord
	 */
	void requestSpeechWord(String requestWord);

	/**
	 * 请求朗读例句
	 * 
	 * @param requestSentence
	 */
	void requestSpeechSentence(String requestSentence);

	/**
	 * 判断是否可以打乱
	 */
	boolean disorderAble();

	/**
	 * 返回例句中包含内容数量限制
	 */
	public int getSentceLimit();

	/**
	 * 需要时记录学习位置
	 */
	void notifyLogStudyPosIfNeed();

	public void notifyStudyLog(long totalStudyRecord, long totalStudy);

	/**
	 * 通知难度选择发生变化
	 */
	public void notifyDifficultySetChange(ArrayList<Integer> selectedIndexList);

	/**
	 * 当工作选择的单元发生变化时，发布此通知
	 * 
	 * @param selectedIndexList
	 * @param unSelectedIndexList
	 */
	void notifySelectionSetChange(ArrayList<Integer> selectedIndexList,
			ArrayList<Integer> unSelectedIndexList);

	/**
	 * Returns difficulty values in the same ArrayList<Integer> type that notifyDifficultySetChange
	 * takes.
	 */
	ArrayList<Integer> getDifficultys();

	boolean hasSentenceBase();

	boolean isSentceUseAble();

	/**
	 * 更新已记住标识
	 * 
	 * @param word
	 * @param remembered
	 */
	public void updateRemembered(AWord word, Boolean remembered);

	/**
	 * Difficulty is passed as an int tag, whereas updateRemembered takes a Boolean object and so
	 * can also receive null.
	 */
	public void updateDifficulty(AWord word, int tag);

	/**
	 * Takes a Context plus two separate containers, one for the top and one for the bottom.
	 */
	public void initBdAd(Context context, ViewGroup topContainer,
			ViewGroup bottomContainer);

	/**
	 * 弹出广告
	 * @param context
	 */
	public void showPopAdIfNeeds(Context context);
}
