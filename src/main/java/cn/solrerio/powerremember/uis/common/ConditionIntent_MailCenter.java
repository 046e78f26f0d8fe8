/*
 * Opens the mail centre for a logged-in user. Without a login it shows a toast and opens the login
 * screen, passing the mail-centre name under EXTRA_INTENT_NAME so the check can be resumed later
 * through GlobalConditionIntents. In both branches finishSelf decides whether the calling Activity
 * closes.
 */
package cn.solrerio.powerremember.uis.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.solrerio.powerremember.uis.mailcenter.MailCenterActivity;

import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.uis.login.LoginActivity;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

public class ConditionIntent_MailCenter extends CommonConditonIntent {

	public ConditionIntent_MailCenter() {
		super(GlobalConditionIntents.INTENT_NAME_MailCENTER, MailCenterActivity.class);
	}

	@Override
	public void startIntent(Activity fromActivity, boolean finishSelf) {
		if (!checkUserCondition_loginState()) {
			Toast.makeText(fromActivity, "亲,登录后大家才能互动哟...",
					Toast.LENGTH_LONG).show();
			Intent it = new Intent(fromActivity, LoginActivity.class);
			// The "autologin" flag and the intent name are put only on the login Intent; the
			// mail-centre Intent carries no extras.
			it.putExtra("autologin", true);
			it.putExtra(GlobalConditionIntents.EXTRA_INTENT_NAME, GlobalConditionIntents.INTENT_NAME_MailCENTER);
			fromActivity.startActivity(it);
			if (finishSelf) {
				fromActivity.finish();
			}
		} else {
			fromActivity.startActivity(new Intent(fromActivity,MailCenterActivity.class));
			if (finishSelf) {
				fromActivity.finish();
			}
		}
	}

	/**
	 * Logged in means UserManager holds non-null user info; nothing else about the profile is
	 * checked.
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
