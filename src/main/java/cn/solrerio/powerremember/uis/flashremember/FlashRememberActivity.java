/*
 * Runs the flash-study screen. It reads an ItemSource and an optional ATask from the launching
 * intent. It builds a FlashAdapter over the fly view, fed by FlyItemProvider, and hands that
 * adapter, a completion callback and a UI helper to a WorksDispatcher that drives the flashing.
 * Tapping an item speaks the word and shows a popup with the word, phonetic and meaning; the
 * phonetic typeface arrives later through TypefaceManager. The dispatcher pauses in onStop and
 * resumes in onStart, and onPause reports the span since onResume. At the end a dialog offers
 * share, again, settings or home, and the settings dialog writes FlashConfiger and rebuilds the
 * round.
 */
package cn.solrerio.powerremember.uis.flashremember;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.GlobalStudyStation;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AWord;
import cn.solrerio.powerremember.itemprovider.ItemSource;
import cn.solrerio.powerremember.itemprovider_AWords.groupstudy.GroupWordItemSource;
import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.uis.common.uimode.CommonUIAdapter;
import cn.solrerio.powerremember.uis.common.uimode.ICommonUI;
import cn.solrerio.powerremember.uis.flashremember.work.FlashConfiger;
import cn.solrerio.powerremember.uis.flashremember.work.IWorkRequestor;
import cn.solrerio.powerremember.uis.flashremember.work.WorksDispatcher;
import cn.solrerio.powerremember.uis.task.taskMain.rangeWorker.ASimpleRange;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.resouces.AbstractAccessAbleResource;
import cn.solrerio.tools.appFrame.resouces.IResourceRequestCallbacker;
import cn.solrerio.tools.appFrame.resouces.typeface.TypefaceManager;
import cn.solrerio.tools.appFrame.util.DatetimeTool;
import cn.solrerio.tools.appFrame.util.net.CannotReadNetStateException;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;
import cn.solrerio.tools.appFrame.widget.fly.FlyView;
import cn.solrerio.tools.appFrame.widget.fly.OnFlyListener;

/**
 * 闪记 主界面
 * 
 */
