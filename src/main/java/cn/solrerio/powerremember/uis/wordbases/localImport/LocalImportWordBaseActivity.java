/*
 * Screen where the user names a new word base and picks a txt file to import into it. A tap on the
 * import button validates the name, then opens a file chooser whose selection hands the path and
 * name to Proccessor_LocalImport. The processor's ImportTask reports back through the
 * IUI_LocalImport callbacks implemented here, which show, update and dismiss a progress dialog and
 * toast the outcome. The dialog's Cancel button dismisses it and asks the processor to cancel.
 */
package cn.solrerio.powerremember.uis.wordbases.localImport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.lib.DirChooserDialogAdv;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;

import java.io.File;

/**
 * txt语法定义：<br>
 * 
 * 第1行: 单词1(不可省)<br>
 * 第2行: [音标1](可省)<br>
 * 第3行: 中文/日文释义1(不可省)<br>
 * 第4行(空行，不可省)<br>
 * 第5行:单词2<br>
 * ....<br>
 * 
 */
public class LocalImportWordBaseActivity extends Activity implements
		IUI_LocalImport {

	private Context mContext;
	/**
	 * Created in onCreate with this activity as its UI callback target, and released in onDestroy.
	 */
	private IProccessor_LocalImport proccessor;

	/**
	 * The name is validated in onUserRequestImportWords and read later in advChoosed, once the
	 * file has been picked.
	 */
	private String toImportBaseName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Keeps the screen on so the device does not sleep during a long import.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		proccessor = new Proccessor_LocalImport(this);

		setContentView(R.layout.wordbase_import_local);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		initFrame();
	}

	private void initFrame() {

		initHeadBar();
		setTitle(getTitle()
				+ "-->"
				+ getString(R.string.label_browwordbase_localimport));

		findViewById(R.id.wordbase_localimport_btn_import).setOnClickListener(
				btnOnclickListener);

		((TextView) findViewById(R.id.wordbase_localimport_intro))
				.setText(Html
						.fromHtml("&nbsp;&nbsp;"
								+ "<font color=blue>"
								+ "第1行: 单词1(不可省)<br>&nbsp;&nbsp;第2行: [音标1](可省)<br>&nbsp;&nbsp;第3行: 中文1(不可省)</font>"
								+ "<br>&nbsp;&nbsp;<font color=red>第4行(空行，不可省)</font>"
								+ "<br>&nbsp;&nbsp;<font color='#844200'>第5行:单词2<br>&nbsp;&nbsp;...."
								+ "<br>&nbsp;&nbsp;"));
	}

	private void initHeadBar() {
		((TextView) findViewById(R.id.common_topbar_windowtitle))
				.setText("导入TXT词库");
	}

	/**
	 * 用在onclick中绑定
	 * 
	 * @param view
	 */
	public void headbarOnClick(View view) {
		// Bound from the layout's onClick attribute; any tap on the head bar closes the screen.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengWorker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengWorker.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Processor resources are released before the activity itself is torn down.
		proccessor.destroy();
		super.onDestroy();
	}

	/**
	 * Non-null only while the progress dialog may be showing; the Cancel button and
	 * notifyCanceledImport set it to null, and the other callbacks check for null before touching
	 * it.
	 */
	ProgressDialog progressDialog;

	private void showWaittingDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.common_pleasewait);
		progressDialog.setMessage(getString(R.string.common_prepare));
		// Back presses and outside taps cannot close the dialog, so the Cancel button is the only
		// way out, and that button always goes through cancelImport.
		progressDialog.setCancelable(false);
		progressDialog.setButton(getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						progressDialog = null;

						proccessor.cancelImport();
					}
				});
		progressDialog.show();
	}

	private boolean isBaseNameExist(String baseName) {
		return App.getApp()
				.getAllTableHolders()
				.getTbholder_wordbaseinfo()
				.existBaseName(baseName);
	}

	@Override
	public void notifyWaitingImport() {
		// Each callback returns early when the activity is finishing or restricted, so no dialog
		// or toast is shown on a closing screen.
		if (isFinishing() || isRestricted()) {
			return;
		}

		showWaittingDialog();
	}

	@Override
	public void notifyImportCompleted(Integer result) {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		Toast.makeText(this, R.string.common_task_completed, Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void notifyFileNotfound() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		Toast.makeText(this, R.string.common_fail_filenotfound,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyIOException() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		Toast.makeText(this, R.string.common_fail_IOException,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyHasImport(int hasImport) {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog != null) {
			progressDialog
					.setMessage(getString(R.string.wordbase_onlineimport_Importing_importCnt)
							+ hasImport);
		}
	}

	@Override
	public void notifyCanceledImport() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
		Toast.makeText(this, R.string.common_cancel_task_stopped,
				Toast.LENGTH_LONG).show();
	}

	// ++++++++++++++++++++++++++++++++++++++++++++
	// 对话框选择导入文件
	@SuppressWarnings("rawtypes")
	private DirChooserDialogAdv dirChooseDialog_import;

	private View.OnClickListener btnOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wordbase_localimport_btn_import:
				onUserRequestImportWords();
				break;

			default:
				break;
			}
		}
	};

	private final String importFile = "power.txt";

	@SuppressWarnings("rawtypes")
	private DirChooserDialogAdv.OnDirChooseListener_adv onDirchooseListener_import = new DirChooserDialogAdv.OnDirChooseListener_adv() {

		public String mBaseName;

		@Override
		public void sdcardCannotAccess() {

			Toast.makeText(mContext, "居然不能访问存储卡，请检查后重试",
					Toast.LENGTH_LONG).show();
		}

		// Choosing only a directory does nothing; an import starts only from advChoosed with a
		// file item.
		@Override
		public void dirChoosed(String dir) {
		}

		@Override
		public void advChoosed(final String parentDir, String item) {
			if (item == null) {
				Toast.makeText(mContext, "您没有选择有效的txt文件",
						Toast.LENGTH_LONG).show();
				return;
			}
			// The absolute path is built from the chosen directory and file name, and the base
			// name comes from the field saved at validation time.
			proccessor.asyncImportData(
					new File(new File(parentDir), item).getAbsolutePath(),
					toImportBaseName);
		}
	};

	/**
	 * 当用户请求导入单词的时候
	 */
	protected void onUserRequestImportWords() {

		toImportBaseName = ((EditText) findViewById(R.id.wordbase_localimport_edit_basename))
				.getEditableText().toString().trim();

		// An empty or all-space name gets a prompt asking the user to enter one.
		if (toImportBaseName == null || toImportBaseName.length() < 1) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.common_tip)
					.setMessage(R.string.wordbase_localimport_base_name_input)
					.setNegativeButton(R.string.common_ok, null);
			alertDialog.create().show();
			return;
		}

		// The pattern \w+ allows only ASCII letters, digits and underscore, so 'cet4_core' passes
		// while 'my words' or a Chinese name is rejected.
		if (!toImportBaseName.matches("\\w+")) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.common_tip)
					.setMessage(
							R.string.wordbase_localimport_base_name_include_spe)
					.setNegativeButton(R.string.common_ok, null);
			alertDialog.create().show();
		} else if (isBaseNameExist(toImportBaseName)) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
					.setTitle(R.string.common_tip)
					.setMessage(R.string.wordbase_localimport_base_exist)
					.setNegativeButton(R.string.common_ok, null);
			alertDialog.create().show();
		} else {
			showDirChooseDialog_Import();
		}
	}

	@SuppressWarnings("unchecked")
	private void showDirChooseDialog_Import() {
		// The chooser is built once, filtered to txt files, and reused on later taps.
		if (dirChooseDialog_import == null) {
			dirChooseDialog_import = new DirChooserDialogAdv(this,
					11, new String[] { "txt" },
					"",
					onDirchooseListener_import);
		}
		dirChooseDialog_import.setTitle("请选择txt文件：");
		dirChooseDialog_import.show();
	}

}
