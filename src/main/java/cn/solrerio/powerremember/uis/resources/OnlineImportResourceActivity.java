/*
 * Screen that fetches the list of downloadable resources, shows it, and downloads and imports a
 * chosen item. onCreate asks the processor for the list behind a cancellable wait dialog, and the
 * result is copied into resourceList and bound to the list view. A click opens an import/delete
 * prompt when the local file exists, or a download prompt when it does not. Downloading runs
 * through the processor with the listener field, whose callbacks drive one managed progress
 * dialog. The item being downloaded is kept in downingResource so the completion callback can
 * import it, by file extension, into a dialog fragment.
 */
package cn.solrerio.powerremember.uis.resources;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.event.CommonUserClientEventMaker;
import cn.solrerio.powerremember.uis.event.EventLoger;
import cn.solrerio.powerremember.uis.fragment.localImport_spr.SprImportFragment;
import cn.solrerio.powerremember.uis.fragment.localImport_wpr.WprImportFragment;
import cn.solrerio.powerremember.uis.resources.commondownload.ICommonDownloadListener;
import cn.solrerio.powerremember.uis.task.taskMain.MsgDialog;
import cn.solrerio.tools.appFrame.util.StrTool;
import cn.solrerio.tools.appFrame.util.android.SystemUtil;
import cn.solrerio.tools.appFrame.widget.CommonPreAdapter;

