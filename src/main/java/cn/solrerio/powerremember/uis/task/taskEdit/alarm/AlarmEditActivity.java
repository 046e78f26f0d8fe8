/*
 * Lets the user edit one alarm passed in through the intent and hands the edited alarm back to the
 * calling activity. onCreate checks the extras, then initFrame fills the views from the alarm and
 * only afterwards attaches the listeners. Time, repeat days, the progress option and the oil text
 * (memo) are written into alarmInfo as soon as the user changes them. The ring and shake boxes are
 * only read in submit, which turns them into an alarm type. The back key, the header bar and the
 * submit button all go through submit; only the cancel button ends with RESULT_CANCELED.
 */
package cn.solrerio.powerremember.uis.task.taskEdit.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.solrerio.powerremember.R;
import cn.solrerio.powerremember.beans.AlarmInfo;
import cn.solrerio.powerremember.umeng.UmengWorker;

public class AlarmEditActivity extends Activity {

    /**
     * Used as keys both for the incoming extras and for the result intent, so the caller reads the
     * same names back.
     */
    public static String EXTRA_ALARMINFO = "alarminfo";
    public static String EXTRA_EDITINGPOS = "editingpos";

    private AlarmInfo alarmInfo = null;
    /**
     * Values below -1 are rejected in checkExtraData, so only -1 and above get through, and they
     * are returned unchanged to the caller.
     */
    private int editingItemPos = -2; // -2表示无意义

    /**
     * 刚进入该Activity时调用
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkExtraData();
        // checkExtraData calls finish on bad extras; returning here avoids building the views with
        // a null alarm.
        if (isFinishing()) {
            return;
        }

        initFrame();
    }

    /**
     * 刚获得焦点时调用
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Any exception from the statistics call is swallowed so that resuming continues.
        try {
            UmengWorker.onResume(this);
        } catch (Exception e) {
        }
    }

    /**
     * 失去焦点时调用
     */
    @Override
    protected void onPause() {
        super.onPause();

        UmengWorker.onPause(this);
    }

    private void checkExtraData() {
        alarmInfo = (AlarmInfo) getIntent().getSerializableExtra(EXTRA_ALARMINFO);
        editingItemPos = getIntent().getIntExtra(EXTRA_EDITINGPOS, -2);

        // A missing alarm, or a position missing from the intent (default -2) or below -1, counts
        // as an illegal call.
        if (null == alarmInfo || editingItemPos < -1) {
            Toast.makeText(this, R.string.common_Illegal_call, Toast.LENGTH_LONG).show();
            finish();
        }

    }

    private void initFrame() {
        setContentView(R.layout.taskedit_alarmedit);
        // ////////////使状态栏显示不独特/////////////////////////
        setTitle(new StringBuilder(getString(R.string.app_name)).append("--").append(getString(R.string.label_alarmedit)).toString());

        setUI_time(alarmInfo.getTime_hh(), alarmInfo.getTime_mm());
        setUI_repeat(alarmInfo.getRepeatText(this));
        // The progress box shows the inverse of workOnlyWhenDelay, so checked means notify
        // regardless.
        setUI_progress(!alarmInfo.isWorkOnlyWhenDelay());
        setUI_ring(alarmInfo.isRing());
        setUI_shake(alarmInfo.isShake());
        setUI_oil(alarmInfo.isRandomOil(), alarmInfo.getMemo());

        // Listeners are attached only after the setUI calls, so filling the checkboxes from the
        // alarm cannot fire onCheckedChangeListener and, for example, open the oil text dialog.
        initClickListener();
        initTitle();
    }

    private void initTitle() {
        ((TextView) findViewById(R.id.common_topbar_windowtitle)).setText(R.string.alarmedit_modifyalarm);
    }

    /**
     * Submits with the same checks as the back key.
     */
    public void headbarOnClick(View view) {
        submit();
    }

    /**
     * Back is consumed and treated as submit, so leaving by back keeps the edits. If neither ring
     * nor shake is checked, submit only shows a toast and the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            submit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Each row area flips its own checkbox. For the progress and oil rows, that setChecked then
     * runs onCheckedChangeListener, which updates alarmInfo.
     */
    private View.OnClickListener onClickListenr = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

            case R.id.taskedit_alarmedit_view_btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;

            case R.id.taskedit_alarmedit_view_btn_submit:
                submit();
                break;

            case R.id.taskedit_alarmedit_timearea: // 编辑时间
                showTimePicker();
                break;

            case R.id.taskedit_alarmedit_repeatarea: // 编辑重复
                showWeekPciker();
                break;

            case R.id.taskedit_alarmedit_progressarea: // 任务进展中的操作

                CheckBox cb_progress = (CheckBox) findViewById(R.id.taskedit_alarmedit_progressarea_check);
                cb_progress.setChecked(cb_progress.isChecked() ? false : true);
                break;

