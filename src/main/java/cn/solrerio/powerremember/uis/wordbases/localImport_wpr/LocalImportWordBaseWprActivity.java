/*
 * Screen for importing a wpr word base, either from a path passed in the launching intent or from
 * a file the user picks on mounted external storage. It builds a Proccessor_LocalWordBase_wpr with
 * itself as the callback target and hands it the file's path. Results come back through
 * notifyWaiting, notifyFailed and notifySuccess, which drive one progress dialog and one reusable
 * tip dialog and log events. The requestImportFromCall flag records how the current import began,
 * so that success events are only logged for imports the user picked.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport_wpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.event.CommonUserClientEventMaker;
import cn.solrerio.powerremember.uis.event.EventLoger;
import cn.solrerio.powerremember.uis.lib.DirChooserDialogAdv;
import cn.solrerio.powerremember.uis.wordbases.localImport.LocalImportWordBaseActivity;
import cn.solrerio.powerremember.umeng.UmengWorker;

import java.io.File;

public class LocalImportWordBaseWprActivity extends Activity implements IUI_LocalImportWordBase_wpr {

	/**
	 * Intent extra key holding a file path. If a caller sets it, onCreate imports that file at
	 * once and never shows the chooser.
	 */
	public final static String Extra_BaseFileName = "extrabasefilename";

	private IProccessor_LocalImportWordBase_wpr proccessor;

	/**
	 * True while the current import came from the intent extra. notifySuccess reads it to skip
	 * logging; a chooser pick resets it to false.
	 */
	private boolean requestImportFromCall = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen stays on for as long as this window is shown, including during an import.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setTitle(getString(R.string.app_name) + "-->从存储卡导入wpr例句库");
		initFrame();

		// 创建导入处理器
		proccessor = new Proccessor_LocalWordBase_wpr(this);

		// 检测是否有导入数据
		String preImportBaseFileName = getIntent().getStringExtra(Extra_BaseFileName);
		// A null extra is a normal launch, where the user starts with the button. Otherwise
		// importing right here relies on proccessor having been built just above.
		if (preImportBaseFileName != null) {
			requestImportFromCall = true;
			importWordBase(preImportBaseFileName);
		}
	}

	private void initFrame() {
		setContentView(R.layout.localimport_wordbase_wpr);

		findViewById(R.id.localimport_wordbase_wpr_btn_import).setOnClickListener(onClickListener);
		findViewById(R.id.localimport_wordbase_turn2txt).setOnClickListener(onClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengWorker.onResume(this);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.localimport_wordbase_wpr_btn_import:
				selectAndImport();
				break;
			case R.id.localimport_wordbase_turn2txt:
				gotoTxtImport();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Finishing this activity means Back from the txt import screen does not return here.
	 */
	protected void gotoTxtImport() {
		Intent intent = new Intent(LocalImportWordBaseWprActivity.this, LocalImportWordBaseActivity.class);
		startActivity(intent);
		this.finish();
	}

	protected void selectAndImport() {
		// Without a mounted card the chooser is never opened. Dialog 10 explains instead.
		if (!sdcardPrepared()) {
			showDialog(10);
		} else {
			showDirChooseDialog_Import();
		}
	}

	private DirChooserDialogAdv dirChooseDialog_import;

	private void showDirChooseDialog_Import() {
		// The chooser is built on first use and reused for every later pick.
		if (dirChooseDialog_import == null) {
			dirChooseDialog_import = new DirChooserDialogAdv(this, 11, new String[] { "wpr" }, "",
					onDirchooseListener_import);
		}

		dirChooseDialog_import.setTitle("请选择wpr文件：");
		dirChooseDialog_import.show();
	}

	private DirChooserDialogAdv.OnDirChooseListener_adv onDirchooseListener_import = new DirChooserDialogAdv.OnDirChooseListener_adv() {
		@Override
		public void sdcardCannotAccess() {
			showDialog(10);
		}

		@Override
		public void advChoosed(String parentDirectory, String fileShortName) {
			// A null name means no valid file was chosen. Nothing is imported.
			if (fileShortName == null) {
				Toast.makeText(LocalImportWordBaseWprActivity.this, "您没有选择有效的wpr文件", Toast.LENGTH_LONG).show();
				return;
			}

			// Cleared so that a user pick gets its success event logged, even when this activity
			// was started with the extra.
			requestImportFromCall = false;
			// For example, parent "/sdcard/books" and name "a.wpr" reach the processor as
			// "/sdcard/books/a.wpr".
			importWordBase(new File(new File(parentDirectory), fileShortName));
		}

		@Override
		public void dirChoosed(String dirName) {
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Dialog dialog = null;

		switch (id) {
		// Id 10 is the only dialog built here. It is shared by selectAndImport and the chooser's
		// sdcardCannotAccess.
		case 10:
			builder.setTitle("存储卡不能访问");
			builder.setMessage("请检查存储卡后重试.\n" + "若正与计算机连接，请彻底断开(包括数据线)");
			builder.setNegativeButton(R.string.common_iknow, null);
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	private void importWordBase(String baseFileName) {
		proccessor.localImportWordBase(baseFileName);
	}

	private void importWordBase(File baseFile) {
		importWordBase(baseFile.getAbsolutePath());
	}

	/**
	 * 存储卡是否已挂载
	 */
	private boolean sdcardPrepared() {
		// Only MEDIA_MOUNTED passes. A read-only or removed card counts as unavailable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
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

	private ProgressDialog progressDialog_waiting = null;

	private void prepareProgressDialog_waiting() {
		if (progressDialog_waiting == null) {
			progressDialog_waiting = new ProgressDialog(this);
			progressDialog_waiting.setTitle(R.string.common_pleasewait);
		}
	}

	@Override
	public void notifyWaiting(String msg) {
		// Skips all UI once the activity is finishing or restricted, so no dialog is shown on a
		// closing window.
		if ((!isFinishing()) && !isRestricted()) {
			prepareProgressDialog_waiting();
			progressDialog_waiting.setMessage(msg);
			progressDialog_waiting.show();
		}
	}

	/**
	 * Single tip dialog reused for both success and failure. Its message is replaced on each call.
	 */
	private AlertDialog dialog = null;

	private void prepareDialog() {
		if (dialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.common_tip);
			builder.setPositiveButton(R.string.common_iknow, null);
			dialog = builder.create();
		}
	}

	@Override
	public void notifyFailed(String info) {
		if ((!isFinishing()) && !isRestricted()) {
			// The progress dialog exists only if notifyWaiting ran earlier, hence the null check.
			if (progressDialog_waiting != null) {
				progressDialog_waiting.dismiss();
			}
			prepareDialog();
			dialog.setMessage("导入失败:\n" + info);
			dialog.show();

			// Any exception from building or sending the event is ignored. The failure dialog is
			// already showing.
			try {
				// 提交导入失败事件
				EventLoger.getInstance().log2Server(
						CommonUserClientEventMaker.makeABugEvent("importWPRFail", "failImportWpr:" + info));
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void notifySuccess(String wordBaseName, String info) {
		if ((!isFinishing()) && !isRestricted()) {
			// Log2Server动作提交
			try {
				// Imports started from the intent extra are not logged as local imports.
				if (!requestImportFromCall) {
					EventLoger.getInstance().log2Server(
							CommonUserClientEventMaker.makeLocalImportEvent("wpr", wordBaseName, true));
				}
			} catch (Exception e) {
			}

			// 通知
			if (progressDialog_waiting != null) {
				progressDialog_waiting.dismiss();
			}
			prepareDialog();
			dialog.setMessage("导入成功:\n" + info + "\n返回词库列表可见");
			dialog.show();
		}
	}

}
