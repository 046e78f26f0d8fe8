/*
 * Keeps per-install usage statistics in the "userdata" SharedPreferences file. Building the
 * singleton calls loadData, which reads the stored values and writes the updated launch count,
 * first-use time and offline count at once. logStartApp sends the loaded counters to the server
 * log, and logLeftApp adds this session's length and drops the singleton, so the next getInstance
 * reloads and counts another launch.
 */
package cn.solrerio.tools.appFrame;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import cn.solrerio.powerremember.uis.event.CommonUserClientEventMaker;
import cn.solrerio.powerremember.uis.event.EventLoger;
import cn.solrerio.tools.appFrame.util.net.NetStateLine;

public class UserData {

    // 是否是新用户
    private boolean newUser = false;

    // 第一次使用的时间
    private long firstUseTime = -1;

    // 自应用安装以来启动了几次
    private int startAppTimes = 0;

    // 自应用安装以来,几次在无网络的情况下打开
    private int startAppTimes_offline = 0;

    // 总共使用软件的时间(毫秒)
    private long useAppTotalMilTime;

    /**
     * Marks when this instance was built; logLeftApp uses it as the session start.
     */
    private long timeOfThisStart = System.currentTimeMillis();

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public long getFirstUseTime() {
        return firstUseTime;
    }

    /**
     * Whole days since first use, truncated: 36 hours gives 129600000 / 86400000 = 1. Returns 0
     * when no first-use time is set.
     */
    public int getHasUseDays() {
        int days = 0;

        if (firstUseTime <= 0) {
            days = 0;
        } else {
            long ct = System.currentTimeMillis();
            days = (int) ((ct - firstUseTime) / (86400000));
        }

        return days;
    }

    public void setFirstUseTime(long firstUseTime) {
        this.firstUseTime = firstUseTime;
    }

    public int getStartAppTimes() {
        return startAppTimes;
    }

    private UserData() {
        loadData();
    }

    public void logStartApp() {
        try {
            EventLoger.getInstance().log2Server(
                    CommonUserClientEventMaker.makeAUserStartApp(startAppTimes,
                            startAppTimes_offline, useAppTotalMilTime));
        } catch (Exception e) {
        }
    }

    private static UserData instance;

    public static UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    /**
     * The stored launch count is written back as one more, but the field keeps the count from
     * before this launch; for a stored 4, startAppTimes stays 4 and 5 is saved. A missing "futi"
     * key marks a new user, and the current time is saved as the first use.
     */
    private void loadData() {
        SharedPreferences sp = App.getApp().getSharedPreferences("userdata",
                Context.MODE_PRIVATE);
        firstUseTime = sp.getLong("futi", -1);
        newUser = firstUseTime < 0;
        startAppTimes = sp.getInt("startapptimes", 0);
        startAppTimes_offline = sp.getInt("startapptimes_offline", 0);
        useAppTotalMilTime = sp.getLong("useAppTotalMilTime", 0);

        Editor editor = sp.edit();
        editor.putInt("startapptimes", startAppTimes + 1);

        if (firstUseTime < 0) {
            firstUseTime = System.currentTimeMillis();
            editor.putLong("futi", firstUseTime);
        }

        try {
            // Counts this launch as offline only when the network check reports no connection; if
            // the check throws, the offline count is left unchanged.
            if (!NetStateLine.isNetworkAvailable(App.getApp())) {
                startAppTimes_offline++;
                editor.putInt("startapptimes_offline", startAppTimes_offline);
            }
        } catch (Exception e) {
        }

        // commit writes all the queued changes together and synchronously.
        editor.commit();
    }

    /**
     * Adds now minus timeOfThisStart to the total, saves it, and clears the singleton so a later
     * getInstance starts a new session and counts a new launch.
     */
    public void logLeftApp() {
        useAppTotalMilTime += (System.currentTimeMillis() - timeOfThisStart);
        SharedPreferences sp = App.getApp().getSharedPreferences("userdata",
                Context.MODE_PRIVATE);
        sp.edit().putLong("useAppTotalMilTime", useAppTotalMilTime).commit();
        instance = null;
    }

}
