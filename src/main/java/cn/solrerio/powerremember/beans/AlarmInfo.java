/*
 * Alarm setting linked to a task id. The time is packed as an hhmm integer and the repeat days as
 * a 7-bit mask, and helpers convert both to and from readable or boolean forms. Instances come
 * from parseFromCursor, from the three preset factories, or from new with defaults of 730, mask
 * 127 and ALARMTYPE_BOTH. setValue copies settings between instances while each keeps its own
 * database _id.
 */
package cn.solrerio.powerremember.beans;

import android.content.Context;
import android.database.Cursor;

import cn.solrerio.powerremember.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 闹钟对象类。
 */
public class AlarmInfo implements Serializable {

	private int taskId;
	private boolean isEnabled;
	private boolean isWorkOnlyWhenDelay;
	/**
	 * Packed as hh*100+mm, so 730 means 7:30; getTime_hh and getTime_mm split it back with / 100
	 * and % 100.
	 */
	private int time = 730;
	/**
	 * Bit i (value 2^i) marks day index i; 127 sets all seven bits.
	 */
	private int repeatValue = 127;
	private int alarmType = ALARMTYPE_BOTH;

	public static final int ALARMTYPE_VOICE = 1;
	public static final int ALARMTYPE_SHAKE = 0;
	public static final int ALARMTYPE_BOTH = 2;

	private String memo = "";

	// sql
	private int _id;

	// getter and setter

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	public int getTime() {
		return time;
	}

	public int getTime_hh() {
		return time / 100;
	}

