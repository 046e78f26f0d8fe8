/*
 * Shows a quit dialog summarizing this session's study time and word counts. On confirmation it
 * either finishes the activity or moves its task to the background, depending on a configuration
 * flag.
 */
package cn.solrerio.powerremember.uis.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.GlobalStudyStation;
import cn.solrerio.powerremember.adcontrol.demo.Conf;
import cn.solrerio.powerremember.uis.task.taskMain.MsgDialog;
import cn.solrerio.tools.appFrame.util.DatetimeTool;

public class Proccessor_Home implements IProccessor_Home{

	private Dialog quitDialog = null;
	@Override
	public void onUserQuit(final Context context) {
		showKaDialog(context);
	}
	
	private void showKaDialog(final Context context){
		MsgDialog.DataModel model = new MsgDialog.DataModel();
		model.setTitle("☞ 打卡送免广告特权");
		
		long now = System.currentTimeMillis();
		// Elapsed milliseconds since the recorded app start time. DatetimeTool turns this value
		// into the text shown in the message.
		long time = now - GlobalStudyStation.getInstance().getStartAppTime();
		String timeStr = DatetimeTool.changeASmallTime2Str(time);
		model.setMsg("共花" + timeStr + "学习" 
				+ GlobalStudyStation.getInstance().getLearnedWordsCnt()
				+ "/" + GlobalStudyStation.getInstance().getLearnedWordsTimesCnt()
				+ "单词，学习贵在坚持，请伙伴们监督！" 
				);
		
		model.setShowCancel(true);
		quitDialog = new MsgDialog(context, R.style.dialog, 
				new MsgDialog.OnBtnListener() {
					
					@Override
					public void onSure(){
						// The context must be an Activity, because any other Context makes this
						// cast throw ClassCastException.
						onUserSure2Quit((Activity)context);
					}

					@Override
					public void onButtonClick(MsgDialog dialog, int btnId) {//忽略这个方法
						
					}



				},
				model);
		quitDialog.show();
	}
	
	protected void onUserSure2Quit(Activity ac){
		if(Conf.isDestroyAPPAfterQuit){
			ac.finish();
		} else {
			// moveTaskToBack(true) hides the whole task while leaving the activity alive, so
			// reopening the app returns to it.
			ac.moveTaskToBack(true);
		}
	}

}
