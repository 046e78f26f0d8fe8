/*
 * Keeps the user's voice-base choices in the "msb1keyset" preferences and starts or pauses
 * voice-base downloads through the app service. One shared internal listener receives every
 * service download event, looks up the ManSpeechBase by the task's tag, stores a matching
 * MSBOnlineDownState with percent or speed on it, and then forwards the event to whichever UI
 * listener is registered at that moment. When a download finishes successfully, that listener also
 * starts ManSpeechBaseParser on the saved file and reports each parse outcome as a toast.
 */
package cn.solrerio.powerremember.uis.speechset;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.ADownloadTask;
import cn.solrerio.tools.appFrame.util.net.downloaderv2.IMultiThreadDownloadListener;

/**
 * 真人语音下载管理 manSpeechBaseManager
 * 
 */
public class MSBManager {

	private String baseTagOfUserSelect;
	private boolean userSelectSmartDown = false;// 下次是否自动下载

	private MSBManager() {
		loadConfig();
	}

	/**
	 * Reads the stored values once, at construction; if nothing has been saved yet, smart download
	 * defaults to true and the base tag to "basic".
	 */
	private void loadConfig() {
		SharedPreferences sp = App.getApp().getSharedPreferences("msb1keyset",
				Context.MODE_PRIVATE);
		userSelectSmartDown = sp.getBoolean("issmartdown", true);
		baseTagOfUserSelect = sp.getString("smartbaseTag", "basic");
	}

	private static MSBManager manager;
	/**
	 * Static, so the UI listener is shared by every caller and replaced by each downBasicBase or
	 * regDownListener call; a null value simply stops forwarding.
	 */
	private static IMultiThreadDownloadListener listenerFromUi;

	/**
	 * 单例模式
	 */
	public static MSBManager getInstance() {
		if (manager == null) {
			manager = new MSBManager();
		}
		return manager;
	}

	/**
	 * 是否智能下载下载 默认为true
	 * 
	 * @return
	 */
	public boolean isUserSelectSmartDown() {
		return userSelectSmartDown;
	}

	/**
	 * 修改是否智能下载下载
	 * 
	 * @param userSelectSmartDown
	 */
	public void setUserSelectSmartDown(boolean userSelectSmartDown) {
		this.userSelectSmartDown = userSelectSmartDown;
		SharedPreferences sp = App.getApp().getSharedPreferences("msb1keyset",
				Context.MODE_PRIVATE);
		// commit writes synchronously, so the preference is on disk before the setter returns.
		sp.edit().putBoolean("issmartdown", userSelectSmartDown).commit();
	}

	/**
	 * 获取用户选择的基础包的Tag
	 * 
	 * @return 默认为basic
	 */
	public String getBaseTagOfUserSelect() {
		return baseTagOfUserSelect;
	}

	/**
	 * 修改用户选择的基础包的Tag
	 * 
	 * @param baseTagOfUserSelect
	 */
	public void setBaseTagOfUserSelect(String baseTagOfUserSelect) {
		this.baseTagOfUserSelect = baseTagOfUserSelect;
		SharedPreferences sp = App.getApp().getSharedPreferences("msb1keyset",
				Context.MODE_PRIVATE);
		// An unknown tag is saved as given; getCurrentBase then returns null for it.
		sp.edit().putString("smartbaseTag", baseTagOfUserSelect).commit();
	}

	/**
	 * 获取当前选择的基础语音包
	 * 
	 * @return
	 */
	public ManSpeechBase getCurrentBase() {
		return ManSpeechBase.getMSBByTag(baseTagOfUserSelect);
	}

	/**
	 * Service管理的下载管理，支持续传
	 * 
	 * @param base
	 *            语音库
	 * @param listener
	 *            下载监听者
	 */
	public void downBasicBase(ManSpeechBase base,
			IMultiThreadDownloadListener listener) {
		// A null base is ignored, and the UI listener is then left unchanged.
		if (base != null) {
			// The UI listener is stored before the service call, so it stays registered even if
			// starting the download fails.
			MSBManager.listenerFromUi = listener;
			try {
				// The service reports to downListener, never to the UI listener directly, so base
				// state is updated before the UI hears of an event.
				App.getApp().getAppService()
						.downloadTask(base.getDownTaskInfo(), downListener);
			} catch (Exception e) {
				// Showing the toast is guarded as well, so a failure to show it cannot escape this
				// method.
				try {
					Toast.makeText(App.getApp(),
							R.string.fail_4service_tryagain, Toast.LENGTH_LONG)
							.show();
				} catch (Exception ex) {

				}
			}
		}
	}

	/**
	 * Service管理的下载管理，支持续传
	 * 
	 * @param base
	 */
	public void pauseDownBase(ManSpeechBase base) {
		App.getApp().getAppService().pausedownloadTask(base.getDownTaskInfo());
	}

	public static void unregDownListener() {
		listenerFromUi = null;
	}

	public static void regDownListener(IMultiThreadDownloadListener listener) {
		listenerFromUi = listener;
	}

