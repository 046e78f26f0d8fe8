/*
 * Configures how the app speaks: human-recorded speech modes, downloading or importing a
 * recorded-speech base, downloading and installing a TTS engine package, and volume, rate and
 * pitch. onCreate refreshes download URLs from online parameters, builds every view through
 * initFrame and registers downloadListener with MSBManager. Download callbacks can arrive on
 * worker threads, so receiveMsgFromTask and receiveMsgFromIFlyTask post view updates with
 * runOnUiThread. An imported base file goes through ManSpeechBaseParser, which reports back
 * through parseLisener. onStop saves the user's choices and drops the TTS UI listener, onRestart
 * registers it again, onPause saves SpeechConfig, and onDestroy unregisters the base listener.
 */
package cn.solrerio.powerremember.uis.speechset;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.speech.SpeechConfig;
import cn.solrerio.powerremember.speech.SpeechLANG;
import cn.solrerio.powerremember.speech.SpeechManager;
import cn.solrerio.powerremember.speech.SystemTtsSettingJumper;
import cn.solrerio.powerremember.speech.tts.ITtsLoadListener;
import cn.solrerio.powerremember.speech.tts.TtsConfig;
import cn.solrerio.powerremember.speech.tts.ifly.IFlySpeeker;
import cn.solrerio.powerremember.uis.lib.DirChooserDialog;
import cn.solrerio.powerremember.uis.lib.DirChooserDialogAdv;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.ADownloadTask;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.DownloadState;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.IMultiThreadDownloadListener;
import cn.solrerio.tools.appFrame.widget.ThreeStateSlipSwitch;

import de.idyl.winzipaes.impl.ExtZipEntry;

import java.io.File;
import java.util.HashMap;

public class SpeechSetActivity extends Activity {

	/**
	 * Request types read from the launching intent: 0, 10 and 100. onCreate's switch puts default
	 * before the NORMAL case, so every value gets the normal behaviour.
	 */
	public static final int REQUEST_TYPE_NORMAL = 0;

	public static final int REQUEST_TYPE_TURN2TTS = REQUEST_TYPE_NORMAL + 10;

	public static final int REQUEST_TYPE_ENABLESMT = REQUEST_TYPE_TURN2TTS + 90;

	/**
	 * Intent extra key that onCreate reads into requestCode, falling back to REQUEST_TYPE_NORMAL
	 * when it is absent.
	 */
	public static final String EXTRANAME_REQUESTTYPE = "requesttype";

	private Context context;

	private int requestCode = REQUEST_TYPE_NORMAL;

	private boolean useIFlyEngine = false;

	/**
	 * Maps message codes to progress-dialog and toast actions: 10 shows the dialog, and 100, 110
	 * and 101 hide it and show a storage, extraction or read error. 1200 hides it and launches the
	 * package installer through doInstallSmtTts. The no-argument Handler binds to the looper of
	 * the thread that builds the activity, which is the main thread, so these dialog calls are
	 * legal.
	 */
	private Handler handler_exactAndEnableSMT = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10:
				showProgressDialog_tts();
				break;
			case 100:
				hideProgressDialog_tts();
				Toast.makeText(context, "不能访问存储卡，请检查", Toast.LENGTH_LONG)
						.show();
				break;
			case 110:
				hideProgressDialog_tts();
				Toast.makeText(context, "数据提取失败，请重试", Toast.LENGTH_LONG)
						.show();
				break;
			case 101:
				hideProgressDialog_tts();
				Toast.makeText(context, "读取数据异常", Toast.LENGTH_LONG).show();
				break;
			case 1200:
				hideProgressDialog_tts();
				doInstallSmtTts();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Turns each TTS load outcome into a toast through initTtsEvent, which posts to the UI thread
	 * so callbacks may come from any thread. An empty default engine shows nothing, and most
	 * failures append selfOpTtsStr.
	 */
	private ITtsLoadListener ttsListener_smt = new ITtsLoadListener() {

		@Override
		public void notify_TtsFunctionFailed() {
			initTtsEvent("启用失败001,请重启后尝试");
		}

		@Override
		public void notify_TtsDefaultEngineIsEmpty() {
		}

		@Override
		public void notify_TtsDefaultEngineCannotApply() {
			initTtsEvent("启用失败003\n" + selfOpTtsStr);
		}

		@Override
		public void notify_EN_success() {
			initTtsEvent("英文加载成功，请点击按钮测试");
		}

		@Override
		public void notify_EN_Failed_notSupported() {
			initTtsEvent("启用失败004\n" + selfOpTtsStr);
		}

		@Override
		public void notify_EN_Failed_missingData(String defaultEngine) {
			initTtsEvent("启用失败005\n" + selfOpTtsStr);
		}

		@Override
		public void notify_CN_success() {
			initTtsEvent("中文加载成功，请点击按钮测试");
		}

		@Override
		public void notify_CN_Failed_notSupported() {
			initTtsEvent("启用中文失败006\n" + selfOpTtsStr);
		}

		@Override
		public void notify_CN_Failed_missingData() {
			initTtsEvent("启用失败007\n" + selfOpTtsStr);
		}
	};

	private static boolean helpShowed = false;

	/**
	 * Set just before the activity hands off to the package installer.
	 */
	private boolean gotoInstallSmtTts = false;

	/**
	 * onRestart reads and clears this flag to check whether the engine got installed while the
	 * user was away.
	 */
	private boolean gotoInstallIFlyTts = false;

	/**
	 * Suffix added to most TTS failure toasts and to both test toasts.
	 */
	static String selfOpTtsStr = "是否已安装引擎 \n若仍不能朗读，重启给力即可";

	/**
	 * Must run before initFrame: initSetType writes downUrl1 into a text view, and
	 * onCreateDialog(1) calls downUrl1.length().
	 */
	private void initParams() {
		qqqun = App.getApp().getOnlineParam_Umeng().getQQQun();
		downUrl1 = App.getApp().getOnlineParam_Umeng()
				.getDownUrl_ManSpeechBase1();
	}

