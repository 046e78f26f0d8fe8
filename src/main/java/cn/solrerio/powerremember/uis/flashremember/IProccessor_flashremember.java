/*
 * Declares what the flash screen hands off: ad setup into a main and a sub container, release on
 * destroy, and reporting of a study span from resume to pause.
 */
package cn.solrerio.powerremember.uis.flashremember;

import android.content.Context;
import android.view.ViewGroup;

import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.itemprovider.ItemSource;

public interface IProccessor_flashremember {

	void initAd(Context context, ViewGroup mainArea, ViewGroup subArea);
	
	void destroy();
	
	void notifyStudyLog(ItemSource mItemSource, ATask taskInfo,
			long startTimeOfResume, long endTimeOfPause);
}
