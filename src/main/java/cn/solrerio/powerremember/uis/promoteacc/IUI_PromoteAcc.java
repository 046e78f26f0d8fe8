/*
 * Callbacks the processor uses to display the balance, reach common dialogs and toasts, and ask
 * for a refresh.
 */
package cn.solrerio.powerremember.uis.promoteacc;

import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;

public interface IUI_PromoteAcc {
	void showAcc(String acc);

	ICommonUI getCommonlUI();

	void notifyFreash();
}
