/*
 * Gates entry to the friend area on the user's state. If no user is logged in, it shows a toast
 * and opens the login screen. If the user is logged in but has no sex or nickname set, it opens
 * the profile editor instead. Both redirects carry this object's name under EXTRA_INTENT_NAME, so
 * a screen that later calls GlobalConditionIntents.doTaskInIntent can rebuild this check.
 */
package cn.solrerio.powerremember.uis.common;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.solrerio.powerremember.uis.task.done.study.StudyActivity;
import cn.solrerio.tools.appFrame.util.StrTool;

import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.uis.login.LoginActivity;
import com.obvinex.permit.uis.usercenter.edit.UserInfoEditActivity;
import com.obvinex.permit.worker.globalmanager.usermanager.UserManager;

public class ConditionIntent_FriendCenter extends CommonConditonIntent {

	public ConditionIntent_FriendCenter() {
		super(GlobalConditionIntents.INTENT_NAME_FRIENDCENTER, StudyActivity.class);
	}

	@Override
	public void startIntent(Activity fromActivity, boolean finishSelf) {
		// Login is checked first, so the profile check below only runs for a logged-in user.
		if (!checkUserCondition_loginState()) {
			Toast.makeText(fromActivity, "亲,登录后大家才能互动哟...",
					Toast.LENGTH_LONG).show();
			Intent it = new Intent(fromActivity, LoginActivity.class);
			// The "autologin" flag is set only on the login Intent, not on the profile-editor
			// Intent.
			it.putExtra("autologin", true);
			it.putExtra(GlobalConditionIntents.EXTRA_INTENT_NAME,
					GlobalConditionIntents.INTENT_NAME_FRIENDCENTER);
			fromActivity.startActivity(it);
			// finishSelf is applied after startActivity, so the new screen is already queued when
			// the caller closes.
			if (finishSelf) {
				fromActivity.finish();
			}
		} else if (!checkUserCondition_userInfoState()) {
			Toast.makeText(fromActivity, "亲,请先选择性别和昵称...",
					Toast.LENGTH_LONG).show();
			Intent it = new Intent(fromActivity, UserInfoEditActivity.class);
			it.putExtra(GlobalConditionIntents.EXTRA_INTENT_NAME,
					GlobalConditionIntents.INTENT_NAME_FRIENDCENTER);
			fromActivity.startActivity(it);
			if (finishSelf) {
				fromActivity.finish();
			}
		} else {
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

	/**
	 * Requires non-empty sex and nickname values; a null user also gives false.
	 */
	private static boolean checkUserCondition_userInfoState() {
		UserInfo uinfo = UserManager.getInstance().getUserInfo();
		if (uinfo == null) {
			return false;
		} else {
			if (StrTool.isEmpty(uinfo.getUser_sex())
					|| StrTool.isEmpty(uinfo.getUser_nickname())) {
				return false;
			}
		}
		return true;
	}

}
