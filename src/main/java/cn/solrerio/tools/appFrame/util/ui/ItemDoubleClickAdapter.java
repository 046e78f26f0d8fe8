/*
 * Applies the same scheme to list items. Each first click calls runAnyhow at once on the calling
 * thread, and then a thread sleeps for the window and reports singleClick if no second click has
 * reset waitDouble. A second click within the window reports doubleClick from another new thread.
 */
package cn.solrerio.tools.appFrame.util.ui;

import android.view.View;
import android.widget.AdapterView;

public class ItemDoubleClickAdapter implements AdapterView.OnItemClickListener {

	private boolean waitDouble = true;

	/**
	 * Window in milliseconds; stays 350 unless set through the two-argument constructor.
	 */
	private int mDoubleClickTime = 350;

	private ItemDoubleClickListener mDoubleClickListener;

	public ItemDoubleClickAdapter(int doubleClicktime,
			ItemDoubleClickListener doubleClickListener) {
		super();
		this.mDoubleClickTime = doubleClicktime;
		this.mDoubleClickListener = doubleClickListener;
	}

	public ItemDoubleClickAdapter(ItemDoubleClickListener doubleClickListener) {
		this.mDoubleClickListener = doubleClickListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


		// These final copies let the anonymous threads capture the click arguments.
		final AdapterView<?> 	itemParent=parent;
		final View 				itemView=view;
		final int 				itemPosition=position;
		final long 				itemId=id;
		
		if (waitDouble) {
			mDoubleClickListener.runAnyhow(itemParent, itemView, itemPosition, itemId);
			
			
			waitDouble = false;

			Thread t = new Thread() {
				public void run() {
					try {
						sleep(mDoubleClickTime);

						if (!waitDouble) {// 时间内没双击

							waitDouble = true;
							mDoubleClickListener.singleClick(itemParent,
									itemView, itemPosition, itemId);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			};
			t.start();

		} else {
			Thread t = new Thread() {
				public void run() {
					try {
						// Here the flag is reset inside the new thread, so it becomes true only
						// when that thread runs, not when the second click is handled.
						waitDouble = true;
						mDoubleClickListener.doubleClick(itemParent, itemView,
								itemPosition, itemId);

					} catch (Exception e) {
						e.printStackTrace();
					}
				};
			};
			t.start();

		}
	}

	public interface ItemDoubleClickListener {
		public void runAnyhow(AdapterView<?> parent, View view,
				int position, long id);
		
		public void singleClick(AdapterView<?> parent, View view,
				int position, long id);

		public void doubleClick(AdapterView<?> parent, View view,
				int position, long id);
	}
}
