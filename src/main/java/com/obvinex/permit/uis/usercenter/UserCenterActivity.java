/*
 * Drives the user-center screen: it builds the layout, shows the login state, VIP grant and cached
 * QQ profile, and routes button clicks to QQ login, a refresh, the function center, backup and
 * restore. Login outcomes arrive through two ILoginStateListener objects on the one
 * qqLoginProcessor. loginListener is registered in onCreate, doFreash swaps it for freashListener,
 * and both forward to the shared loginUI, which updates views and the wait dialog. Profile JSON
 * comes from the local cache first, then from qqUserInfoProcessor's listener, and is kept in
 * qqUserInfoCache so a later login success can redraw it. Backup and restore report progress
 * through ACallBackListener objects that drive one reusable ProgressDialog.
 */
package com.obvinex.permit.uis.usercenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.mod_basic.afinal.FinalBitmapHelper;
import cn.solrerio.powerremember.uis.common.uimode.CommonUIAdapter;
import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.draw.BitmapTool;
import cn.ud.afinal.bitmap.IBitmapProcessCallBackBeforeShow;
import cn.elvonex.common.net.ACallBackListener;
import cn.elvonex.prUserSystem.LoginState;
import cn.elvonex.prUserSystem.UDActiveUser;
import cn.elvonex.qq.TencentContext;
import cn.elvonex.qq.login.IUDLogin;

import com.obvinex.permit.uis.usercenter.backup.BackupProcessor;
import com.obvinex.permit.uis.usercenter.backup.IBackupProcessor;
import com.obvinex.permit.uis.usercenter.backup.IRestoreProcessor;
import com.obvinex.permit.uis.usercenter.backup.RestoreProcessor;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import org.json.JSONObject;

public class UserCenterActivity extends Activity {

	private View loginingProgressBar;
	private TextView loginStatusTextView;
	private TextView loginAccountName;
	private TextView grantTv;

	private IQQLoginProcessor qqLoginProcessor;
	private ILoginStateListener loginListener;
	private ILoginUI loginUI;
	private IUDLogin deviceLoginProcessor;
	private ICommonUI commonUI;
	private ILoginStateListener freashListener;
	private IFreashUI freashUI;
	private Context context;
	private Animation shake = null;

	/**
	 * Tap counter for click4debugInfo; it is only ever incremented, never reset.
	 */
	int tabTitleClickcnt = 0;

	public static final String Extra_UserInfo = "userinfo";

	// whether do tip user login after turn in;
	public static final String ExtraIsTipLogin = "isTipLogin"; // boolean

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Must run first: it sets the content view and finds grantTv, loginStatusTextView and the
		// progress view, which initLoginObj (through VStateProcessor) and freashLoginState write
		// to straight away.
		initFrame();

		commonUI = new CommonUIAdapter(this);

		// qq login
		initLoginObj();

		// Draws any locally cached profile before registering for updates, so iv_icon and
		// tv_nickname are found here before either path can write to them.
		initUserInfoObj();

		// qq freash
		initFreashObj();

		// freash login state at start
		freashLoginState();

		// Has to come before the tip check below, because shakeLoginBtn plays the animation loaded
		// here.
		initAnimation();

		// data backup && restore
		initWeiyunObj();

		initBackupObj();

		// Runs only after loginUI and commonUI exist, since both are handed in.
		new InitProcessor().init(loginUI, commonUI);

		// Only loginListener is registered at start; doFreash later replaces it with
		// freashListener.
		qqLoginProcessor.regLoginListener(loginListener);

