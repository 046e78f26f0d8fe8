/*
 * Adapts the StrangeWordSystemManager's list of strange-word bases to list rows. Each row shows a
 * base name, a radio button marking the default base, and buttons for list browse, auto browse and
 * exam. Every row view stores its position as a tag on those controls, so a small set of shared
 * listeners can find the matching base. Study buttons call back into the IUI_StrangeWordBase
 * screen, while the radio button changes the manager's default base id. Row count and content are
 * read from the manager on each call, so notifyDataSetChanged is enough to reflect deletions.
 */
package cn.solrerio.powerremember.uis.strangewordbase.basemanager;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.strangewordbase.StrangeWordBaseInfo;
import cn.solrerio.powerremember.strangewordbase.StrangeWordSystemManager;
import cn.solrerio.tools.appFrame.App;

public class StrangeWordBaseListAdapter extends BaseAdapter {
	private StrangeWordSystemManager manager;
	private IUI_StrangeWordBase ui;

	public StrangeWordBaseListAdapter(IUI_StrangeWordBase ui) {
		manager = StrangeWordSystemManager.getManager();
		this.ui = ui;
	}

	@Override
	public int getCount() {
		return manager.getBaseCnt();
	}

	@Override
	public Object getItem(int position) {
		return manager.getAllStrangeWordBase().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Listeners are attached only when a row view is first inflated. Recycled views keep them,
		// and freashData just rebinds the position tags.
		if (convertView == null) {
			convertView = LayoutInflater.from(App.getApp()).inflate(
					R.layout.item_strangewordbase, null);
			((RadioButton) convertView
					.findViewById(R.id.simplelist_check_asdefault))
					.setOnCheckedChangeListener(onDefaultBaseIdChangeListener);
			convertView.findViewById(R.id.simplelist_check_asdefault_layout)
					.setOnClickListener(onClickListener);
			convertView.findViewById(R.id.simplelist_autobrow)
					.setOnClickListener(onClickListener);
			convertView.findViewById(R.id.simplelist_listbrow)
					.setOnClickListener(onClickListener);
			convertView.findViewById(R.id.simplelist_exam).setOnClickListener(
					onClickListener);
		}
		freashData(position, convertView, parent);
		return convertView;
	}

	/**
	 * These track the radio button currently shown as checked. Each row has its own radio button
	 * with no common group, so exclusivity is kept by hand in proccessItemChecked.
	 */
	private int lastCheckedIndex = -1;
	private RadioButton lastCheckedRadio = null;

	private void freashData(int position, View convertView, ViewGroup parent) {
		StrangeWordBaseInfo info = (StrangeWordBaseInfo) manager
				.getAllStrangeWordBase().get(position);
		((TextView) convertView.findViewById(R.id.simplelist_text))
				.setText(info.name);
		RadioButton cb = (RadioButton) convertView
				.findViewById(R.id.simplelist_check_asdefault);
		// The tag is set before setChecked because setChecked(true) can fire
		// onDefaultBaseIdChangeListener, which reads this tag to find the base.
		cb.setTag(position);
		if (info._id == StrangeWordSystemManager.getManager()
				.getDefaultStrangeBaseId()) {
			cb.setChecked(true);
			lastCheckedIndex = position;
			lastCheckedRadio = cb;
		} else {
			cb.setChecked(false);
		}

		convertView.findViewById(R.id.simplelist_autobrow).setTag(position);
		convertView.findViewById(R.id.simplelist_listbrow).setTag(position);
		convertView.findViewById(R.id.simplelist_exam).setTag(position);
	}

	/**
	 * An empty list does nothing. When the last base is removed, the default id is set to -1 first
	 * and the toast advises creating a new one.
	 */
	public void delItemAtPos(int pos) {
		int baseCnt = manager.getAllStrangeWordBase().size();
		if (baseCnt != 0) {
			StrangeWordBaseInfo del = (StrangeWordBaseInfo) manager
					.getAllStrangeWordBase().get(pos);
			String memo = "";
			if (baseCnt == 1) {
				memo = "生词本已全部删除，建议创建一个。否则将不能使用生词本功能";
				manager.setDefaultStrangeBaseId(-1);
			}
			Message result = StrangeWordSystemManager.getManager()
					.removeStrangeBase(del);
			// If the deleted base was the default and others remain, the default moves to index 0
			// of the list as read after removal. For example, with bases A, B, C where B is
			// default, deleting B makes A the default.
			if (result.what > 0) {
				// 成功
				if (baseCnt > 1) {
					if (del._id == manager.getDefaultStrangeBaseId()) {
						manager.setDefaultStrangeBaseId(((StrangeWordBaseInfo) manager
								.getAllStrangeWordBase().get(0))._id);
					}
				}
				notifyDataSetChanged();
				Toast.makeText(App.getApp(), "操作成功！" + memo, Toast.LENGTH_SHORT).show();
			} else {
				// 失败
				Toast.makeText(App.getApp(), "操作失败:\n" + result.obj,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Unchecks the previously checked radio, unless it is the same button, before the new one is
	 * recorded. The selected base's id is then stored as the manager's default.
	 */
	protected void proccessItemChecked(int pos, RadioButton newChecked) {
		StrangeWordBaseInfo info = (StrangeWordBaseInfo) manager
				.getAllStrangeWordBase().get(pos);
		if (lastCheckedRadio != null && lastCheckedRadio != newChecked) {
			lastCheckedRadio.setChecked(false);
		}
		lastCheckedRadio = newChecked;
		StrangeWordSystemManager.getManager().setDefaultStrangeBaseId(info._id);
	}

	private CompoundButton.OnCheckedChangeListener onDefaultBaseIdChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only the checked transition is handled, because unchecking a row (including the one
			// done in proccessItemChecked) must not change the default again.
			if (isChecked) {
				int pos = (Integer) buttonView.getTag();
				proccessItemChecked(pos, (RadioButton) buttonView);
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.simplelist_listbrow:
				ui.notifyStudy_listBrow((StrangeWordBaseInfo) manager
						.getAllStrangeWordBase().get((Integer) v.getTag()));
				break;
			case R.id.simplelist_autobrow:
				ui.notifyStudy_autoBrow((StrangeWordBaseInfo) manager
						.getAllStrangeWordBase().get((Integer) v.getTag()));
				break;
			case R.id.simplelist_exam:
				ui.notifyStudy_exam((StrangeWordBaseInfo) manager
						.getAllStrangeWordBase().get((Integer) v.getTag()));
				break;
			case R.id.simplelist_check_asdefault_layout:
				// The radio button is searched inside the clicked wrapper layout, so its tag gives
				// the row position even though the tap landed on the surrounding area.
				RadioButton rb = ((RadioButton) v
						.findViewById(R.id.simplelist_check_asdefault));
				int pos = (Integer) rb.getTag();
				proccessItemChecked(pos, rb);
				break;
			default:
				break;
			}
		}
	};
}
