/*
 * Reuses the folder walk of DirChooserDialog and replaces its list with a
 * DirChooserDialogAdvAdapter that allows ticking one file. Each enter() passes the new folder and
 * names on to the adapter. File taps go to the adapter's selection, and OK reports the folder
 * together with the adapter's selected item.
 */
package cn.solrerio.powerremember.uis.lib;

import android.content.Context;
import android.widget.ListAdapter;

/**
 * The folder browser with a radio button on each wanted file: OK hands back the shown folder and
 * the one file ticked in it.
 */
public class DirChooserDialogAdv extends DirChooserDialog {

	public interface OnDirChooseListener_adv extends DirChooserDialog.OnDirChooseListener {
		/**
		 * parentDir has no trailing separator; item is the ticked file's name, or null when no file
		 * was ticked.
		 */
		void advChoosed(String parentDir, String item);
	}

	private DirChooserDialogAdvAdapter mAdvAdapter;

	public DirChooserDialogAdv(Context context, int type, String[] exts,
			String startPath, OnDirChooseListener_adv listener) {
		super(context, type, exts, startPath, listener);
	}

	@Override
	protected ListAdapter makeAdapter() {
		// Built during onCreate with the path at that moment; onItemsChanged resets the parent on
		// every folder change.
		mAdvAdapter = new DirChooserDialogAdvAdapter(
				DirChooserDialogAdvAdapter.SelectType_File,
				DirChooserDialogAdvAdapter.SelectCntType_One, mPath, mItems);
		return mAdvAdapter;
	}

	@Override
	protected void onItemsChanged() {
		// The adapter keeps its own copy of the names and forgets the ticked row.
		mAdvAdapter.setParent(mPath);
		mAdvAdapter.changeData(mItems);
	}

	@Override
	protected void onFileClick(int position) {
		mAdvAdapter.onItemSelected(position);
	}

	@Override
	protected void onOk(OnDirChooseListener listener) {
		((OnDirChooseListener_adv) listener).advChoosed(mPath,
				mAdvAdapter.getSelectedItemContent());
	}
}