	/**
	 * Every handler below updates the base's state before forwarding, so a UI listener that reads
	 * getBaseState sees the new state. Enum constants are shared objects, so the percent or speed
	 * set here is seen by every base whose state is that constant.
	 */
	private IMultiThreadDownloadListener downListener = new IMultiThreadDownloadListener() {
		public void onDownloadStarted(ADownloadTask task) {
			if (listenerFromUi != null) {
				listenerFromUi.onDownloadStarted(task);
			}
		};

		@Override
		public void onBeforeDownload2ConnectingServer(ADownloadTask task) {

			ManSpeechBase base = ManSpeechBase.getMSBByTag(task.getTag());
			MSBOnlineDownState state = MSBOnlineDownState.CONNECTING;
			// Percent is recomputed from bytes already on disk, because no progress value comes
			// with this event.
			state.setDownloadPercent(base.getCurrentDownloadedPercent());
			base.setBaseState(state);

			if (listenerFromUi != null) {
				listenerFromUi.onBeforeDownload2ConnectingServer(task);
			}
		}

		@Override
		public void onAssembling(ADownloadTask task) {
			ManSpeechBase base = ManSpeechBase.getMSBByTag(task.getTag());
			MSBOnlineDownState state = MSBOnlineDownState.ASSEMBLING;
			// Assembling happens after every byte has arrived, so the percent is fixed at 100.
			state.setDownloadPercent(100);
			base.setBaseState(state);

			if (listenerFromUi != null) {
				listenerFromUi.onAssembling(task);
			}
		}

		@Override
		public void onDownloading(ADownloadTask task, int finished, int speed) {
			ManSpeechBase base = ManSpeechBase.getMSBByTag(task.getTag());
			MSBOnlineDownState state = MSBOnlineDownState.DOWNING;
			// The speed is stored only for the DOWNING text, which shows it as "percent%, speed
			// KB/S".
			state.setSpeed(speed);
			state.setDownloadPercent(finished);
			base.setBaseState(state);

			if (listenerFromUi != null) {
				listenerFromUi.onDownloading(task, finished, speed);
			}
		}

		@Override
		public void onCanceledByUser(ADownloadTask task, int finished) {
			ManSpeechBase base = ManSpeechBase.getMSBByTag(task.getTag());
			// The percent is set after the state is stored; because the stored value is the shared
			// enum constant, the base still sees the new percent.
			MSBOnlineDownState state = MSBOnlineDownState.DOWNEDAPART;
			base.setBaseState(state);
			state.setDownloadPercent(finished);
			if (listenerFromUi != null) {
				listenerFromUi.onCanceledByUser(task, finished);
			}
		}

		@Override
		public void onCannotConnectServer(ADownloadTask task) {
			ManSpeechBase base = ManSpeechBase.getMSBByTag(task.getTag());
			MSBOnlineDownState state = MSBOnlineDownState.FAIL_CANNOTCONNECTSERVER;
			// The percent already on disk is kept, so a later DOWNEDAPART or resumed download
			// starts from the right figure.
			state.setDownloadPercent(base.getCurrentDownloadedPercent());
			base.setBaseState(state);
			if (listenerFromUi != null) {
				listenerFromUi.onCannotConnectServer(task);
			}
		}

		@Override
		public void onDownloadException(ADownloadTask task, Exception e) {
			ManSpeechBase base = ManSpeechBase.getMSBByTag(task.getTag());
			MSBOnlineDownState state = MSBOnlineDownState.FAIL_DOWNEXCEPTION;
			state.setDownloadPercent(base.getCurrentDownloadedPercent());
			base.setBaseState(state);
			if (listenerFromUi != null) {
				listenerFromUi.onDownloadException(task, e);
			}
		}

		@Override
		public void onCompleted(ADownloadTask task, boolean isSuccessDownload) {
			// A completion with isSuccessDownload false changes no state and is not forwarded.
			if (isSuccessDownload) {
				ManSpeechBase base = ManSpeechBase.getMSBByTag(task.getTag());
				MSBOnlineDownState state = MSBOnlineDownState.DOWNLOADED;
				state.setDownloadPercent(100);
				base.setBaseState(state);
				// The UI hears of the completion before parsing starts, so it shows the file as
				// downloaded while the parse runs in the background.
				if (listenerFromUi != null) {
					listenerFromUi.onCompleted(task, isSuccessDownload);
				}
				try {
					// Parses the file just saved, using the task's own folder and file name; any
					// exception thrown while starting the parse is swallowed.
					ManSpeechBaseParser.getInstance().parseBase(
							task.getDestPath(), task.getDestFileName(),
							new ManSpeechBaseParseAdapter() {

								// Each toast below is wrapped in try/catch so a failure to show it
								// cannot break the download callback chain.
								public void onStartWork() {
									try {
										Toast.makeText(
												App.getApp(),
												"准备解析真人语音版本，请稍候...",
												Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
									}
								};

								@Override
								public void onParseResult_failed4parserVersioinTooLow() {
									try {
										Toast.makeText(
												App.getApp(),
												"真人语音解析器版本低于语音库版本，请升级给力到最新版后使用！",
												Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
									}
								}

								@Override
								public void onParseResult_failed4parserNull() {
									try {
										Toast.makeText(App.getApp(),
												"解析失败,未取得解析器!", Toast.LENGTH_SHORT)
												.show();
									} catch (Exception e) {
									}
								}

								@Override
								public void onParseResult_failed4baseInfo() {
									try {
										Toast.makeText(App.getApp(),
												"解析失败,未获得库信息，请检查文件是否损坏!",
												Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
									}
								}

								// A missing base file shows no message.
								@Override
								public void onParseResult_CannotFindBaseFile() {
								}

								@Override
								public void onParseResult_Success() {
									try {
										Toast.makeText(
												App.getApp(),
												"恭喜！真人语音库解析成功！请稍后点击测试进一步确认！",
												Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
									}
								}

								@Override
								public void onParseResult_Exception(
										Exception result) {
									// The exception message is appended after a line break so the
									// reason appears under the general text.
									try {
										Toast.makeText(
												App.getApp(),
												"解析异常，请检查文件是否损坏!\n"
														+ result.getMessage(),
												Toast.LENGTH_SHORT).show();
									} catch (Exception e) {
									}
								}

								public void onCheckBaseFileExtName(
										boolean isRightFileFormat,
										String destFileNameWithPath) {
								};
							});
				} catch (Exception e) {
				}
			}
		}
	};
}
