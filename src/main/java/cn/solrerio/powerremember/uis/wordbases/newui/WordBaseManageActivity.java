/*
 * Hosts four child activities as tabs of the TabHost (imported word bases, online import, local
 * import and resource market) and lets a separate custom TabView choose among them. onCreate sets
 * the title bar, builds the TabView with its listener, adds the tabs and then shows the
 * imported-bases tab. onTabChange turns the TabView's index into a tab tag, so the visible strip
 * and the hosted activities are linked only by that index-to-tag mapping.
 */
package cn.solrerio.powerremember.uis.wordbases.newui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.resources.OnlineImportResourceActivity;
import cn.solrerio.powerremember.uis.wordbases.BrowWordBasesActivity;
import cn.solrerio.powerremember.uis.wordbases.localImport_wpr.LocalImportWordBaseWprActivity;
import cn.solrerio.powerremember.uis.wordbases.onlineImport.OnlineImportWordBaseActivity;
import cn.solrerio.tools.appFrame.widget.tabview.DefaultFullWidthTabViewAdapter;
import cn.solrerio.tools.appFrame.widget.tabview.ITabListener;
import cn.solrerio.tools.appFrame.widget.tabview.ITabViewAdapter;
import cn.solrerio.tools.appFrame.widget.tabview.TabView;

/**
 * 本类主要用来管理词库
 */
public class WordBaseManageActivity extends TabActivity {
	private TabView mTabView;
	private ITabViewAdapter mTabAdapter;

	private TabHost mTabHost;
	private Context mContext;

	/**
	 * Tags identify each hosted tab, and onTabChange selects tabs by tag, so the order in which
	 * initTabs adds them does not matter.
	 */
	private final String TabTag_Bases_Imported = "tab_bases_imported";
	private final String TabTag_Bases_OnlineImport = "tab_bases_onlineImport";
	private final String TabTag_Bases_ResourceMarket = "tab_bases_resourceMarket";
	private final String TabTag_Bases_LocalImport = "tab_bases_localImport";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_base_manage);

		mContext = this;

		mTabHost = getTabHost();

		initHeadBar();

		initFrame();

		initTabs();

		// This must run after initTabs, because selecting a tag before its tab is added finds no
		// tab to show.
		mTabHost.setCurrentTabByTag(TabTag_Bases_Imported);
	}

	// init tabs:about the different importing method.
	private void initTabs() {
		// Each tab's content is its own activity, launched from an Intent, and its indicator is
		// just the tag string.
		TabHost.TabSpec ts_bases_imported = mTabHost.newTabSpec(TabTag_Bases_Imported).setIndicator(TabTag_Bases_Imported);
		ts_bases_imported.setContent(new Intent(this, BrowWordBasesActivity.class));
		mTabHost.addTab(ts_bases_imported);

		TabHost.TabSpec ts_bases_onlineimport = mTabHost.newTabSpec(TabTag_Bases_OnlineImport).setIndicator(TabTag_Bases_OnlineImport);
		ts_bases_onlineimport.setContent(new Intent(this, OnlineImportWordBaseActivity.class));
		mTabHost.addTab(ts_bases_onlineimport);

		TabHost.TabSpec ts_bases_localImport = mTabHost.newTabSpec(TabTag_Bases_LocalImport).setIndicator(TabTag_Bases_LocalImport);
		ts_bases_localImport.setContent(new Intent(this, LocalImportWordBaseWprActivity.class));
		mTabHost.addTab(ts_bases_localImport);

		TabHost.TabSpec ts_bases_resourceMarket = mTabHost.newTabSpec(TabTag_Bases_ResourceMarket).setIndicator(TabTag_Bases_ResourceMarket);
		ts_bases_resourceMarket.setContent(new Intent(this, OnlineImportResourceActivity.class));
		mTabHost.addTab(ts_bases_resourceMarket);
	}

	private void initHeadBar() {
		TextView tv_windowTitle = (TextView) findViewById(R.id.common_topbar_windowtitle);
		tv_windowTitle.setText("词库管理");
	}

	/**
	 * Any click routed here closes the manager; the clicked view is not inspected.
	 */
	public void headbarOnClick(View view) {
		finish();
	}

	private void initFrame() {
		initOpitonBar();
	}

	private void initOpitonBar() {
		mTabView = (TabView) findViewById(R.id.wordbasemanage_optionbar);

		// The labels are indexed 0 to 3 in this order, and the switch in onTabChange relies on
		// that order: index 2 is the resource market and 3 is local import, which differs from the
		// order used in initTabs.
		String[] items = { "可用词库", "在线导(荐)", "学友分享", "存储卡导入" };
		mTabAdapter = new DefaultFullWidthTabViewAdapter(this, items);
		mTabAdapter.setTabListener(new ITabListener() {

			@Override
			public void onTabChanged(int newIndex, int oldIndex) {
				onTabChange(newIndex, oldIndex);
			}
		});

		mTabView.initOnce(mTabAdapter);
	}

	/**
	 * Maps a TabView index to a tab tag; oldIndex is ignored, and any index outside 0 to 3 leaves
	 * the current tab unchanged.
	 */
	protected void onTabChange(int newIndex, int oldIndex) {
		switch (newIndex) {
		case 0:
			mTabHost.setCurrentTabByTag(TabTag_Bases_Imported);
			break;
		case 1:
			mTabHost.setCurrentTabByTag(TabTag_Bases_OnlineImport);
			break;
		case 2:
			mTabHost.setCurrentTabByTag(TabTag_Bases_ResourceMarket);
			break;
		case 3:
			mTabHost.setCurrentTabByTag(TabTag_Bases_LocalImport);
			break;
		default:
			break;
		}
	}

}