	/**
	 * Both radio buttons fire when the selection moves, one unchecked and one checked. Only the
	 * checked one refreshes the status area, so it shows the newly chosen base.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckChangedOfBasicBase = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				freashStateInfo(ManSpeechBase.BASE_BASIC.getDownTaskInfo());
			}

		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckChangedOfAdv1Base = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				freashStateInfo(ManSpeechBase.BASE_ADV1.getDownTaskInfo());
			}

		}
	};

	private ToggleButton btn_down;

	private Button btn_enable;

	private TextView tv_baseState;

	private View selectSetView_auto;

	private View selectSetView_man;

	private ProgressBar pb_down;

	private ThreeStateSlipSwitch tsss_setType;

	private RadioButton rb_baseType_basic;

	private RadioButton rb_baseType_adv1;

	private String qqqun;

	/**
	 * One listener shared by both speech bases. Each callback returns at once if the activity is
	 * finishing or restricted, then forwards to receiveMsgFromTask, which drops events for the
	 * base that is not selected.
	 */
	private IMultiThreadDownloadListener downloadListener = new IMultiThreadDownloadListener() {

		@Override
		public void onDownloading(ADownloadTask task, int alreadyDownPercent,
				int speed_kbMS) {
			if (SpeechSetActivity.this.isFinishing()
					|| SpeechSetActivity.this.isRestricted()) {
				return;
			}

			// A negative speed skips the refresh, so those progress ticks leave the status area as
			// it is.
			if (speed_kbMS >= 0)
				receiveMsgFromTask(task);
		}

		@Override
		public void onDownloadStarted(ADownloadTask task) {
			if (SpeechSetActivity.this.isFinishing()
					|| SpeechSetActivity.this.isRestricted()) {
				return;
			}

			receiveMsgFromTask(task);
		}

		@Override
		public void onDownloadException(ADownloadTask task, Exception ex) {
			if (SpeechSetActivity.this.isFinishing()
					|| SpeechSetActivity.this.isRestricted()) {
				return;
			}

			receiveMsgFromTask(task);
		}

		@Override
		public void onCompleted(final ADownloadTask task, final boolean success) {
			if (SpeechSetActivity.this.isFinishing()
					|| SpeechSetActivity.this.isRestricted()) {
				return;
			}

			// Toasts need the UI thread, so the success messages and the final refresh are posted
			// together. A failed completion goes straight to the state refresh.
			SpeechSetActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (success) {
						try {
							Toast.makeText(SpeechSetActivity.this,
									"语音库下载完成，即将解析", Toast.LENGTH_LONG).show();
							Toast.makeText(SpeechSetActivity.this,
									"正在解析，请稍候点击测试按钮测试...", Toast.LENGTH_LONG)
									.show();
							Toast.makeText(SpeechSetActivity.this,
									"正在解析，请稍候点击测试按钮测试...", Toast.LENGTH_LONG)
									.show();
						} catch (Exception e) {
						}
					}
					receiveMsgFromTask(task);
				}
			});
		}

		@Override
		public void onCannotConnectServer(ADownloadTask task) {
			if (SpeechSetActivity.this.isFinishing()
					|| SpeechSetActivity.this.isRestricted()) {
				return;
			}

			receiveMsgFromTask(task);
		}

		@Override
		public void onCanceledByUser(ADownloadTask task, int alreadyDownPercent) {
			if (SpeechSetActivity.this.isFinishing()
					|| SpeechSetActivity.this.isRestricted()) {
				return;
			}

			receiveMsgFromTask(task);
		}

		@Override
		public void onBeforeDownload2ConnectingServer(ADownloadTask task) {
			if (SpeechSetActivity.this.isFinishing()
					|| SpeechSetActivity.this.isRestricted()) {
				return;
			}

			receiveMsgFromTask(task);
		}

		@Override
		public void onAssembling(ADownloadTask task) {
			if (SpeechSetActivity.this.isFinishing()
					|| SpeechSetActivity.this.isRestricted()) {
				return;
			}

			receiveMsgFromTask(task);
		}
	};

	/**
	 * pb_down, btn_down and tv_baseState are shared by both bases. Matching the task's tag against
	 * the selected radio keeps a background download of the other base from overwriting them.
	 */
	protected void receiveMsgFromTask(final ADownloadTask task) {
		if (getCurrentSelectBase().getTag().equals(task.getTag())) {
			freashStateInfo(task);
		}
	}

	/**
	 * Looks up the base by the task's tag, builds an HTML status line from the base's state and
	 * switches button visibility by state. For example, DOWNING at 40% sets progress 40, shows the
	 * down toggle and hides enable. DOWNLOADED fills the bar, shows enable and appends the saved
	 * file path. Any exception is swallowed, so a missing base or view leaves the status line as
	 * it was.
	 */
	protected void freashStateInfo(final ADownloadTask task) {
		if (SpeechSetActivity.this.isFinishing()
				|| SpeechSetActivity.this.isRestricted()) {
			return;
		}

		SpeechSetActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					ManSpeechBase base = ManSpeechBase
							.getMSBByTag(task.getTag());
					if (base.getTag() != null && task != null
							&& base.getTag().equals(task.getTag())) {
						MSBOnlineDownState state = base.getBaseState();
						if (state != null) {
							String show = "<font color='#8B795E'>"
									+ base.getBaseName() + "</font>:"
									+ state.getStr();
							switch (state) {
							case UNDOWNLOAD:
							case CONNECTING:
							case FAIL_DOWNEXCEPTION:
							case FAIL_CANNOTCONNECTSERVER:
							case DOWNEDAPART:
							case DOWNING:
								pb_down.setProgress(state
										.getDownloadPercent());
								btn_down.setVisibility(View.VISIBLE);
								// This class puts no checked-change listener on btn_down, so this
								// only mirrors whether the task is running. Pressing the toggle is
								// handled in btnOnClickOfSmartDown.
								btn_down.setChecked(state.isWorking());
								btn_enable.setVisibility(View.GONE);
								break;
							case DOWNLOADED:
								pb_down.setProgress(pb_down.getMax());
								btn_down.setVisibility(View.GONE);
								btn_enable.setVisibility(View.VISIBLE);
								show += "<br>" + task.getDestPath()
										+ task.getDestFileName();
								break;
							case ASSEMBLING:
								pb_down.setProgress(state
										.getDownloadPercent());
								btn_down.setVisibility(View.GONE);
								btn_enable.setVisibility(View.GONE);
								break;
							default:
								break;
							}

							tv_baseState.setText(Html.fromHtml(show));
						}
					}
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Handles buttons of the human-speech area. The TTS-check id is listed here too, but
	 * initManSpeechSetAreaBtn gives that view onClickListener_tts.
	 */
	private View.OnClickListener onClickListener_manspeechset = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.speechset_manset_btn_changepath:
				changeManspeechPath_adv();
				break;
			case R.id.speechset_manset_btn_test:
				testManspeechPath();
				break;
			case R.id.speechset_manset_btn_help:
				showHelpOfManspeechSet();
				break;
			case R.id.speechset_ttscheck:
				gotoTtsSystemSetUI();
				break;
			}
		}
	};

	/**
	 * Routes the engine-settings and the two TTS test buttons.
	 */
	private View.OnClickListener onClickListener_tts = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.speechset_ttscheck:
				gotoTtsSystemSetUI();
				break;
			case R.id.speechset_tts_test_en:
				ttsTestEn();
				break;
			case R.id.speechset_tts_test_cn:
				ttsTestCn();
				break;
			}
		}
	};

	/**
	 * Prefix of the test toasts that tell the user what to check when nothing is heard.
	 */
	private String ifNoV = "若没有听到声音，请确认";

	private boolean isTtsWorkComplete = false;

	int i = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, which runs in initFrame, or the
		// platform throws.
		super.onCreate(savedInstanceState);
		log("start ui");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestCode = getIntent().getIntExtra(EXTRANAME_REQUESTTYPE,
				REQUEST_TYPE_NORMAL);
		this.context = this;

		// Must be set before initFrame, because initVolArea's rate and pitch labels append it.
		// Otherwise the labels would end in "null".
		valideInEngineMode = "引擎模式下有效";

		// URLs are pushed into the bases before the views read their state. initParams supplies
		// downUrl1 for initSetType.
		freashDownUrls();
		initParams();

		initFrame();

		// Registered only after initFrame, because every callback touches views that initFrame
		// looks up.
		MSBManager.regDownListener(downloadListener);

		log("requesttype=" + requestCode);
		// With default sharing the NORMAL branch, every request type makes the volume keys control
		// the music stream. It can also jump straight to the system TTS settings when the
		// gotottssystemset extra is true.
		switch (requestCode) {
		default:
		case REQUEST_TYPE_NORMAL:
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			if (getIntent().getBooleanExtra("gotottssystemset", false)) {
				this.gotoTtsSystemSetUI();
			}
			break;
		}

	};

	/**
	 * Overrides a download URL only when the online value, trimmed, is longer than 3 characters,
	 * so a missing or blank parameter keeps the URL the base already has. btnOnClickOfSmartDown
	 * calls it again, so parameters that arrive after onCreate still take effect.
	 */
	private void freashDownUrls() {
		String url = App.getApp().getOnlineParam_Umeng().getUrl_Msb_basic();
		if (url != null && url.trim().length() > 3) {
			ManSpeechBase.BASE_BASIC.setDownUrl(url);
			log("baseUrl1:" + url);
		}

		url = App.getApp().getOnlineParam_Umeng().getUrl_Msb_adv1();
		if (url != null && url.trim().length() > 3) {
			ManSpeechBase.BASE_ADV1.setDownUrl(url);
			log("baseUrl2:" + url);
		}

		url = App.getApp().getOnlineParam_Umeng().getUrl_IflyTts();
		if (url != null && url.trim().length() > 3) {
			IFlyTtsDownloadManager.setDownUrl(url);
		}
	}

	/**
	 * Public with a View argument and never wired in this class, so it is reached from outside
	 * this code. The down toggle's new checked state decides whether to start or pause. The enable
	 * button hands the downloaded file to the parser.
	 */
	public void btnOnClickOfSmartDown(View view) {
		freashDownUrls();
		ManSpeechBase base = getCurrentSelectBase();
		switch (view.getId()) {
		case R.id.speechset_btn_down:
			if (btn_down.isChecked()) {
				// Only a mounted external storage passes. Otherwise dialog 20 built in
				// onCreateDialog tells the user it cannot write.
				if (!isSdcardCanWrite()) {
					showDialog(20);
				} else {
					ManSpeechBase cBase = getCurrentSelectBase();
					if (cBase.getBaseState() == MSBOnlineDownState.DOWNLOADED) {
						Toast.makeText(this, "已下载完毕", Toast.LENGTH_LONG).show();
						freashStateInfo(getCurrentSelectBase()
								.getDownTaskInfo());
						return;
					}
					// Rough bytes still needed, minus free space. For a 50,000,000-byte base at
					// 30% done: (500000+1)*(70+1) = 35,500,071. With 20,000,000 free, needSpace is
					// 15,500,071, shown as 15500071/1048576+1 = 15 M. The +1 terms round the
					// estimate up.
					long needSpace = ((cBase.getBaseSize() / 100) + 1)
							* ((100 - cBase.getCurrentDownloadedPercent()) + 1)
							- getSdcardFreeSpace();
					if (needSpace > 0) {
						Toast.makeText(
								this,
								"存储卡空间不足，\n大概还需要：" + needSpace + "字节，约"
										+ ((needSpace / (1024 * 1024)) + 1)
										+ "M", Toast.LENGTH_LONG).show();
						freashStateInfo(cBase.getDownTaskInfo());
						return;
					}
					// base and cBase both come from getCurrentSelectBase, so the checks above
					// apply to the base being downloaded.
					MSBManager.getInstance().downBasicBase(base,
							downloadListener);
				}
			} else {
				MSBManager.getInstance().pauseDownBase(base);
			}
			break;
		case R.id.speechset_btn_enable:
			try {
				// Parsing reports progress and errors through parseLisener, so an exception here
				// is ignored.
				manspeechDataPathChanged_basefile(base.getSaveDestPath(),
						base.getSaveDestName());
			} catch (Exception e) {
			}
			break;
		}

	}

	/**
	 * Free bytes on external storage: available blocks times block size. Both are held in long, so
	 * the product cannot overflow int on large cards.
	 */
	private long getSdcardFreeSpace() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	/**
	 * The basic base is the fallback whenever adv1 is not checked.
	 */
	private ManSpeechBase getCurrentSelectBase() {
		return rb_baseType_adv1.isChecked() ? ManSpeechBase.BASE_ADV1
				: ManSpeechBase.BASE_BASIC;
	}

	private void initFrame() {
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.speechset);

		RadioGroup rg = (RadioGroup) findViewById(R.id.speechset_radiogroup_ttsorman);

		SpeechConfig config = SpeechManager.getSpeechConfig();

		// Speech type 2 checks the human-only radio and 3 checks human-then-TTS. Any other value
		// leaves the radios at their layout default and the human-speech area untouched.
		switch (config.getSpeechType()) {
		case 2:
			((RadioButton) findViewById(R.id.speechset_radio_man)).setChecked(true);
			showManSpeechView(true);
			break;
		case 3:
			((RadioButton) findViewById(R.id.speechset_radio_man_then_tts)).setChecked(true);
			showManSpeechView(true);
			break;
		}
		
		setManSpeechPathToView(config.getDataPath());

		// The chosen type is written into SpeechConfig at once; onPause persists it with
		// saveConfig.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.speechset_radio_man:
					showManSpeechView(true);
					SpeechManager.getSpeechConfig().setSpeechType(2);
					break;
				case R.id.speechset_radio_man_then_tts:
					showManSpeechView(true);
					SpeechManager.getSpeechConfig().setSpeechType(3);
					break;
				}
			}
		});

		// initSetType must run before anything calls freashStateInfo, since it assigns pb_down,
		// btn_down and tv_baseState.
		initVolArea();

		findViewById(R.id.speechset_btn_return).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SpeechSetActivity.this.finish();
					}
				});

		initManSpeechSetAreaBtn();

		initSetType();

		initTtsArea();

	}

	private DirChooserDialogAdv dirChooseDialog_adv;

	/**
	 * The TTS area currently consists only of the engine download section.
	 */
	private void initTtsArea() {
		initIFlyTtsArea();
	}

	private Button btnOfIFlytsEnable;
	private ToggleButton btnOfIFlyttsDown;
	private TextView tv_down_ifly_state;
	private ProgressBar pb_down_ifly;
	private IMultiThreadDownloadListener listener_ifly;

	/**
	 * Looks up the engine download views and attaches their handlers. It then reads the state from
	 * the file system, so a download from an earlier session shows at once.
	 */
	private void initIFlyTtsArea() {
		btnOfIFlytsEnable = (Button) findViewById(R.id.speechset_iflytts_btn_enable);
		btnOfIFlyttsDown = (ToggleButton) findViewById(R.id.speechset_btn_ifly_down);
		tv_down_ifly_state = (TextView) findViewById(R.id.speechset_text_downstate_ifly);
		pb_down_ifly = (ProgressBar) findViewById(R.id.speechset_progressbar_down_ifly);

		listener_ifly = getMultiThreadDownloadListener_ifly();

		// The toggle's checked value drives the download: checking starts downIFly and unchecking
		// pauses it.
		btnOfIFlyttsDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				log("todown tts");
				if (isChecked) {
					log("do dowing...");
					downIFly();
				} else {
					IFlyTtsDownloadManager.getInstance().pauseDown();
				}
			}
		});

		btnOfIFlytsEnable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doInstallIFlyTts();
			}
		});

		IFlyTtsDownloadManager manager = IFlyTtsDownloadManager.getInstance();
		// The checked-change listener is attached above, so if this state reports working and the
		// toggle was unchecked, setChecked inside freashIFlyState starts downIFly.
		freashIFlyState(manager.reFreashStateFromFileSystem());

	}

	/**
	 * Registers the UI listener before starting, so the first callbacks of the new download
	 * already reach this activity. A failure to start shows the exception message in a toast.
	 */
	private void downIFly() {
		log("to down ifly");

		IFlyTtsDownloadManager manager = IFlyTtsDownloadManager.getInstance();
		manager.regUIListener(listener_ifly);
		try {
			log("to down ifly 111");
			manager.downResource();
			log("to down ifly 999");
		} catch (Exception e) {
			Toast.makeText(this, "EX:" + e.getMessage(), Toast.LENGTH_LONG).show();
			log("to down ifly ex:" + e.getMessage());
		}

	}

	/**
	 * Same guard-and-forward pattern as downloadListener. Events go to receiveMsgFromIFlyTask, and
	 * onDownloading drops ticks with a negative speed.
	 */
	private IMultiThreadDownloadListener getMultiThreadDownloadListener_ifly() {
		IMultiThreadDownloadListener result = new IMultiThreadDownloadListener() {

			@Override
			public void onAssembling(ADownloadTask task) {
				log("onAssembling");
				if (SpeechSetActivity.this.isFinishing()
						|| SpeechSetActivity.this.isRestricted()) {
					return;
				}

				receiveMsgFromIFlyTask(task);
			}

			@Override
			public void onBeforeDownload2ConnectingServer(ADownloadTask task) {
				log("onBeforeDownload2ConnectingServer ");
				if (SpeechSetActivity.this.isFinishing()
						|| SpeechSetActivity.this.isRestricted()) {
					return;
				}

				receiveMsgFromIFlyTask(task);
			}

			@Override
			public void onCanceledByUser(ADownloadTask task,
					int downloadedPercent) {
				log("onCanceledByUser percent:" + downloadedPercent);
				if (SpeechSetActivity.this.isFinishing()
						|| SpeechSetActivity.this.isRestricted()) {
					return;
				}

				receiveMsgFromIFlyTask(task);
			}

			@Override
			public void onCannotConnectServer(ADownloadTask task) {
				log("onCannotConnectServer");
				if (SpeechSetActivity.this.isFinishing()
						|| SpeechSetActivity.this.isRestricted()) {
					return;
				}

				receiveMsgFromIFlyTask(task);
			}

			@Override
			public void onCompleted(ADownloadTask task, boolean success) {
				log("onCompleted,success:" + success);
				if (SpeechSetActivity.this.isFinishing()
						|| SpeechSetActivity.this.isRestricted()) {
					return;
				}

				receiveMsgFromIFlyTask(task);
			}

			@Override
			public void onDownloadException(ADownloadTask task, Exception e) {
				log("onDownloadStarted task:" + task + ",ex:"
						+ e.getMessage());
				if (SpeechSetActivity.this.isFinishing()
						|| SpeechSetActivity.this.isRestricted()) {
					return;
				}

				receiveMsgFromIFlyTask(task);
			}

			@Override
			public void onDownloadStarted(ADownloadTask task) {
				log("onDownloadStarted task:" + task);
				if (SpeechSetActivity.this.isFinishing()
						|| SpeechSetActivity.this.isRestricted()) {
					return;
				}

				receiveMsgFromIFlyTask(task);
			}

			@Override
			public void onDownloading(ADownloadTask task, int downloadPercent,
					int speedKBSpeconds) {
				log("onDownloading:" + downloadPercent + ",speed");
				if (SpeechSetActivity.this.isFinishing()
						|| SpeechSetActivity.this.isRestricted()) {
					return;
				}

				if (speedKBSpeconds >= 0)
					receiveMsgFromIFlyTask(task);
			}

		};

		return result;
	}

	/**
	 * Ignores the task argument and reads the manager's current state instead. Any callback that
	 * finds DOWNLOADED opens the package installer for the downloaded file.
	 */
	protected void receiveMsgFromIFlyTask(ADownloadTask task) {
		if (SpeechSetActivity.this.isRestricted()
				|| SpeechSetActivity.this.isFinishing()) {
			return;
		}
		SpeechSetActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					IFlyTtsDownloadManager manager = IFlyTtsDownloadManager
							.getInstance();
					DownloadState state = manager.getState();
					log("hehe state :" + state);
					if (state != null) {
						freashIFlyState(state);
						if (state == DownloadState.DOWNLOADED) {
							doInstallIFlyTts();
						}
					}
				} catch (Exception e) {
					log("listen EX:" + e.getMessage());
				}
			}
		});

	}

	/**
	 * state must be non-null, since getStr is called before the switch. For DOWNLOADED the
	 * manager's download task must exist, because its path is appended to the status line.
	 */
	protected void freashIFlyState(DownloadState state) {
		log("haha state :" + state.getStr());

		String show = "<font color='#8B795E'>状态：</font>:" + state.getStr();
		switch (state) {
		case UNDOWNLOAD:
		case CONNECTING:
		case FAIL_DOWNEXCEPTION:
		case FAIL_CANNOTCONNECTSERVER:
		case DOWNEDAPART:
		case DOWNING:
			pb_down_ifly.setProgress(state.getDownloadPercent());
			btnOfIFlyttsDown.setVisibility(View.VISIBLE);
			// The checked-change listener is live here, so whenever this call actually flips the
			// checked value it runs downIFly or pauseDown.
			btnOfIFlyttsDown.setChecked(state.isWorking());
			btnOfIFlytsEnable.setVisibility(View.GONE);
			break;
		case DOWNLOADED:
			pb_down_ifly.setProgress(pb_down.getMax());
			btnOfIFlyttsDown.setVisibility(View.GONE);
			btnOfIFlytsEnable.setVisibility(View.VISIBLE);
			show += "<br>"
					+ IFlyTtsDownloadManager.getInstance().getDownloadTask()
							.getDestPath()
					+ IFlyTtsDownloadManager.getInstance().getDownloadTask()
							.getDestFileName();
			break;
		case ASSEMBLING:
			pb_down_ifly.setProgress(state.getDownloadPercent());
			btnOfIFlyttsDown.setVisibility(View.GONE);
			btnOfIFlytsEnable.setVisibility(View.GONE);
			break;
		}

		tv_down_ifly_state.setText(Html.fromHtml(show));

	}

	/**
	 * Looks up the base-selection views, restores the saved auto/manual mode and base choice from
	 * MSBManager, then refreshes both bases and shows the selected one.
	 */
	private void initSetType() {
		rb_baseType_basic = (RadioButton) findViewById(R.id.speechset_radio_prbs_basic);
		rb_baseType_adv1 = (RadioButton) findViewById(R.id.speechset_radio_prbs_adv1);
		selectSetView_auto = findViewById(R.id.speechset_manspeech_autosetarea);
		selectSetView_man = findViewById(R.id.speechset_manspeech_mansetarea);

		tv_baseState = (TextView) findViewById(R.id.speechset_text_downstate);
		((TextView) findViewById(R.id.speechset_manset_text_downurl))
				.setText(downUrl1);
		pb_down = (ProgressBar) findViewById(R.id.speechset_progressbar_down);
		btn_down = (ToggleButton) findViewById(R.id.speechset_btn_down);
		btn_enable = (Button) findViewById(R.id.speechset_btn_enable);

		tsss_setType = (ThreeStateSlipSwitch) findViewById(R.id.speechset_tsss_autoorman);
		tsss_setType.setImageResource(R.drawable.tsss_speechset_updatemode,
				R.drawable.tsss_speechset_updatemode,
				R.drawable.tsss_common_slip_long,
				R.drawable.tsss_common_slip_long);

		boolean isAutoDown = MSBManager.getInstance().isUserSelectSmartDown();
		tsss_setType.updateSwitchState(isAutoDown);
		showSetTypeView(isAutoDown);

		String tag = MSBManager.getInstance().getBaseTagOfUserSelect();
		// Only the tag "adv1" selects the advanced base; any other tag, including null, selects
		// basic.
		boolean isAdv = "adv1".equals(tag);
		// The radios are set before their listeners are attached, so restoring the saved choice
		// triggers no refresh; initManSpeechBaseStateView does that once at the end.
		rb_baseType_basic.setChecked(!isAdv);
		rb_baseType_adv1.setChecked(isAdv);
		rb_baseType_basic.setOnCheckedChangeListener(onCheckChangedOfBasicBase);
		rb_baseType_adv1.setOnCheckedChangeListener(onCheckChangedOfAdv1Base);

		tsss_setType
				.setOnSwitchListener(new ThreeStateSlipSwitch.OnSwitchListener() {

					@Override
					public void onSwitched(ThreeStateSlipSwitch tsss,
							Boolean isSwitchOn) {
						// The slip switch has three states; null is its middle position and leaves
						// the visible area unchanged.
						if (isSwitchOn != null) {
							showSetTypeView(isSwitchOn);
						}
					}
				});

		ManSpeechBase.BASE_BASIC.freashBaseState();
		ManSpeechBase.BASE_ADV1.freashBaseState();
		initManSpeechBaseStateView();

	}

	/**
	 * Posts the toast to the UI thread so TTS callbacks can call this from any thread.
	 */
	private void initTtsEvent(final String msg) {

		SpeechSetActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Only an installed engine package gets initialized and announced. If it is absent, nothing is
	 * shown.
	 */
	private void checkIFlyInstallAndEnable() {
		boolean installed = SystemUtil.isAppInstalled(App.getApp(),
				"com.iflytek.speechcloud");
		if (installed) {
			IFlySpeeker.getInstance().init(App.getApp());
			Toast.makeText(this, "已安装,请点击中/英文 测试按钮", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Opens the package installer with a fixed file under external storage, using the
	 * package-archive MIME type. The flag is set before leaving the activity.
	 */
	private void doInstallSmtTts() {
		gotoInstallSmtTts = true;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String file = Environment.getExternalStorageDirectory()
				+ File.separator + "SMT" + File.separator + "smt.apk";
		intent.setDataAndType(Uri.parse("file://" + file),
				"application/vnd.android.package-archive");
		this.startActivity(intent);
	}

	private void doInstallIFlyTts() {
		gotoInstallIFlyTts = true;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		IFlyTtsDownloadManager manager = IFlyTtsDownloadManager.getInstance();
		// Path and name are joined with no separator, so getDestPath must already end with one.
		String file = manager.getDownloadTask().getDestPath()
				+ manager.getDownloadTask().getDestFileName();
		intent.setDataAndType(Uri.parse("file://" + file),
				"application/vnd.android.package-archive");
		this.startActivity(intent);
	}

	/**
	 * Goes through receiveMsgFromTask, so the status area updates only if MSBManager's current
	 * base matches the selected radio.
	 */
	private void initManSpeechBaseStateView() {
		receiveMsgFromTask(MSBManager.getInstance().getCurrentBase()
				.getDownTaskInfo());
	}

	/**
	 * Exactly one of the two setup areas is visible at a time.
	 */
	protected void showSetTypeView(boolean isAuto) {
		selectSetView_auto.setVisibility(isAuto ? View.VISIBLE : View.GONE);
		selectSetView_man.setVisibility(!isAuto ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onStop() {
		// Saves the mode switch and the base radio, and initSetType restores them. The engine UI
		// listener is dropped while the activity is hidden; onRestart registers it again.
		super.onStop();
		MSBManager.getInstance().setUserSelectSmartDown(
				tsss_setType.getSwitchState());
		MSBManager.getInstance().setBaseTagOfUserSelect(
				rb_baseType_adv1.isChecked() ? "adv1" : "basic");

		IFlyTtsDownloadManager manager = IFlyTtsDownloadManager.getInstance();
		manager.unregUIListener();
	}

	/**
	 * The manual-area buttons share one listener and the TTS buttons share another. Both dispatch
	 * on the view id.
	 */
	private void initManSpeechSetAreaBtn() {
		findViewById(R.id.speechset_manset_btn_changepath)
				.setOnClickListener(onClickListener_manspeechset);
		findViewById(R.id.speechset_manset_btn_test)
				.setOnClickListener(onClickListener_manspeechset);
		findViewById(R.id.speechset_manset_btn_help)
				.setOnClickListener(onClickListener_manspeechset);
		findViewById(R.id.speechset_ttscheck).setOnClickListener(
				onClickListener_tts);
		findViewById(R.id.speechset_tts_test_cn).setOnClickListener(
				onClickListener_tts);
		findViewById(R.id.speechset_tts_test_en).setOnClickListener(
				onClickListener_tts);
	}

	private void showHelpOfManspeechSet() {
		// The deprecated showDialog calls onCreateDialog(1) only the first time and reuses the
		// result afterwards.
		showDialog(1);
	}

	/**
	 * Current music-stream volume; the test methods add a low-volume hint when it is 4 or less.
	 */
	private int getVolume() {
		return ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	protected void ttsTestEn() {
		Toast.makeText(
				this,
				ifNoV + selfOpTtsStr
						+ (getVolume() <= 4 ? "(当前音量较小)" : ""), Toast.LENGTH_LONG).show();
		String testStr = "while there is life, there is hope.";

		{
			// While the speaker is still initializing, the English sample is queued rather than
			// spoken, so it plays once init finishes.
			if (IFlySpeeker.getInstance().isIniting()) {
				Toast.makeText(this, "正在初始化..请稍等", Toast.LENGTH_SHORT).show();
				IFlySpeeker.getInstance().addIntoSpeekQueBeforInited(testStr);
			} else {
				IFlySpeeker.getInstance().speek(testStr, null);
			}
			return;
		}
	}

	protected void ttsTestCn() {
		Toast.makeText(
				this,
				ifNoV + selfOpTtsStr
						+ (getVolume() <= 4 ? "(当前音量较小)" : ""),
				Toast.LENGTH_SHORT).show();

		{
			// Unlike the English test, this does not check whether the speaker is still
			// initializing.
			IFlySpeeker.getInstance().speek(
					"您好，这是中文的朗读测试,非常感谢您的支持。", null);
			return;
		}
	}

	protected void gotoTtsSystemSetUI() {
		// The flag is set before the jump; a failed jump is ignored and the user stays on this
		// page.
		gotoSystemTtsSet = true;
		try {
			new SystemTtsSettingJumper().jump2(this);
		} catch (Exception e) {
		}
	}

	private boolean gotoSystemTtsSet = false;

	private final int REQUESTCODE_TTS_STATUS_CHECK = 2;

	private String ttsDataPath = null;

	@Override
	protected void onRestart() {
		super.onRestart();

		// The flag is cleared first, so the install check runs once per trip to the installer.
		if (gotoInstallIFlyTts) {
			gotoInstallIFlyTts = false;
			checkIFlyInstallAndEnable();
		}

		IFlyTtsDownloadManager manager = IFlyTtsDownloadManager.getInstance();
		// Mirrors the unregister in onStop, so engine download events refresh the UI again after
		// the user comes back.
		manager.regUIListener(listener_ifly);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private ProgressDialog progressDialog_tts_smt;

	private void showProgressDialog_tts() {
		// The dialog is created once and then reused.
		if (progressDialog_tts_smt == null) {
			progressDialog_tts_smt = new ProgressDialog(this);
			progressDialog_tts_smt.setTitle("请稍等");
			progressDialog_tts_smt.setMessage("正在处理...");
			progressDialog_tts_smt.setCancelable(false);
		}
		progressDialog_tts_smt.show();
	}

	private void hideProgressDialog_tts() {
		if (progressDialog_tts_smt != null && progressDialog_tts_smt.isShowing()) {
			progressDialog_tts_smt.dismiss();
		}
	}

	private boolean isSdcardCanWrite() {
		boolean result = false;
		String state = Environment.getExternalStorageState();

		// A read-only mount does not count as writable.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			result = true;
		}

		return result;
	}

	private DirChooserDialog.OnDirChooseListener onDirchooseListener = new DirChooserDialog.OnDirChooseListener() {

		@Override
		public void sdcardCannotAccess() {
			Toast.makeText(SpeechSetActivity.this, "居然不能访问存储卡，请检查后重试", Toast.LENGTH_LONG).show();
		}

		@Override
		public void dirChoosed(String dir) {
			// The chosen directory is trimmed before use, so a blank choice reaches
			// manspeechDataPathChanged as an empty string and is rejected there.
			manspeechDataPathChanged(dir.trim());
		}
	};

	private DirChooserDialogAdv.OnDirChooseListener_adv onDirchooseListener_import = new DirChooserDialogAdv.OnDirChooseListener_adv() {

		@Override
		public void sdcardCannotAccess() {
			Toast.makeText(SpeechSetActivity.this,
					"居然不能访问存储卡，请检查后重试。。", Toast.LENGTH_LONG).show();
		}

		@Override
		public void dirChoosed(String dir) {
			// 不处理
		}

		@Override
		public void advChoosed(String parent, String item) {
			// A null item means no file was picked. Otherwise parent gets a separator so parseBase
			// receives a directory that ends with one.
			if (item == null) {
				Toast.makeText(SpeechSetActivity.this, "您没有选择有效的prps文件",
						Toast.LENGTH_LONG).show();
			} else {
				manspeechDataPathChanged_basefile(parent + File.separator,
						item);
			}
		}
	};

	private void changeManspeechPath_adv() {
		// Created once with a filter for "prps" files and reused; only the title is reset on each
		// open.
		if (dirChooseDialog_adv == null) {
			String[] extFliters = { "prps" };
			dirChooseDialog_adv = new DirChooserDialogAdv(this,
					11, extFliters,
					"", onDirchooseListener_import);
		}
		dirChooseDialog_adv.setTitle("请选择语音prps文件：");
		dirChooseDialog_adv.show();
	}

	private ProgressDialog pd_waitParse;

	private void manspeechDataPathChanged_basefile(String destPath,
			String destFileName) {
		ManSpeechBaseParser parser = ManSpeechBaseParser.getInstance();
		// The parser is a singleton that runs one parse at a time, so a second request while it is
		// busy only shows a toast.
		if (parser.isWorking()) {
			Toast.makeText(this, "正在解析,请稍候..", Toast.LENGTH_SHORT).show();
		} else {
			parser.parseBase(destPath, destFileName, parseLisener);
		}
	}

	protected void showParseWaitDialog() {
		// A new dialog is made for each parse; dissmissParseWaitDailog clears the field so the
		// next parse starts fresh.
		pd_waitParse = new ProgressDialog(this);
		pd_waitParse.setTitle("请稍候");
		pd_waitParse.setMessage("正在分析数据...");
		pd_waitParse.setCancelable(false);
		pd_waitParse.show();
	}

	private void dissmissParseWaitDailog() {
		if (pd_waitParse != null && pd_waitParse.isShowing()) {
			pd_waitParse.dismiss();
		}
		pd_waitParse = null;
	}

	/**
	 * Every callback returns if the activity is finishing or restricted and posts its work to the
	 * UI thread. onStartWork shows the wait dialog, and each result callback dismisses it before
	 * reporting. A correct file extension only writes the path into the field, and the parse goes
	 * on.
	 */
	private IManSpeechBaseParseListener parseLisener = new IManSpeechBaseParseListener() {

		@Override
		public void onParseResult_failed4parserNull() {
			if (isRestricted() || isFinishing()) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						dissmissParseWaitDailog();
						Toast.makeText(SpeechSetActivity.this, "解析失败,未取得解析器!",
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onParseResult_failed4baseInfo() {
			if (isRestricted() || isFinishing()) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						dissmissParseWaitDailog();
						Toast.makeText(SpeechSetActivity.this,
								"解析失败,未获得库信息，请检查文件是否损坏!",
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onParseResult_Success() {
			if (isRestricted() || isFinishing()) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						dissmissParseWaitDailog();
						new AlertDialog.Builder(SpeechSetActivity.this)
								.setTitle("恭喜！")
								.setMessage("解析成功！\n请稍后点击测试进一步确认！")
								.setNegativeButton("知道了", null).create().show();
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onParseResult_Exception(final Exception result) {
			if (isRestricted() || isFinishing()) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						dissmissParseWaitDailog();
						Toast.makeText(SpeechSetActivity.this,
								"解析异常，请检查文件是否损坏!\n" + result.getMessage(),
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onParseResult_CannotFindBaseFile() {
			if (isRestricted() || isFinishing()) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						dissmissParseWaitDailog();
						Toast.makeText(
								SpeechSetActivity.this,
								"解析语音库异常。未发现库文件，\n请检查是否卸载存储卡或是否已删除语音库。",
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onParseResult_failed4parserVersioinTooLow() {
			if (isRestricted() || isFinishing()) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {
						dissmissParseWaitDailog();
						Toast.makeText(
								SpeechSetActivity.this,
								"真人语音解析器版本低于语音库版本，请升级给力到最新版后使用！",
								Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
				}
			});
		}

		@Override
		public void onStartWork() {
			if (isRestricted() || isFinishing()) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {
						showParseWaitDialog();
					} catch (Exception e) {
					}
				}
			});

		}

		@Override
		public void onCheckBaseFileExtName(final boolean fileNameRight,
				final String destFileNameWithPath) {
			if (isRestricted() || isFinishing()) {
				return;
			}
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {
						if (!fileNameRight) {
							dissmissParseWaitDailog();
							Toast.makeText(SpeechSetActivity.this, "未选择规范的文件",
									Toast.LENGTH_SHORT).show();
						} else {
							setManSpeechPathToView(destFileNameWithPath);
						}
					} catch (Exception e) {
					}
				}
			});

		}
	};

	private void manspeechDataPathChanged(String dir) {
		// An empty directory is rejected. Otherwise the path is stored in SpeechConfig, shown in
		// the path field and checked by autoProcess.
		if (dir.length() == 0) {
			Toast.makeText(this, "未选择规范的目录", Toast.LENGTH_SHORT).show();
			return;
		} else {
			SpeechConfig config = SpeechManager.getSpeechConfig();
			config.setDataPath(false, dir);
			setManSpeechPathToView(dir);

			autoProcess();
			return;
		}
	}

	private void autoProcess() {
		Message msg = check();
		SpeechConfig config = SpeechManager.getSpeechConfig();
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("自动分析完成");
		// check returns what=2 when both probe files were found, 1 for one and 0 for none. Only 2
		// saves the layout: arg1 becomes the first-letter-subfolder flag and obj the media
		// extension. For example, h/hello.mp3 and o/ok.mp3 give what=2, arg1=1 and "mp3".
		if (msg.what >= 2) {
			builder.setMessage("恭喜，通过初步检查。\n您可以通过测试按钮再次准确确认!");
			log("ext=" + msg.obj);
			config.setClassedByFirstChar(msg.arg1 > 0);
			config.setExtNameOfMedia((String) msg.obj);
		} else {
			if (msg.what == 1) {
				builder.setMessage("1001：发现了部分媒体文件，怀疑目录设置未正确，请修改目录");
			} else {
				builder.setMessage("1002：未发现测试单词‘hello,ok..’的媒体文件，怀疑目录设置未正确，请修改目录");
			}
		}

		builder.setNegativeButton("知道了", null);
		builder.create().show();
	}

	/**
	 * Tried in this order; the first extension with any probe file found wins.
	 */
	private static String[] exts = { "mp3", "wav", "mid" };

	@SuppressWarnings("deprecation")
	private Message check() {
		// The first-letter layout is tried first with arg1=1. Only when it finds nothing is the
		// flat layout tried with arg1=0. So one classed hit (what=1) ends the search without
		// trying flat.
		boolean classed = true;
		Message result = checkExts(classed);
		result.arg1 = 1;
		// nothing found in first-letter subfolders: try the flat layout
		if (result.what <= 0) {
			result = checkExts(false);
			result.arg1 = 0;
		}

		return result;
	}

	@SuppressWarnings("deprecation")
	private Message checkExts(boolean classed) {
		SpeechConfig config = SpeechManager.getSpeechConfig();

		// isZipFile decides whether the probe files are looked up as entries inside an archive at
		// the data path or as files in a directory.
		return config.isZipFile() ? _checkExts_zip(classed)
				: _checkExts_dir(classed);
	}

	private Message _checkExts_zip(boolean classed) {
		Message result = new Message();
		String dataPath = SpeechManager.getSpeechConfig().getDataPath();
		HashMap<String, ExtZipEntry> allEntry = SpeechManager
				.freashExtZipEntry(dataPath);
		for (int i = 0; i < exts.length; i++) {
			String ext = exts[i];
			ExtZipEntry entry;
			// what is reset for each extension and obj always names the extension tried last. With
			// no hits, obj ends as "mid" with what=0, and autoProcess does not store it.
			result.what = 0;
			result.obj = ext;
			// Entry keys use a capital subfolder prefix such as "H/" when classed, or no prefix
			// for the flat layout.
			entry = allEntry.get((classed ? "H/" : "") + "hi." + ext);
			ExtZipEntry entry_ok = allEntry.get((classed ? "O/" : "") + "OK."
					+ ext);
			if (entry != null)
				result.what++;
			if (entry_ok != null)
				result.what++;

			if (result.what > 0)
				break;
		}
		return result;
	}

	private Message _checkExts_dir(boolean classed) {
		Message result = new Message();
		SpeechConfig config = SpeechManager.getSpeechConfig();
		for (int i = 0; i < exts.length; i++) {
			String ext = exts[i];
			File file;
			result.what = 0;
			result.obj = ext;
			// Classed paths add a lowercase first-letter folder: for extension mp3 they are
			// dataPath/h/hello.mp3 and dataPath/o/ok.mp3, and the flat layout omits /h and /o.
			file = new File(config.getDataPath() + (classed ? "/h" : "") + "/"
					+ "hello." + ext);
			File file_ok = new File(config.getDataPath()
					+ (classed ? "/o" : "") + "/" + "ok." + ext);
			if (file.exists())
				result.what++;
			if (file_ok.exists())
				result.what++;

			if (result.what > 0)
				break;
		}
		return result;
	}

	private void testManspeechPath() {
		log("test hello");
		Toast.makeText(this, "听到朗读'hello'表示成功", Toast.LENGTH_SHORT).show();
		// Speaks through the human-speech path, so a correct data path and layout are needed to
		// hear anything.
		SpeechManager.speech_man("hello", null, null);
	}

	private void initVolArea() {
		SeekBar pb = (SeekBar) findViewById(R.id.speechset_volume_progress);
		SeekBar pb_rate = (SeekBar) findViewById(R.id.speechset_volume_rate);
		SeekBar pb_pitch = (SeekBar) findViewById(R.id.speechset_volume_pitch);

		final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The seek bar runs from 0 to the stream's maximum, so every position maps straight to a
		// volume step.
		int maxv = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		log(",maxv=" + maxv);
		pb.setMax(maxv);

		int oldv = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		pb.setProgress(oldv);
		// The listener is attached after the initial setProgress, so opening the page neither
		// changes the volume nor speaks. Each later change sets the music volume with no flags and
		// speaks a sample word.
		pb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				try {
					SpeechManager.speech(SpeechLANG.EN, SpeechSetActivity.this,
							null, "complete", 0, null, null, null, null);
				} catch (Exception e) {
				}
			}
		});

		// ////// speechrate
		pb_rate.setMax(100);
		try {
			// The saved rate sets the label and the seek bar before the listener below is
			// attached, so startup does not save the rate or speak.
			float initRate = TtsConfig.getInstance().getSpeechRate();
			log("speech initrate=" + initRate);
			setSpeechRate((TextView) findViewById(R.id.speechset_speechrate_text),
					initRate, pb_rate, initRate);
		} catch (Exception e) {
			log("exception=" + e);
		}
		pb_rate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int rate = progress;
				// Position 0 is ignored, so the saved rate stays within 1-100. Each accepted
				// change saves the rate, pushes it to the speaker and speaks a short sample.
				if (rate >= 1) {
					TextView tv = (TextView) findViewById(R.id.speechset_speechrate_text);
					setSpeechRate(tv, rate, null, 0);
					TtsConfig.getInstance().saveSpeechRate(rate);
					IFlySpeeker.getInstance().updateSpeechRateIfCan();
					IFlySpeeker.getInstance().speek("thank you !", null);
				}
			}
		});

		// ////// speech pitch
		pb_pitch.setMax(100);
		try {
			// Same startup order as the rate: the saved pitch is shown before the change listener
			// exists.
			float initPitch = TtsConfig.getInstance().getSpeechPitch();
			setSpeechPitch(
					(TextView) findViewById(R.id.speechset_speechpitch_text),
					initPitch, pb_pitch, initPitch);
		} catch (Exception e) {
			log("exception=" + e);
		}
		pb_pitch.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				int pitch = progress;
				// Same as the rate: 0 is skipped, and 1-100 is saved, applied and spoken.
				if (pitch >= 1) {
					TextView tv = (TextView) findViewById(R.id.speechset_speechpitch_text);
					setSpeechPitch(tv, pitch, null, 0);
					TtsConfig.getInstance().saveSpeechPitch(pitch);
					IFlySpeeker.getInstance().updateSpeechPitchIfCan();
					IFlySpeeker.getInstance().speek("thank you !", null);
				}
			}
		});
	}

	private String valideInEngineMode;

	/**
	 * Label text uses the raw float, while the seek bar gets the value cast to int, so 50.7 shows
	 * as 50.7 with the bar at 50. The bar is only set when a text view is given too.
	 */
	private void setSpeechRate(TextView textView, float rate,
			SeekBar seekBar, float seekbarValue) {
		log("tv=" + textView + ",rate=" + rate + ",seekbar="
				+ seekBar + ",value=" + seekbarValue);
		if (textView != null) {
			textView.setText("朗读语速：" + rate + "(1-100)" + valideInEngineMode);
			if (seekBar != null) {
				seekBar.setProgress((int) (seekbarValue));
			}
		}
	}

	private void setSpeechPitch(TextView textView, float pitch,
			SeekBar seekBar, float seekbarValue) {
		if (textView != null) {
			textView.setText("朗读语调：" + pitch + "(1-100)" + valideInEngineMode);
			if (seekBar != null) {
				seekBar.setProgress((int) (seekbarValue));
			}
		}
	}

	private void setManSpeechPathToView(String dataPath) {
		// Null or blank paths leave the field as it is, so an unset config path does not clear it.
		if (dataPath == null || dataPath.trim().length() == 0) {
			return;
		}
		EditText et = (EditText) findViewById(R.id.speechset_manset_text_path);
		et.setText(dataPath);
	}

	private void showManSpeechView(boolean isShow) {
		findViewById(R.id.speechset_manset_area).setVisibility(
				isShow ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Persists the speech type and data path changed on this page, since those setters only
		// update the in-memory config.
		SpeechManager.getSpeechConfig().saveConfig();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with regDownListener in onCreate, so download callbacks stop reaching this
		// destroyed activity.
		MSBManager.unregDownListener();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 20 is the storage warning, 30 the engine install tip, and 1 the help text. Any other
		// id returns null.
		if (id == 20) {
			dialog = createADialog("提示", "不能写入存储卡，请检查");
		} else if (id == 30) {
			dialog = createTipDialog2InstallSmtTts();
		} else if (id == 1) {
			// downUrl1 comes from initParams and must be non-null here; only values longer than 2
			// characters are copied to url_base1.
			if (downUrl1.length() > 2) {
				url_base1 = downUrl1;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(SpeechSetActivity.this);
			builder.setTitle("\u0033\u6B65\u5F00\u542F\u771F\u4EBA\u8BED\u97F3");
			builder.setMessage(
				"1、本页选择真人发音优先\n"
					+ "2、获取真人语音库\n"
					+ "    A: 一键下载方式\n"
					+ "    B: 其他方式下载后关联真人语音库\n"
					+ "3、本页面中的‘测试’按钮检查\n"
					+ "\n提示：\n"
					+ "     ★本功能所需语音库请用户自行承担版权责任,本软件仅提供调用语音库功能。若不同意请勿试用该功能！");
			builder.setNegativeButton("知道了 ", null);
			dialog = builder.create();
		}
		return dialog;
	}

	private Dialog createTipDialog2InstallSmtTts() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("安装提示")
				.setMessage(
						"当前未安装“三星TTS”，\n1、点击下面的按钮立即安装.\n2、安装后本页面点“引擎设置”启用“三星TTS”并将其设置为默认！！\n"
								+ getCPInfo());

		// The positive button installs the same package that handler message 1200 installs.
		builder.setPositiveButton("安装三星TTS",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						doInstallSmtTts();
					}
				});

		builder.setNegativeButton("返回", null);
		return builder.create();
	}

	private String getCPInfo() {
		String result;
		// The notice is returned on the first call in the process, and later calls return an empty
		// string because the flag is static.
		if (helpShowed) {
			result = "";
		} else {
			helpShowed = true;
			result = "\n(给力仅提供调用支持，需用户自行承担版权责任。若不同意请勿使用该功能。)";
		}

		return result;
	}

	private Dialog createADialog(String title, String msg) {
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.common_iknow, null).create();
		return dialog;
	}

	/**
	 * Does nothing with the message, so the log calls throughout only cost the string building.
	 */
	private static void log(String msg) {
	}

	/**
	 * Filled by initParams from the online parameters; shown in the manual area and read by the
	 * help dialog.
	 */
	private String downUrl1;

	private String url_base1 = null;

	private String url_base_adv = null;

	private int downUrlBtnTitleResetted = 0;

}
