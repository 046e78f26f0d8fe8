/*
 * Hosts the main screen as a tab container with three activity tabs (tasks, find, mine), switched
 * by a radio group at the bottom. On creation it builds the tabs, sets the find button's icon from
 * the newest news item, keeps that icon current through a news listener and initializes the ad
 * wall. The back key opens a managed dialog whose buttons close it, share through doDaka, exit, or
 * show the ad wall. onDestroy unregisters the news listener and destroys the App.
 */
package cn.solrerio.powerremember.uis.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember._global.GlobalAdWallManager;
import cn.solrerio.powerremember._global.ka.GlobalKaManager;
import cn.solrerio.powerremember.frontia.BdShareHelper;
import cn.solrerio.powerremember.mod.news.LocalNewsItem;
import cn.solrerio.powerremember.mod.news.NewsManager;
import cn.solrerio.powerremember.mod.news.OnNewsUpdateListener;
import cn.solrerio.powerremember.share.CommonShareContent;
import cn.solrerio.powerremember.share.CommonShareListener;
import cn.solrerio.powerremember.uis.find.FindActivity;
import cn.solrerio.powerremember.uis.mine.MineActivity;
import cn.solrerio.powerremember.uis.task.taskMain.TaskMainActivity;
import cn.solrerio.tools.appFrame.App;

public class HomeActivity extends TabActivity {
	
	public static final String TAB_HOME = "home";
	public static final String TAB_FIND = "find";
	public static final String TAB_IMG = "mine";
	public static final String TAB_SC = "搜索";
	public static final String TAB_MO = "更多";
	public TabHost mth;
	public RadioGroup radioGroup;
	private Context mContext;
	private IProccessor_Home mProccessor;
	private boolean mIsAbhs = false;
	private OnNewsUpdateListener mOnNewsUpdateListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProccessor = new Proccessor_Home();
		// Read before initFrame, because initFrame forwards the flag to the task tab's intent.
		mIsAbhs = this.getIntent().getBooleanExtra("ISABHS", false);
		this.setContentView(R.layout.home_new);
		mContext = this;
		initFrame();		
		
