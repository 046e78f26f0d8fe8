/*
 * Runs a word-list import behind a progress dialog that the user cannot dismiss with Back or an
 * outside tap. startImport checks the file, builds a state listener, then hands both to a
 * WprImporter and starts it. The listener's callbacks update the dialog's message, or dismiss the
 * dialog and show a toast with the outcome. The dialog's cancel button forwards to the importer.
 */
package cn.solrerio.powerremember.uis.fragment.localImport_wpr;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;

import java.io.File;

public class WprImportFragment extends DialogFragment {
	private File mWprFile;
	private WprImporter mWprImporter;
	private IImportWprStateListener mListener;
	private ProgressDialog mDialog;
	/**
	 * Text waiting for a dialog that has not been built yet; onCreateDialog shows it once and then
	 * resets it to null.
	 */
	private String mDialogCacheMsg;

	public static WprImportFragment getInstance() {
		WprImportFragment result = new WprImportFragment();
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mDialog = new ProgressDialog(getActivity());
		mDialog.setTitle(R.string.common_pleasewait);
		if (mDialogCacheMsg == null)
			mDialog.setMessage(getString(R.string.common_wait));
		else {
			mDialog.setMessage(mDialogCacheMsg);
			mDialogCacheMsg = null;
		}
		// Set on the fragment, which applies it to the dialog after this returns.
		setCancelable(false);
		// With setCancelable(false) in place, this button is the user's only way to ask the
		// importer to stop.
		mDialog.setButton(getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						userRequestCancel();
					}
				});
		return mDialog;
	}

	/**
	 * Does nothing if startImport has not yet created an importer.
	 */
	protected void userRequestCancel() {
		if (mWprImporter != null)
			mWprImporter.cancel();
	}

	/**
	 * 开始导入
	 * 
	 * @param wprFile
	 */
	public void startImport(File wprFile) {
		// Needs an attached fragment, because getActivity supplies the toast context. The suffix
		// test is a plain endsWith, so both "a.wpr" and "awpr" pass it.
		mWprFile = wprFile;
		// 开始导入
		if (!mWprFile.exists()) {
			Toast.makeText(getActivity(),
					App.getApp().getString(R.string.common_import_filenotexsit),
					Toast.LENGTH_LONG).show();
			dismiss();
		} else if (!mWprFile.getAbsolutePath().endsWith("wpr")) {// 实践不是一个很好的检查措施
			// 提示文件无效，返回
			Toast.makeText(
					getActivity(),
					App.getApp().getString(
							R.string.common_import_fileinvalide_spr),
					Toast.LENGTH_LONG).show();
		} else {
			// 创建导入类，并开启导入
			logi("toImport:" + mWprFile.getAbsolutePath());
			// Must run before the importer is built, since the new mListener is passed to its
			// constructor.
			prepareListener();
			mWprImporter = new WprImporter(mWprFile, mListener);
			mWprImporter.startImport();
		}
	}

	private void logi(String string) {

	}

	/**
	 * Uses the application context, so the toast still shows after the fragment has been dismissed
	 * or detached.
	 */
	protected void showToast(String string, int length) {
		Toast.makeText(App.getApp(), string, length).show();
	}

	private void prepareListener() {
		mListener = new IImportWprStateListener() {

			@Override
			public void notifyWaiting(String msg) {
				// Before onCreateDialog has run, only the default wait text is stored for it.
				if (mDialog == null)
					mDialogCacheMsg = getString(R.string.common_wait);
				else
					mDialog.setMessage(msg);
			}

			@Override
			public void notifySuccess(String baseName, String msg) {
				// A screen closed during the import has already removed the dialog.
				if (isAdded())
					WprImportFragment.this.dismiss();
				WprImportFragment.this.showToast(baseName
						+ " 词库导入成功，进入“可用词库”列表可见", Toast.LENGTH_LONG);
			}

			@Override
			public void notifyFailed4function() {
				if (isAdded())
					WprImportFragment.this.dismiss();
				showToast(App.getApp().getString(
						R.string.common_import_activefunction),
						Toast.LENGTH_LONG);
			}

			@Override
			public void notifyFailed(String msg) {
				if (isAdded())
					WprImportFragment.this.dismiss();
				WprImportFragment.this.showToast("导入失败:\n" + msg,
						Toast.LENGTH_LONG);
			}
		};
	}
}
