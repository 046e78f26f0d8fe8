/*
 * Screen that lists all word bases and lets the user inspect one, delete a user-imported one, or
 * start a course from it. It pairs with Proccessor_BrowWordBases, which it builds with itself as
 * the IUI_BrowWordBases callback. It calls asyncLoadData on create, on resume and after a child
 * activity returns, and it gets the list back through notifyTasksDataLoaded. Tapping a row opens
 * an info dialog. Its buttons depend on whether the base is user-imported and on whether a cached
 * task already uses it.
 */
package cn.solrerio.powerremember.uis.wordbases;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.WordBase;
import cn.solrerio.powerremember.mod.task.TasksManager;
import cn.solrerio.powerremember.uis.task.taskEdit.TaskEditActivity;
import cn.solrerio.powerremember.uis.wordbases.localImport_wpr.LocalImportWordBaseWprActivity;
import cn.solrerio.powerremember.uis.wordbases.onlineImport.OnlineImportWordBaseActivity;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.widget.CommonPreAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class BrowWordBasesActivity extends Activity implements IUI_BrowWordBases {
	private IProccessor_BrowWordBases proccessor;
	private ProgressDialog progressDialog;

	private CommonPreAdapter adapter;

	/**
	 * aa wraps the very list object held by WordBasesManager, which is refilled in place, so
	 * notifyDataSetChanged is enough to show reloaded rows.
	 */
	private ArrayAdapter aa = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.proccessor = new Proccessor_BrowWordBases(this);

		setContentView(R.layout.wordbase_brow);

		initFrame();

		// onResume follows onCreate, so on first start the list is loaded twice; the second
		// delivery takes the notifyDataSetChanged path.
		proccessor.asyncLoadData();
	}


	private void initFrame() {
		setTitle(getTitle()
				+ "-->"
				+ getString(R.string.label_browwordbase));
	}


	@Override
	protected void onStart() {
		super.onStart();
		log("onStart");
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		log("onReStart");
	}


	@Override
	protected void onPause() {
		super.onPause();
		UmengWorker.onPause(this);
		log("onPause");
	}


	@Override
	protected void onStop() {
		super.onStop();
		log("onStop");
	}


	@Override
	protected void onDestroy() {
		// The processor's resources are released before the framework teardown runs.
		proccessor.destroy();
		super.onDestroy();
	}


	private void log(String msg) {
	}

	@Override
	public void showWaitingDialog(String title, String msg) {
		// One ProgressDialog is reused across calls; a null title or message keeps whatever was
		// set before.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		if (title != null) {
			progressDialog.setTitle(title);
		}
		if (msg != null) {
			progressDialog.setMessage(msg);
		}
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public void dismissWaitingDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void notifyTasksDataLoaded(ArrayList<WordBase> wordBases) {

		// Results that arrive while the activity is finishing are ignored. A null list also leaves
		// the waiting dialog showing.
		if (!this.isFinishing() && !this.isRestricted()) {

			if (wordBases != null) {
				dismissWaitingDialog();
				// The first delivery builds the ArrayAdapter and wraps it in CommonPreAdapter.
				// Later deliveries only notify, relying on the shared list having been refilled.
				if (adapter == null) {
					createAA(wordBases);
					adapter = new CommonPreAdapter(aa);
					((ListView) findViewById(R.id.browwordbase_view_list))
							.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		log("onResume");
		proccessor.asyncLoadData();
		// Analytics failures are swallowed so they cannot break resuming.
		try {
			UmengWorker.onResume(this);
		} catch (Exception e) {
		}
	}

	/**
	 * The local import is started with request code 10 and the online import with request code 20;
	 * onActivityResult treats both the same way.
	 */
	private View.OnClickListener btnOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.browwordbase_view_btn_import:
				Intent intent = new Intent(BrowWordBasesActivity.this,
						LocalImportWordBaseWprActivity.class);
				startActivityForResult(intent, 10);
				break;
			case R.id.browwordbase_view_btn_importOnline:
				Intent intent2 = new Intent(BrowWordBasesActivity.this,
						OnlineImportWordBaseActivity.class);
				startActivityForResult(intent2, 20);
				break;
			}
		}
	};

	private void createAA(ArrayList<WordBase> wordBases) {
		// Each row is inflated from simple_list_item, and simplelist_text shows the WordBase's
		// toString().
		aa = new ArrayAdapter<WordBase>(this, R.layout.simple_list_item,
				R.id.simplelist_text, wordBases);

		((ListView) findViewById(R.id.browwordbase_view_list))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// arg2 is the clicked position, looked up through the CommonPreAdapter set
						// on the list.
						WordBase wordbase = (WordBase) adapter.getItem(arg2);
						showWordBaseInfo(wordbase);
					}

				});

	}

	protected void showWordBaseInfo(final WordBase wordbase) {
		if (wordbase == null) {
			return;
		}

		final String name = wordbase.getName();
		final String tbExtName = wordbase.getTbExtName();
		// A base counts as user-imported when its table extension name contains "self". Only those
		// get the downloaded type label and the delete button; all others are labelled system.
		boolean isSelfWordBase = wordbase.getTbExtName().contains("self");

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
				.setTitle(R.string.wordbase_info);

		String type;
		if (isSelfWordBase) {
			type = getString(R.string.wordbase_type_down);
		} else {
			type = getString(R.string.wordbase_type_system);
		}
		dialogBuilder.setMessage(getString(R.string.wordbase) + ": " + name
				+ "\n" + getString(R.string.wordbase_type) + ": " + type
				+ "\n" + getString(R.string.wordbase_wordcnt) + ": "
				+ wordbase.getWordsCnt());

		dialogBuilder.setNegativeButton(R.string.common_return, null);

		if (isSelfWordBase) {
			dialogBuilder.setPositiveButton(
					getString(R.string.wordbase_delthisbase),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							proccessor.delWorBase(name, tbExtName);

							// The success tip appears right after delWorBase returns. delWorBase
							// has already removed the base, reloaded the manager list and
							// redelivered it here.
							new AlertDialog.Builder(BrowWordBasesActivity.this)
									.setTitle(R.string.common_tip)
									.setMessage(R.string.common_del_success)
									.setNegativeButton(R.string.common_ok, null)
									.create().show();
						}
					});
		}

		// Scans the cached task list for a task whose word base name equals this base's name. The
		// labelled break leaves the whole if-block at the first match.
		boolean hasLession = false;
		TasksManager tasksManager = App.getApp().getTasksManager();
		l1: if (tasksManager != null) {
			ArrayList<ATask> list = tasksManager.getTaskListFromCache();
			if (list != null && list.size() > 0) {
				for (ATask aTask : list) {
					if (aTask.getWordBaseName().equals(name)) {
						hasLession = true;
						break l1;
					}
				}
			}
		}

		// 没有课程才可以创建课程
		if (!hasLession) {
			// Opens TaskEditActivity with taskmode 1 and this base's name, then closes the list
			// screen.
			dialogBuilder.setNeutralButton("创建课程",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent i = new Intent(BrowWordBasesActivity.this,
									TaskEditActivity.class);
							i.putExtra("taskmode", 1);
							i.putExtra("wordbase", wordbase.getName());
							startActivity(i);
							finish();
						}
					});
		}

		dialogBuilder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The manager re-reads the table before the reload because an import may have changed it.
		// This runs for either request code and for any result code.
		WordBasesManager.getManager().freashBaseList();
		proccessor.asyncLoadData();
		super.onActivityResult(requestCode, resultCode, data);
	}
}
