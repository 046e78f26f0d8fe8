/*
 * A dialog that lists one folder of external storage at a time. The user can walk down into
 * subfolders, jump to the root or step up, and the dialog reports the folder on OK. mPath is the
 * folder shown and mItems holds its entry names. enter() is the only place both change, and it
 * then refreshes the adapter and the head line. Subclasses swap the list by overriding
 * makeAdapter, onItemsChanged, onFileClick and onOk together.
 */
package cn.solrerio.powerremember.uis.lib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.solrerio.powerremember.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses the storage card from its root: folders first, then the files whose extension is one of
 * the given ones. Tapping a folder opens it; OK hands back the folder being shown.
 */
public class DirChooserDialog extends Dialog {

	public interface OnDirChooseListener {
		void sdcardCannotAccess();

		/**
		 * fullPath is the shown folder, without a trailing separator.
		 */
		void dirChoosed(String fullPath);
	}

	private String[] mExts;
	private OnDirChooseListener mListener;

	private String mRootPath;
	protected String mPath;
	protected ArrayList<String> mItems = new ArrayList<String>();

	private CharSequence mTitle = "";
	private ListView mListView;
	private ListAdapter mAdapter;

	/**
	 * startPath is a folder under the card to open first; "" opens the card's root. type is the
	 * callers' mode code (1 here: a folder; 11 for DirChooserDialogAdv: one file); the class
	 * itself fixes the mode.
	 */
	public DirChooserDialog(Context context, int type, String[] exts,
			String startPath, OnDirChooseListener listener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A null extension list becomes empty, so no file matches and only folders are listed.
		mExts = exts == null ? new String[0] : exts;
		mListener = listener;
		// Both paths are absolute, so the back button can compare mPath and mRootPath as plain
		// strings.
		mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		mPath = new File(mRootPath, startPath == null ? "" : startPath).getAbsolutePath();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_dirchooser);

		findViewById(R.id.btn_home).setOnClickListener(onClickListener);
		findViewById(R.id.btn_back).setOnClickListener(onClickListener);
		findViewById(R.id.btn_ok).setOnClickListener(onClickListener);

		mListView = (ListView) findViewById(R.id.list_dir);
		// onCreate runs on the first show, so the adapter wraps mItems before show() fills it
		// through enter().
		mAdapter = makeAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// mItems holds bare names; each one is resolved against the folder shown at the
				// time of the tap.
				File f = new File(mPath, mItems.get(position));
				if (f.isDirectory()) {
					enter(f.getAbsolutePath());
				} else {
					onFileClick(position);
				}
			}
		});
	}

	/**
	 * Without a readable card the listener is told and nothing is shown.
	 */
	@Override
	public void show() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (mListener != null) {
				mListener.sdcardCannotAccess();
			}
			return;
		}
		super.show();
		// A start folder that is missing, or is a file, falls back to the root.
		if (!new File(mPath).isDirectory()) {
			mPath = mRootPath;
		}
		enter(mPath);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title == null ? "" : title;
		freashHead();
	}

	private void freashHead() {
		// Before the first show the views do not exist yet; show() fills the head then.
		if (mListView != null) {
			((TextView) findViewById(R.id.dirdialog_head)).setText(mTitle + "\n" + mPath);
		}
	}

	protected ListAdapter makeAdapter() {
		return new ArrayAdapter<String>(getContext(), R.layout.simple_list_item,
				R.id.simplelist_text, mItems);
	}

	/**
	 * Assumes the adapter from makeAdapter is an ArrayAdapter; a subclass that changes makeAdapter
	 * must change this too.
	 */
	protected void onItemsChanged() {
		((ArrayAdapter<?>) mAdapter).notifyDataSetChanged();
	}

	protected void onFileClick(int position) {
	}

	protected void onOk(OnDirChooseListener listener) {
		listener.dirChoosed(mPath);
	}

	protected void enter(String path) {
		// The new path and items are set before the adapter and the head are refreshed, so both
		// show the same folder.
		mPath = path;
		mItems.clear();
		mItems.addAll(listItems(new File(path)));
		onItemsChanged();
		freashHead();
	}

	/**
	 * Hidden entries are left out. Extensions are compared without case.
	 */
	private ArrayList<String> listItems(File dir) {
		ArrayList<String> dirs = new ArrayList<String>();
		ArrayList<String> files = new ArrayList<String>();
		// listFiles gives null for an unreadable folder, which leads to an empty list.
		File[] subs = dir.listFiles();
		if (subs != null) {
			for (File f : subs) {
				String name = f.getName();
				if (name.startsWith(".")) {
					continue;
				}
				if (f.isDirectory()) {
					dirs.add(name);
				} else if (hasWantedExt(name)) {
					files.add(name);
				}
			}
		}
		String[] d = dirs.toArray(new String[0]);
		String[] fs = files.toArray(new String[0]);
		// Folders and files are sorted separately and joined with folders first: with all four
		// wanted, the names b, A, c.txt and B.TXT give A, b, B.TXT, c.txt.
		Arrays.sort(d, String.CASE_INSENSITIVE_ORDER);
		Arrays.sort(fs, String.CASE_INSENSITIVE_ORDER);
		ArrayList<String> result = new ArrayList<String>(Arrays.asList(d));
		result.addAll(Arrays.asList(fs));
		return result;
	}

	private boolean hasWantedExt(String name) {
		String lower = name.toLowerCase();
		for (String ext : mExts) {
			// A dot is required before the extension: with txt, notes.TXT matches, but a file
			// named just txt does not.
			if (lower.endsWith("." + ext.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_home:
				enter(mRootPath);
				break;
			case R.id.btn_back:
				// The card's root is as far up as the dialog goes.
				File parent = new File(mPath).getParentFile();
				if (parent != null && !mPath.equals(mRootPath)) {
					enter(parent.getAbsolutePath());
				}
				break;
			case R.id.btn_ok:
				// The dialog is dismissed before the callback, so it is already gone when the
				// listener runs.
				dismiss();
				if (mListener != null) {
					onOk(mListener);
				}
				break;
			}
		}
	};
}
