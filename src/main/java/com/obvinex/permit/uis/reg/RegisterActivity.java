/*
 * Registration screen. onCreate builds a Proccessor_Reg with the activity itself as its IUI_Reg,
 * checks the device id, wires the submit button and reads whether to return to the caller after
 * success. The button validates the fields and calls reg. The processor then calls notifyWait,
 * notifyWaitCompleted and one outcome method, and each of these is ignored once the activity is
 * finishing or restricted. On success the screen either just finishes or opens UserCenterActivity
 * with the returned UserInfo.
 */
package com.obvinex.permit.uis.reg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;

import com.obvinex.permit.DAO.LocalDataFetcher;
import com.obvinex.permit.entity.UserInfo;
import com.obvinex.permit.uis.usercenter.UserCenterActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements IUI_Reg {

	/**
	 * Intent extra key; when true, a successful registration only closes this screen instead of
	 * opening the user center.
	 */
	public static final String Extra_regThenBack = "loginthenback";

	protected IProccessor_Reg proccessor;

	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText repeatPasswordEditText;

	private Button doRegisterButton;

	private boolean regThenBack = false;

	private ProgressDialog progressDialog = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Only id 0 yields a dialog; every other id returns null.
		case 0:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("操作中,请稍等..");
			break;

		default:
			break;
		}

		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.permit_reg);

		proccessor = new Proccessor_Reg(this);
		// Runs before the views are found. On an unsupported device it only shows a dialog whose
		// button finishes the activity, so onCreate still completes.
		checkRegAble();

		findView();
		initView();

		regThenBack = getIntent().getBooleanExtra(Extra_regThenBack, false);
	}

	private void checkRegAble() {

		// Uses the same acceptance rule as Proccessor_Reg: a trimmed id of three or more
		// characters with no run of fourteen zeros.
		String imei = getImei();

		// 检查设备信息
		if (imei != null && imei.trim().length() >= 3
				&& !imei.trim().contains("00000000000000")) {
			// 设备支持注册
			Toast.makeText(App.getApp(), "MID=" + imei, Toast.LENGTH_LONG)
					.show();
		} else {
			// 设备不支持注册
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("您的设备暂不支持注册账户功能，请联系我们")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							RegisterActivity.this.finish();
						}
					}).create().show();
		}
	}

	private String getImei() {
		return LocalDataFetcher.getInstance().getMachineId();
	}

	protected void onRegSuccess(UserInfo userInfo) {
		Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
		if (regThenBack) {
			finish();
		} else {
			Intent intent = new Intent(this, UserCenterActivity.class);
			// Stored under the key "userinfo"; putExtra accepting it means UserInfo is
			// Serializable or Parcelable.
			intent.putExtra("userinfo", userInfo);
			startActivity(intent);
			finish();
		}
	}

	private void findView() {
		userNameEditText = (EditText) this
				.findViewById(R.id.permit_reg_username);
		passwordEditText = (EditText) this.findViewById(R.id.permit_reg_pwd);
		repeatPasswordEditText = (EditText) this
				.findViewById(R.id.permit_reg_pwd2);

		doRegisterButton = (Button) this.findViewById(R.id.permit_reg_submit);
	}

	private void initView() {
		doRegisterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String userName = userNameEditText.getText().toString().trim();
				// isEmail uses find, so the trimmed text only has to contain an address somewhere
				// to pass.
				if (!CheckEditText.isEmail(userName)) {
					Toast.makeText(
							RegisterActivity.this,
							"请以邮箱作为账户名(不能含有空格等)\n"
									+ "提示:填写真实邮箱可享受更安全的账户服务",
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				String pwd = passwordEditText.getText().toString().trim();
				// The password must be 6 to 30 ASCII letters or digits after trimming; "abc123"
				// passes and "abc12" fails.
				if (!CheckEditText.checkUserNameOrPassword(pwd)) {
					Toast.makeText(RegisterActivity.this,
							"请输入密码a-zA-Z0-9长度大于6(不能含空格)",
							Toast.LENGTH_SHORT).show();
					return;
				}
				String pwd2 = repeatPasswordEditText.getText().toString()
						.trim();

				// Both fields are trimmed before they are compared, so trailing spaces never cause
				// a mismatch.
				if (pwd == null || !pwd.equals(pwd2)) {
					Toast.makeText(RegisterActivity.this, "两次密码不一致",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The validated name is passed again as the email argument.
				proccessor.reg(userName, pwd, userName);
			}
		});
	}

	@Override
	public void notifyRegFailed(String msg) {

		// The restricted and finishing guards, repeated in each callback, let the background task
		// report after the user has left without touching a closing window.
		if (isRestricted()) {
			return;
		}

		if (isFinishing()) {
			return;
		}

		Toast.makeText(this, "注册失败:\n" + msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyWait(String msg) {

		if (isRestricted()) {
			return;
		}

		if (isFinishing()) {
			return;
		}

		// Any earlier dialog is dismissed and replaced, so repeated submits leave one progress
		// dialog on screen.
		prepareProgressDialog();

		progressDialog.show();
	}

	private void prepareProgressDialog() {
		if (progressDialog != null) {

			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			progressDialog = null;
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("请稍等");
		progressDialog.setMessage("操作中...");
	}

	@Override
	public void notifyWaitCompleted(String msg) {

		if (isRestricted()) {
			return;
		}

		if (isFinishing()) {
			return;
		}

		// Closes only the dialog from prepareProgressDialog; the id 0 dialog from onCreateDialog
		// is a separate object.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

	}

	@Override
	public void notifyRegSuccess(UserInfo userInfo) {

		if (isRestricted()) {
			return;
		}

		if (isFinishing()) {
			return;
		}

		onRegSuccess(userInfo);
	}

	/**
	 * Form input rules; each call compiles its pattern anew.
	 */
	private static class CheckEditText {
		// 检查注册用户名&密码输入框是否符合规则
		public static boolean checkUserNameOrPassword(String string) {
			// 6至30位字母或数字
			Pattern patt4 = Pattern.compile("^[a-zA-Z0-9]{6,30}$");
			Matcher mat4 = patt4.matcher(string);
			return mat4.matches();
		}

		// 邮箱校验
		public static boolean isEmail(String pInput) {
			if (pInput == null) {
				return false;
			}

			String Rexp = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
			Pattern p = Pattern.compile(Rexp);
			Matcher m = p.matcher(pInput);
			boolean rs = false;

			// find succeeds on a match anywhere in the input, not only on the whole string.
			if (m.find()) {
				rs = true;
			}

			return rs;
		}
	}
}
