/*
 * Backs a chooser list that shows entry names under a parent path. Each row has a label and, when
 * the entry's type matches the select type, a selector button. In single mode the button is a
 * radio button and one index is tracked; in many mode it is a checkbox and a set of indices is
 * tracked. The constructor and changeData load names through freashData, then getView tags each
 * row's button with its position and binds its state. The shared checked listener reads that tag
 * to update selection state, which onItemSelected and getSelectedItemContent then use.
 */
package cn.solrerio.powerremember.uis.lib;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.solrerio.powerremember.R;
import cn.solrerio.tools.appFrame.App;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class DirChooserDialogAdvAdapter extends BaseAdapter {

	/**
	 * Decides which rows get a selector: rows whose name resolves under mParent to a directory, or
	 * to a regular file.
	 */
	public static final int SelectType_File = 10;
	public static final int SelectType_Dir = 20;
	
	/**
	 * Decides the selector view id: One uses R.id.radiobtn and Many uses R.id.checkbox. Any other
	 * value leaves mChangingViewId at -111, and no row gets a selector.
	 */
	public static final int SelectCntType_One = 100;
	public static final int SelectCntType_Many = 200;
	
	private int mSelectType;
	private int mSelectCntType;

	private String mParent;

	private LayoutInflater mLayoutInflater;

	private ArrayList<String> mDatas = new ArrayList<String>();

	/**
	 * -1 means nothing is selected in single mode. freashData resets it on every data load.
	 */
	private int mSelectedIndex = -1;
	/**
	 * Rows are separate views, not one RadioGroup, so the previously checked button is kept here
	 * and unchecked by hand when another is checked.
	 */
	private CompoundButton mLastCheckedRadioButton = null;
	
	
	/**
	 * Positions currently checked in many mode, added and removed by changeChecked2Data.
	 */
	private HashSet<Integer> mSelectIndexs = new HashSet<Integer>();
	
	/**
	 * -111 marks that no selector view applies; setDataOnItemView_selector returns at once when it
	 * still holds this value.
	 */
	private int mChangingViewId = -111;
	/**
	 * Position to the last row view handed out for it; onItemSelected finds the button to check
	 * through this map.
	 */
	private HashMap<Integer, View> mItemViewHolder = new HashMap<Integer, View>();

	public DirChooserDialogAdvAdapter(int selectType, int selectCntType,
			String parent, ArrayList<String> datas) {
		super();
		
		mSelectType = selectType;
		mSelectCntType = selectCntType;

		mParent = parent;
		mLayoutInflater = LayoutInflater.from(App.getApp());

		if(mSelectCntType == SelectCntType_One){
			mChangingViewId = R.id.radiobtn;
		}else if(mSelectCntType == SelectCntType_Many){
			mChangingViewId = R.id.checkbox;
		}
		
		freashData(datas);
	}

	/**
	 * Resets single-mode state and the row map, then copies the names into the adapter's own list.
	 */
	private void freashData(ArrayList<String> datas) {
		mSelectedIndex = -1;
		mDatas.clear();
		mItemViewHolder.clear();
		mLastCheckedRadioButton = null;
		
		for (String item : datas) {
			mDatas.add(item);
		}
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The button is tagged with the current position on both new and reused rows, so the listener
	 * always reads the row's present position. The listener is attached only when a row is
	 * inflated, and reused rows keep it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.item_dirchooser_adv, null);
			
			RadioButton compoundBtn = (RadioButton)convertView.findViewById(mChangingViewId);
			if (compoundBtn != null) {
				compoundBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
				compoundBtn.setTag(position);
			}
		}else{
			RadioButton compoundBtn = (RadioButton)convertView.findViewById(mChangingViewId);
			if (compoundBtn != null) {
				compoundBtn.setTag(position);
			}
		}
		// Binding calls setChecked, which fires the shared listener with the tag just set. The
		// selection state is therefore recorded again with the same values, e.g. a many-mode row
		// not in mSelectIndexs is unchecked and its position removed.
		setDataOnItemView(position, convertView, parent);
		
		mItemViewHolder.put(position, convertView);
		return convertView;
	}

	private void setDataOnItemView(int position, View convertView, ViewGroup parent) {
		((TextView)convertView.findViewById(R.id.textinfo)).setText(mDatas.get(position));
		
		setDataOnItemView_selector(position, convertView, parent);
	}
	

	private void setDataOnItemView_selector(int position, View convertView, ViewGroup parent) {
		// Hit only when the count type was neither One nor Many.
		if (mChangingViewId == -111) {
			return;
		} else {
			// check type
			String subPath = mDatas.get(position);
			boolean showSelector = false;

			if(mSelectType == DirChooserDialogAdvAdapter.SelectType_Dir){
				// The type is tested on the file system on every bind, so a change to mParent
				// through setParent shows only after rows are bound again.
				File f = new File(new File(mParent), subPath);
				if (f.isDirectory()) {
					showSelector = true;
				}
			}else if(mSelectType == DirChooserDialogAdvAdapter.SelectType_File){
				File f = new File(new File(mParent), subPath);
				if (f.isFile()) {
					showSelector = true;
				}
			}

			// selector on item
			if (showSelector) {

				convertView.findViewById(mChangingViewId).setVisibility(
						View.VISIBLE);
				convertView.findViewById(mChangingViewId).setTag(position);

				// Single mode checks only the row equal to mSelectedIndex; many mode checks every
				// row in mSelectIndexs.
				boolean checkOnUI = false;

				if (mSelectCntType == SelectCntType_One) {
					if (mSelectedIndex == position) {
						checkOnUI = true;
					} else {
						checkOnUI = false;
					}
				} else if (mSelectCntType == SelectCntType_Many) {
					checkOnUI = mSelectIndexs.contains(position);
				}

				((CompoundButton) convertView.findViewById(mChangingViewId))
						.setChecked(checkOnUI);

			} else {
				// Rows of the other type hide the selector, e.g. a file entry while selecting
				// directories.
				convertView.findViewById(mChangingViewId).setVisibility(
						View.GONE);
			}
		}
	}

	/**
	 * Public reload path: reset state, replace the names, then ask the list to rebind every row.
	 */
	public void changeData(ArrayList<String> arr) {
		freashData(arr);
		notifyDataSetChanged();
	}
	
	//===============同步选择状态数据开始=======

	protected void changeChecked2Data(CompoundButton buttonView,int pos,
			boolean isChecked) {
		// Single mode acts only on checks and ignores uncheck events. Example: check row 2, then
		// row 5; row 2's button is unchecked (its event is ignored), and mSelectedIndex becomes 5.
		if(mSelectCntType == SelectCntType_One){
			if(isChecked){
				if(mLastCheckedRadioButton != null){
					mLastCheckedRadioButton.setChecked(false);
				}
				mLastCheckedRadioButton = buttonView;
				mSelectedIndex = pos;
			}
		}else if(mSelectCntType == SelectCntType_Many){
			if(isChecked){
				mSelectIndexs.add(pos);
			}else{
				mSelectIndexs.remove(pos);
			}
		}
	}
	
	private OnCheckedChangeListener mOnCheckedChangeListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Relies on getView and binding having set an Integer tag before any check can fire.
			int pos = (Integer)buttonView.getTag();
			changeChecked2Data(buttonView,pos,isChecked);
		}
	};
	
	/**
	 * Used in single mode to check a row from an item click. Checking the row's button fires the
	 * listener, which updates mSelectedIndex. The row must already have passed through getView so
	 * its view is in mItemViewHolder.
	 */
	public void onItemSelected(int pos){
		if(mSelectCntType == SelectCntType_One){
			// 刷新UI选中状态
			if(mSelectedIndex != pos){
				CompoundButton rb = (CompoundButton)mItemViewHolder.get(pos).findViewById(mChangingViewId);
				rb.setChecked(true);
			}
		}
	}
	
	/**
	 * Only stores the path; rows pick it up when they are next bound.
	 */
	public void setParent(String path){
		mParent = path;
	}
	
	// 获取当前选中的内容，若无返回null
	public String getSelectedItemContent(){
		String content = null;
		
		// In single mode, an index of -1 makes get throw, which is caught and leaves content null.
		if(mSelectCntType == SelectCntType_One){
			try{
				content = mDatas.get(mSelectedIndex);
			}catch(Exception e){
				
			}
			
		}else if(mSelectCntType == SelectCntType_Many){
			
			//TODO 待实现
			
		}
		
		return content;
		
	}
	//===============同步选择状态数据结束=======
}
