/*
 * Backs the task editor's list of alarm rows, holding AlarmInfo objects in an ArrayList filled
 * either from a database cursor or from a list passed in. getView inflates a row once and wires
 * its toggle and its edit/delete buttons. On every call, freashItemview then rebinds the texts and
 * tags for the current position. Toggling updates the AlarmInfo in place and redraws the row
 * title. Edit and delete clicks are forwarded to listeners the host supplies, which identify the
 * row from the button tag. addItem, delItem and editItem change the list and refresh the view.
 */
package cn.solrerio.powerremember.uis.task.taskEdit;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;

public class Adapter_TaskEdit_Alarms extends BaseAdapter {

	private Context context;
	private ArrayList<AlarmInfo> list;
	private LayoutInflater layoutInflater;

	/**
	 * 从游标加载时记录旧闹铃的id
	 */
	private int[] oldAlarmIds = null;

	/**
	 * 构造他的时候就从数据库取数据
	 * 
	 * @param context
	 * @param c
	 */
	public Adapter_TaskEdit_Alarms(Context context, Cursor c) {
		log("load from cursor!");
		this.context = context;
		list = new ArrayList<AlarmInfo>();

		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a null or empty cursor the list stays empty and oldAlarmIds stays null. Otherwise
		// rows are read from first to past-last, and each row's id is recorded in order, so
		// oldAlarmIds[i] matches list.get(i) at load time.
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			oldAlarmIds = new int[c.getCount()];
			int i = 0;
			while (!c.isAfterLast()) {
				AlarmInfo ai = AlarmInfo.parseFromCursor(c);
				oldAlarmIds[i++] = ai.get_id();

				list.add(ai);
				c.moveToNext();
			}
		}
	}

	public Adapter_TaskEdit_Alarms(Context context, ArrayList<AlarmInfo> alarmsList) {
		this.context = context;
		// Keeps the caller's list object itself, so later add, delete and edit calls also change
		// the caller's list. A null list is tolerated by getCount and addItem.
		list = alarmsList;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * One shared listener serves every row's edit and delete buttons and dispatches on the view
	 * id. The button's tag, set in freashItemview, carries the row position.
	 */
	private View.OnClickListener btnOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.alarmitem_edit:
				if (btnOnClickListener_edit != null) {
					btnOnClickListener_edit.onClick(v);
				}
				break;
			case R.id.alarmitem_del:
				if (btnOnClickListener_del != null) {
					btnOnClickListener_del.onClick(v);
				}
				break;
			default:
				break;
			}
		}
	};
	private View.OnClickListener btnOnClickListener_edit = null;
	private View.OnClickListener btnOnClickListener_del = null;

	/**
	 * Either listener may be null, in which case clicks on that button do nothing.
	 */
	public void setBtnOnClickListener(View.OnClickListener btn_edit,
			View.OnClickListener btn_del) {
		this.btnOnClickListener_edit = btn_edit;
		this.btnOnClickListener_del = btn_del;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		log("getView,po=" + position);
		// Returns null for a position past the end of the list.
		if (position < list.size()) {
			// Listeners are attached only when a row is first inflated, and recycled rows keep
			// them. All per-position data lives in tags that are refreshed below on every bind.
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.taskedit_advpage_alarmitem, null);

				((ToggleButton) convertView
						.findViewById(R.id.alarmitem_isenable))
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView, boolean isChecked) {
								checkChange(buttonView);
							}
						});

				convertView.findViewById(R.id.alarmitem_edit).setOnClickListener(btnOnClickListener);
				convertView.findViewById(R.id.alarmitem_del).setOnClickListener(btnOnClickListener);
			}

			freashItemview(convertView, position);
			view = convertView;
		}
		return view;
	}

	private void checkChange(CompoundButton buttonView) {
		log("checkchange");
		// The position and row view come from tags set by freashItemview, so this acts on
		// whichever item the recycled row currently shows.
		int pos = (Integer) buttonView.getTag(R.id.alarmitem_isenable);
		View itemView = (View) buttonView
				.getTag(R.layout.taskedit_advpage_alarmitem);

		list.get(pos).setEnabled(buttonView.isChecked());

		((TextView) itemView.findViewById(R.id.alarmitem_title)).setText(""
				+ context.getString(R.string.common_theNum)
				+ (pos + 1)
				+ context.getString(R.string.taskedit_adapter_alarm_item)
				+ (buttonView.isChecked() ? ("(" + context
						.getString(R.string.taskedit_adapter_alarm_functionon) + ")")
						: ("(" + context
								.getString(R.string.taskedit_adapter_alarm_functionoff) + ")")));
	}

	private void freashItemview(View v, int index) {
		// Tags are set before setChecked because setChecked fires onCheckedChanged when a recycled
		// row's state differs. checkChange then reads this row's new index rather than the
		// previous one.
		AlarmInfo ai = list.get(index);
		((ToggleButton) v.findViewById(R.id.alarmitem_isenable)).setTag(R.id.alarmitem_isenable, index);
		((ToggleButton) v.findViewById(R.id.alarmitem_isenable)).setTag(R.layout.taskedit_advpage_alarmitem, v);

		// 是否启用
		((ToggleButton) v.findViewById(R.id.alarmitem_isenable))
				.setChecked(ai.isEnabled());

		// 时间
		((TextView) v.findViewById(R.id.alarmitem_time))
				.setText(ai.phraseTime2Str() + "");

		// 重复
		((TextView) v.findViewById(R.id.alarmitem_repeat))
				.setText(context
						.getString(R.string.taskedit_adapter_alarm_repeat)
						+ ": " + ai.getRepeatText(context));

		// 进度
		((TextView) v.findViewById(R.id.alarmitem_progress)).setText(
				ai.isWorkOnlyWhenDelay()
						? (context
								.getString(R.string.taskedit_adapter_alarm_progress)
								+ ": " + context
								.getString(R.string.taskedit_adapter_alarm_progress_workwhendelay))
						: (context
								.getString(R.string.taskedit_adapter_alarm_progress)
								+ ": " + context
								.getString(R.string.taskedit_adapter_alarm_progress_workalways)));

		// 铃声形式
		((TextView) v.findViewById(R.id.alarmitem_type)).setText(context
				.getString(R.string.taskedit_adapter_alarm_type)
				+ ": "
				+ ai.getAlarmTypeText(context));

		// 配置文件名
		String memo = ai.getMemo();
		((TextView) v.findViewById(R.id.alarmitem_memo)).setText(""
				+ context.getString(R.string.taskedit_adapter_alarm_oil)
				+ ": "
				+ (ai.isRandomOil() ? context.getString(R.string.taskedit_adapter_alarm_oil_random) : memo));

		// 标题,组编号
		((TextView) v.findViewById(R.id.alarmitem_title))
				.setText(""
						+ context.getString(R.string.common_theNum)
						+ (index + 1)
						+ context
								.getString(R.string.taskedit_adapter_alarm_item)
						+ (ai.isEnabled() 
								? ("(" + context
										.getString(R.string.taskedit_adapter_alarm_functionon) + ")")
								: ("(" + context
										.getString(R.string.taskedit_adapter_alarm_functionoff) + ")")));

		// The edit and delete listeners passed to setBtnOnClickListener read these tags to learn
		// which row was clicked.
		v.findViewById(R.id.alarmitem_edit).setTag(index);
		v.findViewById(R.id.alarmitem_del).setTag(index);
	}

	@Override
	public int getCount() {
		// The list can be null when the list-based constructor received null.
		return list == null ? 0 : list.size();
	}

	@Override
	public AlarmInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the removed item. An out-of-range pos throws IndexOutOfBoundsException before the
	 * list or the view changes.
	 */
	public AlarmInfo delItem(int pos) {
		AlarmInfo ai = list.get(pos);
		list.remove(pos);
		this.notifyDataSetChanged();

		return ai;
	}

	public void addItem(AlarmInfo ai) {
		if (list == null) {
			list = new ArrayList<AlarmInfo>();
		}
		list.add(ai);
		log("after add list size=" + list.size());
		this.notifyDataSetChanged();
	}

	public void editItem(int index, AlarmInfo ai) {
		// Updates the stored AlarmInfo through setValue instead of replacing it in the list, so
		// other references to that object stay attached to the row.
		list.get(index).setValue(ai);
		this.notifyDataSetChanged();
	}

	private void log(String msg) {
		Debuger.log("adapter_alarms", msg);
	}

	/**
	 * Returns the internal list, not a copy, so changes made through it are seen by the adapter.
	 */
	public ArrayList<AlarmInfo> getAllAlarms() {
		return list;
	}
}
