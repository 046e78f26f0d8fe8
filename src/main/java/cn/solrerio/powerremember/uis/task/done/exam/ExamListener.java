/*
 * A single shared instance receives exam events, passing answer results to ExamWorker and words to
 * SpeechManager for English speech. Every forwarding call catches and drops any exception, so a
 * failed database write or speech request never reaches the exam caller. Exam start and end events
 * are accepted but do nothing.
 */
package cn.solrerio.powerremember.uis.task.done.exam;

import android.widget.Toast;

import cn.solrerio.powerremember.speech.NotifyOnceHelper;
import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.IExamListener;
import cn.solrerio.powerremember.uis.task.done.exam.fromwx.model.ExamModels;
import cn.solrerio.tools.appFrame.App;

public class ExamListener implements IExamListener {
	/**
	 * Kept for the life of the instance and passed to SpeechManager on every speech call.
	 */
	private NotifyOnceHelper notifyOnceHelper = new NotifyOnceHelper();

	private static ExamListener examListener;

	private ExamListener() {
	}

	/**
	 * Given to SpeechManager on each speech call. When SpeechManager reports that activation is
	 * needed, this shows a short toast through the application context, and any failure to show it
	 * is ignored.
	 */
	private SpeechManager.OnManSpeechNeedActiveListener onManSpeechNeedActiveListener = new SpeechManager.OnManSpeechNeedActiveListener() {

		@Override
		public void onManSpeechNeedActive() {
			try {
				Toast.makeText(App.getApp(), "需要您的支持啦！\n真人语音试用次数已用完，请正式开通该功能。", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Created on the first call and returned unchanged on every later call.
	 */
	public static ExamListener getInstance() {
		if (examListener == null) {
			examListener = new ExamListener();
		}
		return examListener;
	}

	@Override
	public void onExamStart(ExamModels.ExamInfo examInfo, long startTime) {
	}

	@Override
	public void onExamEnd(ExamModels.ExamInfo examInfo, long endTime, double correctRate) {
	}

	@Override
	public void wordRight(ExamModels.ExamInfo examInfo, String word, long dateTime) {
		try {
			ExamWorker.getInstance().onExamRight(examInfo, word, dateTime);
		} catch (Exception e) {
		}

	}

	@Override
	public void wordWrong(ExamModels.ExamInfo examInfo, String word, long dateTime) {
		try {
			ExamWorker.getInstance().onExamWrong(examInfo, word, dateTime);
		} catch (Exception e) {
		}

	}

	@Override
	public void speech(String word) {
		try {
			SpeechManager.speech(SpeechLANG.EN, App.getApp(), notifyOnceHelper, word, 0, null, null, null,
					onManSpeechNeedActiveListener);
		} catch (Exception e) {
		}
	}


}
