/*
 * Shows a centered popup of three study options for one list item and reports the choice through
 * an OnOptionSelectListener. The caller passes the item position to showPopwindow_4swbOption,
 * which stores it on the listener before showing. The listener can then read posOfSwbItem when
 * onOptionSelect fires. The popup and its view are built on the first call and reused afterwards.
 */
package cn.solrerio.powerremember.uis.strangewordbase.basemanager;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.solrerio.powerremember.R;

// 选项弹出框
public class ItemPopwindowProccessor {
	private Context mContext;
	private View.OnClickListener mOptionItemOnClickListener;
	private OnOptionSelectListener mListener;
	/**
	 * One listener serves every item, and posOfSwbItem is overwritten on each show, so it holds
	 * the position from the latest show.
	 */
	static abstract class OnOptionSelectListener {
		int posOfSwbItem;

		abstract void onOptionSelect(int typeId);
	}

	private PopupWindow popW_4swbOptioin;
	private View view_pop_4swbOption;

	public ItemPopwindowProccessor(Context mContext,
			OnOptionSelectListener listener){
		this.mContext=mContext;
		this.mListener=listener;
		this.mOptionItemOnClickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0列表浏览 1自助浏览 2考试
				int typeIdOfSelect = -1;
				switch (v.getId()) {
				case R.id.optionitem_listbrow:
					typeIdOfSelect = 0;
					break;
				case R.id.optionitem_auto:
					typeIdOfSelect = 1;
					break;
				case R.id.optionitem_exam:
					typeIdOfSelect = 2;
					break;
				}

				mListener.onOptionSelect(typeIdOfSelect);
			}
		};
	}

	void showPopwindow_4swbOption(View anchorView, int posOfSwbItem) {
		// Set before showing so that a tap on any option sees this item's position.
		mListener.posOfSwbItem = posOfSwbItem;
		if (popW_4swbOptioin == null) {
			if (view_pop_4swbOption == null) {
				view_pop_4swbOption = LayoutInflater.from(mContext).inflate(
						R.layout.popwindow_swb_option, null);
				view_pop_4swbOption.findViewById(R.id.optionitem_listbrow)
						.setOnClickListener(mOptionItemOnClickListener);
				view_pop_4swbOption.findViewById(R.id.optionitem_auto)
						.setOnClickListener(mOptionItemOnClickListener);
				view_pop_4swbOption.findViewById(R.id.optionitem_exam)
						.setOnClickListener(mOptionItemOnClickListener);
			}
			popW_4swbOptioin = new PopupWindow(view_pop_4swbOption);
			popW_4swbOptioin
					.setWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			popW_4swbOptioin
					.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			popW_4swbOptioin.setBackgroundDrawable(new BitmapDrawable());// 这样能点击外部取消
			popW_4swbOptioin.setAnimationStyle(R.style.popupAnimation);
			popW_4swbOptioin.setFocusable(true);
			popW_4swbOptioin.setOutsideTouchable(true);
		}
		if (popW_4swbOptioin != null) {
			// Gravity.CENTER with zero offsets places the popup in the middle of the anchor's
			// window, not beside the anchor.
			popW_4swbOptioin.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		}
	}

}
