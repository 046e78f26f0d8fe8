/*
 * A screen that backs up to, or restores from, a file named backup.prbk in a directory the user
 * picks on external storage. The backup and restore buttons first check that external storage is
 * mounted, and show dialog 10 if it is not. Otherwise they open a directory chooser whose listener
 * passes the full file path to the IProccessor_backup built in onCreate. The IUI_BackupAndRestore
 * callbacks, which this activity implements, reuse one progress dialog and swap it for a result
 * dialog. They do nothing once the activity is finishing or restricted.
 */
package cn.solrerio.powerremember.uis.backup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.lib.DirChooserDialog;

import java.io.File;

public class BackupActivity extends Activity implements View.OnClickListener,
		IUI_BackupAndRestore {

	/**
	 * Built in onCreate from this activity; backup, restore and the check in onDestroy all go
	 * through this one instance.
	 */
	private IProccessor_backup proccessor_backup;
	private DirChooserDialog dirChooseDialog;
	private DirChooserDialog dirChooseDialog_resotre;

	private ProgressDialog progressDialog;

	private DirChooserDialog.OnDirChooseListener onDirchooseListener_backup = new DirChooserDialog.OnDirChooseListener() {

		@Override
		public void sdcardCannotAccess() {
			showDialog(10);
		}

		@Override
		public void dirChoosed(String fullPath) {
			back2dir(fullPath.trim());
		}
	};

	/**
	 * Set by back2dir before dialog 20 is shown, so that the dialog's confirm button later backs
	 * up to the same path.
	 */
	private String backupDestFileFullPath;

	/**
	 * Restore always looks for the fixed name backup.prbk inside the chosen directory, never a
	 * file of the user's choosing.
	 */
	private DirChooserDialog.OnDirChooseListener onDirchooseListener_restore = new DirChooserDialog.OnDirChooseListener() {
		
		@Override
		public void sdcardCannotAccess() {
			showDialog(10);
		}
		
		@Override
		public void dirChoosed(String fullPath) {
			restorefromdir(fullPath.trim(), "backup.prbk");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen lit for as long as this activity is shown, including while a backup or
		// restore runs.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to run before setContentView in initFrame, because Android
		// rejects window features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		proccessor_backup = new Proccessor_backup(this);
		initFrame();
	}
	
	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy, while the activity is still valid.
		proccessor_backup.makeSureFileIsOk();
		super.onDestroy();
	}

	private void initFrame() {
		setContentView(R.layout.backup);
		findViewById(R.id.backup_btn_backup).setOnClickListener(this);
		findViewById(R.id.backup_btn_restore).setOnClickListener(this);
		findViewById(R.id.backup_btn_return).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backup_btn_backup:
			log("backup");
			backup();
			break;

		case R.id.backup_btn_return:
			finish();
			break;

		case R.id.backup_btn_restore:
			log("restore");
			restore();
			break;

		default:
			break;
		}
	}

	private void backup() {
		// Only MEDIA_MOUNTED passes; any other state, for example MEDIA_MOUNTED_READ_ONLY, leads
		// to dialog 10.
		if (!sdcardPreparedWrite()) {
			showDialog(10);
		} else {
			showBackupDirChooseDialog_backup();
		}
	}

	private void showBackupDirChooseDialog_backup() {
		// The chooser is created once and reused, and its title is set only at creation; the
		// restore chooser instead sets its title on every show.
		if (dirChooseDialog == null) {
			dirChooseDialog = new DirChooserDialog(this,
					1,
					new String[] { "prbk" }, "",
					this.onDirchooseListener_backup);
			dirChooseDialog.setTitle("请选择备份至目标文件夹：");
		}
		dirChooseDialog.show();

	}

	private void back2dir(String fullPath) {
		// For example, choosing /sdcard/bk gives the destination /sdcard/bk/backup.prbk.
		File destFile = new File(new File(fullPath),
				"backup.prbk");
		backupDestFileFullPath = destFile.getAbsolutePath();
		// An existing file routes through dialog 20, which starts the backup only when the user
		// confirms; otherwise the backup starts at once.
		if (destFile.exists()) {
			// ask before overwriting an existing backup
			showDialog(20);
		} else {
			proccessor_backup.backup2File(backupDestFileFullPath);
		}
	}

	private void restore() {
		if (!sdcardPreparedWrite()) {
			showDialog(10);
		} else {
			showDirChooseDialog_Restore();
		}
	}

	private void showDirChooseDialog_Restore() {
		if (dirChooseDialog_resotre == null) {
			dirChooseDialog_resotre = new DirChooserDialog(this,
					1,
					new String[] { "prbk" }, "",
					this.onDirchooseListener_restore);
		}
		dirChooseDialog_resotre.setTitle("请选择backup.prbk所在位置：");
		dirChooseDialog_resotre.show();
	}

	private void restorefromdir(String dirPath, String destfilename) {
		// For example, /sdcard/bk becomes /sdcard/bk/backup.prbk; if no such file exists, only a
		// toast is shown, and the user must pick again.
		String destFull = dirPath + "/" + destfilename;
		if (!new File(destFull).exists()) {
			Toast.makeText(
					this,
					"选择的目录没有发现备份文件:\n" + destfilename + "\n请重新选择目录",
					Toast.LENGTH_LONG).show();
		} else {
			proccessor_backup.restoreFromFile(destFull);
		}
	}

	private boolean sdcardPreparedWrite() {
		// Restore uses this same mounted-for-write test, so read-only media also blocks a restore.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case 10:
			builder.setTitle("存储卡不能读写");
			builder.setMessage("请检查存储卡后重试.\n若正与计算机连接，请彻底断开(包括数据线)");
			builder.setNegativeButton(R.string.common_iknow, null);
			dialog = builder.create();
			break;
		case 20:
			builder.setTitle("覆盖确认！？");
			builder.setMessage("目标位置已有备份‘backup.prbk’\n提示：继续备份操作会覆盖原备份文件.\n继续备份请点击‘确认’");
			builder.setNegativeButton("取消", null);
			builder.setPositiveButton("确认备份", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					proccessor_backup.backup2File(backupDestFileFullPath);
				}
			});
			dialog = builder.create();
			break;
		default:
			// Ids other than 10 and 20 fall through to the default behaviour of Activity.
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Created lazily and shared by all callbacks; it cannot be cancelled, so only a success or
	 * failure callback dismisses it.
	 */
	private void prepareProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("处理中，请稍等");
			progressDialog.setCancelable(false);
		}
	}

	@Override
	public void notifyStartBackup() {
		if (isFinishing() || isRestricted()) {
			// do nothing ...
		}
	}

	@Override
	public void showProccessingMsg(String msg) {
		_showProccessingMsg(msg);
	}

	/**
	 * If the dialog is already showing, only its message is updated, so repeated progress messages
	 * do not stack up dialogs.
	 */
	private void _showProccessingMsg(final String msg) {
		if (isFinishing() || isRestricted()) {
			// do nothing...
		} else {
			prepareProgressDialog();
			progressDialog.setMessage(msg);
			if (!progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	@Override
	public void notifyBackupWorkFail(String causeMsg) {
		if (isFinishing() || isRestricted()) {
			// do nothing...
		} else {
			// The null check covers a result that arrives before any progress message has created
			// the dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("遗憾,备份失败！").setMessage("备份失败，原因:\n：   " + causeMsg + "\n请检查后重试");
			builder.setNegativeButton("好的", null);
			builder.create().show();
		}
	}

	@Override
	public void notifyBackupWorkSuccess(String destName) {
		if (isFinishing() || isRestricted()) {
			// do nothing ...
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("恭喜,备份成功！").setMessage("请记住备份目录位置，以便将来还原.\n备份文件：\n" + destName);
			builder.setNegativeButton("好的", null);
			builder.create().show();
		}
	}

	@Override
	public void notifyStartRestore() {
		if (isFinishing() || isRestricted()) {
			// do nothing ...
		}
	}

	@Override
	public void notifyRestoreWorkFail(String causeMsg) {
		if (isFinishing() || isRestricted()) {
			// do nothing...
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("遗憾,还原失败！").setMessage("还原失败，原因:\n：   " + causeMsg + "\n请检查后重试");
			builder.setNegativeButton("知道了", null);
			builder.create().show();
		}

	}

	@Override
	public void notifyRestoreWorkSuccess(String destName) {
		if (isFinishing() || isRestricted()) {
			// do nothing ...
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("恭喜！").setMessage("还原成功！");
			builder.setNegativeButton("好的", null);
			builder.create().show();
		}
	}

	private void log(String msg) {
	}

}
