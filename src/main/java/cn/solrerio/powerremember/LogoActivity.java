/*
 * Splash screen shown at launch. It calls MinuteAcitive.startActive, draws a logo with a status
 * line, loads in the background and then opens HomeActivity. App.prepareStartWhenLogo runs on a
 * daemon thread started 200 ms later and reports through hander_loading on the main thread: code
 * 10 replaces the status text, 20 appends dots, 100 records a failure and 200 ends loading. The
 * end of loading goes through prepareStartApp, onLogoWorkComplete and startApp to
 * doStartAppImmediately, which launches the home screen and finishes. A state kept in the
 * AppSettings preferences decides whether the heap tweak is tried on each start.
 */
package cn.solrerio.powerremember;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.minactive.MinuteAcitive;
import cn.solrerio.powerremember.uis.home.HomeActivity;
import cn.solrerio.powerremember.umeng.UmengWorker;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.UserData;
import cn.solrerio.tools.appFrame.util.draw.BitmapCache;

import dalvik.system.VMRuntime;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logi("pkcP:" + getPackageCodePath());
        try {
            log("startFronttia");
            log("startFronttia end");
        } catch (Exception e) {
            e.printStackTrace();
            log(e.getMessage());
        }

        // Must come before load(), which sets the content view through prepareUi; requesting a
        // window feature after content is set throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        log("oncreate");
        load();

        // Runs on every start, so the three keys it removes never survive a relaunch.
        clearWapsRecord();

        // States: -1 never tried, 1 attempt in progress, 10 last attempt worked so it is tried on
        // each start, 2 failed and never retried. Writing 1 before calling openBigMode means a
        // crash during the attempt leaves 1, which matches neither branch, so the next start skips
        // the tweak.
        int bigModeState = getBigModeState();
        if (bigModeState < 0) {
            Toast t = Toast.makeText(this, "若FC，请重启 自动修复", Toast.LENGTH_LONG);
            t.setGravity(Gravity.LEFT | Gravity.BOTTOM, 0, 0);
            t.show();

            saveBigModeState(1);
            if (openBigMode()) {
                saveBigModeState(10);
            } else {
                saveBigModeState(2);
            }
        } else if (bigModeState == 10) {
            if (openBigMode()) {
                saveBigModeState(10);
            } else {
                saveBigModeState(2);
            }
        }
    }

    private void log(String string) {
        Log.i("logo", string);
    }

    /**
     * commit() writes synchronously, so the state is on disk before openBigMode runs and survives
     * a crash inside it.
     */
    private void saveBigModeState(int value) {
        SharedPreferences sp = getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        sp.edit().putInt("key_bigmodestate", value).commit();
    }

    private int getBigModeState() {
        SharedPreferences sp = getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        return sp.getInt("key_bigmodestate", -1);
    }

    private void clearWapsRecord() {
        SharedPreferences sp = getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
        sp.edit().remove("PointName").remove("AllPoints").remove("GetPointsTime").commit();
    }

    private void logi(String string) {
        Log.i("logo", string);
    }

    private void load() {
        MinuteAcitive.startActive(App.getApp());
        showLogo();
    }

    /**
     * If a prsmode file exists in external storage, skips the tweak and reports success. Otherwise
     * it asks the Dalvik runtime for an 8 MiB minimum heap and runs a GC, and any Throwable,
     * errors included, turns the result to false.
     */
    private boolean openBigMode() {
        boolean result = true;
        File prsmode = new File(Environment.getExternalStorageDirectory(), "prsmode");
        if (!prsmode.exists()) {
            try {
                VMRuntime.getRuntime().setMinimumHeapSize(8 * 1024 * 1024);
                System.gc();
            } catch (Throwable t) {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Thread loadThread;

    /**
     * Set to true only when doStartAppImmediately handles a launch that did not come from recents.
     */
    boolean hasLeft = false;

    private void showLogo() {
        final Activity activity = this;
        // A failure while building the logo view is ignored, so loading still starts.
        try {
            prepareUi(activity, 0, R.drawable.logo_fore, "Starting..");
        } catch (Exception e) {
        }

        // Loading runs off the main thread. setDaemon keeps the thread from holding the process
        // open, and the Timer starts it 200 ms after the logo view is set; cancel() stops the task
        // from running again.
        loadThread = new Thread(new Runnable() {

            @Override
            public void run() {
                App.getApp().prepareStartWhenLogo(hander_loading);
            }
        });
        loadThread.setDaemon(true);
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                loadThread.start();
                cancel();
            }
        }, 200);
    }

    private TextView tv;

    private void prepareUi(Activity activity, int logoDrawable_bg, int logoDrawable_fore,
            String logoWords) {
        RelativeLayout mainView = new RelativeLayout(activity);
        mainView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT));

        ImageView fore = new ImageView(this);
        RelativeLayout.LayoutParams lp_fore = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp_fore.addRule(RelativeLayout.CENTER_IN_PARENT);
        fore.setLayoutParams(lp_fore);
        mainView.addView(fore);

        tv = new TextView(activity);
        LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Margins in LayoutParams are raw pixels, not dp.
        layoutParams.bottomMargin = 30;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        UserData.getInstance();
        // ARGB with alpha 0x88, a semi-transparent light grey.
        tv.setTextColor(0x88F0F0F0);
        tv.setTextSize(18);
        if (logoWords != null) {
            tv.setText(logoWords);
        }
        mainView.addView(tv, layoutParams);

        try {

            mainView.setBackgroundColor(Color.rgb(24, 145, 135));

            fore.setScaleType(ScaleType.CENTER_INSIDE);
            fore.setAdjustViewBounds(true);
            fore.setImageResource(logoDrawable_fore);

        } catch (Exception e) {
        }

        activity.setContentView(mainView);
        // Tapping the splash shows whether App reports compatible mode as enabled.
        mainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCompatibleModeTip();
            }
        });
    }

    private void showCompatibleModeTip() {
        Toast.makeText(this, App.getApp().isEnableCompatibleMode() ? "兼容模式：已开启" : "兼容模式：未开启",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengWorker.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengWorker.onPause(this);

    }

    /**
     * Set only once loading has ended; until then startApp does nothing.
     */
    private boolean logoWorkComplete = false;

    private void onLogoWorkComplete() {
        logoWorkComplete = true;
        startApp();
    }

    private void startApp() {
        if (logoWorkComplete) {
            doStartAppImmediately();
        }
    }

    private void doStartAppImmediately() {
        Class<?> dest = HomeActivity.class;
        int flag = getIntent().getFlags();
        Intent i = new Intent(this, dest);
        // Only a fresh launch, not one reopened from recents, copies the ISABHS extra to the home
        // intent and sets hasLeft. For example, a recents relaunch carrying the extra as true
        // opens HomeActivity without it.
        if ((flag & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            boolean gotoAbhs = getIntent().getBooleanExtra(CommonExtras.ExtraName_abhs, false);
            hasLeft = true;
            if (gotoAbhs) {
                i.putExtra(CommonExtras.ExtraName_abhs, true);
            }
        }
        startActivity(i);
        finish();
        // The bitmap cache is cleared after the home screen has been requested and this activity
        // is finishing.
        BitmapCache.getInstance().clearCache();
    }

    private ArrayList<String> failMsgs = new ArrayList<String>();

    private void prepareStartApp() {

        // Joins the collected failures one per line into a dialog whose button calls
        // doStartAppImmediately. onLogoWorkComplete runs after this whether or not any failures
        // were collected.
        if (failMsgs != null && failMsgs.size() > 0) {
            String fails = "";
            for (String msg : failMsgs) {
                fails += msg + "\n";
            }
            new AlertDialog.Builder(this)
                    .setTitle("启动发生以下异常：")
                    .setMessage(
                            fails + "请检查存储卡等环境是否异常。" + "\n" + "(若问题依旧请反馈给我们)")
                    .setPositiveButton("强制进入", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doStartAppImmediately();

                        }
                    }).create().show();
        }
        onLogoWorkComplete();
    }

    /**
     * Created during construction on the main thread, so the no-argument Handler delivers the
     * loader's messages on that thread, where the views can be updated.
     */
    private Handler hander_loading = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive once the activity is finishing are dropped, so a late 200
            // cannot start the home screen again.
            if (isFinishing() || isRestricted()) {
                return;
            }
            super.handleMessage(msg);

            switch (msg.what) {
                case 100:
                    if (msg.obj != null) {
                        // The text is kept for the dialog in prepareStartApp as well as shown in a
                        // toast.
                        failMsgs.add(msg.obj.toString());
                        Toast.makeText(LogoActivity.this, "异常：" + msg.obj, Toast.LENGTH_LONG)
                                .show();
                    }
                    // falls through: a failure also ends the startup check
                case 200:
                    tv.setText("初始化检查完成..");
                    // Once loading reports done or failed, the loader thread is interrupted.
                    loadThread.interrupt();
                    prepareStartApp();
                    break;
                case 10:
                    if (msg.obj != null) {
                        tv.setText(msg.obj.toString());
                    }
                    break;
                case 20:
                    tv.setText(tv.getText() + "..");
                    break;
            }

        }
    };

}
