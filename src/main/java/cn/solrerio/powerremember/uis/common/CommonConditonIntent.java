/*
 * Abstract base that pairs a name with a destination Activity class. Each subclass implements
 * startIntent to check the user's state before it navigates. The finishSelf flag decides whether
 * the calling Activity closes afterwards.
 */
package cn.solrerio.powerremember.uis.common;

import android.app.Activity;

public abstract class CommonConditonIntent {
	protected String intentName;
	protected Class destClass;

	public CommonConditonIntent(String intentName, Class destClass) {
		super();
		this.intentName = intentName;
		this.destClass = destClass;
	}

	public String getIntentName() {
		return intentName;
	}

	public void setIntentName(String intentName) {
		this.intentName = intentName;
	}

	public Class getDestClass() {
		return destClass;
	}

	public void setDestClass(Class destClass) {
		this.destClass = destClass;
	}

	abstract public void startIntent(Activity fromActivity, boolean finishSelf);

}
