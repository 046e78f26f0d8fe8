/*
 * Lists the sentence bases offered online and imports the one the user picks. onCreate builds the
 * processor and the list view, then asks the processor to load the list asynchronously. The
 * processor reports back through the notify methods, which show or dismiss a waiting dialog and
 * fill the list. Tapping an item opens an info dialog whose import button hands the item to the
 * processor. Import progress callbacks then rewrite the message of one shared progress dialog:
 * notifyStartImport creates it, and the completion, cancel and failure callbacks dismiss it. Most
 * callbacks return early once the activity is finishing or restricted.
 */
package cn.solrerio.powerremember.uis.sentencebases.onLineImport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.SentenceBase;
import cn.solrerio.powerremember.uis.event.CommonUserClientEventMaker;
import cn.solrerio.powerremember.uis.event.UserClientEventManager;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.widget.CommonPreAdapter;

import java.util.ArrayList;

public class OnlineImportSentenceBaseActivity extends Activity implements
		IUI_OnlineImportSentenceBase {
	private IProccessor_OnlineImportSentenceBase proccessor;
	private CommonPreAdapter mPreAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake so a long download or import is not interrupted by the display
		// sleeping.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The processor must exist before asyncLoadData is called and before any list click can
		// reach checkFunctionAndImport.
		proccessor = new Proccessor_OnlineImportSenteceBase(this);
		setTitle(getString(R.string.app_name) + "-->" + "在线导入例句库");
		initFrame();
		// The load's onStart callback comes back as notifyWaitingLoadData, which opens the waiting
		// dialog.
		proccessor.asyncLoadData();
	}

	private void initFrame() {
		setContentView(R.layout.sentencebase_import_online);
		ListView lv = (ListView) findViewById(R.id.sentencebase_onlineimport_view_list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast holds because updateListview fills the list only with SentenceBase
				// items.
				SentenceBase sentenceBase = (SentenceBase) parent.getAdapter()
						.getItem(position);
				showSentenceBaseDialog(sentenceBase);
			}
		});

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
	protected void onDestroy() {
		// Releases the processor before the activity's own teardown runs.
		proccessor.destroy();
		super.onDestroy();
	}

	/**
	 * Holds the list-loading dialog; each call to showWaittingDialog replaces it with a new
	 * instance.
	 */
	ProgressDialog progressDialog_downList;

	private void showWaittingDialog() {
		progressDialog_downList = new ProgressDialog(this);
		progressDialog_downList.setTitle(R.string.common_pleasewait);
		progressDialog_downList
				.setMessage(getString(R.string.sentencebase_onlineimport_readinglist));
		// The back key cannot close this dialog, so the cancel button is the only way out before
		// loading ends.
		progressDialog_downList.setCancelable(false);
		progressDialog_downList.setButton(getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						proccessor.cancelDownList();
						Toast.makeText(
								OnlineImportSentenceBaseActivity.this,
								R.string.sentencebase_onlineimport_hascancel_downlist,
								Toast.LENGTH_SHORT).show();

					}
				});
		progressDialog_downList.show();

	}

	private void dismissWaittingDialog() {
		// Null before notifyWaitingLoadData has run, so both checks are needed before dismissing.
		if (progressDialog_downList != null
				&& progressDialog_downList.isShowing()) {
			progressDialog_downList.dismiss();
		}
	}

	public void notifyWaitingLoadData() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		showWaittingDialog();
	}

	public void notifyTasksDataLoaded(
			ArrayList<SentenceBase> sentenceBaseLists) {
		// A null list is routed to the failure path before the finishing check; that path does its
		// own check.
		if (sentenceBaseLists == null) {
			notifyTasksDataLoadFail("ResultNullFail");
			return;
		}
		if (isFinishing() || isRestricted()) {
			return;
		}
		dismissWaittingDialog();
		updateListview(sentenceBaseLists);
	}

	public void notifyTasksDataLoadFail(String failMsg) {
		if (isFinishing() || isRestricted()) {
			return;
		}
		dismissWaittingDialog();
		Toast.makeText(this, failMsg, Toast.LENGTH_LONG).show();
	}

	private void updateListview(ArrayList<SentenceBase> wordBaseLists) {
		ListView lv = (ListView) findViewById(R.id.sentencebase_onlineimport_view_list);
		// ArrayAdapter shows each SentenceBase by its toString in the simplelist_text view of
		// every row.
		ListAdapter la = new ArrayAdapter<SentenceBase>(this,
				R.layout.simple_list_item, R.id.simplelist_text, wordBaseLists);
		mPreAdapter = new CommonPreAdapter(la);
		lv.setAdapter(mPreAdapter);
	}

	private void showSentenceBaseDialog(final SentenceBase showSentenceBase) {
		final SentenceBase base = showSentenceBase;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The size is given in KB and also shown in MB to two decimals; for example, 2048 gives
		// "2048KB (2.00 MB)".
		builder.setTitle("例句库信息").setMessage(
				getString(R.string.wordbase)
						+ ":"
						+ showSentenceBase.getName()
						+ "\n"
						+ getString(R.string.common_intro)
						+ ":"
						+ showSentenceBase.getIntro()
						+ "\n请保持网络稳定，推荐使用Wifi下载"
						+ "\n文件大小:"
						+ showSentenceBase.getFileSize()
						+ "KB ("
						+ String.format("%.2f",
								(showSentenceBase.getFileSize() / 1024f))
						+ " MB)" + "\n例句数量:" + showSentenceBase.getSentencesCnt());
		builder.setPositiveButton(R.string.common_import, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				checkFunctionAndImport(base);
			}
		}).setNegativeButton(R.string.common_return, null).create().show();
	}

	protected void checkFunctionAndImport(SentenceBase base) {
		proccessor.asyncImportSentenceBase(base);
	}

	private void log(String msg) {
		Debuger.log("onlineimportActivity", msg);
	}

	/**
	 * Shared by all import callbacks; it is null until notifyStartImport runs and is set back to
	 * null after a cancel.
	 */
	private ProgressDialog progressDialog_ImportSentencebase;

	public void notifyExceptionWhenConnect() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		log("a");
		if (progressDialog_ImportSentencebase != null
				&& progressDialog_ImportSentencebase.isShowing()) {
			progressDialog_ImportSentencebase.dismiss();
		}
		Toast.makeText(this, R.string.common_net_fail_conncectException, Toast.LENGTH_LONG).show();
	}

	public void notifyCannotGetConnectSource() {

		if (isFinishing() || isRestricted()) {
			return;
		}
		// Dismisses without an isShowing check, unlike the connect-exception path.
		if (progressDialog_ImportSentencebase != null) {
			progressDialog_ImportSentencebase.dismiss();
		}
		Toast.makeText(this, R.string.common_net_fail_conncectsource, Toast.LENGTH_LONG).show();
	}

	public void notifyWait_DowningWordBase(Integer hasDowned, Integer fileSize) {
		if (isFinishing() || isRestricted()) {
			return;
		}
		// hasDowned is divided by 1024 before it is compared with fileSize, which is in KB. For
		// example, 524288 downloaded of 1024 gives 512*100/1024 = 50%. Integer math truncates the
		// result.
		int percent = (((hasDowned / 1024) * 100) / fileSize);
		if (progressDialog_ImportSentencebase != null) {
			// fileSize/1024 is integer division, so 1536 KB is shown as 1MB.
			progressDialog_ImportSentencebase.setMessage(getString(R.string.sentencebase_onlineimport_downing)
					+ "\n文件大小："
					+ fileSize
					+ "KB"
					+ " ("
					+ (fileSize / 1024)
					+ "MB)"
					+ "\n已经下载："
					+ (hasDowned / 1024)
					+ "KB"
					+ "\n"
					+ getString(R.string.common_percent)
					+ ": " + percent + "%");
		}

	}

	public void notifyDeleteingTempfile() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportSentencebase != null) {
			progressDialog_ImportSentencebase
					.setMessage(getString(R.string.sentencebase_onlineimport_DeleteingTempfile));
		}
	}

	public void notifyServerConnecting() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportSentencebase != null) {
			progressDialog_ImportSentencebase
					.setMessage(getString(R.string.common_net_server_connecting));
		}
	}

	public void notifyWait_Unzipping() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportSentencebase != null) {
			progressDialog_ImportSentencebase
					.setMessage(getString(R.string.sentencebase_onlineimport_unziping));
		}
	}

	public void notifyWait_Importing(Integer cnt, Integer total) {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportSentencebase != null) {
			// The percentage is printed only when total is positive; otherwise an empty string
			// precedes "%". For example, 30 of 120 gives 25.
			progressDialog_ImportSentencebase
					.setMessage(getString(R.string.sentencebase_onlineimport_Importing)
							+ "\n例句数："
							+ total
							+ "\n"
							+ getString(R.string.sentencebase_onlineimport_Importing_importCnt)
							+ ": "
							+ cnt
							+ "\n"
							+ getString(R.string.common_percent)
							+ ": "
							+ (total > 0 ? (cnt * 100 / total) : "")
							+ "%");
		}
	}

	public void notifyWorkComplete_DownWordBase(String baseName) {
		if (isFinishing() || isRestricted()) {
			return;
		}

		// Any failure while logging the event is swallowed, so the success dialog still appears.
		try {
			UserClientEventManager.getInstance().logEvent(
					CommonUserClientEventMaker.makeOnlineImportEvent(
							"spr",
							baseName, null));
		} catch (Exception e) {
		}

		if (progressDialog_ImportSentencebase != null
				&& progressDialog_ImportSentencebase.isShowing()) {
			progressDialog_ImportSentencebase.dismiss();
		}

		// The success dialog's only button finishes the activity and returns the user to the
		// previous screen.
		this.runOnUiThread(new Runnable() {

			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						OnlineImportSentenceBaseActivity.this);
				builder.setTitle("操作成功").setMessage("恭喜您已成功导入例句库！");
				builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						OnlineImportSentenceBaseActivity.this.finish();
					}
				});
				builder.create().show();
			}
		});
	}

	public void notifyStartImport() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		// Reuses an existing dialog instance; the title, message and cancel button are reset on
		// every start.
		if (progressDialog_ImportSentencebase == null) {
			progressDialog_ImportSentencebase = new ProgressDialog(this);
		}
		progressDialog_ImportSentencebase.setTitle(R.string.common_pleasewait);
		progressDialog_ImportSentencebase.setMessage(getString(R.string.common_prepare));
		progressDialog_ImportSentencebase.setCancelable(false);
		progressDialog_ImportSentencebase.setButton(
				getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {

					// Dismissing and nulling the dialog makes later progress callbacks skip their
					// message updates. The processor's cancel then ends by calling
					// notifyCanceledImport.
					public void onClick(DialogInterface dialog, int which) {
						if (progressDialog_ImportSentencebase != null
								&& progressDialog_ImportSentencebase
										.isShowing()) {
							progressDialog_ImportSentencebase.dismiss();
						}
						progressDialog_ImportSentencebase = null;
						proccessor.cancelImporting();
					}
				});
		progressDialog_ImportSentencebase.show();
	}

	public void notifyCanceledImport() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportSentencebase != null
				&& progressDialog_ImportSentencebase.isShowing()) {
			progressDialog_ImportSentencebase.dismiss();
		}
		progressDialog_ImportSentencebase = null;
		Toast.makeText(this, R.string.common_cancel_task_stopped,
				Toast.LENGTH_LONG).show();
	}

	public void notifyWait_IOException() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportSentencebase != null) {
			progressDialog_ImportSentencebase.dismiss();
		}
		Toast.makeText(this, R.string.common_fail_IOException, Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyDatabaseAccessFail() {
		if (progressDialog_ImportSentencebase != null
				&& progressDialog_ImportSentencebase.isShowing()) {
			progressDialog_ImportSentencebase.dismiss();
		}
		Toast.makeText(
				this,
				"数据库连接异常，请重启应用尝试",
				Toast.LENGTH_LONG)
				.show();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		return super.onCreateDialog(id);
	}
}
