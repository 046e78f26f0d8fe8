/*
 * Hosts four child activities in a TabHost (imported bases, online import, local storage-card
 * import and the resource list) and drives them from a custom TabView option bar instead of the
 * TabHost's own tab strip. onCreate sets the title, builds the option bar, adds the tabs and
 * selects the imported-bases tab. Taps on the option bar reach onTabChange through the adapter's
 * listener, which switches the TabHost by tag, so bar positions and tab tags are tied only by that
 * switch.
 */
package cn.solrerio.powerremember.uis.sentencebases.newui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.resources.OnlineImportResourceActivity;
import cn.solrerio.powerremember.uis.sentencebases.brow.BrowSentenceBaseActivity;
import cn.solrerio.powerremember.uis.sentencebases.localimport.LocalImportSentenceBaseActivity;
import cn.solrerio.powerremember.uis.sentencebases.onLineImport.OnlineImportSentenceBaseActivity;
import cn.solrerio.tools.appFrame.widget.tabview.DefaultFullWidthTabViewAdapter;
import cn.solrerio.tools.appFrame.widget.tabview.ITabListener;
import cn.solrerio.tools.appFrame.widget.tabview.ITabViewAdapter;
import cn.solrerio.tools.appFrame.widget.tabview.TabView;

public class SentenceBaseManageActivity extends TabActivity {
	private Context mContext ;

	/**
	 * These tags name the TabHost tabs and also serve as each tab's indicator text; onTabChange
	 * selects tabs only through them.
	 */
	private final String TabTag_Bases_Imported = "tab_bases_imported"; // 已导入
	private final String TabTag_Bases_OnlineImport = "tab_bases_onlineImport"; // 在线导入
	private final String TabTag_Bases_ResourceMarket = "tab_bases_resourceMarket"; // 资源列表
	private final String TabTag_Bases_LocalImport = "tab_bases_localImport"; // 存储卡导入

	private TabView mTabView;
	private ITabViewAdapter mTabAdapter;
	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sentencebasemanage);
		
		this.mContext = this ;
		// getTabHost is called after setContentView so it finds the host inside the inflated
		// layout.
		mTabHost = getTabHost();
		initHeadBar();
		initFrame();
		initTabs();
		// Selection by tag works only because initTabs has already added the tab with this tag.
		mTabHost.setCurrentTabByTag(TabTag_Bases_Imported);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sentence_base_manage, menu);
		return true;
	}

	/**
	 * Tabs are added in the order imported, online, local, resource, which differs from the option
	 * bar's order; onTabChange selects by tag, so the add order does not matter.
	 */
	private void initTabs() {

		TabHost.TabSpec ts_bases_imported = mTabHost.newTabSpec(TabTag_Bases_Imported)
				.setIndicator(TabTag_Bases_Imported);
		ts_bases_imported.setContent(new Intent(this,
				BrowSentenceBaseActivity.class));
		mTabHost.addTab(ts_bases_imported);

		TabHost.TabSpec ts_bases_onlineimport = mTabHost
				.newTabSpec(TabTag_Bases_OnlineImport).setIndicator(
						TabTag_Bases_OnlineImport);
		ts_bases_onlineimport.setContent(new Intent(this,
				OnlineImportSentenceBaseActivity.class));
		mTabHost.addTab(ts_bases_onlineimport);

		TabHost.TabSpec ts_bases_localImport = mTabHost
				.newTabSpec(TabTag_Bases_LocalImport).setIndicator(
						TabTag_Bases_LocalImport);
		ts_bases_localImport.setContent(new Intent(this,
				LocalImportSentenceBaseActivity.class));
		mTabHost.addTab(ts_bases_localImport);

		TabHost.TabSpec ts_bases_resourceMarket = mTabHost
				.newTabSpec(TabTag_Bases_ResourceMarket).setIndicator(
						TabTag_Bases_ResourceMarket);
		ts_bases_resourceMarket.setContent(new Intent(this,
				OnlineImportResourceActivity.class));
		mTabHost.addTab(ts_bases_resourceMarket);

	}

	private void initHeadBar() {
		// The shared top-bar title view is reused here and given a fixed title.
		TextView tv_title = (TextView) findViewById(R.id.common_topbar_windowtitle);
		tv_title.setText("离线句库管理");
	}

	/**
	 * Finishes the activity no matter which view was passed in.
	 */
	public void headbarOnClick(View view) {
		this.finish();
	}

	private void initFrame() {
		initOpitonBar();
	}

	private void initOpitonBar() {
		mTabView = (TabView) findViewById(R.id.wordbasemanage_optionbar);
		// Positions in this array are the indices that onTabChange receives; index 2 leads to the
		// resource-list tab and index 3 to the storage-card tab.
		String[] items = { "可用句库", "在线导(荐)", "学友分享", "存储卡导入" };
		mTabAdapter = new DefaultFullWidthTabViewAdapter(this, items);
		// The listener only forwards to onTabChange, so tab-switching logic stays in the activity.
		mTabAdapter.setTabListener(new ITabListener() {

			@Override
			public void onTabChanged(int newIndex, int oldIndex) {
				onTabChange(newIndex, oldIndex);
			}
		});

		mTabView.initOnce(mTabAdapter);
	}

	/**
	 * Maps an option-bar index to a tab tag; oldIndex is ignored, and any index outside 0 to 3
	 * leaves the current tab unchanged.
	 */
	protected void onTabChange(int newIndex, int oldIndex) {
		switch (newIndex) {
		case 0:
			// 可用句库
			mTabHost.setCurrentTabByTag(TabTag_Bases_Imported);
			break;
		case 1:
			// 在线导入
			mTabHost.setCurrentTabByTag(TabTag_Bases_OnlineImport);
			break;
		case 2:
			// 资源列表
			mTabHost.setCurrentTabByTag(TabTag_Bases_ResourceMarket);
			break;
		case 3:
			// 存储卡导入
			mTabHost.setCurrentTabByTag(TabTag_Bases_LocalImport);
			break;
		default:
			break;
		}
	}

}
