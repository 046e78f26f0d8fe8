/*
 * Builds the "more" menu in the same way as MineActivity, reusing its layout with three groups of
 * rows: gift, operation and info. A click on a row is routed by group index and then by row index
 * to a handler. Most rows open an activity and leave this screen beneath it. The first info row
 * instead opens BrowserActitivity with a URL extra and finishes this screen. headbarOnClick closes
 * the screen from the title bar.
 */
package cn.solrerio.powerremember.uis.more;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.backup.BackupActivity;
import cn.solrerio.powerremember.uis.browser.BrowserActitivity;
import cn.solrerio.powerremember.uis.contactus.ContactUsActivity;
import cn.solrerio.powerremember.uis.help.HelpActivity;
import cn.solrerio.powerremember.uis.resources.OnlineImportResourceActivity;
import cn.solrerio.powerremember.uis.sharegift.ShareGiftActivity;
import cn.solrerio.powerremember.uis.speechset.SpeechSetActivity;
import cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView.MultGroupedItemView;
import cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView.OnMultGroupedItemClickListener;
import cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView.SimpleMultGroupedItemAdapter;
import cn.solrerio.tools.appFrame.widget.multItemView.viewgen.ViewCrude;

/**
 * 更多选项
 */
public class MoreActivity extends Activity {
	private SimpleMultGroupedItemAdapter mAdapter;
	private OnMultGroupedItemClickListener mOnMultGroupedItemClickListener;
	private MultGroupedItemView mgiv;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView; Android throws AndroidRuntimeException if a window
		// feature is requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Reuses the layout of MineActivity, so the title and mine_groups ids found below come
		// from that layout.
		setContentView(R.layout.mine);

		mContext = this;

		initTitleBar();

		initFrame();
	}

	private void initTitleBar() {
		TextView mTitle = (TextView) findViewById(R.id.common_topbar_windowtitle);
		mTitle.setText("更多");
	}

	/**
	 * Finishes the activity whatever view was clicked, because v is not checked.
	 */
	public void headbarOnClick(View v) {
		this.finish();
	}

	private void initFrame() {

		mgiv = (MultGroupedItemView) findViewById(R.id.mine_groups);

		// The array order fixes groupIndex: 0 is gift, 1 is operation and 2 is info, matching the
		// cases in the listener below.
		mAdapter = new SimpleMultGroupedItemAdapter(this,
				new ViewCrude[][] { getViewCruds_Gift(),
						getViewCruds_Operation(), getViewCruds_Info() }
				);

		mOnMultGroupedItemClickListener = new OnMultGroupedItemClickListener() {

			@Override
			public void onItemClick(int groupIndex, View parent, View view,
					int subIndex) {
				// Example: tapping the third row of the third group gives groupIndex 2 and
				// subIndex 2, which onInfoGroupItemClick maps to ContactUsActivity.
				switch (groupIndex) {

				// 送礼
				case 0:
					onGiftGroupItemClick(parent, view, subIndex);
					break;

				// 操作
				case 1:
					onOperationGroupItemClick(parent, view, subIndex);
					break;

				// 信息
				case 2:
					onInfoGroupItemClick(parent, view, subIndex);
					break;

				default:
					break;
				}
			}
		};

		mgiv.setOnItemClickListener(mOnMultGroupedItemClickListener);
		mgiv.setAdapter(mAdapter);
		mgiv.freashShow();

	}

	/**
	 * Row order must match onGiftGroupItemClick: 0 opens ShareGiftActivity and 1 opens
	 * OnlineImportResourceActivity.
	 */
	private ViewCrude[] getViewCruds_Gift() {
		ViewCrude[] result = new ViewCrude[] {
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "推荐有礼"),
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "资源市场")

		};

		return result;
	}

	/**
	 * Row order must match onOperationGroupItemClick: 0 opens SpeechSetActivity and 1 opens
	 * BackupActivity.
	 */
	private ViewCrude[] getViewCruds_Operation() {
		ViewCrude[] result = new ViewCrude[] {
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "朗读设置"),
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "备份恢复") };

		return result;
	}

	/**
	 * Row order must match onInfoGroupItemClick: 0 calls showUrl, 1 opens HelpActivity and 2 opens
	 * ContactUsActivity.
	 */
	private ViewCrude[] getViewCruds_Info() {
		ViewCrude[] result = new ViewCrude[] {
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "官方网站"),
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "使用帮助"),
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "关于") };

		return result;
	}

	protected void onInfoGroupItemClick(View parent, View view, int subIndex) {
		switch (subIndex) {
		case 0:
			showUrl("http://official.example");
			break;
		case 1:
			gotoActivity(HelpActivity.class);
			break;
		case 2:
			gotoActivity(ContactUsActivity.class);
			break;

		// Indices beyond the three rows are ignored.
		default:
			break;
		}
	}

	private void showUrl(String url) {
		Intent it = new Intent(this, BrowserActitivity.class);
		// The key "initurl" is the only link between this call and the receiving activity, so both
		// sides must use the same string.
		it.putExtra("initurl", url);
		startActivity(it);
		// Finishing here removes this menu from the back stack, so leaving the browser does not
		// return to it, unlike targets opened through gotoActivity.
		finish();
	}

	protected void onOperationGroupItemClick(View parent, View view,
			int subIndex) {
		switch (subIndex) {
		case 0:
			gotoActivity(SpeechSetActivity.class);
			break;
		case 1:
			gotoActivity(BackupActivity.class);
			break;
		default:
			break;
		}
	}

	protected void onGiftGroupItemClick(View parent, View view, int subIndex) {
		switch (subIndex) {
		case 0:
			gotoActivity(ShareGiftActivity.class);
			break;
		case 1:
			gotoActivity(OnlineImportResourceActivity.class);
			break;
		default:
			break;
		}
	}

	private void gotoActivity(Class<?> activityClass) {
		// Leaves this activity running beneath the new one, so pressing back from the target
		// returns to this menu.
		startActivity(new Intent(mContext, activityClass));
	}

}