import com.obvinex.permit.entity.NewPrResouceItem;
import com.obvinex.permit.entity.ResourceDataOfUser;
import com.obvinex.permit.entity.VersionTooLowException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineImportResourceActivity extends FragmentActivity {
	/**
	 * Backing list for the adapter built in initListView; freashList clears and refills this same
	 * instance.
	 */
	private ArrayList<NewPrResouceItem> resourceList = new ArrayList<NewPrResouceItem>();
	private ListAdapter adapter;
	private ListView listView;

	/**
	 * Wraps adapter for the list view; item clicks still read items from adapter itself.
	 */
	private CommonPreAdapter packagedAdapter;

	/**
	 * Source of the list and download operations; set once in onCreate.
	 */
	private IProccessor_OnlineImportResource proccessor;

	/**
	 * Wait dialog for the list request; created lazily and reused on later refreshes.
	 */
	private ProgressDialog waitDailog;

	private NewPrResouceItem downingResource;


	/**
	 * Import fragments are created on first use and reused for later imports of the same kind.
	 */
	private WprImportFragment mFragment4WprImport;
	private SprImportFragment mFragment4SprImport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the screen on while this activity's window is visible.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		proccessor = new Proccsor_OnlineImportResource();

		// The content view must be set before the list callback calls findViewById in
		// initListView.
		initFrame();

		// Starts the async list request at once; results return through onListDownloaded or
		// onLIstDownException.
		freashServerList();
		
		tipLenovoIfNeed();
	}

	/**
	 * Checks one specific package name; when it is not installed nothing is shown.
	 */
	private void tipLenovoIfNeed() {
		//如果安装了乐安全，要回想提示关闭“应用内广告拦截”功能
		if(SystemUtil.isAppInstalled(this, "com.lenovo.safecenter")){
			 MsgDialog.DataModel dm =new MsgDialog.DataModel();
			 dm.setShowCancel(false);
			 dm.setMsg(
					 
					 "您安装了乐安全，若无法登录和下载导入.\n\n"
					+"解决办法：\n"
					+ "打开“乐安全”确认关闭“拦截应用内广告”功能"
					);
			 MsgDialog md =new MsgDialog(this,null,dm);
			 md.show();
		}
		
	}

	private void freashServerList() {
		// The wait dialog is shown before the request starts so both list callbacks can dismiss
		// it.
		prepareWaitDailog();
		waitDailog.show();
		proccessor
				.getServerResources(new IResourceListDownloadCompleteListener() {

					@Override
					public void onResourceListDownloaded(
							List<NewPrResouceItem> result) {
						onListDownloaded(result);
					}

					@Override
					public void onResourceListDownloadException(Exception e) {
						onLIstDownException(e);
					}
				});
	}

	/**
	 * Ignored once the activity is finishing; otherwise hides the wait dialog and toasts the
	 * message, plus an upgrade notice when the failure is a VersionTooLowException.
	 */
	protected void onLIstDownException(Exception e) {
		if (isFinishing() || isRestricted()) {
			return;
		}

		if (waitDailog != null && waitDailog.isShowing()) {
			waitDailog.dismiss();
		}

		Toast.makeText(this, "Fail:" + e.getMessage(), Toast.LENGTH_LONG)
				.show();

		if (e instanceof VersionTooLowException) {
			Toast.makeText(this, "该功能不支持，请升级给力到最新版.(learnsite.example)",
					Toast.LENGTH_LONG).show();
			Toast.makeText(this, "该功能不支持，请升级给力到最新版.(learnsite.example)",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A null list only toasts a read failure and keeps the old items; an empty list toasts and
	 * still rebuilds the view. Any non-null result replaces resourceList and rebinds a fresh
	 * adapter.
	 */
	private void onListDownloaded(List<NewPrResouceItem> list) {
		if (isFinishing() || isRestricted()) {
			return;
		}

		if (waitDailog != null && waitDailog.isShowing()) {
			waitDailog.dismiss();
		}

		if (list == null) {
			Toast.makeText(this, "未能读取列表,请确认网络连接", Toast.LENGTH_LONG)
					.show();
		} else {
			if (list.size() == 0) {
				Toast.makeText(this, "资源列表为空", Toast.LENGTH_LONG).show();
			}

			freashList(list);

			initListView();

		}
	}

	/**
	 * Copies the items into the existing list instead of keeping the caller's list; null input
	 * leaves resourceList unchanged.
	 */
	private void freashList(List<NewPrResouceItem> list) {
		if (list != null) {
			if (resourceList == null) {
				resourceList = new ArrayList<NewPrResouceItem>();
			} else {
				resourceList.clear();
			}

			for (NewPrResouceItem rdou : list) {
				resourceList.add(rdou);
			}
		}
	}

	/**
	 * Title, message and cancel button are reapplied on every call, so a reused dialog is reset
	 * for each refresh. Cancel only dismisses the dialog; the request keeps running and its
	 * callback still arrives.
	 */
	private void prepareWaitDailog() {
		if (waitDailog == null) {
			waitDailog = new ProgressDialog(this);
		}

		waitDailog.setTitle("请稍候");
		waitDailog.setMessage("正在请求数据...");
		waitDailog.setButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (waitDailog != null && waitDailog.isShowing()) {
					waitDailog.dismiss();
				}

			}
		});
	}

	private void initFrame() {
		setTitle("资源市场");
		setContentView(R.layout.resource_import_online);
	}

	/**
	 * Builds a new adapter over resourceList each time a list arrives; ArrayAdapter uses each
	 * item's toString for the row text.
	 */
	private void initListView() {
		adapter = new ArrayAdapter<NewPrResouceItem>(this,
				R.layout.simple_list_item, R.id.simplelist_text, resourceList);

		packagedAdapter = new CommonPreAdapter(adapter);

		listView = (ListView) findViewById(R.id.resource_onlineimport_view_list);
		listView.setAdapter(packagedAdapter);

		listView.setOnItemClickListener(onItemClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			onResourceItemClick(position);

		}
	};


	/**
	 * Requires mounted external storage because downloaded files live under the external storage
	 * directory. Whether the item's local file exists decides the prompt: existing leads to
	 * import/delete, missing leads to download. If getLocalFile returns null, the exists call
	 * throws and the catch ends the click with no message.
	 */
	private void onResourceItemClick(int position) {
		try {
			if (!android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "本功能需要存储卡支持，请检查", Toast.LENGTH_LONG).show();
			} else {
				final NewPrResouceItem rdou = (NewPrResouceItem) adapter
						.getItem(position);
				if (rdou != null) {
					File resFile = ResourceLocalRelation.getLocalFile(rdou);
					boolean exist = resFile.exists();
					if (exist) {
						tip4Exist(rdou);
					} else {
						tip4Download(rdou);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Download prompt showing name and size; only the positive button starts work, and dismissing
	 * it does nothing.
	 */
	private void tip4Download(final NewPrResouceItem rdou) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("资源提示")
				.setMessage(
						"资源:" + rdou.getBaseName() + "\n" + "大小:"
								+ getFileSizeStr(rdou.getFileSize()) +

								"\n价格: 0 (免费) \n分享: demoSharer");
		builder.setPositiveButton("下载导入", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				toDownResource(rdou);

			}
		});
		builder.create().show();
	}

	/**
	 * Treats fileSize as kilobytes and adds a whole-megabyte figure by integer division, e.g. 2048
	 * gives "2048KB (2 MB )" and 1500 gives "1500KB (1 MB )".
	 */
	private String getFileSizeStr(long fileSize) {

		String result = fileSize + "KB ";
		result += "(" + (fileSize / 1024) + " MB )";

		return result;
	}

	/**
	 * Records the item before starting so onDownloadComplete knows what to import; does nothing
	 * when no processor exists.
	 */
	protected void toDownResource(final NewPrResouceItem rdou) {
		if (proccessor != null) {
			downingResource = rdou;
			proccessor.downResource(rdou, listener);

		}
	}

	/**
	 * Shared download callbacks that show, update or dismiss the DIALOG_DOWNLOADING managed
	 * dialog; the first five return early when the activity is finishing, and the rest do not
	 * check.
	 */
	private ICommonDownloadListener listener = new ICommonDownloadListener() {

		@Override
		public void onStartDownLoad() {
			if (isFinishing() || isRestricted()) {
				return;
			}

			Bundle args = new Bundle();
			args.putString("title", "下载处理中...");
			args.putString("message", "准备下载...");
			// showDialog creates the dialog once through onCreateDialog and passes args to
			// onPrepareDialog on every call, which sets the title and message.
			showDialog(DIALOG_DOWNLOADING, args);
		}

		@Override
		public void onResourceDownLoadComplete(final ResourceDataOfUser resource) {
			if (isFinishing() || isRestricted()) {
				return;
			}

			dismissDialog(DIALOG_DOWNLOADING);

			tip2Import(resource);
		}

		@Override
		public void onDownloadFail_CannotConnect(String rdu) {
			if (isFinishing() || isRestricted()) {
				return;
			}

			dismissDialog(DIALOG_DOWNLOADING);
			showToast("不能连接服务器" + (rdu == null ? "" : rdu));
		}

		@Override
		public void onServerConnecting() {
			if (isFinishing() || isRestricted()) {
				return;
			}

			// No title key is given here, so onPrepareDialog keeps the previous title.
			Bundle args = new Bundle();
			args.putString("message", "正在连接服务器....");
			showDialog(DIALOG_DOWNLOADING, args);
		}

		@Override
		public void onDownloading(String resUrl, int downloadCnt, int total) {
			if (isFinishing() || isRestricted()) {
				return;
			}

			// Shows downloaded bytes as KB against total as given, and the percent as
			// downloadCnt*100/(total*1024) in long arithmetic so the product does not overflow
			// int; e.g. downloadCnt 512000 and total 1000 give "500/1000" and 50%.
			int CP = 1024;
			Bundle args = new Bundle();
			args.putString("message", "已下载/总大小:" + downloadCnt / CP + "/"
					+ total + "\n" + "下载中: " + (downloadCnt * 100l / (total * (long) CP))
					+ "%");
			showDialog(DIALOG_DOWNLOADING, args);
		}

		@Override
		public void onDownloadComplete() {
			dismissDialog(DIALOG_DOWNLOADING);

			importResource(downingResource);
		}

		@Override
		public void notifyExceptionWhenConnect(String msg) {
			dismissDialog(DIALOG_DOWNLOADING);

			showToast("连接资源异常" + (msg == null ? "" : msg));
		}

		@Override
		public void notifyCannotGetConnectSource(String msg) {
			dismissDialog(DIALOG_DOWNLOADING);

			showToast("不能连接资源 " + (msg == null ? "" : msg));
		}

		@Override
		public void notifyWriteException() {
			dismissDialog(DIALOG_DOWNLOADING);

			showToast("写入异常 ");
		}
	};

	/**
	 * Picks the importer from the local file's lower-cased extension, .wpr or .spr; any other
	 * extension does nothing. Each event report to the server has its own try so a failed report
	 * never blocks the import; any other exception is swallowed.
	 */
	protected void importResource(final NewPrResouceItem rdou) {
		File resFile = ResourceLocalRelation.getLocalFile(rdou);

		try {
			String fileName = resFile.getName().toLowerCase();
			if (fileName.endsWith(".wpr")) {
				try {
					EventLoger
							.getInstance()
							.log2Server(
									CommonUserClientEventMaker
											.makeADown_ResCenterEvent("wpr",
													rdou.getFileName()));
				} catch (Exception e) {
				}
				toImportWpr(resFile);
			} else if (fileName.endsWith(".spr")) {
				try {
					EventLoger
							.getInstance()
							.log2Server(
									CommonUserClientEventMaker
											.makeADown_ResCenterEvent("spr",
													rdou.getFileName()));
				} catch (Exception e) {
				}
				toImportSpr(resFile);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Shows the fragment, then starts the import on the same instance.
	 */
	private void toImportSpr(File resFile) {
		if (mFragment4SprImport==null) {
			mFragment4SprImport=SprImportFragment.getInstance();
		}
		mFragment4SprImport.show(getSupportFragmentManager(), "tag_spr_import");
		mFragment4SprImport.startImport(resFile);
		
	}

	private void toImportWpr(File resFile) {
		if(mFragment4WprImport==null){
			mFragment4WprImport = WprImportFragment.getInstance();
		}
		
		mFragment4WprImport.show(getSupportFragmentManager(),"tag_wpr_import");
		mFragment4WprImport.startImport(resFile);
	}

	/**
	 * Offers to import the file already downloaded or to delete it; the delete branch toasts only
	 * when delete returns true.
	 */
	protected void tip4Exist(final NewPrResouceItem rdou) {
		final File resFile = ResourceLocalRelation.getLocalFile(rdou);
		boolean exist = resFile.exists();

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("资源提示")
				.setMessage(
						"资源:" + rdou.getBaseName()
								+ (exist ? "\n(已下载:"
										+ resFile.getAbsolutePath() + ")" : ""));
		builder.setPositiveButton("导入", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				importResource(rdou);
			}
		});
		builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (resFile != null && resFile.delete()) {
					Toast.makeText(OnlineImportResourceActivity.this, "删除成功",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		builder.create().show();
	}

	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}

	protected void tip2Import(ResourceDataOfUser resource) {

	}

	/**
	 * Public click handler taking the clicked View; shows a long, centered toast with a hint about
	 * the word-list tools.
	 */
	public void btnOnClick(View v) {
		Toast toast = Toast
				.makeText(
						this,
						"\n"
								+ "官网【toolsite.example】下载词库/句库制作工具\n" + "\n"
								+ "(只需提供单词列表即可)" + "\n", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Id of the managed download dialog, shared by showDialog, dismissDialog, onCreateDialog and
	 * onPrepareDialog.
	 */
	private final static int DIALOG_DOWNLOADING = 120;

	/**
	 * Non-cancelable, so the user cannot close it by back press or outside touch while a download
	 * is reported.
	 */
	private ProgressDialog getADownloadingDialog() {
		ProgressDialog result = new ProgressDialog(this);
		result.setTitle("wait...");
		result.setCancelable(false);

		return result;
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		switch (id) {
		case DIALOG_DOWNLOADING:
			dialog = getADownloadingDialog();
			break;
		default:
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case DIALOG_DOWNLOADING:
			if (args != null) {
				String t = args.getString("title");
				String m = args.getString("message");
				if (!StrTool.isEmpty(t)) {
					dialog.setTitle(t);
				}
				if (!StrTool.isEmpty(m)) {
					((ProgressDialog) dialog).setMessage(m);
				}
			}
			break;

		default:
			super.onPrepareDialog(id, dialog, args);
			break;
		}
	}
}
