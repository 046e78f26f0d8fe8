/*
 * Hosts three tab contents in a TabHost: a browse screen, an import screen and a word-edit screen,
 * each launched as its own activity by an Intent. The TabHost's own indicators are labelled with
 * the internal tags. The visible switcher is the custom TabView in the option bar, whose adapter
 * reports index changes that onTabChange maps back to tags. onCreate must fetch the TabHost before
 * initTabs adds tabs, and it selects the browse tab last so that tab is shown first.
 */
package cn.solrerio.powerremember.uis.strangewordbase;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.strangewordbase.importer.kingword.LocalImportStrange_king_Acitvity;
import cn.solrerio.powerremember.uis.strangewordbase.basemanager.StrangeWordBaseBrowseActivity;
import cn.solrerio.powerremember.uis.strangewordbase.selfedit.StrangeWordEditActivity;
import cn.solrerio.tools.appFrame.widget.tabview.DefaultFullWidthTabViewAdapter;
import cn.solrerio.tools.appFrame.widget.tabview.ITabListener;
import cn.solrerio.tools.appFrame.widget.tabview.ITabViewAdapter;
import cn.solrerio.tools.appFrame.widget.tabview.TabView;

public class StrangeWordBaseManageActivity extends TabActivity {
	private Context mContext;

	/**
	 * These tags identify tabs for setCurrentTabByTag and also serve as the indicator text.
	 */
	private final String TabTag_Bases_Brow = "tab_bases_brow";
	private final String TabTag_Bases_Jinsan = "tab_bases_jinsan";
	private final String TabTag_Bases_selfedit = "tab_bases_selfedit";

	private final String TabTag_Bases_LocalImport = "tab_bases_localImport";

	private TabHost mTabHost;
	private TabView mTabView;
	private ITabViewAdapter mTabAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strange_word_base_manage);
		mContext = this;
		mTabHost = getTabHost();

		initHeadBar();
		initFrame();
		initTabs();

		// Runs after initTabs because a tag only resolves once its tab has been added.
		mTabHost.setCurrentTabByTag(TabTag_Bases_Brow);
	}

	private void initTabs() {
		TabHost.TabSpec ts_bases_imported = mTabHost.newTabSpec(TabTag_Bases_Brow)
				.setIndicator(TabTag_Bases_Brow);
		ts_bases_imported
				.setContent(new Intent(this, StrangeWordBaseBrowseActivity.class));
		mTabHost.addTab(ts_bases_imported);

		TabHost.TabSpec ts_bases_onlineimport = mTabHost
				.newTabSpec(TabTag_Bases_Jinsan)
				.setIndicator(TabTag_Bases_Jinsan);
		ts_bases_onlineimport.setContent(new Intent(this,
				LocalImportStrange_king_Acitvity.class));
		mTabHost.addTab(ts_bases_onlineimport);

		TabHost.TabSpec ts_bases_resourceMarket = mTabHost
				.newTabSpec(TabTag_Bases_selfedit).setIndicator(
						TabTag_Bases_selfedit);
		ts_bases_resourceMarket.setContent(new Intent(this,
				StrangeWordEditActivity.class));
		mTabHost.addTab(ts_bases_resourceMarket);
	}

	private void initHeadBar() {
		((TextView) findViewById(R.id.common_topbar_windowtitle))
				.setText("管理生词小本");
	}

	/**
	 * Closes this screen for whatever view is passed in.
	 */
	public void headbarOnClick(View view) {
		finish();
	}

	private void initFrame() {
		initOpitonBar();
	}

	private void initOpitonBar() {
		mTabView = (TabView) findViewById(R.id.wordbasemanage_optionbar);

		// Label order must match the index cases in onTabChange: 0 browse, 1 import, 2 custom
		// words.
		String[] items = { "浏览", "导入金山", "自定义生词" };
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
	 * Maps the adapter index to a tab tag; an index with no case leaves the current tab unchanged.
	 */
	protected void onTabChange(int newIndex, int oldIndex) {
		switch (newIndex) {
		case 0:
			mTabHost.setCurrentTabByTag(TabTag_Bases_Brow);
			break;
		case 1:
			mTabHost.setCurrentTabByTag(TabTag_Bases_Jinsan);
			break;
		case 2:
			mTabHost.setCurrentTabByTag(TabTag_Bases_selfedit);
			break;
		case 3:
			mTabHost.setCurrentTabByTag(TabTag_Bases_LocalImport);
			break;
		}
	}

}
