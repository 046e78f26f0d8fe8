/*
 * Screen that lists the sentence bases present on the device and lets the user delete one.
 * onCreate builds the list view and then a Proccessor_BrowSentenceBase with this activity as its
 * IUI_BrowSentenceBase callback. Each onResume asks that processor to rescan, and the processor
 * answers through notifySentenceBaseListLoaded, which swaps in a new adapter. Tapping a row opens
 * an info dialog, and deletion needs a second confirming dialog before it reaches the processor,
 * which then pushes the shortened list back.
 */
package cn.solrerio.powerremember.uis.sentencebases.brow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.SentenceBase;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.widget.CommonPreAdapter;

import java.util.ArrayList;

public class BrowSentenceBaseActivity extends Activity implements
		IUI_BrowSentenceBase {

	private IProccessor_BrowSentenceBase proccessor;

	private CommonPreAdapter mPreAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setTitle(getString(R.string.app_name) + "-->已可用例句库");

		initFrame();

		// Created after initFrame and before the first onResume calls it, so proccessor is already
		// set when the first rescan runs.
		proccessor = new Proccessor_BrowSentenceBase(this);
	}

	private void initFrame() {
		setContentView(R.layout.sentencebase_brow);

		ListView lv = (ListView) findViewById(R.id.sentencebase_onlineimport_view_list);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast relies on the list adapter handing back SentenceBase items, as set up
				// in updateListview.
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
		// Rescans on every resume, not just once, so the list is rebuilt whenever the screen
		// returns to the front.
		proccessor.freashLocalInclude();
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

	private void updateListview(ArrayList<SentenceBase> wordBaseLists) {
		ListView lv = (ListView) findViewById(R.id.sentencebase_onlineimport_view_list);
		// A fresh ArrayAdapter wrapped in CommonPreAdapter replaces the previous adapter on each
		// load, and ArrayAdapter shows each SentenceBase through toString in simplelist_text.
		ListAdapter la = new ArrayAdapter<SentenceBase>(this,
				R.layout.simple_list_item, R.id.simplelist_text, wordBaseLists);

		mPreAdapter = new CommonPreAdapter(la);
		lv.setAdapter(mPreAdapter);
	}

	private void showSentenceBaseDialog(final SentenceBase showSentenceBase) {
		final SentenceBase base = showSentenceBase;
		// The size is stored in KB and also shown in MB to two decimals, e.g. 2048 gives "2048KB
		// (2.00 MB)".
		new AlertDialog.Builder(this)
				.setTitle("例句库信息")
				.setMessage(
						"库名:"
								+ showSentenceBase.getName()
								+ "\n文件大小:"
								+ showSentenceBase.getFileSize()
								+ "KB ("
								+ String.format("%.2f",
										showSentenceBase.getFileSize() / 1024f)
								+ " MB)")
				.setPositiveButton(R.string.common_del,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 这里需要再次确认
								new AlertDialog.Builder(
										BrowSentenceBaseActivity.this)
										.setTitle(R.string.common_del)
										.setMessage(R.string.common_ausure_del)
										.setPositiveButton(
												R.string.common_del,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														// Reached only through the delete button of the
														// second, confirming dialog; the processor removes
														// the file and notifies this screen again.
														proccessor
																.delSentenceBase(base);
													}
												})
										.setNegativeButton(
												R.string.common_return, null)
										.create().show();
							}
						})
				.setNegativeButton(R.string.common_return, null).create().show();

	}

	@Override
	public void notifySentenceBaseListLoaded(
			ArrayList<SentenceBase> wordBaseLists) {
		// Ignores the list when the activity is finishing or restricted, leaving the current
		// adapter in place.
		if (!isFinishing() && !isRestricted()) {
			updateListview(wordBaseLists);
		}
	}

	@Override
	public void notifySentenceBaseListLoadingWait() {

	}
}
