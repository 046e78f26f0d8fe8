/*
 * Shows the activation screen for one function and acts as the IUI that ActiveProccessor_Point
 * reports to. onCreate reads the function id from the intent and builds the processor and layout
 * only when that id resolves to a function. initFrame wires the pay button to pay, which hands the
 * typed invite code to activeByAlix. All five IUI methods post their work through runOnUiThread
 * and skip it once the activity is finishing. onRestart starts pay again when APayer reports the
 * payer newly installed or upgraded since onCreate, unless successed is true.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter.active;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.ActiveConfig;
import cn.solrerio.powerremember.uis.functionAwardCenter.FunctionsManager;
import cn.solrerio.powerremember.uis.functionAwardCenter.ISimpleFunction;
import cn.solrerio.powerremember.uis.functionCenter.active.aliactivev2.logic.APayer;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import com.obvinex.permit.uis.meiniufunctionmanagercenter.FunctionManageCenterActivity;

import java.text.DecimalFormat;

public class FunctionActiveActivity_Point extends Activity implements IUI {
	/**
	 * Intent extra keys. The function id must be non-negative and match a FunctionsManager entry,
	 * otherwise onCreate shows only an illegal-call toast and sets no layout.
	 */
	public static final String Extra_FunctionId = "funcionId";
	public static final String Extra_UserInfo = "userinfo";
	/**
	 * -1 marks a missing id; it is the default when the intent has no function id extra.
	 */
	private int activeFunctionId = -1;

	/**
	 * Static, so it holds the most recently created instance. toastMsg shows its toasts through
	 * this context rather than through this.
	 */
	private static Context mContext = null;

	private IActiveProccessor proccessor;
	private ISimpleFunction function;

	
	
	
	private ProgressDialog mProgress = null;

	/**
	 * The payer's install state and version as read in onCreate. onRestart compares against them
	 * to decide whether to start payment again.
	 */
	private boolean installedOnStart = false;
	private Integer versionOnStart = null;
	private boolean successed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 预先移除标题，防止屏幕转换时出现问题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 判断安装
		installedOnStart = APayer.isInstalled(this);
		// If reading the version throws, versionOnStart stays null, and that turns off the upgrade
		// check in onRestart.
		try {
			versionOnStart = APayer.getVersion(this);
		} catch (Exception e) {
		}
		mContext = this;
		activeFunctionId = getIntent().getIntExtra(Extra_FunctionId, -1);

		function = FunctionsManager.getInstance().getFunctionInfo(
				activeFunctionId);

		// On a bad id proccessor stays null and no layout is set, so the null checks in pay and
		// onDestroy skip the processor.
		if (activeFunctionId < 0 || function == null) {
			Toast.makeText(this, R.string.common_Illegal_call,
					Toast.LENGTH_LONG).show();
		} else {
			proccessor = new ActiveProccessor_Point(
					activeFunctionId, this);
			initFrame();
			// Keeps the soft keyboard hidden when the screen opens, even though it has a text
			// field.
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

	}

	private TextView view_showInviteCode;
	
	private void initFrame() {

		setContentView(R.layout.functioncenter_active_point);
		((TextView) findViewById(R.id.functioncenter_active_point_functionName))
				.setText(getString(R.string.functionActive_functionname) + ":"
						+ function.getName());
		freashStateInfoOnUI();
		findViewById(R.id.functioncenter_active_point_btn_return)
				.setOnClickListener(onClickListener);
		findViewById(R.id.functioncenter_active_alix).setOnClickListener(
				onClickListener);
		((TextView) findViewById(R.id.functioncenter_active_point_moreinfo))
				.setText(Html.fromHtml(function.getRichIntro()));
		view_showInviteCode = (TextView) findViewById(R.id.functioncenter_active_point_ihaveinvitecode);
		view_showInviteCode.setText(Html.fromHtml("<u><B>" + getString(R.string.functionActive_ihaveinvitecode)+"</B></u>"));
		// Tapping the underlined invite text shows the code field and hides this link.
		view_showInviteCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.functioncenter_active_code).setVisibility(View.VISIBLE);
				view_showInviteCode.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (proccessor != null) {
			proccessor.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (successed) {
			//激活成功，不再跳
		}else {
			// Example: payer absent at start and present on return → pay runs and installedOnStart
			// becomes true, so the next return does not repeat it. Payer present at start with
			// version 5 and now 6 → pay runs and 6 becomes the new baseline.
			boolean installed =  APayer.isInstalled(this);
			if (installed) {
				if (!installedOnStart) {
					installedOnStart = true;
					pay();
				}else {
					log("versionOnStart :" + versionOnStart);
					// The upgrade check runs only if a positive version was read at start. If
					// reading fails now, nowVersion stays -1 and the comparison fails.
					if (versionOnStart!=null&&versionOnStart.intValue() > 0) {
						//可以检查是否升级
						int nowVersion = -1;
						try {
							nowVersion =APayer.getVersion(this);
						} catch (Exception e) {
						}
						if (nowVersion>0&&nowVersion>versionOnStart.intValue()) {
							log("to pay after update");
							//升级了，调起支付
							versionOnStart = nowVersion;
							pay();
						}
					}
				}
			}
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.functioncenter_active_point_btn_return:
				FunctionActiveActivity_Point.this.finish();
				break;
			case R.id.functioncenter_active_alix:
				pay();
				break;
			}
		}
	};

	/**
	 * Sends the trimmed text of the code field whether or not the field was ever made visible. A
	 * failure while showing the tip toast is swallowed.
	 */
	private void pay() {
		if (proccessor != null) {
			proccessor.activeByAlix(FunctionActiveActivity_Point.this, ((EditText)findViewById(R.id.functioncenter_active_code)).getEditableText().toString().trim());
			try {
				Toast.makeText(FunctionActiveActivity_Point.this, R.string.activebyalipay_tip, Toast.LENGTH_LONG).show();
			} catch (Exception e2) {
			}
		}
	}

	private ProgressDialog lastWaitProgressDialog = null;

	
	// 刷新界面上的激活状态
	private void freashStateInfoOnUI() {
		// 如果已经激活，不让激活
		boolean actived = false;
		
		// Function id 10 takes priority. If it is the shown function, its own state decides.
		// Otherwise, if function 10's state is 100, every other function is shown as activated
		// through it. State 100 counts as active in all three branches.
		ISimpleFunction star = FunctionsManager.getInstance().getFunctionInfo(10);
		if (function.getId() == 10)
		{
			if (function.getFunctionState() == 100) {
				actived = true;
			}
			((TextView) findViewById(R.id.functioncenter_active_point_functionState))
			.setText(App.getApp().getString(R.string.functionCenter_state)+":" + function.getStateInfo());
		}
		else if (star.getFunctionState() == 100)
		{
			actived = true;
			((TextView) findViewById(R.id.functioncenter_active_point_functionState))
			.setText(App.getApp().getString(R.string.functionCenter_state)+":" + App.getApp().getString(R.string.functionstate_activedByStarUser));
		}
		else
		{
			if (function.getFunctionState() == 100) {
				actived = true;
			}
			((TextView) findViewById(R.id.functioncenter_active_point_functionState))
			.setText(App.getApp().getString(R.string.functionCenter_state)+":" + function.getStateInfo());
		}
		
		Button alixBtn = (Button) findViewById(R.id.functioncenter_active_alix);

		EditText codeEdit = (EditText) findViewById(R.id.functioncenter_active_code);
		
		// Once activated, both the pay button and the code field are hidden. Otherwise the pay
		// button shows only if ActiveConfig accepts action type 100.
		if (actived) {
			alixBtn.setVisibility(View.GONE);
			codeEdit.setVisibility(View.GONE);
		} else {
			boolean allowAlix = ActiveConfig
					.isActionTypeValid(100);// 是否可以用支付宝支付
			alixBtn.setVisibility(allowAlix ? View.VISIBLE : View.GONE);

			// A function needing more than 500 points triggers a toast saying a newer version may
			// exist.
			if (function.getActiveNeedPoint() > 500) {
				Toast.makeText(this, R.string.common_maybe_hasnewversion,
						Toast.LENGTH_LONG).show();
			}
			// Replaces the name text set in initFrame with the name plus the price:
			// getActiveNeedRmb divided by 100 with two decimals, so 1990 shows as 19.90元.
			DecimalFormat df = new DecimalFormat("#0.00");
			TextView tv = (TextView) findViewById(R.id.functioncenter_active_point_functionName);
			tv.setText(getString(R.string.functionActive_functionname) + ":"
					+ function.getName() + "(" + df.format((double)function.getActiveNeedRmb()/100d) + "元)");

			alixBtn.setText(getString(R.string.functionActive_active_alix));
		}

	}

	// 显示对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only id 0 builds a dialog; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		// 操作中
		case 0:// 等待框
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("操作中，请稍等..");
			break;
		}
		return dialog;
	}

	private void prepareProgressDialog() {
		// 初始化等待框
		progressDialog = null;
		// The field is cleared just above, so this check always passes and every call builds a new
		// dialog. Both its cancel button and a back-key cancel call proccessor.cancelActive.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("请勿退出!\n并保持网络稳定!!!");
			progressDialog.setButton(getString(R.string.common_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							proccessor.cancelActive();
						}
					});
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					proccessor.cancelActive();
				}
			});
		}
	}

	private ProgressDialog progressDialog;

	private Boolean notifyed = null;

	@Override
	public void notifyWaiting(final String msg, Message otherInfo) {
		if (!isRestricted() && !isFinishing()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A new dialog is built for every waiting message, and the message is set
					// before it is shown.
					prepareProgressDialog();
					progressDialog.setMessage(msg);
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
				}
			});
		}
	}

	@Override
	public void notifyDismissWaiting() {
		if (!isRestricted() && !isFinishing()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Dismisses only the dialog progressDialog currently points to.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	public void notifyFailed(final String msg, Message otherInfo) {
		// 失败了
		notifyed = true;
		if (!isRestricted() && !isFinishing()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 关闭等待框
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// Failure text goes to one AlertDialog that is built once and reused, with its
					// message replaced on each call.
					showDialog4Result(msg);
				}
			});
		}
	}

	@Override
	public void notifySuccess(final String msg, Message otherInfo, boolean freashPointLeft) {
		// 成功了
		notifyed = true;
		if (!isRestricted() && !isFinishing()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					log("notifysuccess");
					// 关闭等待框
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					
					
					// Redraws the state text, pay button and code field from the function's
					// current state before the success dialog appears.
					freashStateInfoOnUI();
					String tail = "";
					// A non-empty msg is added on its own line after the fixed success text.
					if (msg != null && msg.length() > 0) {
						tail += "\n" + msg;
					}
					new AlertDialog.Builder(FunctionActiveActivity_Point.this)
							.setTitle("恭喜！提示！！！")
							.setMessage("操作成功！\n" + tail)
							.setPositiveButton("立即和服务器同步!",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The dialog can't be cancelled, so this button is its
											// only exit: it opens FunctionManageCenterActivity and
											// closes this screen.
											startActivity(new Intent(FunctionActiveActivity_Point.this, FunctionManageCenterActivity.class));
											FunctionActiveActivity_Point.this.finish();
										}
									}).setCancelable(false).create().show();
				}
			});
		}
	}

	private void log(String msg) {
		Debuger.log("function", msg);
	}

	private AlertDialog resultDialog;

	private void prepareResultDialog() {
		// Built on first use and kept for later results.
		if (resultDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.functionActive_proccessResult);
			builder.setNegativeButton(R.string.common_ok, null);
			resultDialog = builder.create();
		}
	}

	private void showDialog4Result(String msg) {
		prepareResultDialog();
		resultDialog.setMessage(msg);
		if (!resultDialog.isShowing()) {
			resultDialog.show();
		}
	}
	
	@Override
	public void toastMsg(final String msg, final int duration) {
		// Checks that the activity is still running before posting, and shows the toast through
		// the static mContext.
		if (!this.isFinishing() &&!isRestricted()) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(mContext, msg, duration).show();
				}
			});
		}
	}

}
