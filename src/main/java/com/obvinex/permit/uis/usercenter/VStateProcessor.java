/*
 * Pushes the current user's VIP flag into a login UI; a null UI is ignored.
 */
package com.obvinex.permit.uis.usercenter;

import cn.elvonex.prUserSystem.UDActiveUser;

public class VStateProcessor {

	static void freashLoginState(ILoginUI ui) {
		if (ui != null) {
			ui.freashVView(UDActiveUser.currentUser().getVStateService()
					.isInV());
		}
	}
}
