/*
 * Shows a full-screen reminder when a task alarm fires, then rings, vibrates or does both as the
 * alarm's type says. onCreate wakes the screen, lifts the keyguard if it is showing, and reads an
 * AlarmInfo, an ATask, a state code and a group count from the launching intent. Each button stops
 * the alarm and re-enables the keyguard before finishing: one closes the page, one also schedules
 * a 10-minute snooze broadcast to AlarmReceiver, and one opens LogoActivity. isAlarming,
 * isLocking, keyguardLock and resumeTimes are shared between the lifecycle callbacks and the click
 * handler.
 */
package cn.solrerio.powerremember.uis.task.taskEdit.alarm;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.solrerio.powerremember.LogoActivity;
import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.ATask;
import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.speech.mediaplayerhelper.MediasPlayerHelper;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.debugTool.Debuger;

import java.util.Calendar;

public class NotifyActivity_New extends Activity implements View.OnClickListener {

	private boolean D = true;

	public static final String EXTRANAME_STATE = "state";

	/**
	 * Values read from the EXTRANAME_STATE extra. FRONT hides the snooze and study buttons, BACK
	 * hides only the study button, and any other value hides neither.
	 */
	public static final int STATE_RUNNING_FRONT = 1;
	public static final int STATE_RUNNING_BACK = 2;
	public static final int STATE_NOTRUN = 3;

	private String tag = "notify";

	/**
	 * True from alarm() until stopAlarm(); onStop reads it to decide whether anything still needs
	 * silencing.
	 */
	private boolean isAlarming;

	private AlarmInfo ai = null;

	private ATask aTask = null;

	private KeyguardManager.KeyguardLock keyguardLock;
	/**
	 * Set once in onCreate: whether the keyguard was showing when the page opened.
	 */
	private boolean isLocking;

	private int state;
	private int surpassGroupNum;

