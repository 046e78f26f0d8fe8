/*
 * Gives the work dispatcher access to the screen: opening an item's popup, checking whether the UI
 * may still be touched, and reading the current popup, which may be null.
 */
package cn.solrerio.powerremember.uis.flashremember;

import android.view.View;
import android.widget.PopupWindow;

public interface IUIHelper {
	void showPopOfItem(int index, View subView);
	boolean isUILimited();

	PopupWindow getPopupWindow();
}
