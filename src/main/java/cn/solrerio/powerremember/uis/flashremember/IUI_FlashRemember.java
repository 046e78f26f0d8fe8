/*
 * Lets other code obtain the shared ICommonUI adapter of the flash screen.
 */
package cn.solrerio.powerremember.uis.flashremember;

import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;

public interface IUI_FlashRemember {

	ICommonUI getCommonUI();

}