	@Override
	public void onDestroy() {
		try {
			finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void onStop() {
		super.onStop();
		// 返回后，停止闹钟
		if (isAlarming && !(isLocking && resumeTimes < 2)) {
			stopAlarm();
		}

		// When the keyguard was disabled on entry, leaving the page after the keyguard transition
		// restores it, stops any alarm still sounding and closes the page, so the unlocked state
		// never outlives it.
		if (isLocking && keyguardLock != null && resumeTimes >= 2) {
			keyguardLock.reenableKeyguard();

			if (isAlarming) {
				stopAlarm();
			}

			finish();
		}
	}

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * Counts onResume calls since onCreate reset it to 0; onStop compares it with 2.
	 */
	private int resumeTimes;

	@Override
	public void onResume() {

		super.onResume();

		resumeTimes++;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 唤醒
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire. The lock is released at once, so
		// it is not held while the page shows.
		PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");
		mWakelock.acquire();
		mWakelock.release();
		resumeTimes = 0;

		// 判断是否正在锁屏，如果正在锁屏，则解锁，进入该页面
		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// disableKeyguard lets this page show over the lock screen. The button handlers and onStop
		// call reenableKeyguard on the same lock object.
		isLocking = mKeyguardManager.inKeyguardRestrictedInputMode();
		if (isLocking) {
			keyguardLock = mKeyguardManager.newKeyguardLock("");
			keyguardLock.disableKeyguard();
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();

		ai = (AlarmInfo) intent.getSerializableExtra("alarminfo");

		aTask = (ATask) intent.getSerializableExtra("taskinfo");

		// Missing int extras read as 0. A state of 0 matches no constant, so no button is hidden
		// by state, and a group count of 0 shows the "later" wording.
		state = intent.getExtras().getInt(EXTRANAME_STATE);
		surpassGroupNum = intent.getExtras().getInt("surpassgroupnum");

		// Without an AlarmInfo, or when reopened from the recent-tasks list with its old intent,
		// the page goes to LogoActivity instead of ringing.
		if (ai == null || (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			Intent main = new Intent(this, LogoActivity.class);
			startActivity(main);
			finish();
			return;
		}
		setContentView(R.layout.notify2);

		initFrame();

		alarm();
	}

	private void log(String msg) {
		Debuger.log(tag, msg);
	}

	private void initFrame() {

		Button iknow = (Button) findViewById(R.id.notify_btn_closealarm);
		Button later = (Button) findViewById(R.id.notify_btn_waitandalarm);
		TextView ts = (TextView) findViewById(R.id.taskState);
		Button renxing = (Button) findViewById(R.id.renxing);

		Button start = (Button) findViewById(R.id.notify_btn_study);

		iknow.setOnClickListener(this);
		later.setOnClickListener(this);
		start.setOnClickListener(this);
		renxing.setOnClickListener(this);

		if (state == STATE_RUNNING_FRONT) {
			later.setVisibility(View.GONE);
			start.setVisibility(View.GONE);
		} else if (state == STATE_RUNNING_BACK) {
			start.setVisibility(View.GONE);
		}

		// 锁屏时不显示开始学习按钮
		if (isLocking) {
			start.setVisibility(View.GONE);
		}

		TextView tv_memo = (TextView) findViewById(R.id.notify_view_text_memo);
		TextView tv_name = (TextView) findViewById(R.id.notify_view_text_taskname);
		TextView tv_processinfo = (TextView) findViewById(R.id.notify_view_text_taskprocessinfo);

		String oilWords = ai.getMemo();
		// A blank or whitespace-only memo is replaced by random text from AlarmOils.
		if (oilWords == null || oilWords.trim().length() == 0) {
			oilWords = AlarmOils.getRandom(this);
		}
		tv_memo.setText(oilWords);
		tv_name.setText(getString(R.string.common_task) + "：" + aTask.getName());
		// The sign picks the wording and Math.abs gives the number shown. For example, 3 gives the
		// surpass text plus 3, and -2 gives the later text plus 2.
		tv_processinfo.setText(getString(R.string.notify_progress)
				+ "："
				+ (surpassGroupNum > 0 ? getString(R.string.notify_surpass)
						: getString(R.string.notify_later)) + Math.abs(surpassGroupNum) + getString(R.string.common_group));

	}

	public void onClick(View v) {
		switch (v.getId()) {

			// Every exit button nulls keyguardLock after re-enabling it, so the re-enable branch
			// in onStop is skipped when finish() leads to a stop.
			case R.id.notify_btn_closealarm:

				stopAlarm();

				if (isLocking && keyguardLock != null) {
					keyguardLock.reenableKeyguard();
					keyguardLock = null;
				}

				finish();
				break;
			// Snooze: the alarm is re-armed for 10 minutes from now before the page closes.
			case R.id.notify_btn_waitandalarm:

				stopAlarm();
				alarmLater();

				if (isLocking && keyguardLock != null) {
					keyguardLock.reenableKeyguard();
					keyguardLock = null;
				}
				finish();
				break;
			// Opens LogoActivity; this button is hidden when locked or in either running state.
			case R.id.notify_btn_study:
				stopAlarm();
				Intent intent = new Intent(this, LogoActivity.class);

				if (isLocking && keyguardLock != null) {
					keyguardLock.reenableKeyguard();
					keyguardLock = null;
				}

				startActivity(intent);
				finish();
				break;
			case R.id.renxing:
				Toast.makeText(this, "renxing", Toast.LENGTH_LONG).show();
				break;
		}
	}

	private MediaPlayer player = null;
	private Vibrator vibrator = null;
	private long alarmLen = 0;

	/**
	 * Alarm type 1 only rings, 0 only vibrates and 2 does both; any other value does neither but
	 * still sets isAlarming.
	 */
	private void alarm() {
		isAlarming = true;
		alarmLen = 0;

		// 获取默认闹铃
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(App.getApp(), RingtoneManager.TYPE_ALARM);
		// Falls back from alarm to ringtone to notification sound. The uri can still be null after
		// all three and is passed on unchanged.
		if (uri == null) {// 如果默认闹铃为空，则选用铃声
			uri = RingtoneManager.getActualDefaultRingtoneUri(App.getApp(), RingtoneManager.TYPE_RINGTONE);
		}
		if (uri == null) {// 如果默认铃声为空，则选用通知音效
			uri = RingtoneManager.getActualDefaultRingtoneUri(App.getApp(), RingtoneManager.TYPE_NOTIFICATION);
		}

		log("uri2=" + uri);

		log("alarm...");
		// 播放铃声
		if (ai.getAlarmType() == 2
				|| ai.getAlarmType() == 1) {
			playNotify(uri);
		}

		// 振动
		log("shake...");
		if (ai.getAlarmType() == 2
				|| ai.getAlarmType() == 0) {
			long[] onceShake1 = { 300, 500,400, 500 };// 300ms停，500ms振，400ms停，500ms振

			// The pattern has 4 + 4 * 59 = 240 entries. Each group lasts 1700 ms, so 60 groups
			// take about 102 s, and a repeat index of -1 plays the pattern once. For x >= 4, (x -
			// 4) % 4 picks the same element as x % 4.
			int times=59;// 在第一组之后再重复的组数
			long[] shakes = new long[onceShake1.length + onceShake1.length * times];
			int mLen = shakes.length;
			for (int x = 0; x < mLen; x++) {
				if (x < onceShake1.length) {
					shakes[x] = onceShake1[x];
				} else {
					shakes[x] = onceShake1[(x - onceShake1.length)
							% onceShake1.length];
				}
			}
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(shakes, -1);

		}

	}

	private void playNotify(final Uri uri) {
		MediasPlayerHelper.getInstance().doPlayUri(this, uri);
	}

	private void alarmLater() {

		Toast.makeText(this, R.string.notify_alarmlater_10m, Toast.LENGTH_SHORT).show();

		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		Intent intent = new Intent(this, AlarmReceiver.class);

		intent.putExtra("alarminfo", ai);
		// The request code is the negated alarm id, for example 7 gives -7. A second snooze of the
		// same alarm gets the same PendingIntent with flags 0, so AlarmManager replaces the
		// earlier pending snooze.
		PendingIntent pi = PendingIntent.getBroadcast(this, ai.get_id()
				* (-1), intent, 0);
		// 1000 * 10 * 60 = 600000 ms, which is 10 minutes; RTC_WAKEUP wakes the device when it
		// fires.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
				+ 1000 * 10 * 60, pi);
	}

	/**
	 * Can run more than once, for example from a button and then from onStop. Exceptions during
	 * release are swallowed, and isAlarming is cleared in every case.
	 */
	private void stopAlarm() {
		if (vibrator != null) {
			vibrator.cancel();
		}

		try {
			// The ringing plays on the shared player of MediasPlayerHelper (playNotify).
			MediasPlayerHelper.getInstance().releaseSource();
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
			}
		} catch (Exception e) {
		}
		isAlarming = false;
	}

}
