/*
 * Lists the word bases offered online, shows the details of a chosen one, and starts its download
 * and import. onCreate builds the processor with this activity as its callback target, sets up the
 * list, then starts loading. The processor reports back through the notify methods. Two progress
 * dialogs share the activity's state: one covers loading the list, and the other, built in
 * notifyStartImport, has its message changed by later progress callbacks until a finishing
 * callback dismisses it. Each notify method first returns early if the activity is finishing or
 * restricted, so no dialog or toast is touched on a dying screen.
 */
package cn.solrerio.powerremember.uis.wordbases.onlineImport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.uis.event.CommonUserClientEventMaker;
import cn.solrerio.powerremember.uis.event.UserClientEventManager;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.debugTool.Debuger;
import cn.solrerio.tools.appFrame.widget.CommonPreAdapter;

import java.util.ArrayList;

public class OnlineImportWordBaseActivity extends Activity implements
		IUI_OnlineImportWordBase {

	private IProccessor_OnlineImportWordBase proccessor;

	ProgressDialog progressDialog_downList;

	private ProgressDialog progressDialog_ImportWordbase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on for as long as this window is shown, which spans list loading and
		// the whole import.
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);

		// The processor must exist before asyncLoadData. initFrame runs first so the list view is
		// already present when the loaded data arrives.
		proccessor = new Proccessor_OnlineImportWordBase(this);
		initFrame();
		proccessor.asyncLoadData();
	}

	private void initFrame() {
		setContentView(R.layout.wordbase_import_online);
		ListView lv = (ListView) this
				.findViewById(R.id.wordbase_onlineimport_view_list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int cnt = ((Adapter) parent.getAdapter()).getCount();
				// The adapter set in updateListview is built over a WordBase list, so the clicked
				// item is cast back to WordBase.
				WordBase wordbase = (WordBase) ((Adapter) parent.getAdapter())
						.getItem(position);

				showWordBaseDialog(wordbase);

			}
		});
	}

	public void btnOnClick(View view){
		switch (view.getId()) {
		}
	}
	
	/*
	 * 生命周期相关的
	 */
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
		// The processor releases its resources before the activity's own teardown runs.
		this.proccessor.destroy();
		super.onDestroy();
	}

	/*
	 * 等待加载列表的
	 */
	private void showWaittingDialog() {
		// Builds a new dialog on each call. It cannot be closed with back, only with its cancel
		// button.
		progressDialog_downList = new ProgressDialog(this);
		progressDialog_downList.setTitle(R.string.common_pleasewait);
		progressDialog_downList.setMessage(getString(R.string.wordbase_onlineimport_readinglist));
		progressDialog_downList.setCancelable(false);
		progressDialog_downList.setButton(getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消
						proccessor.cancelDownList();
						Toast.makeText(OnlineImportWordBaseActivity.this, R.string.wordbase_onlineimport_hascancel_downlist, Toast.LENGTH_SHORT).show();
					}
				});
		progressDialog_downList.show();
	}

	private void dismissWaittingDialog() {
		// Stays null if the loading dialog was never shown.
		if (progressDialog_downList != null) {
			progressDialog_downList.dismiss();
		}
	}

	@Override
	public void notifyWaitingLoadData() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		showWaittingDialog();
	}

	@Override
	public void notifyTasksDataLoaded(ArrayList<WordBase> wordBaseLists) {
		// A null list is routed to the failure path, so the user sees the toast text
		// "ResultNullFail".
		if (wordBaseLists == null) {
			notifyTasksDataLoadFail("ResultNullFail");
			return;
		}

		if (isFinishing() || isRestricted()) {
			return;
		}
		dismissWaittingDialog();
		updateListview(wordBaseLists);
	}

	@Override
	public void notifyTasksDataLoadFail(String failMsg) {
		if (isFinishing() || isRestricted()) {
			return;
		}
		dismissWaittingDialog();
		Toast.makeText(this, failMsg, Toast.LENGTH_LONG).show();
	}

	CommonPreAdapter adapter;

	private void updateListview(ArrayList<WordBase> wordBaseLists) {
		ListView lv = (ListView) this
				.findViewById(R.id.wordbase_onlineimport_view_list);
		// Each load builds a fresh adapter. ArrayAdapter fills R.id.simplelist_text with each
		// WordBase's toString().
		@SuppressWarnings("unchecked")
		ListAdapter la = new ArrayAdapter<WordBase>(this,
				R.layout.simple_list_item, R.id.simplelist_text, wordBaseLists);
		adapter = new CommonPreAdapter(la);
		lv.setAdapter(adapter);
	}

	/*
	 * 显示
	 */
	private void showWordBaseDialog(final WordBase showWordBase) {
		// The size line shows KB and MB. For example, a file size of 2560 gives "2560KB (2.50
		// MB)", since 2560 / 1024 = 2.5 is formatted to two decimals.
		new AlertDialog.Builder(this)
				.setTitle(R.string.wordbase_info)
				.setMessage(
						getString(R.string.wordbase) + ":"
								+ showWordBase.getName() + "\n"
								+ getString(R.string.common_intro) + ":"
								+ showWordBase.getIntro() + "\n"
								+ getString(R.string.wordbase_wordcnt) + ":"
								+ showWordBase.getWordsCnt() + "\n"
								+ getString(R.string.common_size) + ":"
								+ showWordBase.getFileSize() + "KB ("
								+ String.format("%.2f", (showWordBase.getFileSize() / 1024F)) + " MB)")
				.setPositiveButton(R.string.common_import,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Import starts the processor's background import. Return only
								// closes the dialog.
								proccessor.asyncImportWordBase(showWordBase);
							}
						}).setNegativeButton(R.string.common_return, null)
				.create().show();
	}

	private void log(String msg) {
		Debuger.log("onlineimportActivity", msg);
	}

	@Override
	public void notifyExceptionWhenConnect() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		log("a");
		// The field is null when no import was started or when the import dialog was cancelled.
		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase.dismiss();
		}
		Toast.makeText(this, R.string.common_net_fail_conncectException,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyCannotGetConnectSource() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase.dismiss();
		}
		Toast.makeText(this, R.string.common_net_fail_conncectsource,
				Toast.LENGTH_LONG).show();
	}

	/*
	 * 下载包并导入
	 */
	@Override
	public void notifyWait_DowningWordBase(Integer percent) {
		if (isFinishing() || isRestricted()) {
			return;
		}

		// The percent is shown as given. For example, 45 ends the message with ": 45%".
		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase.setMessage(getString(R.string.wordbase_onlineimport_downing)
							+ "\n" + getString(R.string.common_percent) + ": "
							+ percent + "%");
		}
	}

	@Override
	public void notifyWait_Unzipping() {
		if (isFinishing() || isRestricted()) {
			return;
		}

		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase
					.setMessage(getString(R.string.wordbase_onlineimport_unziping));
		}
	}

	@Override
	public void notifyWait_Importing(Integer importCnt, Integer percent) {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase.setMessage(getString(R.string.wordbase_onlineimport_Importing)
							+ "\n" + getString(R.string.wordbase_onlineimport_Importing_importCnt) + ": "
							+ importCnt + "\n"
							+ getString(R.string.common_percent) + ": "
							+ percent + "%");
		}
	}

	@Override
	public void notifyDeleteingTempfile() {

		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase.setMessage(getString(R.string.wordbase_onlineimport_DeleteingTempfile));
		}
	}


	@Override
	public void notifyWorkComplete_DownWordBase(String baseName) {
		if (isFinishing() || isRestricted()) {
			return;
		}

		try {
			// Any exception while logging the event is swallowed, so the dialog is still dismissed
			// and the completion toast still shows.
			UserClientEventManager.getInstance().logEvent(
					CommonUserClientEventMaker.makeOnlineImportEvent("wpr", baseName, null));
			
		} catch (Exception e) {
		}
		
		
		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase.dismiss();
		}
		Toast.makeText(this, R.string.wordbase_onlineimport_complete, Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyWorkFailed() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase.dismiss();
		}
		Toast.makeText(this, "导入失败！", Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyStartImport() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		// An existing dialog is reused. Title, message, cancel behaviour and button are set again
		// each time.
		if (progressDialog_ImportWordbase == null) {
			progressDialog_ImportWordbase = new ProgressDialog(this);
		}
		progressDialog_ImportWordbase.setTitle(R.string.common_pleasewait);
		progressDialog_ImportWordbase.setMessage(getString(R.string.common_prepare));
		progressDialog_ImportWordbase.setCancelable(false);
		progressDialog_ImportWordbase.setButton(getString(R.string.common_cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消
						progressDialog_ImportWordbase.dismiss();
						// Nulling the field makes later progress callbacks skip the dialog. After
						// that, the processor is asked to cancel.
						progressDialog_ImportWordbase = null;
						proccessor.cancelImporting();
					}
				});
		progressDialog_ImportWordbase.show();
	}

	@Override
	public void notifyCanceledImport() {
		if (isFinishing() || isRestricted()) {
			return;
		}

		// Dismisses only a dialog that is still showing. The field is then cleared, so the next
		// import builds a new dialog.
		if (progressDialog_ImportWordbase != null
				&& progressDialog_ImportWordbase.isShowing()) {
			progressDialog_ImportWordbase.dismiss();
		}
		progressDialog_ImportWordbase = null;
		
		Toast.makeText(this, R.string.common_cancel_task_stopped,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyWait_IOException() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase.dismiss();
		}
		Toast.makeText(this, R.string.common_fail_IOException,
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void notifyServerConnecting() {
		if (isFinishing() || isRestricted()) {
			return;
		}
		if (progressDialog_ImportWordbase != null) {
			progressDialog_ImportWordbase
					.setMessage(getString(R.string.common_net_server_connecting));
		}
	}

}