            case R.id.taskedit_alarmedit_ringarea: // 铃声
                // The ring and shake rows only change their checkbox; their state reaches
                // alarmInfo in submit.
                CheckBox cb_ring = (CheckBox) findViewById(R.id.taskedit_alarmedit_ringarea_check);
                cb_ring.setChecked(cb_ring.isChecked() ? false : true);
                break;

            case R.id.taskedit_alarmedit_shakearea: // 震动
                CheckBox cb_shake = (CheckBox) findViewById(R.id.taskedit_alarmedit_shakearea_check);
                cb_shake.setChecked(cb_shake.isChecked() ? false : true);
                break;

            case R.id.taskedit_alarmedit_oilarea: // 加油
                CheckBox cb_oil = (CheckBox) findViewById(R.id.taskedit_alarmedit_oilarea_check);
                cb_oil.setChecked(cb_oil.isChecked() ? false : true);
                break;

            default:
                break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
            case R.id.taskedit_alarmedit_progressarea_check:
                // Stored inverted: a checked box sets workOnlyWhenDelay to false.
                alarmInfo.setWorkOnlyWhenDelay(!isChecked);
                break;
            case R.id.taskedit_alarmedit_oilarea_check:
                // Checking the box switches back to random text and clears the memo; unchecking it
                // opens the dialog to enter a fixed text.
                if (isChecked) { // 勾上
                    alarmInfo.setMemo(null);
                    ((TextView) findViewById(R.id.taskedit_alarmedit_oilarea_value)).setText("");
                } else { // 取消了，手动编辑一个
                    showOilEditDialog();
                }
                break;

