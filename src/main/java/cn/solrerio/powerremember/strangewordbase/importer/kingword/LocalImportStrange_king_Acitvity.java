/*
 * Lets the user pick a txt file from external storage and passes its absolute path to a processor,
 * which reports back through the three notify callbacks. A button click runs selectAndImport. That
 * method checks the storage mount state, then shows either the storage-error dialog (id 10) or the
 * file chooser. The chooser's advChoosed callback joins the chosen folder and name into a path for
 * the processor. Progress and result dialogs are built on first use and reused across calls.
 */
package cn.solrerio.powerremember.strangewordbase.importer.kingword;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.lib.DirChooserDialogAdv;
import cn.solrerio.powerremember.umeng.UmengWorker;

import java.io.File;

public class LocalImportStrange_king_Acitvity extends Activity implements
		IUI_LocalImportStrange_king {

	/**
	 * Created in onCreate with this activity as its UI callback, so it is null until onCreate has
	 * run.
	 */
	private IProccessor_LocalImportStrange_king proccessor;

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.localimport_wordbase_wpr_btn_import:
				selectAndImport();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Chooser callbacks: an unreadable card shows the same dialog as a failed mount check, and
	 * only advChoosed starts an import.
	 */
	private DirChooserDialogAdv.OnDirChooseListener_adv onDirchooseListener_import = new DirChooserDialogAdv.OnDirChooseListener_adv() {

		@Override
		public void sdcardCannotAccess() {
			showDialog(10);
		}

		@Override
		public void dirChoosed(String dir) {
		}

		@Override
		public void advChoosed(String parentDir,String fileFullName) {
			// A null name means no file matching the txt filter was picked, so a toast is shown
			// and nothing is imported.
			if (fileFullName == null) {
				Toast.makeText(LocalImportStrange_king_Acitvity.this,
						"您没有选择有效的txt文件", Toast.LENGTH_LONG).show();
			} else {

				importSentenceBase(new File(new File(parentDir),fileFullName));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is shown, so the display does not sleep during
		// an import.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持常亮
		setTitle(getString(R.string.app_name)
				+ "-->从存储卡导入金山生词本");

		initFrame();
		proccessor = new Proccessor_LocalImportStrange_king(this);
	}
	
	private void initFrame() {
		setContentView(R.layout.localimport_strange_king);

		findViewById(R.id.localimport_wordbase_wpr_btn_import)
				.setOnClickListener(onClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengWorker.onResume(this);
	}

	/**
	 * When storage is not mounted, managed dialog 10 is shown instead of the chooser.
	 */
	protected void selectAndImport() {
		if (!sdcardPrepared()) {
			showDialog(10);
		} else {
			showDirChooseDialog_Import();
		}
	}

	private DirChooserDialogAdv dirChooseDialog_import;

	/**
	 * The chooser is built once, limited to the txt extension, and reused; its title is set again
	 * on every show.
	 */
	private void showDirChooseDialog_Import() {

		if (dirChooseDialog_import == null) {
			dirChooseDialog_import = new DirChooserDialogAdv(
					LocalImportStrange_king_Acitvity.this,
					11, new String[]{"txt"}, "",
					onDirchooseListener_import);
		}
		dirChooseDialog_import.setTitle("请选择txt文件：");
		dirChooseDialog_import.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 10:
			builder.setTitle("存储卡不能访问");
			builder.setMessage("请检查存储卡后重试.\n若正与计算机连接，请彻底断开(包括数据线)");
			builder.setNegativeButton(R.string.common_iknow, null);
			dialog = builder.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private void importSentenceBase(String filename) {
		proccessor.localImportSentenceBase(filename);
	}

	private void importSentenceBase(File file) {
		importSentenceBase(file.getAbsolutePath());
	}

	/**
	 * True only for the MEDIA_MOUNTED state, so a read-only or absent card counts as unavailable.
	 */
	private boolean sdcardPrepared() {

		boolean prepared = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		return prepared;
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

	/**
	 * Both dialogs are created on first use and shared by the notify callbacks, so there is one
	 * progress dialog and one result dialog per activity.
	 */
	private ProgressDialog progressDialog_waiting = null;
	private AlertDialog dialog = null;

	private void prepareProgressDialog_waiting() {
		if (progressDialog_waiting == null) {
			progressDialog_waiting = new ProgressDialog(this);
			progressDialog_waiting.setTitle(R.string.common_pleasewait);
		}
	}

	@Override
	public void notifyWaiting(String msg) {
		// Callbacks that arrive while the activity is closing are dropped, so no dialog is shown
		// on a finishing window.
		if(isFinishing()||isRestricted()){
			return;
		}
		prepareProgressDialog_waiting();
		progressDialog_waiting.setMessage(msg);
		progressDialog_waiting.show();
	}

	private void prepareDialog() {
		if(dialog==null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.common_tip);
			builder.setPositiveButton(R.string.common_iknow, null);
			dialog = builder.create();
		}
	}
	
	@Override
	public void notifyFailed(String msg) {
		if(isFinishing()||isRestricted()){
			return;
		}
		// The progress dialog exists only if notifyWaiting ran before, hence the null check before
		// dismissing it.
		if(progressDialog_waiting!=null){
			progressDialog_waiting.dismiss();
		}

		prepareDialog();
		dialog.setMessage("导入失败:\n"+msg);
		dialog.show();
	}

	@Override
	public void notifySuccess(String msg) {
		if(isFinishing()||isRestricted()){
			return;
		}
		if(progressDialog_waiting!=null){
			progressDialog_waiting.dismiss();
		}
		
		prepareDialog();
		dialog.setMessage("导入成功:\n"+msg);
		dialog.show();
	}
}