		//初始化news区域
		initNewsFootArea();
		
		
		//初始化广告墙
		GlobalAdWallManager.getInstance().initWall(this);
	}
	

	private void initNewsFootArea() {
		freashReadState_footbar(NewsManager.getInstance().getNewestItem());
		initNewsListener();
	}
	
	
	private void initFrame(){
		mth = this.getTabHost();
		// Kept in a static field so getFootHeight can read it without an activity reference. It is
		// the same view as radioGroup below.
		footView = findViewById(R.id.home_radio);
		
		//HOME
		TabHost.TabSpec ts1 = mth.newTabSpec(TAB_HOME)
				.setIndicator(TAB_HOME);//任务界面
		Intent taskmainIntent = new Intent(mContext, TaskMainActivity.class);
		// The extra is added only when true, so TaskMainActivity sees it missing rather than false
		// otherwise.
		if(mIsAbhs){
			taskmainIntent.putExtra("ISABHS", mIsAbhs);
		}
		ts1.setContent(taskmainIntent);
		mth.addTab(ts1);
		
		//发现
		TabHost.TabSpec ts2 = mth.newTabSpec(TAB_FIND)
	    		.setIndicator(TAB_FIND);
		ts2.setContent(new Intent(mContext, FindActivity.class));
		mth.addTab(ts2);
		
		//我的
		TabHost.TabSpec ts3 = mth.newTabSpec(TAB_IMG)
				.setIndicator(TAB_IMG);
		ts3.setContent(new Intent(mContext, MineActivity.class));
		mth.addTab(ts3);
		
		radioGroup = (RadioGroup) this.findViewById(R.id.home_radio);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup arg0,
							int arg1) {
						// Each radio button id maps to the tag given to its TabSpec above. An
						// unknown id leaves the current tab unchanged.
						switch (arg1) {
						case R.id.radio_button0:
							mth.setCurrentTabByTag(TAB_HOME);
							break;
						case R.id.radio_button1:
							mth.setCurrentTabByTag(TAB_FIND);
							break;
						case R.id.radio_button2:
							mth.setCurrentTabByTag(TAB_IMG);
							break;
						}
					}
				});
		
		
	}
	
	
	
	private static View footView;
	/**
	 * Returns 0 before initFrame has run. It also returns 0 until the footer has been laid out,
	 * since View.getHeight is 0 before layout.
	 */
	public static int getFootHeight(){
		if(footView == null){
			logi("foot 0");
			return 0;
		}
		int h = footView.getHeight();
		logi("foot height:" + h);
		return h;
	}
	
	private static void logi(String info){
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		// Only the back key is consumed. Every other key returns false, so the default handling of
		// the key still applies.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			onUserQuit();
			processed = true;
		}
		return processed;
	}

	private void onUserQuit() {
		// With managed dialogs, the first showDialog for this id calls onCreateDialog, and later
		// calls reuse that same dialog.
		showDialog(dialogId_Ka, getQuitDialogBundle());
	}

	private Bundle getQuitDialogBundle() {
		Bundle result = null;
		return result;
	}

	private static final int dialogId_Ka = 110;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		
		switch (id) {
		// Because the dialog is created once and then reused, the ad wall check in getKaView runs
		// only on first creation.
		case dialogId_Ka: {
			result = getKaDialog(); 
			break;
		}

		default: {
			result = super.onCreateDialog(id);
		}
		}
		return result;
	}

	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		
	}
	
	private Dialog getKaDialog() {
		Dialog result = null;
		AlertDialog.Builder dbd = new AlertDialog.Builder(this);
		dbd.setView(getKaView());
		result = dbd.create();
		return result;
	}
	
	private View getKaView() {
		View result = LayoutInflater
				.from(this)
				.inflate(R.layout.dialog_home_ka, null);
		
		// Hides the recommendation button when the ad wall manager reports no wall, so that button
		// never calls showWall.
		if(!GlobalAdWallManager.getInstance().includeWall()){
			result.findViewById(R.id.dialog_home_ka_tuijian).setVisibility(View.GONE);
		}
		
		return result;
	}

	
	
	/*************************************************READ STATUS***************************************************/
	private void initNewsListener(){
		// The guard skips updates after the activity starts finishing or when the update carries
		// no item. runOnUiThread then makes the view change happen on the UI thread, whichever
		// thread delivers the update.
		mOnNewsUpdateListener = new OnNewsUpdateListener() {
			
			@Override
			public void onNewsUpdate(final LocalNewsItem newestItem) {
				if(!isFinishing() && !isRestricted() && newestItem != null){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							freashReadState_footbar(newestItem);
						}
					});
				}
			}
		};
		
		NewsManager.getInstance().regNewsItemFromUmengListener(mOnNewsUpdateListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same listener instance created in initNewsListener.
		NewsManager.getInstance().unregNewsItemFromUmengListener(mOnNewsUpdateListener);
		App.getApp().destroy();
	}
	
	
	private void freashReadState_footbar(LocalNewsItem item){
		if(item == null){
			return;
		}
		RadioButton rb = (RadioButton) findViewById(R.id.radio_button1);
		Drawable drawable = getResources().getDrawable(
				(item.isReaded() || item.isHideItem()) ? R.drawable.icon_find : R.drawable.icon_find_unread);
		// Copies the bounds of the button's current top drawable. setCompoundDrawables needs
		// explicit bounds, and copying them keeps the icon size the same.
		drawable.setBounds(rb.getCompoundDrawables()[1].getBounds());//必须设置图片大小，否则不显示  
		rb.setCompoundDrawables(null, drawable, null, null);
	}
	
	
	
	/*******************************KA 打卡相关**************************************/

	
	public void onClick_dialog_home_ka(View v){
		// Dispatches clicks from the quit dialog's views by id. Exit finishes this activity, which
		// then goes through onDestroy and App destroy.
		switch (v.getId()) {
		case R.id.dialog_home_ka_close:
			dismissDialog(dialogId_Ka);
			break;
		case R.id.dialog_home_ka_btn:
			doDaka();
			break;
		case R.id.dialog_home_ka_exit:
			finish();
			break;
		case R.id.dialog_home_ka_tuijian:
			GlobalAdWallManager.getInstance().showWall(HomeActivity.this);
			break;

		default:
			break;
		}
	}
	
	private void doDaka(){
		CommonShareContent csc = GlobalKaManager.getInstance().getCommonKaContent();
		// All three share outcomes (success, failure and cancel) record a successful log through
		// logKaSuccess. They differ only in the toast text.
		BdShareHelper.getInstance().doShare(this, this.getWindow().getDecorView(), csc, new CommonShareListener() {
			
			@Override
			public void onSuccess() {
				logi("success");
				HomeActivity.this.showToast("打卡成功");
				GlobalKaManager.getInstance().logKaSuccess();
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				logi("onFailure " + errorCode + "," + errorMessage);
				HomeActivity.this.showToast("moni...success ..fail");
				GlobalKaManager.getInstance().logKaSuccess();
			}
			
			@Override
			public void onCancel() {
				logi("oncancel");
				HomeActivity.this.showToast("moni...success---cancel ");
				GlobalKaManager.getInstance().logKaSuccess();
			}
		});
	}
	
	protected void showToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_LONG).show();
	}
}