	public int getTime_mm() {
		return time % 100;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public boolean isWorkOnlyWhenDelay() {
		return isWorkOnlyWhenDelay;
	}

	public void setWorkOnlyWhenDelay(boolean isWorkOnlyWhenDelay) {
		this.isWorkOnlyWhenDelay = isWorkOnlyWhenDelay;
	}

	public int getRepeatValue() {
		return repeatValue;
	}

	public boolean[] getRepeatValueInBoolean() {
		// A negative mask is treated as 0. Bits are taken low to high, so 5 gives
		// [true,false,true,false,false,false,false], and bits above the seventh are ignored.
		int v = repeatValue;
		if (v < 0) {
			v = 0;
		}

		boolean[] result = new boolean[7];
		for (int i = 0; i <= 6; i++) {
			result[i] = v % 2 == 1;
			v = v / 2;
		}
		return result;
	}

	public void setRepeatValue(int repeatValue) {
		this.repeatValue = repeatValue;
	}

	public void setRepeatValue(boolean[] isSelected) {
		// Inverse of getRepeatValueInBoolean: index i adds 2^i, so
		// {true,false,true,false,false,false,false} gives 5. An array of any length other than 7
		// clears the mask to 0.
		if (isSelected.length != 7) {
			repeatValue = 0;
		} else {
			repeatValue = 0;
			int temp = 1;
			for (int i = 0; i <= 6; i++) {
				if (isSelected[i]) {
					repeatValue += temp;
				}
				temp = temp * 2;
			}
		}
	}

	public String getMemo() {
		return memo;
	}

	public boolean isRandomOil() {
		// True when memo is null, empty or whitespace only.
		return memo == null || memo.trim().length() == 0;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int get_id() {
		return _id;
	}

	public static class RepeatInfo {
		public int computeRepeatValue(boolean week1, boolean week2,
				boolean week3, boolean week4, boolean week5, boolean week6,
				boolean week7) {
			return (week1 ? 1 : 0) + (week2 ? 2 : 0) + (week3 ? 4 : 0)
					+ (week4 ? 8 : 0) + (week5 ? 16 : 0) + (week6 ? 32 : 0)
					+ (week7 ? 64 : 0);
		}

		/**
		 * weekX取值[1,7]
		 */
		public boolean isWorkOfWeekX(int repeatValue, int weekX) {
			// Shift binds more loosely than subtraction, so this shifts by weekX-1. With mask 5
			// and weekX 3, 5>>2 is 1, so the result is true.
			return (repeatValue >> weekX - 1) % 2 == 1;
		}
	}

	/**
	 * Collects the names of the selected days from R.array.week. When all seven days are set it
	 * returns that array's eighth entry instead, so the array needs at least eight items.
	 * Otherwise it returns the list's bracketed form, such as [a, c], or [] when no day is set.
	 */
	public String getRepeatText(Context context) {
		ArrayList<String> texts = new ArrayList<String>();
		boolean[] checks = getRepeatValueInBoolean();
		String[] week = context.getResources().getStringArray(R.array.week);
		int days = 0;
		for (int i = 0; i <= 6; i++) {
			if (checks[i]) {
				days++;
				texts.add(week[i]);
			}
		}

		return days == 7 ? week[7] : texts.toString();
	}

	public String getAlarmTypeText(Context context) {
		String[] texts = context.getResources().getStringArray(R.array.alarmType);
		// Voice, shake and both map to entries 0, 1 and 2 of R.array.alarmType; any other stored
		// value gives the literal unknown.
		return alarmType == ALARMTYPE_VOICE ? texts[0] : (alarmType == ALARMTYPE_SHAKE ? texts[1] : (alarmType == ALARMTYPE_BOTH ? texts[2] : "unknown"));
	}

	public static AlarmInfo parseFromCursor(Cursor cursor) {
		AlarmInfo result = null;
		// A null or empty cursor gives null; otherwise the cursor must already be on a row. Any
		// read failure inside the try discards the partly built object and returns null.
		if (cursor != null && cursor.getCount() > 0) {
			/**
			 * 只保证数据库里存alarm时有的field能正确读出。
			 */
			result = new AlarmInfo();
			try {
				result._id = cursor
						.getInt(cursor.getColumnIndex("_id"));
				result.isEnabled = cursor.getInt(cursor
						.getColumnIndex("isenable")) > 0;
				result.taskId = cursor.getInt(cursor
						.getColumnIndex("taskid"));
				result.isWorkOnlyWhenDelay = cursor
						.getInt(cursor
								.getColumnIndex("isworkonlywhendelay")) > 0;
				result.time = cursor.getInt(cursor
						.getColumnIndex("time"));
				result.repeatValue = cursor.getInt(cursor
						.getColumnIndex("repeat"));
				result.memo = cursor.getString(cursor
						.getColumnIndex("memo"));
				result.alarmType = cursor.getInt(cursor
						.getColumnIndex("type"));
			} catch (Exception e) {
				result = null;
			}
		}
		return result;
	}

	public String phraseTime2Str() {
		if (time >= 0) {
			// Pads the minutes to two digits, so 1405 becomes 14:05 and 730 becomes 7:30; a
			// negative time gives an empty string.
			return (time / 100) + ":" + (time % 100 < 10 ? "0" : "")
					+ (time % 100);
		} else {
			return "";
		}
	}

	/**
	 * 按小时和分钟设置时间，存为xxyy的整数格式，如7:30存为730
	 */
	public void setTime(int hh, int mm) {
		time = hh * 100 + mm;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int type) {
		alarmType = type;
	}

	public boolean isRing(){
		// ALARMTYPE_BOTH counts as both ringing and shaking, so isRing and isShake are both true
		// for it.
		return alarmType == ALARMTYPE_VOICE || alarmType == ALARMTYPE_BOTH;
	}
	
	public boolean isShake(){
		return alarmType == ALARMTYPE_SHAKE || alarmType == ALARMTYPE_BOTH;
	}
	
	public void setValue(AlarmInfo ai) {
		// Copies every setting except _id, so the target keeps its own database identity.
		this.isEnabled = ai.isEnabled;
		this.isWorkOnlyWhenDelay = ai.isWorkOnlyWhenDelay;
		this.memo = ai.memo;
		this.repeatValue = ai.repeatValue;
		this.taskId = ai.taskId;
		this.time = ai.time;
		this.alarmType = ai.alarmType;
	}

	/**
	 * The three presets differ only in time. Each is enabled, repeats on all seven days and keeps
	 * the default alarm type.
	 */
	public static AlarmInfo getExample_morning() {
		AlarmInfo result = new AlarmInfo();
		result.isEnabled = true;
		result.isWorkOnlyWhenDelay = false;
		result.time = 7 * 100 + 30;
		result.repeatValue = 127;
		return result;
	}

	public static AlarmInfo getExample_noon() {
		AlarmInfo result = new AlarmInfo();
		result.isEnabled = true;
		result.isWorkOnlyWhenDelay = false;
		result.time = 14 * 100 + 20;
		result.repeatValue = 127;
		return result;
	}

	public static AlarmInfo getExample_night() {
		AlarmInfo result = new AlarmInfo();
		result.isEnabled = true;
		result.isWorkOnlyWhenDelay = false;
		result.time = 20 * 100 + 30;
		result.repeatValue = 127;
		return result;
	}
}