		// whether do tip user login after turn in;
		boolean isTipLogin = getIntent().getBooleanExtra(ExtraIsTipLogin, false);
		// The flag comes with the starting Intent; saved state, where present, keeps it.
		if (savedInstanceState != null) {
			isTipLogin = savedInstanceState.getBoolean(ExtraIsTipLogin, isTipLogin);
		}
		if (isTipLogin) {
			shakeLoginBtn(findViewById(R.id.usercenter_login));
		}

	}

	/**
	 * One progress dialog shared by backup and restore, created lazily by showBackupWaitUI or
	 * updateBackupWaitMsg and kept after dismissal for reuse.
	 */
	private ProgressDialog pd_backup;

	/**
	 * Does nothing while the activity is finishing or restricted; otherwise resets the text to the
	 * wait message and shows the dialog only if it is not already showing, so repeated starts
	 * don't stack dialogs.
	 */
	private void showBackupWaitUI() {
		if (!this.isFinishing() && !this.isRestricted()) {
			if (pd_backup == null) {
				pd_backup = new ProgressDialog(context);
			}
			pd_backup.setMessage(getString(R.string.common_pleasewait));
			if (!pd_backup.isShowing()) {
				pd_backup.show();
			}
		}
	}

	/**
	 * Only hides the dialog; the instance stays in pd_backup for the next operation.
	 */
	private void closeBackupWaitUI() {
		if (!this.isFinishing() && !this.isRestricted() && pd_backup != null) {
			if (pd_backup.isShowing()) {
				pd_backup.dismiss();
			}
		}
	}

	/**
	 * Same lazy create-and-show as showBackupWaitUI but with the caller's text, so a progress
	 * update that arrives before onStart still brings the dialog up.
	 */
	private void updateBackupWaitMsg(String msg) {
		if (!this.isFinishing() && !this.isRestricted()) {
			if (pd_backup == null) {
				pd_backup = new ProgressDialog(context);
			}
			pd_backup.setMessage(msg);
			if (!pd_backup.isShowing()) {
				pd_backup.show();
			}
		}
	}

	private IBackupProcessor backupProcessor;
	private ACallBackListener<String> backupListener;
	private IRestoreProcessor restoreProcessor;
	private ACallBackListener<String> restoreListener;

	/**
	 * Both listeners drive the same pd_backup: onStart opens it, onProgress rewrites its text and
	 * onSuccess or onFailure closes it.
	 */
	private void initBackupObj() {
		backupProcessor = new BackupProcessor();
		restoreProcessor = new RestoreProcessor();
		backupListener = new ACallBackListener<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showBackupWaitUI();
			}

			@Override
			public void onProgress(final int progress) {
				// The dialog text is set through runOnUiThread, since this callback's thread is
				// not fixed here; with progress 40 the message becomes the completed marker
				// followed by "40%".
				runOnUiThread(new Runnable() {
					public void run() {
						updateBackupWaitMsg("完成" + progress + "%");
						loge("progress:" + progress);
					}
				});
				super.onProgress(progress);
			}

			@Override
			public void onSuccess(String t) {
				// Unlike onProgress, this and onFailure touch the dialog and toasts directly, so
				// they rely on being called on the UI thread.
				closeBackupWaitUI();
				Toast.makeText(context, "操作成功！！", Toast.LENGTH_LONG).show();
				Toast.makeText(context, "操作成功！！", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(Throwable t, int errorCode, String strMsg) {
				closeBackupWaitUI();
				Toast.makeText(context, "操作失败" + errorCode + ":" + strMsg,
						Toast.LENGTH_LONG).show();
				Toast.makeText(context, "操作失败" + errorCode + ":" + strMsg,
						Toast.LENGTH_LONG).show();

			}
		};

		// Restore differs from backup only on success, where it shows an alert telling the user to
		// restart the app instead of a toast.
		restoreListener = new ACallBackListener<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showBackupWaitUI();
			}

			@Override
			public void onProgress(final int progress) {
				runOnUiThread(new Runnable() {
					public void run() {
						updateBackupWaitMsg("完成" + progress + "%");
						loge("progress:" + progress);
					}
				});
				super.onProgress(progress);
			}

			@Override
			public void onSuccess(String t) {
				closeBackupWaitUI();
				new AlertDialog.Builder(context).setMessage("还原成功\n请退出给力后重启给力即可！")
						.create().show();
			}

			@Override
			public void onFailure(Throwable t, int errorCode, String strMsg) {
				closeBackupWaitUI();
				Toast.makeText(context, "操作失败 " + errorCode + ":" + strMsg,
						Toast.LENGTH_LONG).show();
				Toast.makeText(context, "操作失败 " + errorCode + ":" + strMsg,
						Toast.LENGTH_LONG).show();
			}
		};
	}

	private void loge(String progress) {
	}

	private IWeiYunProcessor weiyunProcessor;
	private ACallBackListener<String> upload2WeiyunListener;

	private void initWeiyunObj() {
		weiyunProcessor = new WeiYunProcessor();

		upload2WeiyunListener = new ACallBackListener<String>() {

			@Override
			public void onSuccess(String t) {
				Toast.makeText(context, "备份成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Throwable t, int errorCode, String strMsg) {
				Toast.makeText(context,
						"文件上传失败:" + errorCode + "," + strMsg, Toast.LENGTH_SHORT)
						.show();
			}
		};
	}

	private ImageView iv_icon;
	private TextView tv_nickname;
	/**
	 * Last profile JSON passed to freashQQUserInfo; notifyLoginSuccess redraws from it so the icon
	 * is reprocessed for the current login state.
	 */
	private String qqUserInfoCache;
	private IQQUserInfoProcessor qqUserInfoProcessor;
	private ACallBackListener<String> qqUserInfoListener;

	private void initUserInfoObj() {
		iv_icon = (ImageView) findViewById(R.id.usercenter_userIcon);
		tv_nickname = (TextView) findViewById(R.id.usercenter_nickName);

		qqUserInfoProcessor = new QQUserInfoProcessor();
		// Failures are ignored, so the screen keeps whatever profile it last showed.
		qqUserInfoListener = new ACallBackListener<String>() {
			public void onSuccess(String t) {
				freashQQUserInfo(t);
			};

			public void onFailure(Throwable t, int errorNo, String strMsg) {
			};
		};

		// read local cache first.
		String qqUserInfo = qqUserInfoProcessor.fetchLocalData();
		// An empty cache skips drawing and leaves the layout's default icon and name.
		if (!StrTool.isEmpty(qqUserInfo)) {
			freashQQUserInfo(qqUserInfo);
		}

		qqUserInfoProcessor.regUserInfoListener(qqUserInfoListener);
	}

	/**
	 * Stores the JSON first, then parses and applies it inside iv_icon.post, so callers on other
	 * threads reach the views on the UI thread. A null string only updates the cache; any parse or
	 * lookup error is caught and logged, which can leave the views partly updated.
	 */
	protected void freashQQUserInfo(final String t) {
		qqUserInfoCache = t;
		iv_icon.post(new Runnable() {
			public void run() {
				try {
					if (t != null) {
						// Any profile at all hides the cloud-login tip view.
						findViewById(R.id.usercenter_tiplogincloud)
								.setVisibility(View.GONE);
						JSONObject jo = new JSONObject(t);
						log("qquserInfo:" + t);

						String fName = "figureurl_qq_2";
						if (jo.has(fName)) {
							String imgUrl = jo.getString(fName);
							// The old image is cleared before loading, so an empty URL leaves the
							// icon blank rather than stale.
							iv_icon.setImageBitmap(null);

							// icon
							if (!StrTool.isEmpty(imgUrl)) {
								IBitmapProcessCallBackBeforeShow callback = new IBitmapProcessCallBackBeforeShow() {

									@Override
									public void updateBitmapDisplayConfigFirst(
											BitmapDisplayConfig displayConfig) {

									}

									@Override
									public Bitmap process(Bitmap bitmap) {
										// The login state is read when the bitmap arrives, not
										// when the JSON was parsed: ONLINE gives a round-cornered
										// icon with radius 10, and any other state a greyscale one
										// with the same corners.
										if (UDActiveUser.currentUser()
												.getLoginState() == LoginState.ONLINE) {
											return BitmapTool.toRoundCorner(
													bitmap, 10);
										} else {
											return BitmapTool.toRoundCorner(
													BitmapTool
															.toGrayscale(bitmap),
													10);
										}
									}
								};
								FinalBitmapHelper
										.getInstance()
										.getFinalBitmap()
										.display4me(iv_icon, imgUrl, callback);
							}
						}

						fName = "nickname";
						if (jo.has(fName)) {
							String nickName = jo.getString(fName);
							// An empty nickname keeps the text already shown.
							if (!StrTool.isEmpty(nickName))
								tv_nickname.setText(nickName);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					log(e.getMessage());
				}
			}
		});
	}

	/**
	 * A load failure is swallowed and leaves shake null; shakeLoginBtn catches any error from
	 * starting the animation.
	 */
	private void initAnimation() {
		try {
			shake = AnimationUtils.loadAnimation(context, R.anim.shake);// 加载动画资源文件
		} catch (Exception e) {
		}
	}

	/**
	 * Id of the managed wait dialog built in onCreateDialog and used with showDialog and
	 * dismissDialog; 1111 is the restore-confirm dialog.
	 */
	private static final int DIALOGID4WAITTING = 1110;

	/**
	 * Builds the UI and listener that doFreash uses. Compared with loginListener, freashListener
	 * has no one-shot guard, shows the wait dialog on onStart as well, and leaves the login state
	 * alone on failure.
	 */
	private void initFreashObj() {
		freashUI = new IFreashUI() {

			@Override
			public void notifyPleaseLoginFirst() {
				if (!UserCenterActivity.this.isFinishing()
						&& !UserCenterActivity.this.isRestricted()) {
					Toast.makeText(
							context,
							getString(R.string.pleaseLoginFirst) + "\n"
									+ getString(R.string.autofreash),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void notifyFail(String msg) {
				if (!UserCenterActivity.this.isFinishing()
						&& !UserCenterActivity.this.isRestricted()) {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			}

		};

		freashListener = new ILoginStateListener() {

			@Override
			public void onSuccess(String deviceName, boolean isV) {
				loginUI.notifyLoginSuccess();
				loginUI.notifyDeviceState(deviceName, isV);
			}

			@Override
			public void onStartUD() {
				if (!UserCenterActivity.this.isFinishing()
						&& !UserCenterActivity.this.isRestricted()) {
					UserCenterActivity.this.showDialog(DIALOGID4WAITTING);
				}
			}

			@Override
			public void onStart() {
				UserCenterActivity.this.showDialog(DIALOGID4WAITTING);
			}

			// Unlike loginListener.onFail, this does not set the user OFFLINE before reporting.
			@Override
			public void onFail(String failMsg) {
				loginUI.notifyLoginFail(failMsg);
			}

			@Override
			public void freashVView(boolean isV) {
				loginUI.freashVView(isV);
			}
		};
	}

	/**
	 * The framework calls this once per id and caches the result, so each dialog is built a single
	 * time per activity. Confirming 1111 starts the restore with restoreListener, cancel does
	 * nothing, and unknown ids fall through to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOGID4WAITTING:
			dialog = new ProgressDialog(context);
			((ProgressDialog) dialog).setMessage(context
					.getText(R.string.common_pleasewait));
			break;
		case 1111:
			dialog = new AlertDialog.Builder(context)
					.setMessage("还原操作将会覆盖本地学习数据，您确定吗?")
					.setNegativeButton(R.string.common_cancel, null)
					.setPositiveButton("还原", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							restoreProcessor.doRestore(context, restoreListener);
						}
					}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Builds loginUI, the one view-updating sink shared by both listeners, and loginListener, then
	 * applies the current VIP state at once.
	 */
	private void initLoginObj() {
		loginUI = new ILoginUI() {
			public void notifyLoginSuccess() {
				if (!UserCenterActivity.this.isFinishing()
						&& !UserCenterActivity.this.isRestricted()) {
					// dismissDialog throws if the wait dialog was never created, so the error is
					// caught and ignored.
					try {
						UserCenterActivity.this.dismissDialog(DIALOGID4WAITTING);
					} catch (Exception e) {
					}
					freashLoginState();
					findViewById(R.id.usercenter_tiplogincloud).setVisibility(
							View.GONE);
					findViewById(R.id.usercenter_login)
							.setVisibility(View.GONE);
					findViewById(R.id.usercenter_server_pointleft_tip)
							.setVisibility(View.GONE);
					// Redraws the cached profile so the icon's grey or colour treatment follows
					// the new login state.
					if (!StrTool.isEmpty(qqUserInfoCache)) {
						freashQQUserInfo(qqUserInfoCache);
					}
				}
			};

			public void notifyLoginFail(String msg) {
				if (!UserCenterActivity.this.isFinishing()
						&& !UserCenterActivity.this.isRestricted()) {

					Toast.makeText(context, "LoginFail:" + msg,
							Toast.LENGTH_LONG).show();
					((TextView) findViewById(R.id.failMsgTv)).setText(">" + msg);
					freashLoginState();
					try {
						UserCenterActivity.this.dismissDialog(DIALOGID4WAITTING);
					} catch (Exception e) {
					}
				}
			};

			public void notifyLoginStart() {
				if (!UserCenterActivity.this.isFinishing()
						&& !UserCenterActivity.this.isRestricted()) {
					freashLoginState();
					findViewById(R.id.failMsgTv).setVisibility(View.GONE);
					UserCenterActivity.this.showDialog(DIALOGID4WAITTING);
				}
			}

			public void freashVView(boolean b) {
				if (!UserCenterActivity.this.isFinishing()
						&& !UserCenterActivity.this.isRestricted()) {
					freashV(b);
				}
			}

			@Override
			public void notifyDeviceState(String deviceName, boolean isV) {
				if (!UserCenterActivity.this.isFinishing()
						&& !UserCenterActivity.this.isRestricted()) {
					freashDeviceState(deviceName, isV);
				}
			}

		};

		loginListener = new ILoginStateListener() {

			// One-shot guard: after the first success, every later success, failure, VIP or start
			// callback on this listener is ignored.
			boolean work = true;

			public void onSuccess(String deviceName, boolean isV) {
				if (work) {
					loginUI.notifyLoginSuccess();
					loginUI.notifyDeviceState(deviceName, isV);
					// qq log stop check;
					work = false;
				}
			};

			public void onStart() {
				if (!work) {
				}
			};

			public void onFail(String failMsg) {
				if (work) {
					// Sets the state to OFFLINE first, so the freashLoginState call inside
					// notifyLoginFail hides the spinner and shows the offline label.
					UDActiveUser.currentUser().updateLoginState(
							LoginState.OFFLINE);
					loginUI.notifyLoginFail(failMsg);
				}
			};

			public void freashVView(boolean isV) {
				if (work)
					loginUI.freashVView(isV);
			}

			@Override
			public void onStartUD() {
				if (work) {
					loginUI.notifyLoginStart();
				}
			}
		};
		deviceLoginProcessor = DeviceLoginProcessor.getInstance();
		qqLoginProcessor = new QQLoginProcessor();

		// Needs grantTv from initFrame, since freashV writes to it.
		VStateProcessor.freashLoginState(loginUI);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Every result is forwarded to the Tencent instance; this activity handles no request code
		// of its own.
		TencentContext.getInstance().getTencent()
				.onActivityResult(requestCode, resultCode, data);
	}

	private int lastLoginType = -1; // 1:qqlogin;
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			// Opening the function center also finishes this screen; the login button shakes
			// itself before starting QQ login.
			switch (v.getId()) {
			case R.id.usercenter_2functioncenter:
				startActivity(new Intent(UserCenterActivity.this,
						VCenterActivity.class));

				finish();
				break;
			case R.id.usercenter_login:
				shakeLoginBtn(v);
				doQQLogin();
				break;
			case R.id.usercenter_freash:
				doFreash();
				break;
			}
		}

	};

	/**
	 * An empty device name leaves the account view as it was; the VIP views are updated either
	 * way.
	 */
	protected void freashDeviceState(String deviceName, boolean isV) {
		if (!StrTool.isEmpty(deviceName)) {
			loginAccountName.setText(deviceName);
			loginAccountName.setVisibility(View.VISIBLE);
		}
		freashV(isV);
	}

	/**
	 * VIP shows the VIP icon and hides the function-center button and its divider; non-VIP
	 * reverses all three. Only the VIP branch sets the text colour, and the other branch leaves it
	 * as it is.
	 */
	private void freashV(boolean isV) {
		if (isV) {
			grantTv.setTextColor(Color.RED);
			grantTv.setText(getString(R.string.vip));

			findViewById(R.id.uc_iv_vip).setVisibility(View.VISIBLE);
			findViewById(R.id.usercenter_2functioncenter).setVisibility(
					View.GONE);
			findViewById(R.id.usercenter_device_divider).setVisibility(
					View.GONE);

		} else {
			grantTv.setText(getString(R.string.none));

			findViewById(R.id.uc_iv_vip).setVisibility(View.GONE);
			findViewById(R.id.usercenter_2functioncenter).setVisibility(
					View.VISIBLE);
			findViewById(R.id.usercenter_device_divider).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * Reads the state from UDActiveUser rather than from any callback argument; the spinner is
	 * visible only while LOGGING, and the label comes from the state's getCnName.
	 */
	protected void freashLoginState() {
		LoginState ls = UDActiveUser.currentUser().getLoginState();
		switch (ls) {
		case OFFLINE:
			loginingProgressBar.setVisibility(View.GONE);
			break;
		case LOGGING:
			loginingProgressBar.setVisibility(View.VISIBLE);
			break;
		case ONLINE:
			loginingProgressBar.setVisibility(View.GONE);
			break;
		}
		loginStatusTextView.setText(ls.getCnName());
	}

	/**
	 * Views are looked up once here and kept in fields; the button listeners are attached last,
	 * after the layout exists.
	 */
	private void initFrame() {
		setContentView(R.layout.permit_usercenter_v3);
		initTitle();

		loginStatusTextView = (TextView) findViewById(R.id.userercenter_status);
		loginAccountName = (TextView) findViewById(R.id.userercenter_account);

		grantTv = (TextView) findViewById(R.id.userercenter_v);
		loginingProgressBar = findViewById(R.id.userercenter_status_loggingprogressbar);
		initBtns();
	}

	public void click4debugInfo(View v) {
		// The post-increment compares the old count: taps one to three see 0, 1 and 2 and do
		// nothing, while the fourth sees 3 and shows failMsgTv, as does every later tap.
		if (tabTitleClickcnt++ > 2)
			findViewById(R.id.failMsgTv).setVisibility(View.VISIBLE);

	}

	private void initTitle() {
		TextView titleTv = (TextView) findViewById(R.id.common_topbar_windowtitle);
		titleTv.setText(R.string.usercenter);
	}

	public void headbarOnClick(View view) {
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Unregisters both login listeners, whichever is registered at the time, and the profile
	 * listener, so the processors stop calling into this activity.
	 */
	@Override
	protected void onDestroy() {

		if (loginListener != null)
			qqLoginProcessor.unregLoginListener(loginListener);

		if (freashListener != null)
			qqLoginProcessor.unregLoginListener(freashListener);

		if (qqUserInfoListener != null) {
			qqUserInfoProcessor.unregUserInfoListener(qqUserInfoListener);
		}

		super.onDestroy();
	}

	private void initBtns() {
		findViewById(R.id.usercenter_login).setOnClickListener(
				btnOnClickListener);
		findViewById(R.id.usercenter_freash).setOnClickListener(
				btnOnClickListener);
		findViewById(R.id.usercenter_2functioncenter).setOnClickListener(
				btnOnClickListener);
	}

	private void shakeLoginBtn(View v) {
		try {
			v.startAnimation(shake);
		} catch (Exception e) {
		}
	}

	protected void doQQLogin() {
		lastLoginType = 1;
		qqLoginProcessor.doLogin(this);
	}

	/**
	 * Swaps listeners before starting the refresh so the results reach freashListener;
	 * loginListener is never registered again, so all later login callbacks use the refresh
	 * handling.
	 */
	protected void doFreash() {
		// change processor
		qqLoginProcessor.unregLoginListener(loginListener);
		qqLoginProcessor.regLoginListener(freashListener);
		qqLoginProcessor.doFreash(this, freashUI);
	}

	/**
	 * Restore goes through confirm dialog 1111 first, while backup below starts at once.
	 */
	public void temp_downfromweiyun(View v) {
		showDialog(1111);
	}

	public void temp_upload2weiyun(View v) {
		backupProcessor.doBackup(this, backupListener);
	}

	private void log(String msg) {
	}
}
