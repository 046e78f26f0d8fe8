/*
 * Static factory methods that build VIP-related prompt dialogs and return them without showing
 * them, so the caller must call show(). In every dialog the negative button has a null listener,
 * so it only dismisses the dialog. The positive button opens either the login screen or
 * VCenterActivity, starting it from the Context that was passed in. The captured context is final
 * because the anonymous click listeners use it after the method has returned.
 */
package cn.solrerio.powerremember.uis.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;

import com.obvinex.permit.uis.login.LoginActivity;

public class CommonDialogMaker {

	/**
	 * Same dialog as the two-argument version, with loginThenBack set to false, so no extra is
	 * added.
	 */
	public static AlertDialog makeTip2Login4ConvertVip(final Context context) {
		return makeTip2Login4ConvertVip(context, false);
	}

	/**
	 * When loginThenBack is true, the login Intent carries a boolean extra "loginthenback" set to
	 * true; when it is false, the extra is absent.
	 */
	public static AlertDialog makeTip2Login4ConvertVip(final Context context,
			final boolean loginThenBack) {
		AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle("VIP提示")
				.setMessage("本操作需要您先登陆以确认您的VIP身份，")
				.setNegativeButton("一会再说", null)
				.setPositiveButton("好的", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(context, LoginActivity.class);
						if (loginThenBack) {
							it.putExtra("loginthenback", true);
						}
						context.startActivity(it);
					}
				}).create();
		return dlg;
	}

	/**
	 * Same flow as makeTip2Login4ConvertVip, but with a different message and no extra on the
	 * login Intent.
	 */
	public static AlertDialog makeTip2Login4Vip(final Context context) {
		AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle("VIP绑定提示")
				.setMessage("需要您登陆确认您的VIP身份，\n(登陆即可确认  之可断开网络使用)")
				.setNegativeButton("一会再说", null)
				.setPositiveButton("好的", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent it = new Intent(context, LoginActivity.class);
						context.startActivity(it);
					}
				}).create();
		return dlg;
	}

	// 尝试试用次数完成
	public static AlertDialog makeTip2ActiveDialog4TryTimesComplete(
			String functionName, final Context context) {
		// functionName is placed at the start of the message, so a name such as "X" produces a
		// message that begins with "X 试用次数已用完".
		AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle("需要您支持啦")
				.setMessage(
						functionName + " 试用次数已用完，"
								+ "如果您喜欢，请开通VIP可无限次使用全部功能.\n" + "（可免费飞速开通）")
				.setNegativeButton("下次再说", null)
				.setPositiveButton("支持一下", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(context,
								VCenterActivity.class));
					}
				}).create();
		return dlg;
	}

	// VIP过期
	public static AlertDialog makeTip2ActiveDialog4VipTimesOver(
			final Context context) {
		// Shown when the VIP status has run out; its positive button opens VCenterActivity, the
		// same screen used for renewal.
		AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle("感谢支持！")
				.setMessage(
						"   您的VIP身份已经超期啦，\n" + "如果您喜欢给力，请为您的VIP续期，\n"
								+ "(您可以选择开通终身VIP)")
				.setNegativeButton("下次再说", null)
				.setPositiveButton("支持", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(context,
								VCenterActivity.class));
					}
				}).create();
		return dlg;
	}

	// VIP即将到期
	public static AlertDialog makeTip2ActiveDialog4VipWillBeTimesOver2(
			final Context context) {
		// Differs from the expired-VIP dialog only in its title and text; the button action is the
		// same.
		AlertDialog dlg = new AlertDialog.Builder(context)
				.setTitle("VIP即将到期提示")
				.setMessage(
						"感谢您的支持。您的Vip身份即将到期啦，"
								+ "如果您喜欢给力，未避免影响学习，请及时给您的VIP续期，\n"
								+ "(您可以选择开通终身VIP)")
				.setNegativeButton("下次再说", null)
				.setPositiveButton("支持", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(context,
								VCenterActivity.class));
					}
				}).create();
		return dlg;
	}
}
