/*
 * Opens PromoteAccActivity for a logged-in user. Otherwise it shows a toast and sends the user to
 * the login screen, passing the "promote_acc" name so a later doTaskInIntent call can retry the
 * check. The finishSelf flag closes the caller after either branch.
 */
package cn.solrerio.powerremember.uis.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.solrerio.powerremember.uis.promoteacc.PromoteAccActivity;

import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.uis.login.LoginActivity;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

public class ConditionIntent_Promote_Acc extends CommonConditonIntent {

	public ConditionIntent_Promote_Acc() {
		super(GlobalConditionIntents.INTENT_NAME_PROMOTE_ACC, PromoteAccActivity.class);
	}

	@Override
	public void startIntent(Activity fromActivity, boolean finishSelf) {
		if (!checkUserCondition_loginState()) {
			Toast.makeText(fromActivity, "亲,需要先登录哟...",
					Toast.LENGTH_LONG).show();
			Intent it = new Intent(fromActivity, LoginActivity.class);
			// The "autologin" flag and the intent name go only on the login Intent; the target
			// screen is started without extras.
			it.putExtra("autologin", true);
			it.putExtra(GlobalConditionIntents.EXTRA_INTENT_NAME,
					GlobalConditionIntents.INTENT_NAME_PROMOTE_ACC);
			fromActivity.startActivity(it);
			if (finishSelf) {
				fromActivity.finish();
			}
		} else {
			fromActivity.startActivity(new Intent(fromActivity, PromoteAccActivity.class));
			if (finishSelf) {
				fromActivity.finish();
			}
		}
	}

	/**
	 * Logged in means UserManager holds non-null user info.
	 */
	private static boolean checkUserCondition_loginState() {
		UserInfo uinfo = UserManager.getInstance().getUserInfo();
		if (uinfo == null) {
			return false;
		} else {
			return true;
		}
	}

}
