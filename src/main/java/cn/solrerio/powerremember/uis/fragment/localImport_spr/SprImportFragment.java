/*
 * Shows a progress dialog while a .spr file is imported, and connects that dialog to SprImporter.
 * After the fragment is shown, startImport checks the file, builds a listener and starts the
 * importer. The listener updates the dialog message while waiting. On success or failure it
 * dismisses the fragment if it is still added and shows a toast. The dialog's Cancel button
 * forwards to the importer's cancel flag.
 */
package cn.solrerio.powerremember.uis.fragment.localImport_spr;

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

public class SprImportFragment extends DialogFragment {

	private File mSprFile;
	private IImportSprStateListener mListener;
	private SprImporter mSprImporter;
	/**
	 * Holds a waiting message that arrives before the dialog exists.
	 */
	private String dialogCacheMsg;
	private ProgressDialog mDialog;

	public static SprImportFragment getInstance() {
		SprImportFragment result = new SprImportFragment();

		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);

		return result;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		logi("onCreateDialog");
		// A new dialog is built on each call and kept in mDialog, so the listener can change its
		// message later.
		mDialog = new ProgressDialog(getActivity());
		mDialog.setTitle(R.string.common_pleasewait);
		if (mDialog == null) {
			dialogCacheMsg = getString(R.string.common_wait);
		} else {
			// Shows any message that notifyWaiting cached before the dialog was built.
			mDialog.setMessage(dialogCacheMsg);
		}
		// Back press and outside touches do not close the dialog. Only the Cancel button stops the
		// import. Set on the fragment, which applies it to the dialog after this returns.
		setCancelable(false);
		mDialog.setButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				userRequestCancel();
			}
		});
		return mDialog;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Before the importer exists this does nothing. Afterwards it only sets the importer's flag,
	 * and once the flag is set no success or failure callback follows.
	 */
	protected void userRequestCancel() {
		if (mSprImporter != null) {
			mSprImporter.cancel();
		}
	}

	/**
	 * The same checks run again in SprImporter.startImport. Here a failed check dismisses the
	 * fragment and shows a toast. The suffix test matches any path ending in "spr", dotted or not.
	 */
	public void startImport(File wprFile) {
		mSprFile = wprFile;

		if (!mSprFile.exists()) {
			Toast.makeText(getActivity(),
					App.getApp().getString(R.string.common_import_filenotexsit), Toast.LENGTH_LONG).show();

			this.dismiss();
			return;
		}
		if (!mSprFile.getAbsolutePath().endsWith("spr")) {
			this.dismiss();

			Toast.makeText(getActivity(),
					App.getApp().getString(R.string.common_import_fileinvalide_spr),
					Toast.LENGTH_LONG).show();

			return;
		}

		logi("toImport:" + mSprFile.getAbsolutePath());
		// The listener must exist first, because the importer keeps the reference it is given.
		prepareListener();
		mSprImporter = new SprImporter(mSprFile, mListener);
		mSprImporter.startImport();
	}

	private void logi(String msg) {
	}

	/**
	 * The application context lets the toast show after the fragment is dismissed.
	 */
	protected void showToast(String text, int length) {
		Toast.makeText(App.getApp(), text, length).show();
	}

	private void prepareListener() {
		mListener = new IImportSprStateListener() {
			@Override
			public void notifyWaiting(final String msg) {
				logi("notifyWaiting:" + msg + ",dialog:" + mDialog);
				// Before onCreateDialog runs, the message is cached for it; after that, the dialog
				// is updated directly.
				if (mDialog == null) {
					dialogCacheMsg = msg;
				} else {
					mDialog.setMessage(msg);
				}
			}

			@Override
			public void notifySuccess(String baseName, String msg) {
				// A screen closed during the import has already removed the dialog.
				if (isAdded()) {
					SprImportFragment.this.dismiss();
				}

				showToast("句库导入成功，进入“可用句库”列表可见", Toast.LENGTH_LONG);
			}

			@Override
			public void notifyFailed(String msg) {
				// Same guard as on success: dismiss only while attached. The toast shows either
				// way.
				if (isAdded()) {
					SprImportFragment.this.dismiss();
				}

				showToast("导入失败:\n" + msg, Toast.LENGTH_LONG);

			}
		};
	}
}
