/*
 * Shows the user's strange-word bases in a list and starts study, auto-browse or exam screens for
 * a chosen base. A row tap opens an option popup whose choice (0, 1 or 2) leads to listBrow,
 * autoBrow or exam. Row buttons in StrangeWordBaseListAdapter reach the same methods through the
 * notifyStudy_ callbacks. A long press asks for confirmation and then deletes through the adapter,
 * and the add button opens a popup that creates a new base by name. Each study launch first writes
 * the shared CurrentStudyInfo singleton, and onDestroy sends that state to the server.
 */
package cn.solrerio.powerremember.uis.strangewordbase.basemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.itemprovider_AWords.strangewordstudy.StrangeWordItemRangeGenerator;
import cn.solrerio.powerremember.strangewordbase.StrangeWordBaseInfo;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.powerremember.uis.event.CommonUserClientEventMaker;
import cn.solrerio.powerremember.uis.event.EventLoger;
import cn.solrerio.powerremember.uis.task.done.autobrow.AutoBrowActivity;
import cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource.ExamSetting4ExamSourceActivity;
import cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource.ExamSource;
import cn.solrerio.powerremember.uis.task.done.exam.exam4ExamSource.ExamSourceFactory;
import cn.solrerio.powerremember.uis.task.done.study.StudyActivity;
import cn.solrerio.powerremember.uis.task.taskMain.CurrentStudyInfo;
import cn.solrerio.tools.appFrame.widget.CommonPreAdapter;

