/*
 * Supplies TabView with one text tab per label, laid out at equal width with an image divider
 * between tabs and no head, foot or cursor. Each tab is a RadioButton kept in a table keyed by its
 * index. Checking one calls onTabChanged, which unchecks the previous tab, swaps text colours,
 * notifies the ITabListener with the new and old index, and records the new current index. The
 * buttons are handed out through getSubContentView rather than added to the RadioGroup, so
 * onTabChanged itself keeps only one tab checked.
 */
package cn.solrerio.tools.appFrame.widget.tabview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.solrerio.powerremember.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class DefaultFullWidthTabViewAdapter implements ITabViewAdapter {
	private Context mContext;
	private String[] mItems;
	private RadioGroup mRadioGroup;
	/**
	 * Index of the checked tab; starts at 0.
	 */
	private int mCurrent = 0;
	private int mTabCnt;
	private boolean initCheck = false;
	private ArrayList<View> mSubs;
	private Hashtable<Integer, RadioButton> mCheckBtnTable;
	private ITabListener mListener;

	public DefaultFullWidthTabViewAdapter(Context mContext, String[] strings) {
		super();
		this.mContext = mContext;
		this.mItems = strings;
		// The tab count is fixed here; at least one label is needed, because init looks up the
		// button for index 0.
		this.mTabCnt = strings.length;
		init();
	}

	private String getItemStr(int i) {
		return i < mTabCnt ? mItems[i] : "";
	}

	private void init() {
		mCheckBtnTable = new Hashtable<Integer, RadioButton>();
		mSubs = new ArrayList<View>();
		for (int i = 0; i < mTabCnt; i++) {
			mSubs.add(genSubTabView(i));
		}

		// Checking tab 0 fires its change listener, but onTabChanged returns early because the
		// index equals mCurrent. The ITabListener is therefore not told about the initial tab, and
		// its white text was already set in genSubTabView.
		mCheckBtnTable.get(mCurrent).setChecked(true);
		onTabChanged(mCurrent);
	}

	private View genSubTabView(final int i) {
		RadioButton result = new RadioButton(mContext);
		result.setTextAppearance(mContext, android.R.style.TextAppearance_Small_Inverse);
		// The starting text colour marks the current tab; later colour changes happen only in
		// onTabChanged.
		if (i == mCurrent) {
			result.setTextColor(getColor_select());
		} else {
			result.setTextColor(getColor_unselect());
		}
		// A transparent button drawable hides the radio circle, so only the text and background
		// show.
		result.setButtonDrawable(android.R.color.transparent);
		result.setGravity(Gravity.CENTER);
		result.setText(getItemStr(i));

		result.setBackgroundResource(R.drawable.selector_common_optionarea);
		result.setGravity(Gravity.CENTER);
		result.setChecked(false);
		// The index is stored as the tag so the change listener can tell which tab changed.
		result.setTag(i);
		mCheckBtnTable.put(i, result);
		result.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int index = (Integer) buttonView.getTag();
				// Unchecks are ignored, which also keeps onTabChanged's own setChecked(false) from
				// calling back into it.
				if (isChecked) {
					onTabChanged(index);
				}
			}
		});
		return result;
	}

	private int getColor_unselect() {
		return Color.GRAY;
	}

	private int getColor_select() {
		return Color.WHITE;
	}

	protected void onTabChanged(int newIndex) {
		if (newIndex == mCurrent) {
			return;
		}
		// Order matters: mCurrent still holds the old index here and is reported before it is
		// overwritten. From tab 0 to tab 2, button 0 is unchecked and grayed, button 2 turns
		// white, the listener gets (2, 0), then mCurrent becomes 2.
		mCheckBtnTable.get(mCurrent).setChecked(false);
		mCheckBtnTable.get(mCurrent).setTextColor(getColor_unselect());
		mCheckBtnTable.get(newIndex).setTextColor(getColor_select());
		if (mListener != null) {
			mListener.onTabChanged(newIndex, mCurrent);
		}
		mCurrent = newIndex;
	}

	@Override
	public int getTabCnt() {
		return mTabCnt;
	}

	@Override
	public void onInitBackgrond(ViewGroup layout) {
		layout.setBackgroundResource(R.drawable.ic_tabbar_bg);
		// The RadioGroup is added empty and spans the full width of the layout.
		mRadioGroup = new RadioGroup(mContext);
		layout.addView(mRadioGroup, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public View getHeadView() {
		return null;
	}

	@Override
	public View getFootView() {
		return null;
	}

	@Override
	public View getSubContentView(int index) {
		// Returns the same prebuilt button for an index on every call.
		return mSubs.get(index);
	}

	@Override
	public View getDividerViewAfterIndex(int index) {
		// A new divider ImageView is made on every call.
		ImageView dividerView = new ImageView(mContext);
		dividerView.setImageResource(R.drawable.ic_tab_divide);
		return dividerView;
	}

	@Override
	public int getStyle() {
		return STYLE_FULL_EQUALLY;
	}

	@Override
	public int getCursorPos() {
		return CURSOR_POS_NONE;
	}

	@Override
	public View getCurrsorView() {
		return null;
	}

	@Override
	public void setTabListener(ITabListener l) {
		this.mListener = l;
	}

}
