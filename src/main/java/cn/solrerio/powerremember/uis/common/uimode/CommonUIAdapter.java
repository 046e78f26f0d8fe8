/*
 * Lets code on any thread show toasts, a waiting spinner and a success-or-failure dialog over one
 * Activity. Each public method first checks that the activity is neither finishing nor restricted,
 * then posts the real work to the UI thread with runOnUiThread. The adapter keeps at most one
 * spinner and one result dialog and dismisses a showing one before replacing it. The usual order
 * is showWaitingProgress and then showCompleteMsgDialog, which also closes the spinner, or
 * dissmissWaitingDialog. destroy clears every reference, so it must be the last call made on an
 * instance.
 */
package cn.solrerio.powerremember.uis.common.uimode;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.Toast;

import cn.solrerio.powerremember.uis.task.taskMain.MsgDialog;

public class CommonUIAdapter implements ICommonUI {
	/**
	 * Owning activity; it supplies the UI thread and is the context for every toast and dialog. It
	 * is set to null by destroy.
	 */
	private Activity mActivity;

	public CommonUIAdapter(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void toastMsg(final String msg, final int length) {
		// Checked on the caller's thread; if the activity is closing, the toast is dropped without
		// any notice.
		if (!mActivity.isFinishing() && !mActivity.isRestricted()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mActivity, msg, length).show();
				}
			});
		}
	}

	/**
	 * The current spinner. It is only read or written inside UI-thread runnables, so the
	 * dismiss-then-replace steps do not race.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void showWaitingProgress(final String msg, final boolean cancelble) {
		if (!mActivity.isFinishing() && !mActivity.isRestricted()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Closes a spinner that is still showing before creating a new one, so
					// repeated calls leave only one spinner on screen.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					progressDialog = new ProgressDialog(mActivity);
					progressDialog.setMessage(msg);
					progressDialog.setCancelable(cancelble);
					progressDialog.show();
				}
			});
		}
	}

	private Dialog resultDialog;

	@Override
	public void showCompleteMsgDialog(final boolean succ, final String msg,
			final MsgDialog.OnBtnListener listener) {
		if (!mActivity.isFinishing() && !mActivity.isRestricted()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The result replaces the waiting state: the spinner is closed first, and any
					// earlier result dialog is also closed so results never stack.
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (resultDialog != null && resultDialog.isShowing()) {
						resultDialog.dismiss();
					}

					final MsgDialog.DataModel mdm = new MsgDialog.DataModel();

					// The title is a pointing-hand marker followed by the success or failure word,
					// chosen by succ.
					mdm.setTitle("☞ " + (succ ? "成功" : "失败"));
					mdm.setMsg(msg);
					// No cancel button, so the dialog offers a single confirm action that is
					// reported to listener.
					mdm.setShowCancel(false);
					resultDialog = new MsgDialog(mActivity, listener, mdm);
					resultDialog.show();
				}
			});
		}
	}

	@Override
	public void showCompleteMsgDialog(boolean succ, String msg) {
		// Same dialog with a null listener, which MsgDialog receives as is.
		showCompleteMsgDialog(succ, msg, null);
	}

	@Override
	public void dissmissWaitingDialog() {
		if (!mActivity.isFinishing() && !mActivity.isRestricted()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	public void dissmissAllDialog() {
		// Unlike dissmissWaitingDialog, this also closes the result dialog.
		if (!mActivity.isFinishing() && !mActivity.isRestricted()) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					if (resultDialog != null && resultDialog.isShowing()) {
						resultDialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	public void destroy() {
		// Only drops references; dialogs still on screen are not dismissed here.
		mActivity = null;
		progressDialog = null;
		resultDialog = null;
	}

}
