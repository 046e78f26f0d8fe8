/*
 * Builds a grouped menu screen from three arrays of ViewCrude rows, which a
 * SimpleMultGroupedItemAdapter feeds to a MultGroupedItemView. A click comes back as a group index
 * and a row index, is dispatched to a per-group handler, and starts another activity. Positions
 * are the only link between rows and targets: the group order in initFrame must match the cases in
 * the listener, and the row order in each array must match the switch in its handler. The title
 * bar shows a fixed title with its back button hidden.
 */
package cn.solrerio.powerremember.uis.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.functionCenter.preui.newv.VCenterActivity;
import cn.solrerio.powerremember.uis.more.MoreActivity;
import cn.solrerio.powerremember.uis.sentencebases.newui.SentenceBaseManageActivity;
import cn.solrerio.powerremember.uis.strangewordbase.StrangeWordBaseManageActivity;
import cn.solrerio.powerremember.uis.task.done.exam.examhistory.ExamHistoryActivity;
import cn.solrerio.powerremember.uis.wordbases.newui.WordBaseManageActivity;
import cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView.MultGroupedItemView;
import cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView.OnMultGroupedItemClickListener;
import cn.solrerio.tools.appFrame.widget.multItemView.multGroupedItemView.SimpleMultGroupedItemAdapter;
import cn.solrerio.tools.appFrame.widget.multItemView.viewgen.ViewCrude;

import com.obvinex.permit.uis.usercenter.UserCenterActivity;

public class MineActivity extends Activity {
	private SimpleMultGroupedItemAdapter mAdapter;
	private OnMultGroupedItemClickListener mOnMultGroupedItemClickListener;
	private MultGroupedItemView mgiv;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mine);

		// Kept so gotoActivity can build intents from inside the anonymous listener.
		mContext = this;

		initTitleBar();

		initFrame();
	}

	private void initTitleBar() {
		TextView mTitle = (TextView) findViewById(R.id.common_topbar_windowtitle);
		mTitle.setText("我的");

		View back = findViewById(R.id.btn_return);
		back.setVisibility(View.GONE);
	}

	private void initFrame() {

		mgiv = (MultGroupedItemView) findViewById(R.id.mine_groups);

		// The array order fixes the groupIndex values the listener receives: 0 is the user group,
		// 1 the lesson group and 2 the more group.
		mAdapter = new SimpleMultGroupedItemAdapter(this,
				new ViewCrude[][] { getViewCruds_user(),
						getViewCruds_lesson(), getViewCruds_more() }
				);

		mOnMultGroupedItemClickListener = new OnMultGroupedItemClickListener() {

			@Override
			public void onItemClick(int groupIndex, View parent, View view,
					int subIndex) {
				// Example: tapping the third row of the second group gives groupIndex 1 and
				// subIndex 2, which onLessonGroupItemClick maps to StrangeWordBaseManageActivity.
				switch (groupIndex) {

				// 用户组
				case 0:
					onUserGroupItemClick(parent, view, subIndex);
					break;

				// 课程组
				case 1:
					onLessonGroupItemClick(parent, view, subIndex);
					break;

				// 更多组
				case 2:
					onMoreGroupItemClick(parent, view, subIndex);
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
	 * Returns false for every key without calling super, so none of Activity's own key handling
	 * runs for this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	/**
	 * The group has a single row, which is why onMoreGroupItemClick ignores subIndex and always
	 * opens MoreActivity.
	 */
	private ViewCrude[] getViewCruds_more() {
		return new ViewCrude[] { new ViewCrude(R.layout.item_common_singletxt,
				R.id.item_single_txt, "更多...") };
	}

	/**
	 * Row order must match onUserGroupItemClick: index 0 opens UserCenterActivity and index 1
	 * opens VCenterActivity.
	 */
	private ViewCrude[] getViewCruds_user() {
		ViewCrude[] result = new ViewCrude[] {
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "用户中心"),
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "正版VIP授权") };

		return result;
	}

	/**
	 * The four rows map to indices 0 to 3 in onLessonGroupItemClick; adding a row here without a
	 * matching case makes that row do nothing.
	 */
	private ViewCrude[] getViewCruds_lesson() {
		ViewCrude[] result = new ViewCrude[] {
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "我的词库"),
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "我的句库"),
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "我的生词本"),
				new ViewCrude(R.layout.item_common_singletxt,
						R.id.item_single_txt, "我的测试记录") };

		return result;
	}

	protected void onMoreGroupItemClick(View parent, View view, int subIndex) {
		gotoActivity(MoreActivity.class);
	}

	protected void onLessonGroupItemClick(View parent, View view, int subIndex) {
		switch (subIndex) {
		case 0:
			gotoActivity(WordBaseManageActivity.class);
			break;
		case 1:
			gotoActivity(SentenceBaseManageActivity.class);
			break;
		case 2:
			gotoActivity(StrangeWordBaseManageActivity.class);
			break;

		case 3:
			gotoActivity(ExamHistoryActivity.class);
			break;
		// Any index outside 0 to 3 is ignored.
		default:
			break;
		}
	}

	protected void onUserGroupItemClick(View parent, View view, int subIndex) {
		switch (subIndex) {
		case 0:
			gotoActivity(UserCenterActivity.class);
			break;
		case 1:
			gotoActivity(VCenterActivity.class);

			break;
		default:
			break;
		}
	}

	/**
	 * Starts the target on top of this screen without finishing it, so going back returns here.
	 */
	private void gotoActivity(Class<?> activityClass) {
		startActivity(new Intent(mContext, activityClass));
	}

}
