/*
 * Callbacks a screen implements to start list, auto or exam study of a word base, or to confirm
 * deleting the item at a position.
 */
package cn.solrerio.powerremember.uis.strangewordbase.basemanager;

import cn.solrerio.powerremember.strangewordbase.StrangeWordBaseInfo;

public interface IUI_StrangeWordBase {
	public void notifyStudy_listBrow(StrangeWordBaseInfo info);
	public void notifyStudy_autoBrow(StrangeWordBaseInfo info);
	public void notifyStudy_exam(StrangeWordBaseInfo info);
	
	public void showSure2DelStrangeWordBase(int position);

}
