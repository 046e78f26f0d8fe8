/*
 * Handles the user's request to quit, given the Context in which to show any UI.
 */
package cn.solrerio.powerremember.uis.home;

import android.content.Context;

public interface IProccessor_Home {

	public void onUserQuit(Context context);
	
}
