/*
 * Screen for importing an spr sentence-base package from external storage. An import starts in one
 * of two ways: at creation, when the launching intent carries a file path under
 * Extra_BaseFileName, or after the user picks a file in a chooser limited to spr files. Either
 * way, the absolute path goes to Proccessor_LocalSentenceBase, which reports back through the
 * IUI_LocalImportSentenceBase callbacks. Those callbacks show a progress dialog and then a success
 * or failure message. requestFromCall records which way the import started and decides whether a
 * success is logged to the server.
 */
package cn.solrerio.powerremember.uis.sentencebases.localimport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.event.CommonUserClientEventMaker;
import cn.solrerio.powerremember.uis.event.EventLoger;
import cn.solrerio.powerremember.uis.lib.DirChooserDialogAdv;
import cn.solrerio.powerremember.umeng.UmengWorker;

import java.io.File;

public class LocalImportSentenceBaseActivity extends Activity implements
		IUI_LocalImportSentenceBase {

	/**
	 * Intent extra holding a full path; when it is present, the import runs at once without user
	 * interaction.
	 */
	public static final String Extra_BaseFileName = "extrabasefilename";

	private IProccessor_LocalImportSentenceBase proccessor;

	/**
	 * False for imports started from the intent extra and true for chooser picks; notifySuccess
	 * logs the event only while it is false.
	 */
	private boolean requestFromCall = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on while this activity is in front, which covers the time an import
		// runs.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);

		setTitle(new StringBuilder().append(getString(R.string.app_name))
				.append("-->从存储卡导入spr例句库").toString());

		initFrame();

		// Created before the extra is read, because importSentenceBase calls into it right away.
		proccessor = new Proccessor_LocalSentenceBase(this);

		String baseFileName = getIntent().getStringExtra(Extra_BaseFileName);
		if (baseFileName != null) {
			requestFromCall = false;
			importSentenceBase(baseFileName);
		}

	}

	private void initFrame() {
		setContentView(R.layout.localimport_sentencebase);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengWorker.onResume(this);
	}

	public void btnOnClick(View view) {
		selectAndImport();
	}

	/**
	 * 选择一个已下载的例句库文件，并导入
	 */
	protected void selectAndImport() {
		if (!sdcardPrepared()) {
			// Id 10 is the storage-unavailable alert built in onCreateDialog.
			showDialog(10);
		} else {
			showDirChooseDialog_Import();
		}
	}

	private DirChooserDialogAdv dirChooseDialog_import;

	private void showDirChooseDialog_Import() {
		// Built on first use and reused for later picks.
		if (dirChooseDialog_import == null) {
			dirChooseDialog_import = new DirChooserDialogAdv(this, 11,
					new String[] { "spr" }, "", onDirchooseListener_import);
		}

		dirChooseDialog_import.setTitle("请选择spr文件：");
		dirChooseDialog_import.show();
	}

	private DirChooserDialogAdv.OnDirChooseListener_adv onDirchooseListener_import = new DirChooserDialogAdv.OnDirChooseListener_adv() {

		@Override
		public void sdcardCannotAccess() {
			showDialog(10);
		}

		@Override
		public void dirChoosed(String dir) {

		}

		@Override
		public void advChoosed(String parent, String item) {
			// A null item means no file was picked, so the user is told and no import starts.
			if (item == null) {
				Toast.makeText(LocalImportSentenceBaseActivity.this,
						"您没有选择有效的spr文件", Toast.LENGTH_LONG).show();
			} else {
				requestFromCall = true;
				importSentenceBase(new File(new File(parent), item));
			}

		}
	};

	// ----------- 选择框
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		switch (id) {
		case 10: {
			builder.setTitle("存储卡不能访问");
			builder.setMessage("请检查存储卡后重试.\n若正与计算机连接，请彻底断开(包括数据线)");
			builder.setNegativeButton(R.string.common_iknow, null);
			dialog = builder.create();
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private void importSentenceBase(String fileName) {
		proccessor.localImportSentenceBase(fileName);
	}

	private void importSentenceBase(File file) {
		importSentenceBase(file.getAbsolutePath());
	}

	private boolean sdcardPrepared() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengWorker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// --------------- 界面呈现
	private ProgressDialog progressDialog_waiting = null;

	private void prepareProgressDialog_waiting() {
		if (progressDialog_waiting == null) {
			progressDialog_waiting = new ProgressDialog(this);
			progressDialog_waiting.setTitle(R.string.common_pleasewait);
		}
	}

	@Override
	public void notifyWaiting(String msg) {
		// Skipped once the activity is finishing, because the task's callbacks can arrive after
		// the user has left.
		if (!isFinishing() && !isRestricted()) {
			prepareProgressDialog_waiting();
			progressDialog_waiting.setMessage(msg);
			progressDialog_waiting.show();
		}
	}

	private AlertDialog dialog = null;

	/**
	 * One alert is created and reused for both success and failure; only its message is replaced.
	 */
	private void prepareDialog() {
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.common_tip);
			builder.setPositiveButton(R.string.common_iknow, null);
			dialog = builder.create();
		}
	}

	@Override
	public void notifyFailed(String msg) {
		if (!isFinishing() && !isRestricted()) {
			// The waiting dialog is dismissed only if one exists; a missing or misnamed file fails
			// before notifyWaiting ever runs.
			if (progressDialog_waiting != null) {
				progressDialog_waiting.dismiss();
			}

			prepareDialog();
			dialog.setMessage("导入失败:\n" + msg);
			dialog.show();
		}
	}

	@Override
	public void notifySuccess(String baseName, String msg) {
		if (!isFinishing() && !isRestricted()) {

			// Logging failures are swallowed so they never block the success message.
			try {
				if (!requestFromCall) {

					EventLoger.getInstance()
							.log2Server(
									CommonUserClientEventMaker
											.makeLocalImportEvent("spr",
													baseName, null));
				}
			} catch (Exception e) {
			}

			if (progressDialog_waiting != null) {
				progressDialog_waiting.dismiss();
			}

			prepareDialog();
			dialog.setMessage("导入成功:\n" + msg);
			dialog.show();
		}
	}

}