            default:
                break;
            }
        }
    };

    /**
     * Zero-pads both parts; for example, hh 9 and mm 5 show as 09:05.
     */
    private void setUI_time(int hh, int mm) {
        ((TextView) findViewById(R.id.taskedit_alarmedit_timearea_value)).setText(new StringBuilder(hh < 10 ? "0" : "").append(hh).append(":")
                .append(mm < 10 ? "0" : "").append(mm).toString());
    }

    private void setUI_repeat(String repeatText) {
        ((TextView) findViewById(R.id.taskedit_alarmedit_repeatarea_value)).setText(repeatText);
    }

    private void setUI_progress(boolean notifyAnyHow) {
        ((CheckBox) findViewById(R.id.taskedit_alarmedit_progressarea_check)).setChecked(notifyAnyHow);
    }

    private void setUI_ring(boolean isRing) {
        ((CheckBox) findViewById(R.id.taskedit_alarmedit_ringarea_check)).setChecked(isRing);
    }

    private void setUI_shake(boolean isShake) {
        ((CheckBox) findViewById(R.id.taskedit_alarmedit_shakearea_check)).setChecked(isShake);
    }

    private void setUI_oil(boolean isRandomOil, String oilText) {
        ((CheckBox) findViewById(R.id.taskedit_alarmedit_oilarea_check)).setChecked(isRandomOil);
        // In random mode the label is blank. In fixed mode it shows the fixed-as prefix plus the
        // text, and a null text leaves the label untouched.
        if (isRandomOil) {
            ((TextView) findViewById(R.id.taskedit_alarmedit_oilarea_value)).setText("");
        } else {
            if (null != oilText) {
                ((TextView) findViewById(R.id.taskedit_alarmedit_oilarea_value)).setText(new StringBuilder(getString(R.string.alarmedit_fixas)).append(":")
                        .append(oilText).toString());
            }
        }

    }

    private void initClickListener() {
        findViewById(R.id.taskedit_alarmedit_timearea).setOnClickListener(onClickListenr);
        findViewById(R.id.taskedit_alarmedit_repeatarea).setOnClickListener(onClickListenr);

        findViewById(R.id.taskedit_alarmedit_progressarea).setOnClickListener(onClickListenr);
        findViewById(R.id.taskedit_alarmedit_ringarea).setOnClickListener(onClickListenr);
        findViewById(R.id.taskedit_alarmedit_shakearea).setOnClickListener(onClickListenr);
        findViewById(R.id.taskedit_alarmedit_oilarea).setOnClickListener(onClickListenr);

        findViewById(R.id.taskedit_alarmedit_view_btn_cancel).setOnClickListener(onClickListenr);
        findViewById(R.id.taskedit_alarmedit_view_btn_submit).setOnClickListener(onClickListenr);

        ((CheckBox) findViewById(R.id.taskedit_alarmedit_progressarea_check)).setOnCheckedChangeListener(onCheckedChangeListener);
        ((CheckBox) findViewById(R.id.taskedit_alarmedit_ringarea_check)).setOnCheckedChangeListener(onCheckedChangeListener);
        ((CheckBox) findViewById(R.id.taskedit_alarmedit_shakearea_check)).setOnCheckedChangeListener(onCheckedChangeListener);
        ((CheckBox) findViewById(R.id.taskedit_alarmedit_oilarea_check)).setOnCheckedChangeListener(onCheckedChangeListener);

    }

    /**
     * 确认本次无误，返回给父Activity
     */
    private void submit() {

        CheckBox cb_ring = (CheckBox) findViewById(R.id.taskedit_alarmedit_ringarea_check);
        CheckBox cb_shake = (CheckBox) findViewById(R.id.taskedit_alarmedit_shakearea_check);
        // At least one of ring or shake is required; with neither, a toast is shown and nothing is
        // returned.
        if (!cb_ring.isChecked() && !cb_shake.isChecked()) {
            Toast.makeText(this, R.string.alarmedit_atleast1_ring_shake, Toast.LENGTH_LONG).show();
        } else {

            // Ring adds 1 and shake adds 2, and the sum maps to an alarm type: 3 gives type 2, 1
            // gives type 1, 2 gives type 0. For example, only shake checked gives a result of 2
            // and type 0.
            int result = 0;
            if (cb_ring.isChecked()) {
                result += 1;
            }
            if (cb_shake.isChecked()) {
                result += 2;
            }

            // 1: 铃声, 2: 震动, 3: 铃声加震动
            if (result == 3) {
                alarmInfo.setAlarmType(2);
            } else if (result == 1) {
                alarmInfo.setAlarmType(1);
            } else if (result == 2) {
                alarmInfo.setAlarmType(0);
            }

            returnValue();
        }
    }

    /**
     * 回传数据给父Activity
     */
    private void returnValue() {
        // The position and the alarm object go back under the same extra keys they came in with.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_EDITINGPOS, editingItemPos);
        intent.putExtra(EXTRA_ALARMINFO, alarmInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    // /////////////////////////////////////////////////////////////////////////
    // //
    // // 时间编辑对话框
    // //
    private void showTimePicker() {

        // Follows the system 12/24-hour setting; a value other than "24", or no value, gives a
        // 12-hour picker.
        String strTimeFormat = Settings.System.getString(getContentResolver(),
                Settings.System.TIME_12_24);
        boolean is24Hour = (null != strTimeFormat && strTimeFormat.equals("24"));

        TimePickerDialog timePickerDialog = new TimePickerDialog(AlarmEditActivity.this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Updates the alarm and the time label together.
                alarmInfo.setTime(hourOfDay, minute);
                setUI_time(hourOfDay, minute);
            }
        }, alarmInfo.getTime_hh(), alarmInfo.getTime_mm(), is24Hour);

        timePickerDialog.show();

    }

    // //////////////////////////////////////////////////////////////////////////////////
    // //
    // 取得重复设置对话框
    private void showWeekPciker() {

        ScrollView mainview = new ScrollView(this);
        LinearLayout line = new LinearLayout(this);
        mainview.addView(line);
        line.setOrientation(LinearLayout.VERTICAL);

        String[] name = getResources().getStringArray(R.array.week);
        // The seven entries of this array preset the seven day boxes and, after OK, receive their
        // states. The loops assume the week string array also has at least seven names.
        final boolean[] isChecked = alarmInfo.getRepeatValueInBoolean();

        final CheckBox[] cb = new CheckBox[7];

        for (int i = 0; i <= 6; i++) {
            cb[i] = new CheckBox(this);
            cb[i].setTextAppearance(this, android.R.style.TextAppearance_Large);
            cb[i].setText(name[i]);
            cb[i].setChecked(isChecked[i]);
            line.addView(cb[i]);
        }

        // Only the OK button applies changes; closing the dialog any other way leaves the repeat
        // days as they were.
        new AlertDialog.Builder(this).setTitle(R.string.alarmedit_please_set_repeat).setView(mainview)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int j = 0; j <= 6; j++) {
                            isChecked[j] = cb[j].isChecked();
                        }
                        alarmInfo.setRepeatValue(isChecked);
                        setUI_repeat(alarmInfo.getRepeatText(AlarmEditActivity.this));
                    }
                }).create().show();
    }

    // ////////////////////////////////////////////////////////////////////////////////
    // //
    // // 加油编辑对话框
    private void showOilEditDialog() {

        final EditText edit = new EditText(this);
        // Prefilled with a random text from AlarmOils, which the user can keep or replace.
        edit.setText(AlarmOils.getRandom(this));

        // Not cancelable, so the dialog ends only through OK.
        new AlertDialog.Builder(this).setTitle(R.string.alarmedit_please_input_oilwords).setView(edit).setCancelable(false)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = edit.getEditableText().toString().trim();

                        // Blank input after trimming falls back to random mode. setUI_oil(true,
                        // null) rechecks the box, whose change handler also clears the memo and
                        // label, and a toast explains the switch.
                        if (text.length() == 0) {
                            alarmInfo.setMemo(null);
                            setUI_oil(true, null);
                            Toast.makeText(AlarmEditActivity.this, R.string.alarmedit_openrandom_4nowords, Toast.LENGTH_LONG).show();
                        } else {
                            alarmInfo.setMemo(text);
                            // The box is already unchecked here, so setUI_oil(false, text) fires
                            // no change event and the dialog does not reopen.
                            setUI_oil(false, text);
                        }

                        setUI_repeat(alarmInfo.getRepeatText(AlarmEditActivity.this));
                    }
                }).create().show();
    }

}
