/*
 * Schedules a test alarm one minute from now. It copies the example morning AlarmInfo, sets its
 * time as an HHMM integer, and hands it to AlarmHelper to store under the given id and register
 * with the system.
 */
package cn.solrerio.debug;

import android.content.Context;

import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class DebugTool {

  public static void debugAlarm(Context context, int id) {
    AlarmHelper alarmHelper = new AlarmHelper(context);

    ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();

    AlarmInfo alarm = AlarmInfo.getExample_morning();
    Calendar c = Calendar.getInstance();
    int h = c.get(Calendar.HOUR_OF_DAY);
    int m = c.get(Calendar.MINUTE);
    m += 1;
    // Minutes are zero-padded but the hour is not. For example, 14:30 becomes m=31 and "1431", and
    // 9:04 becomes "905", so Integer.valueOf gives 1431 or 905.
    String x = h + "" + (m > 9 ? m : ("0" + m));

    alarm.setTime(Integer.valueOf(x));
    alarms.add(alarm);

    alarmHelper.insertAlarms2TbAndReg2System(id, alarms);
  }


}