public class StrangeWordBaseBrowseActivity extends Activity implements
		IUI_StrangeWordBase {
	private ListView listView;
	private StrangeWordBaseListAdapter adapter;
	private CommonPreAdapter mPreAdapter;
	private ItemPopwindowProccessor itemPoper;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		initOptionItemListener();
		initFrame();
	}

	private void initOptionItemListener() {
		// The callback reads adapter, which initFrame only assigns after this method runs. That
		// works because the callback fires only after a user tap, not during construction.
		itemPoper = new ItemPopwindowProccessor(this,
				new ItemPopwindowProccessor.OnOptionSelectListener() {
					@Override
					public void onOptionSelect(int typeIdOfSelect) {
						StrangeWordBaseInfo info = (StrangeWordBaseInfo) adapter
								.getItem(posOfSwbItem);
						switch (typeIdOfSelect) {
						case 0:
							listBrow(info);
							break;
						case 1:
							autoBrow(info);
							break;
						case 2:
							exam(info);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * The list shows the shared adapter wrapped in a CommonPreAdapter. Taps and long presses are
	 * handled here, while the per-row buttons are handled inside the adapter itself.
	 */
	private void initFrame() {
		setContentView(R.layout.strangewordbaebrow);
		listView = (ListView) findViewById(R.id.strangewordbase_view_list);
		adapter = new StrangeWordBaseListAdapter(this);

		mPreAdapter = new CommonPreAdapter(adapter);
		listView.setAdapter(mPreAdapter);

		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);

		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		initBtnOnClickListener();
	}

	private void initBtnOnClickListener() {
		findViewById(R.id.strangewordbase_btn_addbase).setOnClickListener(
				onClickListener);
	}

	private void hideSoftInput() {
		// TODO 隐藏软件盘
	}

	/* --监听-- */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.strangewordbase_btn_addbase:
				showPopwindow_addswb();
				break;

			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onSWBItemClick(parent, view, position, id);
		}
	};

	/**
	 * The popup is anchored to the tapped row and given its position, so the chosen option can be
	 * applied to that row's base.
	 */
	protected void onSWBItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		itemPoper.showPopwindow_4swbOption(view, position);
	}

	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			// The position is final so the dialog's delete callback can still use it after the
			// long-press handler has returned.
			AlertDialog.Builder builder = new AlertDialog.Builder(
					StrangeWordBaseBrowseActivity.this).setTitle("提示！")
					.setMessage("您确定要删除吗？删除后不可恢复！")
					.setNegativeButton("取消", null)
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adapter.delItemAtPos(position);
						}
					});
			builder.create().show();
			// Returning true consumes the long press, so a normal item click is not also fired for
			// the same gesture.
			return true;
		}
	};

	private View.OnClickListener onClickListener_createStrangeBase = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	private View.OnClickListener onClickListener_modifyStrangeBase = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.strangewordbase_btn_addbase:
				hideSoftInput();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void showSure2DelStrangeWordBase(final int pos) {
		// Any failure in the lookup, such as a position past the end of the manager's list, is
		// caught here. It shows a short toast instead of a dialog.
		try {
			final StrangeWordBaseInfo info = (StrangeWordBaseInfo) StrangeWordSystemManager
					.getManager().getAllStrangeWordBase().get(pos);
			new AlertDialog.Builder(this)
					.setTitle("删除确认")
					.setMessage(
							"确定要删除生词本吗？\n" + " 生词本：" + info.name + " ??\n"
									+ "删除后不可恢复！")
					.setNegativeButton(R.string.common_cancel, null)
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							adapter.delItemAtPos(pos);
						}
					}).create().show();
		} catch (Exception e) {
			Toast.makeText(this, "非法操作", Toast.LENGTH_SHORT).show();
			return;
		}
	}

	@Override
	public void notifyStudy_listBrow(StrangeWordBaseInfo baseInfo) {
		// These callbacks come from row buttons in the adapter. The guard skips starting a new
		// screen while this activity is finishing.
		if (!isRestricted() && !isFinishing()) {
			listBrow(baseInfo);
		}
	}

	@Override
	public void notifyStudy_autoBrow(StrangeWordBaseInfo baseInfo) {
		if (!isRestricted() && !isFinishing()) {
			autoBrow(baseInfo);
		}
	}

	@Override
	public void notifyStudy_exam(StrangeWordBaseInfo baseInfo) {
		if (!isRestricted() && !isFinishing()) {
			exam(baseInfo);
		}
	}

	/**
	 * Logging is wrapped in an empty catch so that a failed server event never blocks navigation.
	 * The shared study info is updated before the intent is built, so the started screen sees the
	 * new type.
	 */
	private void listBrow(StrangeWordBaseInfo baseInfo) {
		try {
			EventLoger.getInstance().log2Server(
					CommonUserClientEventMaker.makeAUserStudyEvent(
							"strangebase", "listbrow", "into", null));
		} catch (Exception e) {
		}
		updateCurrentStudyInfoBeforStudy("listbrow");
		Intent intent = new Intent(this, StudyActivity.class);

		// The generator turns the chosen base into an item source that the study screen receives
		// under the key "itemrange".
		intent.putExtra("itemrange", new StrangeWordItemRangeGenerator(
				baseInfo, null).getItemSource());
		startActivity(intent);
	}

	private void autoBrow(StrangeWordBaseInfo baseInfo) {
		try {
			EventLoger.getInstance().log2Server(
					CommonUserClientEventMaker.makeAUserStudyEvent(
							"strangebase", "autobrow", "into", null));
		} catch (Exception e) {
		}
		// The flow is the same as listBrow: log, record study info, then pass the item range under
		// "itemrange". Only the target activity differs.
		updateCurrentStudyInfoBeforStudy("autobrow");
		Intent intent = new Intent(this, AutoBrowActivity.class);
		intent.putExtra("itemrange", new StrangeWordItemRangeGenerator(
				baseInfo, null).getItemSource());
		startActivity(intent);

	}

	private void exam(StrangeWordBaseInfo baseInfo) {
		try {
			EventLoger.getInstance().log2Server(
					CommonUserClientEventMaker.makeAUserStudyEvent(
							"strangebase", "exam", "into", null));
		} catch (Exception e) {
		}
		updateCurrentStudyInfoBeforStudy("exam");
		// The exam goes through a settings screen, which receives an ExamSource built from the
		// base under the key "examsource" rather than an item range.
		Intent intent = new Intent(this,
				ExamSetting4ExamSourceActivity.class);
		ExamSource examSource = ExamSourceFactory
				.makeExamSourceFromStrangeWordBase(baseInfo, "");
		intent.putExtra("examsource", examSource);
		startActivity(intent);
	}

	protected void onDestroy() {

		// Pending study info is sent before the activity is torn down. Any error is swallowed so
		// that super.onDestroy always runs.
		try {
			CurrentStudyInfo.getInstance().log2Server();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	private void updateCurrentStudyInfoBeforStudy(String studyType) {
		// Range type and base name are both set to "_strangeword", so every study started here is
		// recorded under one range whichever base was chosen. Only the study type and the
		// timestamp vary.
		CurrentStudyInfo.getInstance().setRangeType("_strangeword");
		CurrentStudyInfo.getInstance().setStudyType(studyType);
		CurrentStudyInfo.getInstance().setBaseName("_strangeword");
		CurrentStudyInfo.getInstance().setLastGotoStudyTime(
				System.currentTimeMillis());
	}

	// ***********PopWindow*************//
	private PopupWindow popW_addswb;
	private View view_pop_addswb;

	/**
	 * The popup is built lazily and reused between taps. A background drawable together with
	 * focusable and outside-touchable settings lets a tap outside dismiss it and lets the edit
	 * field receive typing.
	 */
	private void showPopwindow_addswb() {
		if (popW_addswb == null) {
			if (view_pop_addswb == null) {
				view_pop_addswb = LayoutInflater.from(this).inflate(
						R.layout.popwindow_addswb, null);
			}
			popW_addswb = new PopupWindow(view_pop_addswb);
			popW_addswb.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popW_addswb.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popW_addswb.setBackgroundDrawable(new BitmapDrawable());
			popW_addswb.setFocusable(true);
			popW_addswb.setOutsideTouchable(true);
			view_pop_addswb.findViewById(R.id.pop_addswb_submit)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							EditText et = (EditText) view_pop_addswb
									.findViewById(R.id.pop_addswb_edit);
							// The name is trimmed and any single quotes and percent signs are
							// removed. For example, " my'list% " becomes "mylist". If nothing is
							// left, the input counts as empty.
							String newName = et.getEditableText().toString()
									.trim().replace("'", "").replace("%", "");
							if (newName.length() == 0) {
								Toast.makeText(mContext, "请输入有效名字", Toast.LENGTH_SHORT).show();
								// On empty input the popup is only dismissed and kept, so the next
								// tap shows the same view with its text still present.
								popW_addswb.dismiss();
							} else {
								Message msg = StrangeWordSystemManager
										.getManager()
										.createStrangeWordBase(newName);
								// The manager reports success with what == 1; on failure msg.obj
								// carries the reason shown in the toast. In both cases the view
								// and popup are dropped, so the next tap inflates a fresh, empty
								// form.
								if (msg.what == 1) {
									Toast.makeText(mContext, "成功创建!", Toast.LENGTH_SHORT).show();
									popW_addswb.dismiss();
									view_pop_addswb = null;
									popW_addswb = null;
								} else {
									Toast.makeText(mContext,
											"操作失败：" + msg.obj, Toast.LENGTH_SHORT).show();
									popW_addswb.dismiss();
									view_pop_addswb = null;
									popW_addswb = null;
								}
							}
						}
					});
		}
		if (popW_addswb != null) {
			popW_addswb
					.showAsDropDown(findViewById(R.id.strangewordbase_btn_addbase));
		}
	}
}
