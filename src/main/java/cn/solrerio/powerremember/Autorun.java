/*
 * A broadcast receiver that, for any intent it receives, restarts the minute activity and
 * re-registers stored alarms with the system. It opens powerremember.db and reads every row of the
 * alarms table through the cursor parser into AlarmInfo objects. Only the enabled alarms are
 * passed to AlarmHelper.regAlarm. A database setup error or an empty table ends the work without
 * registering anything.
 */
package cn.solrerio.powerremember;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.db.tables.Tbholder_alarmsinfo;
import cn.solrerio.powerremember.minactive.MinuteAcitive;
import cn.solrerio.powerremember.uis.task.taskEdit.alarm.AlarmHelper;
import cn.solrerio.tools.appFrame.AppDBConfig;
import cn.solrerio.tools.appFrame.database.CursorParser;
import cn.solrerio.tools.appFrame.database.DBHolder;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.ArrayList;
import java.util.List;

public class Autorun extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        regAlarm(context);
    }

    private void regMinAcitive(Context ctx) {
        MinuteAcitive.startActive(ctx);
    }

    private void regAlarm(Context context) {
        // The minute activity is started before the database is touched, so it runs even when the
        // alarm lookup below returns early.
        regMinAcitive(context);
        
        DBHolder dbHolder;
        Tbholder_alarmsinfo tbholder_alarms;
        // Any exception while opening the database or wrapping the alarms table abandons the whole
        // re-registration, and nothing is logged.
        try {
            dbHolder = new DBHolder(context, "powerremember.db",
                    AppDBConfig.DBVERSION, null);
            tbholder_alarms = new Tbholder_alarmsinfo(dbHolder);
        } catch (Exception e) {
            return;
        }
        log("db=" + dbHolder + ",tb=" + tbholder_alarms);
        if (dbHolder == null || tbholder_alarms == null) {
            return;
        }
        AlarmHelper alarmHelper = new AlarmHelper(context);
        List<AlarmInfo> list = tbholder_alarms.queryAll(parser);

        // The parser below returns null for a missing or zero-row cursor, so both null and an
        // empty list mean there is nothing to register.
        if (null == list || list.size() == 0) {
            return;
        }
        for (AlarmInfo ai : list) {
            // Disabled alarms stay in the table but are not handed to the system.
            if (ai.isEnabled()) {
                alarmHelper.regAlarm(ai);
            }
        }
    }

    /**
     * Turns a cursor into AlarmInfo objects row by row and closes the cursor when it had rows. A
     * null or empty cursor gives null rather than an empty list.
     */
    private CursorParser<AlarmInfo> parser = new CursorParser<AlarmInfo>() {

        @Override
        public List<AlarmInfo> parseCursor(Cursor c) {
            if (c != null && c.getCount() > 0) {
                List<AlarmInfo> list = new ArrayList<AlarmInfo>();
                // moveToFirst, then isAfterLast with moveToNext, visits each row once in cursor
                // order.
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    AlarmInfo ai = AlarmInfo.parseFromCursor(c);
                    list.add(ai);
                    c.moveToNext();
                }
                c.close();
                return list;
            } else {
                return null;
            }
        }
    };

    private void log(String msg) {
        Debuger.log("autorun", msg);
    }
}