public class FlashRememberActivity extends Activity implements
		IUI_FlashRemember {

	/**
	 * Word source taken from the "itemrange" extra; when it is null, onCreate finishes at once and
	 * every component below stays null.
	 */
	private ItemSource mItemSource;
	private IProccessor_flashremember mProccessor;
	/**
	 * Optional task; while it is null, onPause reports no study log and onStop stores no last
	 * group.
	 */
	private ATask taskInfo;
	/**
	 * Set in onResume and again by tryAgain; together with endTime from onPause it bounds the span
	 * passed to notifyStudyLog.
	 */
	private long startTime;
	private long endTime;
	private IUIHelper mUIHelper;

	@Override
	protected void onDestroy() {
		// 无有效数据时 onCreate 中直接 finish,各组件未初始化
		if (mAdapter != null) {
			mAdapter.destroy();
		}
		if (mWorksDispatcher != null) {
			mWorksDispatcher.destroy();
		}
		if (mProccessor != null) {
			mProccessor.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取上层数据
		mItemSource = (ItemSource) getIntent().getSerializableExtra(
				"itemrange");
		if (mItemSource == null) {
			Toast.makeText(this, "无有效数据,请重试", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// A missing or mistyped "atask" extra is tolerated: the failure is swallowed and
			// taskInfo stays null.
			try {
				taskInfo = (ATask) getIntent().getSerializableExtra("atask");
			} catch (Exception e) {
			}
			// 构建UI
			setContentView(R.layout.flashremember);
			// 屏幕常亮
			getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
					LayoutParams.FLAG_KEEP_SCREEN_ON);
			// 选择外放音量
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// Must be set before initAnd2Work, because initDataAdapter passes mContext to
			// FlashAdapter.
			mContext = this;
			mCommonUI = new CommonUIAdapter(this);
			// Runs before initAnd2Work, because initFlashArea finds mFlyView and the adapter is
			// built on it.
			initFrame();

			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// 耗时的
			initAnd2Work();
			// By this point preparePopWindow has inflated the popup, so a typeface that loads
			// later is applied directly to tv_popup_pho.
			initTypeface4PronounceOnPopupWindow();

			// 延时初始化广告
			doDelayWork();

		}
	}

	/**
	 * The order is required: the adapter needs mFlyView, the dispatcher needs the adapter,
	 * requestor and helper, the processor needs the dispatcher, and work starts last. tryAgain
	 * calls this again, which builds a fresh provider, adapter, dispatcher and processor in the
	 * same fields.
	 */
	private void initAnd2Work() {
		// 初始化Adapter
		initDataAdapter();
		// 绑定adapter和UI
		initDataAdapt2UIShow();

		// 尽早
		preparePopWindow();
		// 初始化work处理工具
		initWorkManager();

		mProccessor = new Proccessor_FlashRemember(mWorksDispatcher);

		startWork();
	}

	private void doDelayWork() {
		// The Handler is created on the UI thread in onCreate, so initAd runs there about 1000 ms
		// later, after mProccessor exists.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				initAd();
			}
		}, 1000);

	}

	// 初始化广告区域
	private void initAd() {
		ViewGroup adArea = (ViewGroup) findViewById(R.id.flash_foot_adarea);
		ViewGroup adSub = (ViewGroup) findViewById(R.id.flash_foot_adarea_sub);
		mProccessor.initAd(this, adArea, adSub);
	}

	private void initWorkManager() {

		// 初始化工作请求接口
		initWorkRequestor();
		// 初始化接口
		initUIHelper();

		mWorksDispatcher = new WorksDispatcher(mAdapter, mWorkRequestor,
				mUIHelper);
	}

	// UI助手
	private void initUIHelper() {
		// Lets the dispatcher open item popups and check whether the activity is finishing or
		// restricted before it touches views.
		mUIHelper = new IUIHelper() {

			@Override
			public void showPopOfItem(int index, View subView) {
				FlashRememberActivity.this.showPop(index, subView);
			}

			@Override
			public boolean isUILimited() {
				return FlashRememberActivity.this.isFinishing()
						|| FlashRememberActivity.this.isRestricted();
			}

			@Override
			public PopupWindow getPopupWindow() {
				// Returns null after an outside touch has dismissed the popup, until
				// preparePopWindow rebuilds it.
				return mPopupWindow;
			}
		};
	}

	// 初始化工作请求接口
	private void initWorkRequestor() {

		// The dispatcher calls this when the round ends. The reported count is the provider's
		// total count, not how many items were shown.
		mWorkRequestor = new IWorkRequestor() {

			@Override
			public void notifyWorkAllComplete(long spendTime) {
				int wordCnt = mFlyItemProvider.getCnt();
				String timeStr = getSpendTimeStr(spendTime);
				onComplete(wordCnt, timeStr);
			}
		};
	}

	// 获得花费时间串
	private String getSpendTimeStr(long spendTime) {
		return DatetimeTool.changeASmallTime2Str(spendTime);
	}

	// 闪记全部完成的动作
	protected void onComplete(int wordCnt, String timeStr) {
		// 弹窗口 是否分享 再来一次 主界面
		finishedWordCnt = wordCnt;
		finishedTimeStr = timeStr;

		prepareCompleteView();

		freashCompleteView(wordCnt, timeStr);

		completeDialog.show();
	}

	private int finishedWordCnt;
	private String finishedTimeStr;

	// 刷新complete时的dialog的数据~
	private void freashCompleteView(int wordCnt, String timeStr) {
		tv_spendTime.setText(timeStr);
		tv_wordsCnt.setText("" + wordCnt);

	}

	private AlertDialog completeDialog;
	private View completeView;
	private WorksDispatcher mWorksDispatcher;
	private TextView tv_spendTime;
	private TextView tv_wordsCnt;

	// 准备 当完成一遍闪记时 显示的对话框
	private void prepareCompleteView() {
		// The view and dialog are built once and reused across rounds; only the two text values
		// are refreshed.
		if (completeView == null) {
			completeView = LayoutInflater.from(this).inflate(
					R.layout.dialog_flash_quit, null);
			tv_spendTime = (TextView) completeView
					.findViewById(R.id.dialog_flash_quit_timecnt);
			tv_wordsCnt = (TextView) completeView
					.findViewById(R.id.dialog_flash_quit_wordscnt);
			completeDialog = new AlertDialog.Builder(this).setView(completeView)
					.create();
		}

	}

	/**
	 * Bound from the dialog layout. Share and home leave the dialog open, while again and settings
	 * dismiss it before a new round or the settings dialog takes over.
	 */
	public void onClick_dialog_quit(View view) {
		boolean dissmissDialog = false;
		switch (view.getId()) {
		case R.id.dialog_flash_quit_share:// 分享
			dissmissDialog = false;
			doShare(finishedWordCnt, finishedTimeStr);
			break;
		case R.id.dialog_flash_quit_again:// 再来一次
			dissmissDialog = true;
			tryAgain();
			break;
		case R.id.dialog_flash_quit_modeset:// 重新设置
			dissmissDialog = true;
			showSetDialog();
			break;
		case R.id.dialog_flash_quit_2home:// 进入主界面
			dissmissDialog = false;
			finish();
			break;

		default:
			break;
		}

		// 关闭窗口,如果需要
		if (dissmissDialog && completeDialog != null
				&& completeDialog.isShowing()) {
			completeDialog.dismiss();
		}

	}

	/** 再来一次时的操作 */
	private void tryAgain() {
		// Rebuilds the whole pipeline and restarts the timer, so the next onPause reports only the
		// time since the restart.
		initAnd2Work();

		startTime = System.currentTimeMillis();
	}

	/** 分享时的操作 */
	protected void doShare(int wordCnt, String timeStr) {

		getShareContent(wordCnt, timeStr);
		try {
			// Only warns when there is no network. A failure to read the network state is printed
			// and otherwise ignored.
			if (!NetStateLine.isNetworkAvailable(this)) {
				Toast.makeText(this, "亲，您还没开网络呢:)", Toast.LENGTH_SHORT).show();
			}
		} catch (CannotReadNetStateException e) {
			e.printStackTrace();
		}
	}

	// 获得分享内容
	private String getShareContent(int wordCnt, String timeStr) {
		// For timeStr "3分钟" and wordCnt 20, the result starts with "3分钟学习20单词"; String.valueOf
		// turns a null time into "null".
		return new StringBuilder(String.valueOf(timeStr)).append("学习").append(wordCnt)
				.append("单词！！！伙伴们,“给力背单词”")
				.append(" 超级给力！ (")
				.append("study.example").append(")").toString();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Null when onCreate finished early for lack of data.
		if (mWorksDispatcher != null) {
			mWorksDispatcher.pause();
		}

		logStudyPosIfNeed();
	}

	/**
	 * Stores a group only when the range covers a single group and a task is known, under the key
	 * taskName + "_lastgroup" in the "powerconfig" preferences; commit writes synchronously.
	 */
	private void logStudyPosIfNeed() {
		// 记录上一次正在学习的组号
		if (mItemSource != null && mItemSource instanceof GroupWordItemSource) {
			GroupWordItemSource gwis = (GroupWordItemSource) mItemSource;
			ASimpleRange range = gwis.getGroupRange();
			if (range.only1Value() && taskInfo != null) {
				// 可纪录
				String taskName = taskInfo.getName();
				SharedPreferences sp = App.getApp().getSharedPreferences(
						"powerconfig", Context.MODE_PRIVATE);
				sp.edit()
						.putInt(taskName + "_lastgroup",
								range.getStartPoint().pointValue).commit();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Resumes only a round that is not finished; a finished round waits for the completion
		// dialog.
		if (!mWorksDispatcher.isFinished()) {
			mWorksDispatcher.reStartIfAfterPause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		UmengWorker.onResume(this);

		startTime = System.currentTimeMillis();

		try {
			UmengWorker.onResume(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		UmengWorker.onPause(this);

		endTime = System.currentTimeMillis();

		// Without a task there is nothing to attribute the study span to, so no log is sent.
		if (taskInfo != null) {
			mProccessor.notifyStudyLog(mItemSource, taskInfo, startTime,
					endTime);
		}
	}

	private void startWork() {
		// 开始工作
		mWorksDispatcher.startWork();

	}

	private Context mContext;

	// 组件执行部分+++++++++++++++++++

	private void initDataAdapt2UIShow() {
		mFlyView.setAdapter(mAdapter);
	}

	// itemProvider 在数据源到显示之间做转换桥梁
	private FlashAdapter mAdapter;
	private FlyItemProvider mFlyItemProvider;

	/**
	 * The provider is built first, since the adapter pulls its items from it; the listener routes
	 * taps back into this activity.
	 */
	private void initDataAdapter() {

		mFlyItemProvider = new FlyItemProvider(mItemSource);
		logi("itemProvide cnt:" + mFlyItemProvider.getCnt());

		// 此处创建监听器让activity进行控制
		OnFlyListener listener = new OnFlyListener() {

			@Override
			public void onFlyItemClick(int index, Object indexObject,
					View indexItemView) {

				showPop(index, indexItemView);

				// 发音!
				try {
					// Speech errors are swallowed so that a tap still shows the popup.
					SpeechManager.speech(SpeechLANG.EN, App.getApp(), null,
							mAdapter.getAWordOfIndex(index).getWord(), 0, null,
							null, null, null);
				} catch (Exception e) {
					;
				}

			}

			@Override
			public void onFlyAreaClick() {
			}

			@Override
			public void onPageFlyAnimateComplete() {
				logi("fly Complete!!");
				Toast.makeText(mContext, "flyComplete", Toast.LENGTH_SHORT)
						.show();

			}
		};

		// Passed unchanged as the last argument of the FlashAdapter constructor.
		int limitCnt0fIndexWindowWhichImportant = 6;

		mAdapter = new FlashAdapter(mFlyView, mContext, listener,
				mFlyItemProvider, limitCnt0fIndexWindowWhichImportant);

	}

	/**
	 * Rebuilds the popup if an outside touch has cleared it, fills it, then anchors it below the
	 * tapped item.
	 */
	protected void showPop(int index, View indexItemView) {
		preparePopWindow();

		freashPopupWindowData(index, indexItemView);

		mPopupWindow.showAsDropDown(indexItemView);

	}

	/**
	 * When the adapter has no word at that index, the popup keeps its previous contents but is
	 * still shown.
	 */
	private void freashPopupWindowData(int index, View indexItemView) {
		// 若为null 则不更新之前的值
		AWord word = mAdapter.getAWordOfIndex(index);

		if (word != null) {
			GlobalStudyStation.getInstance().learnWord(word.getWord());

			if (tv_popup_word != null) {
				tv_popup_word.setText(word.getWord());

				// Copies the colour and size of the tapped item's word so the popup matches it;
				// the size is applied in pixels because getTextSize returns pixels.
				TextView tv = (TextView) indexItemView
						.findViewById(R.id.item_flashremember_word);

				tv_popup_word.setTextColor(tv.getTextColors());

				tv_popup_word.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						tv.getTextSize());

				tv_popup_word
						.setShadowLayer(1.0f, 1.0f, 1.0f, 0xdd696969);
			}
			if (tv_popup_pho != null) {
				tv_popup_pho.setText(word.getPhonetic());
			}
			if (tv_popup_meaning != null) {
				tv_popup_meaning.setText(word.getMeaning());
			}
		}
	}

	/**
	 * The two checks are separate: the inflated view survives when the window is cleared after an
	 * outside touch, and a rebuilt window reuses it.
	 */
	private void preparePopWindow() {
		// 弹出窗口初始化
		if (mPopupView == null) {
			initPopView();
		}
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(this);
			// 设置允许在外点击消失
			mPopupWindow.setOutsideTouchable(true);

			mPopupWindow.setContentView(mPopupView);
			// 设置弹窗的宽和高
			mPopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
			mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);

			// 设置弹窗外可点击，不设背景点击外也无法隐藏、
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(false);

			// don't want any touch event
			mPopupWindow.setTouchable(false);
			mPopupWindow.getContentView().setOnTouchListener(
					new OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Clearing the field makes the next showPop build a new window.
							if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
								mPopupWindow.dismiss();
								mPopupWindow = null;
							}
							return false;
						}
					});

			mPopupWindow.update();

		}
	}

	private void initPopView() {

		mPopupView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_flashremember, null);
		tv_popup_word = (TextView) mPopupView
				.findViewById(R.id.item_flashremember_popup_word);
		tv_popup_pho = (TextView) mPopupView
				.findViewById(R.id.item_flashremember_popup_pho);

		// 响应lazy
		if (typefaceResource != null) {
			tv_popup_pho.setTypeface(typefaceResource);
			Toast.makeText(this, "lazy typeface", Toast.LENGTH_LONG).show();
		}

		tv_popup_meaning = (TextView) mPopupView
				.findViewById(R.id.item_flashremember_popup_meaning);
		// 屏蔽监听！
		mPopupView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				return false;
			}
		});
	}

	private void initTypeface4PronounceOnPopupWindow() {
		TypefaceManager.getInstance().regResourceRequester(
				typefaceRequestCallbacker);
	}

	// Pop窗
	private View mPopupView;
	private PopupWindow mPopupWindow;
	private TextView tv_popup_word;
	private TextView tv_popup_pho;
	private TextView tv_popup_meaning;
	private View view_set;
	private AlertDialog dialog_set;
	private TextView tv_set_time_aword;
	private CheckBox check_random;

	/**
	 * Loading callbacks may arrive off the UI thread, so view work is posted with runOnUiThread
	 * and skipped once the activity is finishing or restricted.
	 */
	private IResourceRequestCallbacker typefaceRequestCallbacker = new IResourceRequestCallbacker() {

		@Override
		public void notifyResourceLoading(
				final AbstractAccessAbleResource resource) {
			if (isFinishing() || isRestricted()) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(mContext, "音标支持努力提取中...",
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void notifyResourceLoadedComplete(boolean success,
				final AbstractAccessAbleResource resource) {
			if (isFinishing() || isRestricted()) {
				return;
			}

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// If the popup is not built yet, the typeface is kept and initPopView applies
					// it.
					if (tv_popup_pho != null) {
						tv_popup_pho
								.setTypeface((Typeface) resource.getResouce());
					} else {
						typefaceResource = (Typeface) resource.getResouce();
					}
				}
			});
		}

	};
	private Typeface typefaceResource;
	private ICommonUI mCommonUI;

	/**
	 * The body is empty, so these messages go nowhere.
	 */
	private void logi(String message) {
	}

	private FlyView mFlyView;
	private IWorkRequestor mWorkRequestor;

	private void initFrame() {
		initHeadTitle();
		initFlashArea();
	}

	private void initFlashArea() {
		mFlyView = (FlyView) findViewById(R.id.flashremember_flashview);
	}

	private void initHeadTitle() {
		TextView windowTitle = (TextView) findViewById(cn.solrerio.powerremember.R.id.common_topbar_windowtitle);
		windowTitle.setText("闪记0.4beta");
	}

	/**
	 * Bound from the top bar layout; back and the settings button are the only handled ids.
	 */
	public void headbarOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_return:
			onUserRequestQuit();
			break;
		case R.id.flash_top_set:
			showSetDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * Pauses a running round first. Cancelling the dialog resumes it, while confirming rebuilds it
	 * through tryAgain.
	 */
	private void showSetDialog() {

		if (mWorksDispatcher != null && mWorksDispatcher.isWorking()) {
			mWorksDispatcher.pause();
		}

		prepareSetView();
		prepareSetDialog();

		freashTipView();

		dialog_set.show();

	}

	private void freashTipView() {
		// The configuration keeps milliseconds and the dialog shows whole seconds, so 3000 shows
		// as "3" and 2500 truncates to "2".
		tv_set_time_aword.setText(""
				+ (FlashConfiger.getInstance().getTime_watchAWord() / 1000));
		check_random.setChecked(FlashConfiger.getInstance().isRandom());
	}

	private void prepareSetView() {
		if (view_set == null) {
			view_set = LayoutInflater.from(this).inflate(
					R.layout.dialog_flash_set, null);
			tv_set_time_aword = (TextView) view_set
					.findViewById(R.id.dialog_flash_set_time_aword);
			check_random = (CheckBox) view_set
					.findViewById(R.id.dialog_flash_set_israndom);
		}
	}

	/**
	 * Minus stops at 1 second and plus has no upper bound. Confirm converts seconds to
	 * milliseconds as a long, so 3 becomes 3000, then saves the random flag, closes the dialog and
	 * restarts the round.
	 */
	public void onClick_dialog_set(View view) {
		switch (view.getId()) {
		case R.id.dialog_flash_set_time_aword_minus:// -
			int time = _getCurrentTxtValue();
			if (time <= 1) {
				Toast.makeText(this, "不能小于1秒", Toast.LENGTH_SHORT).show();
			} else {
				tv_set_time_aword.setText("" + (time - 1));
			}
			break;
		case R.id.dialog_flash_set_time_aword_plus:// +
			time = _getCurrentTxtValue();
			tv_set_time_aword.setText("" + (time + 1));
			break;
		case R.id.dialog_flash_set_sure:// 确定

			time = _getCurrentTxtValue();

			// 更改配置
			updateConfig(time * 1000L/* 秒 */);// 更改设置

			updateIsRandom(_isRandom());

			// 关闭窗口
			if (dialog_set != null && dialog_set.isShowing()) {
				dialog_set.dismiss();
			}

			// 如果结束了,重来
			if (mWorksDispatcher != null) {
				if (mWorksDispatcher.isFinished()) {
					tryAgain();
				} else {
					tryAgain();
				}

			}

			break;

		default:
			break;
		}
	}

	private void updateConfig(long timeOfAWord) {
		FlashConfiger.getInstance().setTime_watchAWord(timeOfAWord);
	}

	private void updateIsRandom(boolean isRandom) {
		FlashConfiger.getInstance().setRandom(isRandom);
	}

	private int _getCurrentTxtValue() {
		// Parses the text, which the handlers here only ever fill with digits.
		return Integer.valueOf("" + tv_set_time_aword.getText());
	}

	private boolean _isRandom() {
		return check_random.isChecked();
	}

	private void prepareSetDialog() {
		// The dialog is created once. Cancelling it with back or an outside tap resumes the round
		// that showSetDialog paused.
		if (dialog_set == null) {
			dialog_set = new AlertDialog.Builder(this).setView(view_set)
					.create();
			dialog_set.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// 关闭窗口
					if (dialog_set != null && dialog_set.isShowing()) {
						dialog_set.dismiss();
					}
					if (mWorksDispatcher != null) {
						mWorksDispatcher.reStartIfAfterPause();
					}

				}
			});

		}
	}

	// 用户请求退出释放做的准备工作
	private void onUserRequestQuit() {
		finish();
	}

	/**
	 * Back always finishes the activity and reports the key as handled, so the default back
	 * handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// 后退键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			onUserRequestQuit();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public ICommonUI getCommonUI() {
		return mCommonUI;
	}
}
