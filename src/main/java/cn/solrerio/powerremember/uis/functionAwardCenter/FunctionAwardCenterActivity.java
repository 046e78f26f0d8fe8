/*
 * Shows the award-center screen: a star-user panel at the top and a four-row list of functions,
 * both built from ISimpleFunction objects fetched from the FunctionsManager singleton. onCreate
 * reads the requesting function id from the intent and hands it to FunctionsAdapter, which places
 * that function in the second row. Tapping a star-user area or a list row opens
 * FunctionActiveActivity_Point for that function id. When it returns, onActivityResult redraws the
 * star-user panel or only the list, depending on which function was opened.
 */
package cn.solrerio.powerremember.uis.functionAwardCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionAwardCenter.active.FunctionActiveActivity_Point;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import com.obvinex.permit.common.Actions;
import com.obvinex.permit.entity.UserInfo;

import java.text.DecimalFormat;

public class FunctionAwardCenterActivity extends Activity {

	/**
	 * Intent extra key for the id of the function that sent the user here.
	 */
	public static final String Extra_RequestFromFunction = "reqfunction";
	
	private UserInfo userInfo;
	/**
	 * Stays -1 when the extra is missing. No function id is -1, so the adapter keeps its default
	 * order.
	 */
	private int requsetFromFunction = -1;
	/**
	 * Cleared each time the activity restarts.
	 */
	private boolean quitedByShowOffer = false; 

	private FunctionsAdapter adapter = null;

	private int totalPrice = 792;

	private TextView ptleft;
	private TextView ptState;
	private View ptFreashingProgressbar;
	private TextView ptFreashBtn;
	private TextView ptGetBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userInfo = Actions.SUserInfo;
		requsetFromFunction = getIntent().getIntExtra(Extra_RequestFromFunction, -1); 
		
