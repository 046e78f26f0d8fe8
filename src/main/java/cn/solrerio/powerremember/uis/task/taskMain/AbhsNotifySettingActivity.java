/*
 * Lets the user edit the shake and voice switches and the sleep-window start and end times held by
 * AbhsConfiger. onCreate drops the title bar, and initFrame sets the layout, then the top-bar
 * title, then the switches, then the time buttons. Switch flips and time-picker results go
 * straight into the AbhsConfiger singleton, which saves them at once. The time buttons show each
 * time through getTextOfTime as zero-padded HH:MM.
 */
package cn.solrerio.powerremember.uis.task.taskMain;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.uis.task.done.autobrow.AutoBrowConfiger;
import cn.solrerio.tools.appFrame.App;
import cn.solrerio.tools.appFrame.widget.ThreeStateSlipSwitch;

public class AbhsNotifySettingActivity extends Activity {

	private ThreeStateSlipSwitch tsss_notify_shake;
	private ThreeStateSlipSwitch tsss_notify_voice;

	private Button btn_sleeptime1_start;
	private Button btn_sleeptime1_end;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initFrame();
	}

	private void initFrame() {
		setContentView(R.layout.abhsnotifysetting);
		freashWindowTitle();
		initTsss();
		initBtns();
	}

	private void freashWindowTitle() {
		View iconView = findViewById(R.id.common_topbar_img);
		iconView.setVisibility(View.GONE);
		TextView windowTitle = (TextView) findViewById(R.id.common_topbar_windowtitle);
		// The title is a fixed string literal rather than a string resource.
		windowTitle.setText("\u827e\u5bbe\u6d69\u65af\u63d0\u9192\u8bbe\u7f6e");
	}

	private void initBtns() {
		btn_sleeptime1_start = (Button) findViewById(R.id.abhsset_btn_sleeptime1_start);
		btn_sleeptime1_end = (Button) findViewById(R.id.abhsset_btn_sleeptime1_end);

		AbhsConfiger configer = AbhsConfiger.getInstance(App.getApp());

		btn_sleeptime1_start.setText(getTextOfTime(
				configer.getSleeptime1_starthh(),
				configer.getSleeptime1_startmm()));
		btn_sleeptime1_end.setText(getTextOfTime(
				configer.getSleeptime1_endhh(), configer.getSleeptime1_endmm()));

	}

	public void headbarOnClick(View view) {
		finish();// 回退
	}

	private void initTsss() {
		tsss_notify_shake = (ThreeStateSlipSwitch) findViewById(R.id.abhsset_tsss_shake);
		tsss_notify_voice = (ThreeStateSlipSwitch) findViewById(R.id.abhsset_tsss_voice);

		tsss_notify_shake.setImageResource(R.drawable.tsss_common_bg,
				R.drawable.tsss_common_bg, R.drawable.tsss_common_slip,
				R.drawable.tsss_common_slip);

		tsss_notify_voice.setImageResource(R.drawable.tsss_common_bg,
				R.drawable.tsss_common_bg, R.drawable.tsss_common_slip,
				R.drawable.tsss_common_slip);

		tsss_notify_shake.updateSwitchState(AutoBrowConfiger.getConfig(
				App.getApp()).isShowDifficultTouchArea());
		tsss_notify_voice.updateSwitchState(AutoBrowConfiger.getConfig(
				App.getApp()).isShowDifficultValue());

		// These later calls decide what the switches show: the cached AbhsConfiger values, read
		// with false so the preferences are not reread.
		tsss_notify_shake.updateSwitchState(AbhsConfiger.getInstance(
				App.getApp()).isShake(false));
		tsss_notify_voice.updateSwitchState(AbhsConfiger.getInstance(
				App.getApp()).isVoice(false));

		// Each flip is saved immediately through setShake, which commits the whole settings set.
		tsss_notify_shake.setOnSwitchListener(new ThreeStateSlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(ThreeStateSlipSwitch tsss, Boolean isSwitchOn) {
				AbhsConfiger.getInstance(App.getApp()).setShake(isSwitchOn);
			}
		});

		tsss_notify_voice.setOnSwitchListener(new ThreeStateSlipSwitch.OnSwitchListener() {
			@Override
			public void onSwitched(ThreeStateSlipSwitch tsss, Boolean isSwitchOn) {
				AbhsConfiger.getInstance(App.getApp()).setVoice(isSwitchOn);
			}
		});
	}

	/**
	 * Dispatches by view id: return closes the screen, and the two time buttons open pickers;
	 * other ids do nothing.
	 */
	public void onBtnClick(View view) {
		switch (view.getId()) {
			case R.id.abhsset_btn_return:
				finish();
				break;
			case R.id.abhsset_btn_sleeptime1_start:
				showTimePicker_sleeptime1_start();
				break;
			case R.id.abhsset_btn_sleeptime1_end:
				showTimePicker_sleeptime1_end();
				break;
		}
	}

	private void showTimePicker_sleeptime1_start() {
		int hh_start = AbhsConfiger.getInstance(App.getApp())
				.getSleeptime1_starthh();
		int mm_start = AbhsConfiger.getInstance(App.getApp())
				.getSleeptime1_startmm();
		// The dialog opens at the stored time in 24-hour mode, and only a confirmed choice reaches
		// updateNewSleeptimeStart.
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				updateNewSleeptimeStart(hourOfDay, minute);
			}
		}, hh_start, mm_start, true).show();
	}

	private void showTimePicker_sleeptime1_end() {
		// These hold the end time despite their names.
		int hh_start = AbhsConfiger.getInstance(App.getApp())
				.getSleeptime1_endhh();
		int mm_start = AbhsConfiger.getInstance(App.getApp())
				.getSleeptime1_endmm();
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				updateNewSleeptimeEnd(hourOfDay, minute);
			}
		}, hh_start, mm_start, true).show();
	}

	/**
	 * Each setter saves on its own, so the preferences are committed twice, hour first and then
	 * minute.
	 */
	private void updateNewSleeptimeStart(int hourOfDay, int minute) {
		AbhsConfiger.getInstance(App.getApp()).setSleeptime1_starthh(hourOfDay);
		AbhsConfiger.getInstance(App.getApp()).setSleeptime1_startmm(minute);
		btn_sleeptime1_start.setText(getTextOfTime(hourOfDay, minute));
	}

	private void updateNewSleeptimeEnd(int hourOfDay, int minute) {
		AbhsConfiger.getInstance(App.getApp()).setSleeptime1_endhh(hourOfDay);
		AbhsConfiger.getInstance(App.getApp()).setSleeptime1_endmm(minute);
		btn_sleeptime1_end.setText(getTextOfTime(hourOfDay, minute));
	}

	/**
	 * Pads each part to two digits: (7, 5) gives "07:05" and (23, 0) gives "23:00".
	 */
	private CharSequence getTextOfTime(int hourOfDay, int minute) {
		String result = "";

		result += hourOfDay > 9 ? (hourOfDay) : ("0" + hourOfDay);
		result += ":";
		result += (minute) > 9 ? (minute) : ("0" + minute);

		return result;
	}

}