		initFrame();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		quitedByShowOffer = false;
	}
	
	private void initFrame() {
		setContentView(R.layout.functionawardcenterv2);

		setTitle(new StringBuilder(getString(R.string.app_name)).append("->")
				.append(getString(R.string.functionCenter_title)).toString());

		// /初始化菜单
		freashFunctionsData(); // 初始化数据
		// This must run after setContentView, because freashStarUserUI and freashFunctionsUI look
		// up their views in this layout.
		freashUI4Data(); // 初始化ui界面上的数据

		// ////初始化积分部分
		ptleft = (TextView) findViewById(R.id.functionawardcenter_ptleft);
		ptState = (TextView) findViewById(R.id.functionawardcenter_freashing_textview);
		ptFreashingProgressbar = findViewById(R.id.functionawardcenter_freashing_progressbar);
		ptFreashBtn = (TextView) findViewById(R.id.functionawardcenter_freashpoint);
		String html = "<u>点击刷新</u>";
		ptFreashBtn.setText(Html.fromHtml(html));
		
		// getRichIntro returns HTML, which Html.fromHtml renders. After the first lookup,
		// getFunctionInfo returns the cached star-user object.
		ISimpleFunction func = FunctionsManager.getInstance().getFunctionInfo(FunctionsManager.FUNCTIONID_STARUSER);
		TextView activemoreinfo = (TextView) findViewById(R.id.functionawardcenter_active_moreinfo);
		activemoreinfo.setText(Html.fromHtml(func.getRichIntro()));

		html = "<font color='red'><u>免费领积分</u></font>";
		ptGetBtn = (TextView) findViewById(R.id.functionawardcenter_active_getpoint);
		ptGetBtn.setText(Html.fromHtml(html));
		ptGetBtn.setOnClickListener(onClickListener);
		
		initClickListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	private void initClickListener() {
		// All clickable areas share one listener that dispatches on the view id.
		findViewById(R.id.functionawardcenter_staruser_area).setOnClickListener(onClickListener);
		findViewById(R.id.functionawardcenter_staruser_moreinfo).setOnClickListener(onClickListener);
		findViewById(R.id.functionawardcenter_active_moreinfo_area).setOnClickListener(onClickListener);
		findViewById(R.id.functionawardcenter_view_btn_getpoint).setOnClickListener(onClickListener);
		findViewById(R.id.functionawardcenter_view_btn_retrun).setOnClickListener(onClickListener);
		
		findViewById(R.id.functionawardcenter_freashpoint).setOnClickListener(onClickListener) ; 
		
		log("list set itemclickLi");
		// A row tap resolves its function id through the adapter, so the id follows the adapter's
		// reordered slots rather than a fixed row meaning.
		ListView languageListView = (ListView) findViewById(R.id.functionawardcenter_functionlist);
		languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				log("itemclick=" + position);
				
				int fid = adapter.getFunctionId(position) ; 
				activeFunction(fid) ; 
			}
		});
	}

	private void freashUI4Data() {
		//////刷新明星用户信息
		freashStarUserUI();
		
		//////刷新选项列表
		freashFunctionsUI();

	}

	private void freashFunctionsUI() {

		// The first call creates the adapter with the requesting id and attaches it. Later calls
		// only ask the list to redraw, so the slot order chosen at creation is kept.
		if (adapter == null) {
			adapter = new FunctionsAdapter(requsetFromFunction);

			ListView languageListView = (ListView) findViewById(R.id.functionawardcenter_functionlist);
			languageListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	private void freashFunctionsData() {
	}

	/**
	 * 刷新明星用户部份
	 */
	private void freashStarUserUI() {
		ISimpleFunction starUser = FunctionsManager.getInstance().getFunctionInfo(FunctionsManager.FUNCTIONID_STARUSER) ; 
		
		String introHtml = getString(R.string.functionCenter_staruserintro) ;
		TextView tv = (TextView)findViewById(R.id.functionawardcenter_staruser_intro) ; 
		tv.setText(Html.fromHtml(introHtml)) ; 
		
		// The toast shows only when the cost is strictly above 500: 600 shows it, 500 does not.
		if(starUser.getActiveNeedPoint() > 500){
			//所需积分过大时，提示可能有新版本
			Toast.makeText(this, R.string.common_maybe_hasnewversion, Toast.LENGTH_LONG).show() ; 
		}
		
		// Activated star users get the welcome title and lose the condition and rebate rows.
		// Others get the activation title, the required point count and, optionally, the rebate
		// text.
		if (starUser.getFunctionState() == ISimpleFunction.SimpleFunctionStates.FUNCTIONSTATE_ACTIVED) {
			// 如果用户已经是明星用户了
			TextView starUserTitle = (TextView) findViewById(R.id.functionawardcenter_staruser_title);
			starUserTitle.setText(R.string.functionCenter_welcomestaruser);

			// The area's tag records whether the user is already a star user (true) or not
			// (false).
			findViewById(R.id.functionawardcenter_staruser_area).setTag(true);

			findViewById(R.id.functionawardcenter_staruser_condition).setVisibility(View.GONE);
			findViewById(R.id.functionawardcenter_staruser_rebatinfo).setVisibility(View.GONE);

		} else {
			// 还不是明星用户时
			TextView starUserTitle = (TextView) findViewById(R.id.functionawardcenter_staruser_title);
			starUserTitle.setText(R.string.functionCenter_2activestaruser);

			findViewById(R.id.functionawardcenter_staruser_area).setTag(false);

			DecimalFormat decimalFormat = new DecimalFormat("#.00");

			// The condition is the functionCenter_onlyneedpoint text followed by the raw point
			// count; a cost of 300 appends "300".
			String condition = new StringBuilder(App.getApp().getString(R.string.functionCenter_onlyneedpoint))
					.append(starUser.getActiveNeedPoint())
					.toString() ;

			TextView conditionTV = (TextView) findViewById(R.id.functionawardcenter_staruser_condition);
			conditionTV.setText(condition);

			String rebateInfo = App.getApp().getOnlineParam_Umeng().getStarUserRebateInfo() ; 
			// The rebate text comes from an online parameter and is shown only when it is longer
			// than two characters. Null, empty or two-character values hide the row.
			if(rebateInfo != null && rebateInfo.length() > 2){
				findViewById(R.id.functionawardcenter_staruser_rebatinfo).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.functionawardcenter_staruser_rebatinfo)).setText(rebateInfo) ; 
			}else{
				findViewById(R.id.functionawardcenter_staruser_rebatinfo).setVisibility(View.GONE);
			}
		}
	}

	protected void activeStarUser() {
		activeFunction(FunctionsManager.FUNCTIONID_STARUSER); 
	}

	protected void log(String msg) {
		Debuger.log("functionawardcenter", msg);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			// All three star-user areas open activation for FUNCTIONID_STARUSER.
			case R.id.functionawardcenter_staruser_area: 
			case R.id.functionawardcenter_staruser_moreinfo: 
			case R.id.functionawardcenter_active_moreinfo_area: 
				activeStarUser();
				break;
				
			case R.id.functionawardcenter_view_btn_getpoint:
				break;
				
			case R.id.functionawardcenter_view_btn_retrun: 
				// The return button only closes this activity.
				finish();
				break;
			
				
			}

		}

	};
	
	private void activeFunction(int fid){
		// The function id is also the request code that onActivityResult switches on.
		Intent intent = new Intent(this, FunctionActiveActivity_Point.class);
		intent.putExtra(FunctionActiveActivity_Point.Extra_FunctionId, fid);
		startActivityForResult(intent, fid);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A STARUSER result refreshes only the star panel. Any other request code refreshes the
		// list, whose rows re-read each function's state in getView.
		switch (requestCode) {
		case FunctionsManager.FUNCTIONID_STARUSER:
			//////刷新界面
			freashStarUserUI() ; 
			break;
			
		default:
			adapter.notifyDataSetChanged();
			break;
		}
	}

}
